package com.lorrono.camera;

import com.lorrono.platform.ModPresence;

import java.lang.reflect.Method;

/**
 * Detection of external camera owners (mods that take over the camera),
 * so camera effects can stand down while one of them is active.
 *
 * Each owner is probed by mod id plus a public static boolean method
 * (reflection), resolved once at first probe.
 *
 * Covered: CMDCam ({@code CMDCamClient.isPlaying()}), Freecam
 * ({@code Freecam.isEnabled()}), FDLib cutscenes
 * ({@code CutsceneCameraHandler.isCutsceneActive()}).
 */
public final class CameraCompatBridge {

    private CameraCompatBridge() {}

    // --- CMDCam ---
    private static final String CMDCAM_ID = "cmdcam";
    private static final String CMDCAM_CLIENT =
            "team.creative.cmdcam.client.CMDCamClient";
    /**
     * Null until the first probe, so "not asked yet" stays distinct from "absent".
     */
    private static Boolean cmdCamPresent;
    private static Method isPlaying;
    private static boolean cmdCamResolved;

    /** True while a CMDCam cinematic is playing. */
    public static boolean cinematicActive() {
        if (cmdCamPresent == null) {
            cmdCamPresent = ModPresence.isLoaded(CMDCAM_ID);
        }
        if (!cmdCamPresent) {
            return false;
        }
        // The lookup runs once: the flag is set before the attempt, so a failed lookup is never
        // retried.
        if (!cmdCamResolved) {
            cmdCamResolved = true;
            try {
                isPlaying = Class.forName(CMDCAM_CLIENT)
                        .getMethod("isPlaying");
            } catch (Throwable ignored) {
                isPlaying = null;
            }
        }
        if (isPlaying == null) {
            return false;
        }
        try {
            // Any result but Boolean.TRUE, null included, counts as not playing.
            return Boolean.TRUE.equals(isPlaying.invoke(null));
        } catch (Throwable t) {
            // A failing call clears the method while cmdCamResolved stays true, so CMDCam reads as
            // inactive for the rest of the session.
            isPlaying = null;
            return false;
        }
    }

    // --- Generic external camera owners (probed lazily) ---
    // {mod id, class name, public static boolean method, display name}
    private static final String[][] OWNERS = {
            {"freecam", "net.xolt.freecam.Freecam", "isEnabled", "Freecam"},
            {"fdlib",
             "com.finderfeed.fdlib.systems.cutscenes.CutsceneCameraHandler",
             "isCutsceneActive", "cinematica (fdlib)"},
    };
    private static Method[] ownerChecks;

    /** True while ANY external camera owner is active — cinematic
     *  (CMDCam) or otherwise (Freecam, FDLib cutscene). */
    public static boolean externalOwnerActive() {
        return externalOwnerName() != null;
    }

    /** Which owner holds the camera right now — null while nothing
     *  external is active. */
    public static String externalOwnerName() {
        // CMDCam is checked first, so its name wins when several owners are active at once.
        if (cinematicActive()) {
            return "CMDCam";
        }
        if (ownerChecks == null) {
            resolveOwners();
        }
        for (int i = 0; i < ownerChecks.length; i++) {
            Method m = ownerChecks[i];
            if (m == null) {
                continue;
            }
            try {
                if (Boolean.TRUE.equals(m.invoke(null))) {
                    // The order of OWNERS decides which name is returned when more than one owner
                    // is active.
                    return OWNERS[i][3];
                }
            } catch (Throwable t) {
                ownerChecks[i] = null; // failing check — retire
            }
        }
        return null;
    }

    private static synchronized void resolveOwners() {
        // Rechecked under the lock, so a caller that waited here does not resolve a second time.
        if (ownerChecks != null) {
            return;
        }
        Method[] checks = new Method[OWNERS.length];
        for (int i = 0; i < OWNERS.length; i++) {
            if (!ModPresence.isLoaded(OWNERS[i][0])) {
                continue; // stays null — and never probed
            }
            try {
                checks[i] = Class.forName(OWNERS[i][1])
                        .getMethod(OWNERS[i][2]);
            } catch (Throwable ignored) {
                // mod present but method missing — stays null
            }
        }
        // Assigned only after every slot is filled.
        ownerChecks = checks;
    }

    // --- Camera Overhaul ---
    private static final String CAMERA_OVERHAUL_ID = "cameraoverhaul";
    /**
     * Null until first asked; the answer is then cached.
     */
    private static Boolean cameraOverhaulPresent;
    /** True when Camera Overhaul is loaded. */
    public static boolean cameraOverhaulLoaded() {
        if (cameraOverhaulPresent == null) {
            cameraOverhaulPresent = ModPresence.isLoaded(CAMERA_OVERHAUL_ID);
        }
        return cameraOverhaulPresent;
    }
}
