/*
 * Shared integer priority levels, spaced by hundreds from BASE 0 to DEBUG 1000;
 * CameraRequest.Builder starts at BASE.
 */
package com.lorrono.camera.request;

/** Shared priority values for camera requests. */
public final class Priority {
    private Priority() {}

    public static final int BASE = 0;
    public static final int MOUNT = 200;
    public static final int VEHICLE = 300;
    public static final int COMBAT = 400;
    public static final int BATTLE = 500;
    public static final int SCRIPTED = 600;
    public static final int DEBUG = 1000;
}
