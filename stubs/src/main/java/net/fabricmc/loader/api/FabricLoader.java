package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for Fabric Loader's FabricLoader: the mods installed for a run are the folders inside the
 * mods folder that the system property {@code fabric.modsDir} names, each known by the id in its
 * fabric.mod.json.
 */
public final class FabricLoader {

    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"");
    private static FabricLoader instance;

    private final Map<String, ModContainer> mods = new HashMap<>();

    private FabricLoader(String modsDir) {
        if (modsDir == null) return;
        try (Stream<Path> dirs = Files.list(Path.of(modsDir))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path meta = dir.resolve("fabric.mod.json");
                if (!Files.isRegularFile(meta)) continue;
                Matcher id = ID.matcher(Files.readString(meta));
                if (id.find()) mods.put(id.group(1), new ModContainer(dir));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader(System.getProperty("fabric.modsDir"));
        return instance;
    }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }
}
