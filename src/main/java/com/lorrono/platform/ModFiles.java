package com.lorrono.platform;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

/**
 * Locates files shipped inside a mod archive (a bundled JSON, a zip, ...),
 * identically on NeoForge and Fabric. The file is resolved by mod id through
 * the loader's own API, first NeoForge, then Fabric.
 *
 * <p>The loader APIs are reached by reflection so this class compiles for both
 * loaders. Returns {@code null} when the file can't be found, letting the
 * caller fall back to other strategies.
 */
public final class ModFiles {

    private ModFiles() {}

    /**
     * The file {@code path} inside mod {@code modId}'s own jar filesystem, or
     * {@code null} if it can't be found (mod missing, loader API unavailable, or
     * the file absent). {@code path} is one or more segments, e.g.
     * {@code ModFiles.find("examplemod", "libraries", "io", "zip.json")}.
     */
    public static Path find(String modId, String... path) {
        Path forge = neoForge(modId, path);
        if (forge != null) return forge;
        return fabric(modId, path);
    }

    private static Path neoForge(String modId, String... path) {
        try {
            Class<?> modList = Class.forName("net.neoforged.fml.ModList");
            Object list = modList.getMethod("get").invoke(null);
            if (list == null) return null;
            Object info = modList.getMethod("getModFileById", String.class).invoke(list, modId);
            if (info == null) return null;
            Object file = Class.forName("net.neoforged.neoforgespi.language.IModFileInfo")
                    .getMethod("getFile").invoke(info);
            Method find = Class.forName("net.neoforged.neoforgespi.locating.IModFile")
                    .getMethod("findResource", String[].class);
            // The cast hands the whole array over as the single String[] argument instead of
            // spreading its segments as separate arguments.
            Path p = (Path) find.invoke(file, (Object) path);
            // A returned path may still point at nothing, so it is only handed back when the file
            // exists.
            return (p != null && Files.exists(p)) ? p : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Path fabric(String modId, String... path) {
        try {
            Class<?> loaderCls = Class.forName("net.fabricmc.loader.api.FabricLoader");
            Object loader = loaderCls.getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            Optional<Object> container = (Optional<Object>)
                    loaderCls.getMethod("getModContainer", String.class).invoke(loader, modId);
            if (container.isEmpty()) return null;
            Object c = container.get();
            @SuppressWarnings("unchecked")
            Optional<Path> p = (Optional<Path>)
                    c.getClass().getMethod("findPath", String.class).invoke(c, String.join("/", path));
            return p.isPresent() && Files.exists(p.get()) ? p.get() : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
