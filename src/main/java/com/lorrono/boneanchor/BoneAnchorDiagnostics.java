/*
 * Records, per watched entity, how each named anchor was last resolved: as a bone, as a locator
 * already in the model's state, or not found. Entities are keyed by the integer from method_5628.
 * watch must come before record stores anything, and unwatch drops both the watch and every stored
 * result for that entity.
 */
package com.lorrono.boneanchor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

public final class BoneAnchorDiagnostics {

    public enum Kind { BONE, NATIVE_LOCATOR, NOT_FOUND }

    public record Info(Kind kind, String boneName, int chainIndex, long frame) {}

    private static final Set<Integer> WATCHED = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, Map<String, Info>> INFO = new ConcurrentHashMap<>();
    /**
     * Global counter bumped on every stored record across all entities, so a larger Info.frame
     * means a later record, not a render frame number.
     */
    private static long frame;

    private BoneAnchorDiagnostics() {}

    public static void watch(class_1297 entity) {
        if (entity != null) WATCHED.add(entity.method_5628());
    }

    public static void unwatch(class_1297 entity) {
        if (entity == null) return;
        WATCHED.remove(entity.method_5628());
        INFO.remove(entity.method_5628());
    }

    public static boolean isWatched(class_1297 entity) {
        return entity != null && WATCHED.contains(entity.method_5628());
    }

    public static Info get(class_1297 entity, String locatorName) {
        if (entity == null) return null;
        Map<String, Info> m = INFO.get(entity.method_5628());
        return m != null ? m.get(locatorName) : null;
    }

    static void record(class_1297 entity, String locatorName, Kind kind, String boneName, int chainIndex) {
        if (entity == null || !WATCHED.contains(entity.method_5628())) return;
        INFO.computeIfAbsent(entity.method_5628(), k -> new ConcurrentHashMap<>())
                .put(locatorName, new Info(kind, boneName, chainIndex, ++frame));
    }
}
