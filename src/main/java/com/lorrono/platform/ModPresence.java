package com.lorrono.platform;

import java.lang.reflect.Method;

/**
 * Checks whether a mod (by id) is present, identically on NeoForge and Fabric.
 * Both platforms expose this on their own mod registry ({@code ModList} /
 * {@code FabricLoader}), reached by reflection so this class compiles for every
 * loader without importing any. Resolved lazily and cached.
 */
public final class ModPresence {

    private ModPresence() {}

    private static boolean resolved;
    private static Object target;       // ModList instance (NeoForge) or FabricLoader (Fabric)
    private static Method isLoaded;     // isLoaded(String) / isModLoaded(String)

    public static boolean isLoaded(String modId) {
        if (!resolved) resolve();
        // With neither loader API found, every mod is reported absent.
        if (isLoaded == null) return false;
        try {
            // A null or non-Boolean result counts as false.
            return Boolean.TRUE.equals(isLoaded.invoke(target, modId));
        } catch (Throwable t) {
            return false;
        }
    }

    private static synchronized void resolve() {
        if (resolved) return;
        try {
            Class<?> modList = Class.forName("net.neoforged.fml.ModList");
            target = modList.getMethod("get").invoke(null);
            // ModList not available yet: leave unresolved so a later call retries
            if (target == null) return;
            isLoaded = modList.getMethod("isLoaded", String.class);
        } catch (ClassNotFoundException notNeoForge) {
            try {
                Class<?> loader = Class.forName("net.fabricmc.loader.api.FabricLoader");
                target = loader.getMethod("getInstance").invoke(null);
                isLoaded = loader.getMethod("isModLoaded", String.class);
            } catch (Throwable ignored) {
                isLoaded = null;
            }
        } catch (Throwable ignored) {
            isLoaded = null;
        }
        // Failures are cached too, so the lookup is not repeated; only the null ModList return
        // above skips this.
        resolved = true;
    }
}
