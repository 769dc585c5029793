/*
 * Holds registered anchor providers in a copy-on-write list. providers() returns that backing list
 * itself, and each iteration sees a snapshot taken when it starts.
 */
package com.lorrono.boneanchor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BoneAnchorRegistry {

    private static final List<BoneAnchorProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private BoneAnchorRegistry() {}

    public static void register(BoneAnchorProvider provider) {
        PROVIDERS.add(provider);
    }

    public static List<BoneAnchorProvider> providers() {
        return PROVIDERS;
    }
}
