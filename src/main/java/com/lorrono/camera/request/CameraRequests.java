package com.lorrono.camera.request;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * The typed camera-request API: a mod declares what shot it wants in
 * request terms; an arbiter resolves the channels. With no arbiter
 * registered every submit returns {@link Handle#REJECTED}.
 *
 * The concrete arbiter registers via {@link #registerArbiter}.
 */
public final class CameraRequests {

    /** API contract version. */
    public static final int API_VERSION = 1;

    private CameraRequests() {}

    /**
     * volatile so a registration is seen by readers on other threads; each reader copies it to a
     * local once, so a concurrent swap cannot split a single call.
     */
    private static volatile Arbiter arbiter;

    /**
     * Registers the concrete arbiter. A second registration replaces
     * the first. Returns whether this was the first registration.
     */
    public static synchronized boolean registerArbiter(Arbiter a) {
        // A null argument is stored too and clears the arbiter; the next registration then counts
        // as first again.
        boolean first = arbiter == null;
        arbiter = a;
        return first;
    }

    /** True when an arbiter is registered and healthy. */
    public static boolean available() {
        Arbiter a = arbiter;
        if (a == null) {
            return false;
        }
        try {
            // Health is only consulted here; submit and the effect seams call a registered arbiter
            // whether or not it reports healthy.
            return a.healthy();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Submits a request. Never throws: a missing/broken arbiter, a null
     * request or a null handle all surface as {@link Handle#REJECTED}.
     */
    public static Handle submit(CameraRequest request) {
        Arbiter a = arbiter;
        if (a == null || request == null) {
            return Handle.REJECTED;
        }
        try {
            Handle h = a.submit(request);
            // An arbiter may return null; callers always get a usable handle.
            return h == null ? Handle.REJECTED : h;
        } catch (Throwable t) {
            return Handle.REJECTED;
        }
    }

    // ----------------------------------------------------------------
    // Sugar builders
    // ----------------------------------------------------------------

    /**
     * LOOK lock-on on {@code target}. Priority COMBAT, requires
     * {@link Flag#DETACHED}.
     */
    public static Handle lockOn(String source, class_1297 target,
            int blendInTicks) {
        // builder() throws on a null source before submit is reached, so unlike submit these
        // helpers can throw.
        return submit(CameraRequest.builder(source)
                .channel(Channel.LOOK)
                .priority(Priority.COMBAT)
                .lookAt(target)
                .blendIn(blendInTicks, Curve.SMOOTHSTEP)
                .require(Flag.DETACHED)
                .build());
    }

    /**
     * FRAMING request keeping the extra targets in view with the given
     * weight. Priority COMBAT.
     */
    public static Handle frame(String source,
            Collection<? extends class_1297> extraTargets,
            float weight) {
        // The collection is copied now, so later changes to extraTargets do not reach the request;
        // null becomes an empty list.
        return submit(CameraRequest.builder(source)
                .channel(Channel.FRAMING)
                .priority(Priority.COMBAT)
                .frame(extraTargets == null ? List.of()
                        : List.copyOf(extraTargets), weight)
                .build());
    }

    /**
     * Roll as a heartbeat request on the ROLL channel. Priority MOUNT.
     */
    public static Handle roll(String source,
            FloatSupplier degrees) {
        // Being a heartbeat request, the returned handle needs renew() calls to stay alive.
        return submit(CameraRequest.builder(source)
                .channel(Channel.ROLL)
                .priority(Priority.MOUNT)
                .roll(degrees)
                .heartbeat(true)
                .build());
    }

    /**
     * Scripted tripod on the POSE channel; with {@code freeLook} the
     * request consumes the mouse. Requires {@link Flag#DETACHED}.
     */
    public static Handle tripod(String source,
            Supplier<class_243> anchor,
            boolean freeLook) {
        // The mouse is consumed only when freeLook is true.
        return submit(CameraRequest.builder(source)
                .channel(Channel.POSE)
                .priority(Priority.SCRIPTED)
                .tripod(anchor, freeLook)
                .consumesMouse(freeLook)
                .require(Flag.DETACHED)
                .build());
    }

    // ----------------------------------------------------------------
    // Additive-effect seams
    // ----------------------------------------------------------------

    /** Trauma-based camera shake through the arbiter. */
    public static void shake(String source, float trauma,
            class_243 origin, float maxDistance) {
        Arbiter a = arbiter;
        if (a == null) {
            return;
        }
        try {
            a.shake(source, trauma, origin, maxDistance);
        } catch (Throwable ignored) {
            // effects never break the game
        }
    }

    /** Transient FOV kick through the arbiter. */
    public static void fovKick(String source, float multiplier,
            int holdTicks) {
        Arbiter a = arbiter;
        if (a == null) {
            return;
        }
        try {
            a.fovKick(source, multiplier, holdTicks);
        } catch (Throwable ignored) {
        }
    }

    // ----------------------------------------------------------------
    // Consumer surface
    // ----------------------------------------------------------------

    /**
     * The camera's aim ray. Null when no arbiter is registered, it
     * fails, or it supplies none.
     */
    public static AimRay aimRay() {
        Arbiter a = arbiter;
        if (a == null) {
            return null;
        }
        try {
            // A null from the arbiter passes through unchanged.
            return a.aimRay();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * When true, the player's body follows the movement vector instead
     * of the camera. Default false.
     */
    public static boolean bodyFollowsMovement() {
        Arbiter a = arbiter;
        if (a == null) {
            return false;
        }
        try {
            return a.bodyFollowsMovement();
        } catch (Throwable t) {
            return false;
        }
    }
}
