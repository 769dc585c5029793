package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

/** Stand-in for Fabric Loader's ModContainer: one installed mod, its files in a folder. */
public final class ModContainer {

    private final Path root;

    ModContainer(Path root) { this.root = root; }

    /** The file at {@code path} ("a/b/c") inside the mod, when it exists. */
    public Optional<Path> findPath(String path) {
        return Optional.of(root.resolve(path)).filter(Files::exists);
    }
}
