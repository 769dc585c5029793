/*
 * Resolves an anchor request against a bone tree and writes the resulting matrices into the
 * locator state map. process picks a bone path either by exact chain names or by a fuzzy token
 * search, and may extend that path to its farthest descendant. publish then replays the path's
 * bone transforms on the matrix stack and stores the result; when nothing resolves, the request's
 * entries are removed from state instead. The static lastName and lastIndex pass the matched chain
 * entry from resolveChain back to process for diagnostics.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BoneAnchorEngine {

    /**
     * Limit on popped stack entries in findPath and findDeepestFuzzy, so an oversized tree ends
     * the search early.
     */
    private static final int MAX_NODES = 512;

    private BoneAnchorEngine() {}

    public static void process(class_4587 matrixStack, Bone root, Map<String, MatrixWrapper> state, BoneAnchorRequest request) {
        process(matrixStack, root, state, request, null);
    }

    public static void process(class_4587 matrixStack, Bone root, Map<String, MatrixWrapper> state, BoneAnchorRequest request, class_1297 entity) {
        boolean hasFuzzy = request.fuzzyTokenGroups() != null && !request.fuzzyTokenGroups().isEmpty();

        // Reset before resolving because only resolveChain sets these, so a fuzzy match records a
        // BONE with a null name and index -1.
        lastName = null;
        lastIndex = -1;
        // In extend-to-farthest (tip) mode, prefer the fuzzy substring scan and fall back to the
        // exact chain walk only if nothing matches. Otherwise walk the exact chain first.
        List<Bone> chain;
        if (request.extendToFarthest() && hasFuzzy) {
            chain = findDeepestFuzzy(root, request.fuzzyTokenGroups());
            if (chain == null) {
                chain = resolveChain(root, request.chain(), state, request.bailIfNameIsRealLocator());
            }
        } else {
            chain = resolveChain(root, request.chain(), state, request.bailIfNameIsRealLocator());
            if (chain == null && hasFuzzy) {
                chain = findDeepestFuzzy(root, request.fuzzyTokenGroups());
            }
        }

        // A chain name is already a key in state, so no synthetic locator is published and the
        // request's earlier entries are removed.
        if (chain == CHAIN_IS_NATIVE_LOCATOR) {
            dropSynthetic(state, request);
            BoneAnchorDiagnostics.record(entity, request.locatorName(), BoneAnchorDiagnostics.Kind.NATIVE_LOCATOR, lastName, lastIndex);
            return;
        }

        // Nothing matched; removing the entries keeps a matrix from an earlier call from staying
        // in state.
        if (chain == null) {
            dropSynthetic(state, request);
            BoneAnchorDiagnostics.record(entity, request.locatorName(), BoneAnchorDiagnostics.Kind.NOT_FOUND, null, -1);
            return;
        }

        BoneAnchorDiagnostics.record(entity, request.locatorName(), BoneAnchorDiagnostics.Kind.BONE, lastName, lastIndex);

        // Extension runs after the diagnostic record, so the recorded name is the matched bone,
        // not the farther descendant that gets published.
        if (request.extendToFarthest()) {
            chain = extendToFarthest(matrixStack, chain);
        }
        publish(matrixStack, state, chain, request.locatorName(), request.rotationLocatorName());
    }

    /**
     * Bail sentinel, compared by reference only; real paths always include the root, so they are
     * never empty.
     */
    private static final List<Bone> CHAIN_IS_NATIVE_LOCATOR = List.of();
    private static String lastName;
    private static int lastIndex = -1;

    private static void dropSynthetic(Map<String, MatrixWrapper> state, BoneAnchorRequest request) {
        state.remove(request.locatorName());
        if (request.rotationLocatorName() != null) state.remove(request.rotationLocatorName());
    }

    /**
     * Returns the path to the first chain name that resolves and records that name and its
     * position. Example with bail set: chain [tail_tip, tail], state holding tail, no bone keyed
     * tail_tip; entry 0 fails, entry 1 bails, and lastIndex becomes 1.
     */
    private static List<Bone> resolveChain(Bone root, List<String> chain, Map<String, MatrixWrapper> state, boolean bail) {
        if (chain == null || chain.isEmpty()) {
            return null;
        }
        for (int i = 0; i < chain.size(); i++) {
            String targetName = chain.get(i);

            if (bail && state.containsKey(targetName)) {
                lastName = targetName;
                lastIndex = i;
                return CHAIN_IS_NATIVE_LOCATOR;
            }

            List<Bone> path = findPath(root, targetName);
            if (path != null) {
                lastName = targetName;
                lastIndex = i;
                return path;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the bones from root down to the first child keyed
     * targetName, or null. The root itself is never matched, and going past MAX_NODES also gives
     * null.
     */
    private static List<Bone> findPath(Bone root, String targetName) {
        Set<Bone> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<List<Bone>> stack = new ArrayDeque<>();
        List<Bone> rootPath = new ArrayList<>();
        rootPath.add(root);
        stack.push(rootPath);
        seen.add(root);

        int visited = 0;
        while (!stack.isEmpty()) {
            if (++visited > MAX_NODES) return null;

            List<Bone> path = stack.pop();
            Bone current = path.get(path.size() - 1);

            Map<String, Bone> children = current.getChildren();
            if (children == null) continue;

            for (Map.Entry<String, Bone> entry : children.entrySet()) {
                Bone child = entry.getValue();
                if (child == null) continue;

                // The key is tested before the seen set, so a bone already reached by another
                // route is still returned when its key matches.
                if (targetName.equals(entry.getKey())) {
                    List<Bone> childPath = new ArrayList<>(path);
                    childPath.add(child);
                    return childPath;
                }

                if (!seen.add(child)) continue;
                List<Bone> childPath = new ArrayList<>(path);
                childPath.add(child);
                stack.push(childPath);
            }
        }
        return null;
    }

    /**
     * Returns the deepest root-to-bone path whose lower-cased key satisfies every token group, or
     * null. Only a strictly longer match replaces best, so the first match found at a given depth
     * is kept. Hitting MAX_NODES returns the best found so far.
     */
    private static List<Bone> findDeepestFuzzy(Bone root, List<String[]> requiredTokenGroups) {
        Set<Bone> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<List<Bone>> stack = new ArrayDeque<>();
        List<Bone> rootPath = new ArrayList<>();
        rootPath.add(root);
        stack.push(rootPath);
        seen.add(root);

        List<Bone> best = null;

        int visited = 0;
        while (!stack.isEmpty() && ++visited <= MAX_NODES) {
            List<Bone> path = stack.pop();
            Bone current = path.get(path.size() - 1);

            Map<String, Bone> children = current.getChildren();
            if (children == null) continue;

            for (Map.Entry<String, Bone> entry : children.entrySet()) {
                Bone child = entry.getValue();
                if (child == null || !seen.add(child)) continue;

                List<Bone> childPath = new ArrayList<>(path);
                childPath.add(child);

                // Tokens are tested with contains against the lower-cased key, so a token with
                // upper-case letters never matches.
                String name = entry.getKey() == null ? "" : entry.getKey().toLowerCase(Locale.ROOT);
                if (matchesAllGroups(name, requiredTokenGroups) && (best == null || childPath.size() > best.size())) {
                    best = childPath;
                }
                stack.push(childPath);
            }
        }
        return best;
    }

    /**
     * Groups are ANDed and the tokens within a group are ORed. Example: groups [[tail], [tip,
     * end]] accept tail_end and tailtip but reject tail_01. A group with no tokens rejects every
     * name.
     */
    private static boolean matchesAllGroups(String name, List<String[]> requiredTokenGroups) {
        for (String[] group : requiredTokenGroups) {
            boolean matchesGroup = false;
            for (String token : group) {
                if (name.contains(token)) {
                    matchesGroup = true;
                    break;
                }
            }
            if (!matchesGroup) return false;
        }
        return true;
    }

    /**
     * Children are expanded only while a suffix has at most 8 bones, so a suffix can reach 9
     * bones; at most 64 suffixes are examined.
     */
    private static final int EXTEND_DEPTH_LIMIT = 8;
    private static final int EXTEND_NODE_LIMIT = 64;

    /**
     * Returns path plus the descendant suffix whose end lies farthest from path's end, using the
     * translation of the stacked matrices as each position. The empty suffix scores 0, which beats
     * the initial -1, so path itself is returned when nothing is farther. Each method_22903 here
     * is matched by a method_22909, which leaves the stack as it was on entry.
     */
    private static List<Bone> extendToFarthest(class_4587 matrixStack, List<Bone> path) {
        matrixStack.method_22903();
        for (Bone bone : path) bone.transform(matrixStack);
        Vector3f origin = matrixStack.method_23760().method_23761().transformPosition(new Vector3f(0.0f, 0.0f, 0.0f));

        List<Bone> best = path;
        float bestDistance = -1.0f;

        Deque<List<Bone>> stack = new ArrayDeque<>();
        stack.push(new ArrayList<>());
        int visited = 0;

        while (!stack.isEmpty() && visited++ < EXTEND_NODE_LIMIT) {
            List<Bone> suffix = stack.pop();

            matrixStack.method_22903();
            for (Bone bone : suffix) bone.transform(matrixStack);
            Vector3f here = matrixStack.method_23760().method_23761().transformPosition(new Vector3f(0.0f, 0.0f, 0.0f));
            float distance = here.distance(origin);
            if (distance > bestDistance) {
                bestDistance = distance;
                List<Bone> candidate = new ArrayList<>(path);
                candidate.addAll(suffix);
                best = candidate;
            }

            Bone current = suffix.isEmpty() ? path.get(path.size() - 1) : suffix.get(suffix.size() - 1);
            Map<String, Bone> children = current.getChildren();
            // Undone before the depth check so the continue below never leaves this suffix's
            // transforms applied.
            matrixStack.method_22909();
            if (children == null || suffix.size() > EXTEND_DEPTH_LIMIT) continue;

            for (Bone child : children.values()) {
                if (child == null) continue;
                List<Bone> next = new ArrayList<>(suffix);
                next.add(child);
                stack.push(next);
            }
        }
        matrixStack.method_22909();
        return best;
    }

    /**
     * Applies path's transforms and stores two matrices. The optional rotation locator gets base
     * inverted times the new matrix, which is the path transform relative to the entry matrix. The
     * main locator gets the full matrix after a (-1, -1, 1) scale.
     */
    private static void publish(class_4587 matrixStack, Map<String, MatrixWrapper> state, List<Bone> path, String locatorName, String rotationLocatorName) {
        // Copied before the transforms because base must hold the entry matrix and is inverted in
        // place below.
        Matrix4f base = rotationLocatorName == null
                ? null
                : new Matrix4f(matrixStack.method_23760().method_23761());

        matrixStack.method_22903();
        for (Bone bone : path) bone.transform(matrixStack);
        if (base != null) {
            state.computeIfAbsent(rotationLocatorName, k -> new MatrixWrapper())
                    .updateMatrix(base.invert().mul(matrixStack.method_23760().method_23761()));
        }
        matrixStack.method_22903();
        matrixStack.method_22905(-1.0f, -1.0f, 1.0f);
        state.computeIfAbsent(locatorName, k -> new MatrixWrapper())
                .updateMatrix(matrixStack.method_23760().method_23761());
        matrixStack.method_22909();
        matrixStack.method_22909();
    }
}
