package com.lorrono.platform;

import com.finderfeed.fdlib.systems.cutscenes.CutsceneCameraHandler;
import com.lorrono.camera.CameraCompatBridge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.xolt.freecam.Freecam;
import team.creative.cmdcam.client.CMDCamClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PlatformTest {

    @TempDir
    static Path dir;
    static Path lang;

    @BeforeAll
    static void installMods() throws IOException {
        Path mods = ModsFolder.install(dir, "cmdcam", "fdlib", "cameraoverhaul");
        lang = Files.createDirectories(mods.resolve("cmdcam/assets/cmdcam/lang")).resolve("en_us.json");
        Files.writeString(lang, "{}");
    }

    private static void owners(boolean cmdCam, boolean freecam, boolean cutscene) {
        CMDCamClient.setPlaying(cmdCam);
        Freecam.setEnabled(freecam);
        CutsceneCameraHandler.setCutsceneActive(cutscene);
    }

    @Test
    void externalOwnersAreNamedCmdCamFirst() {
        owners(false, false, false);
        assertFalse(CameraCompatBridge.externalOwnerActive());
        assertNull(CameraCompatBridge.externalOwnerName());

        owners(false, false, true);
        assertFalse(CameraCompatBridge.cinematicActive());
        assertEquals("cinematica (fdlib)", CameraCompatBridge.externalOwnerName());

        owners(true, false, true);
        assertTrue(CameraCompatBridge.cinematicActive());
        assertTrue(CameraCompatBridge.externalOwnerActive());
        assertEquals("CMDCam", CameraCompatBridge.externalOwnerName());
        assertTrue(CameraCompatBridge.cameraOverhaulLoaded());
    }

    @Test
    void anOwnerWhoseModIsAbsentIsNeverAsked() {
        owners(false, true, false);
        assertNull(CameraCompatBridge.externalOwnerName());
    }

    @Test
    void modsAndTheirFilesAreFoundByIdThroughTheLoader() {
        assertTrue(ModPresence.isLoaded("cmdcam"));
        assertFalse(ModPresence.isLoaded("freecam"));
        assertEquals(lang, ModFiles.find("cmdcam", "assets", "cmdcam", "lang", "en_us.json"));
        assertNull(ModFiles.find("cmdcam", "assets", "cmdcam", "lang", "fr_fr.json"));
        assertNull(ModFiles.find("freecam", "assets", "cmdcam", "lang", "en_us.json"));
    }
}
