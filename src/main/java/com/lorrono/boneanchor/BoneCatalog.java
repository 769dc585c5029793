/*
 * Takes a one-time snapshot of an entity's bone tree and the model's locator names, on demand.
 * request marks the entity by its method_5628 integer. The next capture for that entity clears the
 * mark, walks the tree breadth-first and stores a Snapshot, which get returns until forget removes
 * it.
 */
package com.lorrono.boneanchor;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

public final class BoneCatalog {

    /**
     * parent is the key of the bone one level up, or empty for children of the root. Example:
     * root→body→head gives (body, "", 1) and (head, body, 2).
     */
    public record BoneInfo(String name, String parent, int depth) {}

    public record Snapshot(List<BoneInfo> bones, List<String> nativeLocators) {}

    private static final Set<Integer> REQUESTED = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

    private BoneCatalog() {}

    public static void request(class_1297 entity) {
        if (entity != null) REQUESTED.add(entity.method_5628());
    }

    public static Snapshot get(class_1297 entity) {
        return entity == null ? null : SNAPSHOTS.get(entity.method_5628());
    }

    public static void forget(class_1297 entity) {
        if (entity == null) return;
        REQUESTED.remove(entity.method_5628());
        SNAPSHOTS.remove(entity.method_5628());
    }

    static boolean isRequested(class_1297 entity) {
        return entity != null && REQUESTED.contains(entity.method_5628());
    }

    static void capture(class_1297 entity, Bone root, Map<String, MatrixWrapper> state) {
        // Returning here leaves the request in place, so the capture is retried on a later call.
        if (root == null) return;
        // The request is cleared before walking, so each request yields a single snapshot.
        REQUESTED.remove(entity.method_5628());

        List<BoneInfo> bones = new ArrayList<>();
        Set<Bone> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<Object[]> queue = new ArrayDeque<>();
        // Queue items are {bone, its key, depth}; the root has an empty key and depth 0.
        queue.add(new Object[]{root, "", 0});
        seen.add(root);

        int visited = 0;
        while (!queue.isEmpty() && visited++ < MAX_NODES) {
            Object[] item = queue.poll();
            Bone bone = (Bone) item[0];
            String name = (String) item[1];
            int depth = (Integer) item[2];

            Map<String, Bone> children = bone.getChildren();
            if (children == null) continue;

            for (Map.Entry<String, Bone> e : children.entrySet()) {
                Bone child = e.getValue();
                // Bones with a null key are neither listed nor descended into.
                if (child == null || e.getKey() == null) continue;
                if (!seen.add(child)) continue;
                bones.add(new BoneInfo(e.getKey(), name, depth + 1));
                queue.add(new Object[]{child, e.getKey(), depth + 1});
            }
        }

        List<String> locators = new ArrayList<>();
        for (String key : state.keySet()) {
            // Keys starting with cf_ are left out, and the rest are sorted so the list order stays
            // the same between captures.
            if (key != null && !key.startsWith("cf_")) locators.add(key);
        }
        Collections.sort(locators);

        SNAPSHOTS.put(entity.method_5628(), new Snapshot(Collections.unmodifiableList(bones), Collections.unmodifiableList(locators)));
    }

    private static final int MAX_NODES = 512;
}
