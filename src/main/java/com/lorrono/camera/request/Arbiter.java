package com.lorrono.camera.request;

import net.minecraft.class_243;

/**
 * The behavior a registered arbiter supplies. Submissions that are
 * refused surface as a handle that is not honored.
 */
public interface Arbiter {

    /**
     * Asked by CameraRequests.available(), where a throw counts as unhealthy.
     */
    boolean healthy();

    /** Admit or reject a request; the handle observes its lifecycle. */
    Handle submit(CameraRequest request);

    /** Camera shake (best-effort). */
    void shake(String source, float trauma, class_243 origin,
               float radius);

    /** Transient FOV kick (best-effort). */
    void fovKick(String source, float multiplier, int holdTicks);

    /** Camera aim ray. Optional: default null. */
    default AimRay aimRay() {
        // CameraRequests.aimRay() passes this null straight through to consumers.
        return null;
    }

    /** Let the player body follow the movement vector instead of the
     *  camera. Optional: default false. */
    default boolean bodyFollowsMovement() {
        return false;
    }
}
