package com.lorrono.camera;

/**
 * Camera view state: whether the camera is detached from first person.
 * The owner of the view toggle records it here; consumers read
 * {@link #firstPerson()}.
 */
public final class CameraViewState {
    private CameraViewState() {}

    /**
     * Defaults to false, so the view reads as first person until set(true) is recorded.
     */
    private static boolean detached;

    /** Record the view state — {@code true} when detached. */
    public static void set(boolean value) {
        detached = value;
    }

    /** True in first person (not detached). */
    public static boolean firstPerson() {
        return !detached;
    }
}
