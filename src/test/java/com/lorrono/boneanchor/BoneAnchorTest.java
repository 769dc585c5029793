package com.lorrono.boneanchor;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.models.blockbench.LocatorAccess;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;
import com.lorrono.example.Example;
import com.lorrono.example.Host;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4587;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BoneAnchorTest {

    private static final Map<Integer, List<BoneAnchorRequest>> REQUESTS = new ConcurrentHashMap<>();

    @BeforeAll
    static void registerProvider() {
        BoneAnchorRegistry.register(entity -> REQUESTS.get(entity.method_5628()));
    }

    private static class_1297 entity(int id, List<BoneAnchorRequest> requests) {
        REQUESTS.put(id, requests);
        return new class_1297(id, new class_1937(), new class_243(0, 0, 0));
    }

    private static Vector3f at(Map<String, MatrixWrapper> state, String locator) {
        return state.get(locator).getMatrix().getTranslation(new Vector3f());
    }

    private static Bone root(LocatorAccess model) throws ReflectiveOperationException {
        Field joint = LocatorAccess.class.getDeclaredField("joint");
        joint.setAccessible(true);
        return (Bone) joint.get(model);
    }

    @Test
    void anchorsEachRequestOnARootUpdate() {
        class_1297 entity = entity(1, Example.REQUESTS);
        LocatorAccess model = Example.model();
        Map<String, MatrixWrapper> state = new HashMap<>();

        Host.update(model, new class_4587(), entity, state, true);
        assertEquals(new Vector3f(0, 2, 1), at(state, "cf_head"));      // "jaw" is missing: the second name
        assertEquals(new Vector3f(0, 2, 1), at(state, "cf_mouth"));     // no native "mouth" yet
        assertEquals(new Vector3f(0, 2, -4), at(state, "cf_tail_tip")); // tail_end, out to the spike
        assertFalse(state.containsKey("cf_wing"));

        Host.update(model, new class_4587(), entity, state, true);
        assertFalse(state.containsKey("cf_mouth"));                     // stood down for the native locator
        assertEquals(new Vector3f(0, 2, 1.5f), at(state, "mouth"));
        assertEquals(new Vector3f(0, 2, 1), at(state, "cf_head"));
    }

    @Test
    void diagnosticsTellHowAWatchedEntitysLocatorsResolved() {
        class_1297 entity = entity(2, Example.REQUESTS);
        class_1297 unwatched = entity(3, Example.REQUESTS);
        BoneAnchorDiagnostics.watch(entity);
        LocatorAccess model = Example.model();
        Host.update(model, new class_4587(), entity, new HashMap<>(), true);
        Host.update(model, new class_4587(), unwatched, new HashMap<>(), true);

        BoneAnchorDiagnostics.Info head = BoneAnchorDiagnostics.get(entity, "cf_head");
        assertEquals(BoneAnchorDiagnostics.Kind.BONE, head.kind());
        assertEquals("head", head.boneName());
        assertEquals(1, head.chainIndex());
        assertTrue(BoneAnchorDiagnostics.get(entity, "cf_wing").frame() > head.frame());
        assertEquals(BoneAnchorDiagnostics.Kind.NOT_FOUND, BoneAnchorDiagnostics.get(entity, "cf_wing").kind());
        assertNull(BoneAnchorDiagnostics.get(unwatched, "cf_head"));

        BoneAnchorDiagnostics.unwatch(entity);
        assertFalse(BoneAnchorDiagnostics.isWatched(entity));
        assertNull(BoneAnchorDiagnostics.get(entity, "cf_head"));
    }

    @Test
    void catalogIsTakenOnTheNextRootUpdateWithoutSyntheticLocators() {
        class_1297 entity = entity(4, List.of(BoneAnchorRequest.chain(List.of("head"), "cf_head")));
        LocatorAccess model = Example.model();
        Map<String, MatrixWrapper> state = new HashMap<>();
        Host.update(model, new class_4587(), entity, state, true);
        BoneCatalog.request(entity);

        Host.update(model, new class_4587(), entity, state, false);
        assertNull(BoneCatalog.get(entity));
        Host.update(model, new class_4587(), entity, state, true);
        BoneCatalog.Snapshot snapshot = BoneCatalog.get(entity);
        assertEquals(7, snapshot.bones().size());
        assertTrue(snapshot.bones().contains(new BoneCatalog.BoneInfo("body", "", 1)));
        assertTrue(snapshot.bones().contains(new BoneCatalog.BoneInfo("spike", "tail_end", 5)));
        assertEquals(List.of("mouth", "root"), snapshot.nativeLocators());

        BoneCatalog.forget(entity);
        assertNull(BoneCatalog.get(entity));
    }

    @Test
    void rotationLocatorIsRelativeToTheRootAndTheLocatorIsFlipped() throws ReflectiveOperationException {
        class_4587 stack = new class_4587();
        stack.translate(5, 0, 0);
        Map<String, MatrixWrapper> state = new HashMap<>();
        BoneAnchorEngine.process(stack, root(Example.model()), state,
                BoneAnchorRequest.chainWithRotation(List.of("neck"), "cf_neck", "cf_neck_rot"));

        assertEquals(new Vector3f(5, 2, 0), at(state, "cf_neck"));
        assertEquals(new Vector3f(0, 2, 0), at(state, "cf_neck_rot"));
        assertEquals(-1, state.get("cf_neck").getMatrix().m00());
        assertEquals(1, state.get("cf_neck_rot").getMatrix().m00());
    }

    @Test
    void aTipFallsBackToItsChainAndAMissDropsTheEarlierLocators() throws ReflectiveOperationException {
        Bone root = root(Example.model());
        Map<String, MatrixWrapper> state = new HashMap<>();
        BoneAnchorEngine.process(new class_4587(), root, state,
                BoneAnchorRequest.tip(List.of("neck"), "cf_tip", List.<String[]>of(new String[]{"fin"})));
        assertEquals(new Vector3f(0, 2, 1), at(state, "cf_tip"));       // neck, out to the head

        BoneAnchorEngine.process(new class_4587(), root, state,
                BoneAnchorRequest.chainWithRotation(List.of("neck"), "cf_neck", "cf_neck_rot"));
        assertTrue(state.containsKey("cf_neck_rot"));
        BoneAnchorEngine.process(new class_4587(), root, state,
                BoneAnchorRequest.chainWithRotation(List.of("wing"), "cf_neck", "cf_neck_rot"));
        assertFalse(state.containsKey("cf_neck"));
        assertFalse(state.containsKey("cf_neck_rot"));
    }
}
