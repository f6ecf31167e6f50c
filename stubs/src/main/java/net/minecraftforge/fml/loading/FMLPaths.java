// Stand-in for Forge's FMLPaths: the config folder inside the game folder that the host names.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDirectory;

    public static void loadAbsolutePaths(Path root) {
        gameDirectory = root.toAbsolutePath();
    }

    public Path get() {
        return gameDirectory.resolve("config");
    }
}
