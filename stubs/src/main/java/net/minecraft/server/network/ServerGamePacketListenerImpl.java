// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, which can be closed once.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9942_(Component reason) {
        // Logs out at once here. Minecraft first sends the reason over the connection.
        if (!player.m_20194_().m_6846_().m_11314_().remove(player)) {
            return;
        }
        System.out.println(player.m_7755_().getString() + " lost connection: " + reason.getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
