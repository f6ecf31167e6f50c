// Stand-in for Minecraft's MinecraftServer: its folder, its players, and tasks run one at a time as on the server thread.
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final File serverDirectory;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(File serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public File m_6237_() {
        return serverDirectory;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public synchronized void execute(Runnable task) {
        task.run();
    }
}
