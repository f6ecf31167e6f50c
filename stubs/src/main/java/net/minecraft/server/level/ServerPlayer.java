// Stand-in for Minecraft's ServerPlayer; clientDirectory is its client's game folder, null if the client never answers.
package net.minecraft.server.level;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    public final File clientDirectory;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, String name, File clientDirectory) {
        this.server = server;
        this.name = name;
        // The UUID comes from the name alone, so a player who rejoins keeps it. Minecraft takes it
        // from the game profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
        this.clientDirectory = clientDirectory;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public boolean m_6084_() {
        return server.m_6846_().m_11314_().contains(this);
    }
}
