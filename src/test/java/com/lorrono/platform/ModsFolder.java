package com.lorrono.platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The mods folder of a test's run, for the stand-in Fabric Loader: made before anything asks the loader. */
public final class ModsFolder {

    private ModsFolder() {}

    /** Installs a mod for each id under {@code dir}, names {@code dir} to the loader, and gives {@code dir}. */
    public static Path install(Path dir, String... ids) throws IOException {
        for (String id : ids) {
            Path mod = Files.createDirectories(dir.resolve(id));
            Files.writeString(mod.resolve("fabric.mod.json"), "{\"schemaVersion\": 1, \"id\": \"" + id + "\"}");
        }
        System.setProperty("fabric.modsDir", dir.toString());
        return dir;
    }
}
