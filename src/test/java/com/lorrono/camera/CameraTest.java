package com.lorrono.camera;

import com.lorrono.camera.request.AimRay;
import com.lorrono.camera.request.Arbiter;
import com.lorrono.camera.request.CameraRequest;
import com.lorrono.camera.request.CameraRequests;
import com.lorrono.camera.request.Channel;
import com.lorrono.camera.request.Curve;
import com.lorrono.camera.request.Flag;
import com.lorrono.camera.request.Handle;
import com.lorrono.camera.request.Priority;
import com.lorrono.camera.request.RequestState;
import com.lorrono.example.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CameraTest {

    private static final class_243 ORIGIN = new class_243(0, 0, 0);

    /** The camera mod's part: admits every request while healthy, and keeps what it was handed. */
    private static class Recorder implements Arbiter, Handle {
        final List<CameraRequest> submitted = new ArrayList<>();
        final List<String> effects = new ArrayList<>();
        boolean healthy = true;
        Handle answer = this;

        public boolean healthy() { return healthy; }
        public Handle submit(CameraRequest request) { submitted.add(request); return answer; }
        public void shake(String source, float trauma, class_243 origin, float radius) { effects.add("shake " + source + " " + trauma); }
        public void fovKick(String source, float multiplier, int holdTicks) { effects.add("fov " + source + " " + multiplier); }
        public AimRay aimRay() { return new AimRay(ORIGIN, new class_243(0, 0, 1)); }
        public boolean bodyFollowsMovement() { return true; }

        public boolean honored() { return true; }
        public RequestState state() { return RequestState.ACTIVE; }
        public void renew(int holdTicks) {}
        public void release(int blendOutTicks) {}
        public void onState(Consumer<RequestState> listener) {}
    }

    @Test
    void viewStateFollowsTheCameraSetup() {
        class_1937 world = new class_1937();
        class_1297 player = new class_1297(1, world, ORIGIN);
        Host.setup(new class_4184(), world, player, true);
        assertFalse(CameraViewState.firstPerson());
        Host.setup(new class_4184(), world, player, false);
        assertTrue(CameraViewState.firstPerson());
    }

    @Test
    void requestsAndEffectsReachTheRegisteredArbiter() {
        Recorder arbiter = new Recorder();
        CameraRequests.registerArbiter(arbiter);
        assertTrue(CameraRequests.available());

        CameraRequest request = CameraRequest.builder("test").channel(Channel.FOV).fov(1.2f).build();
        assertSame(arbiter, CameraRequests.submit(request));
        assertSame(request, arbiter.submitted.get(0));
        CameraRequests.shake("test", 0.5f, ORIGIN, 16);
        CameraRequests.fovKick("test", 1.1f, 4);
        assertEquals(List.of("shake test 0.5", "fov test 1.1"), arbiter.effects);
        assertEquals(new class_243(0, 0, 1), CameraRequests.aimRay().direction());
        assertTrue(CameraRequests.bodyFollowsMovement());

        arbiter.healthy = false;
        assertFalse(CameraRequests.available());
    }

    @Test
    void sugarBuildersSubmitTheirShot() {
        Recorder arbiter = new Recorder();
        CameraRequests.registerArbiter(arbiter);
        class_1297 target = new class_1297(2, new class_1937(), ORIGIN);
        CameraRequests.lockOn("s", target, 3);
        CameraRequests.frame("s", List.of(target), 0.5f);
        CameraRequests.roll("s", () -> 15f);
        CameraRequests.tripod("s", () -> ORIGIN, true);
        List<CameraRequest> r = arbiter.submitted;

        assertEquals(List.of(Channel.LOOK, Channel.FRAMING, Channel.ROLL, Channel.POSE), r.stream().map(CameraRequest::channel).toList());
        assertEquals(List.of(Priority.COMBAT, Priority.COMBAT, Priority.MOUNT, Priority.SCRIPTED), r.stream().map(CameraRequest::priority).toList());
        assertEquals(List.of(Set.of(Flag.DETACHED), Set.of(), Set.of(), Set.of(Flag.DETACHED)), r.stream().map(CameraRequest::flags).toList());
        assertEquals(List.of(false, false, false, true), r.stream().map(CameraRequest::consumesMouse).toList());
        assertSame(target, r.get(0).lookTarget());
        assertEquals(3, r.get(0).blendInTicks());
        assertEquals(List.of(target), r.get(1).frameTargets());
        assertTrue(r.get(2).heartbeat());
        assertEquals(15f, r.get(2).roll().getAsFloat());
        assertTrue(r.get(3).freeLook());
    }

    @Test
    void withoutAWorkingArbiterSubmitIsRejectedAndNothingThrows() {
        CameraRequest request = CameraRequest.builder("test").build();
        CameraRequests.registerArbiter(null);
        assertFalse(CameraRequests.available());
        assertSame(Handle.REJECTED, CameraRequests.submit(request));
        assertFalse(Handle.REJECTED.honored());
        CameraRequests.shake("test", 1f, ORIGIN, 8);
        assertNull(CameraRequests.aimRay());

        Recorder nullHandle = new Recorder();
        nullHandle.answer = null;
        CameraRequests.registerArbiter(nullHandle);
        assertSame(Handle.REJECTED, CameraRequests.submit(request));
        assertSame(Handle.REJECTED, CameraRequests.submit(null));

        CameraRequests.registerArbiter(new Recorder() {
            public boolean healthy() { throw new IllegalStateException(); }
            public Handle submit(CameraRequest r) { throw new IllegalStateException(); }
            public void shake(String s, float t, class_243 o, float r) { throw new IllegalStateException(); }
            public AimRay aimRay() { throw new IllegalStateException(); }
            public boolean bodyFollowsMovement() { throw new IllegalStateException(); }
        });
        assertFalse(CameraRequests.available());
        assertSame(Handle.REJECTED, CameraRequests.submit(request));
        CameraRequests.shake("test", 1f, ORIGIN, 8);
        assertNull(CameraRequests.aimRay());
        assertFalse(CameraRequests.bodyFollowsMovement());
    }

    @Test
    void curvesHoldTheirEnds() {
        for (Curve curve : Curve.values()) {
            assertEquals(curve == Curve.CUT ? 1f : 0f, curve.apply(0f), curve.name());
            assertEquals(1f, curve.apply(1f), curve.name());
        }
        assertEquals(0.5f, Curve.SMOOTHSTEP.apply(0.5f));
        assertEquals(0.25f, Curve.LINEAR.apply(0.25f));
    }
}
