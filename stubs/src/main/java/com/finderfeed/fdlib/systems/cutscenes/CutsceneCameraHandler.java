package com.finderfeed.fdlib.systems.cutscenes;

/** Stand-in for FDLib's cutscene camera: whether a cutscene plays, as a run sets it. */
public final class CutsceneCameraHandler {

    private static boolean cutsceneActive;

    public static boolean isCutsceneActive() { return cutsceneActive; }

    public static void setCutsceneActive(boolean value) { cutsceneActive = value; }
}
