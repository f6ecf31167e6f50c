/*
 * Owns the mod's single network channel, registers the request and response packets on it, and
 * wraps sending in either direction.
 */
package de.zaltatia.sarosmodchecker.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both version checks accept only the exact string "1", so a peer reporting any other channel
     * version is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("sarosmodchecker", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * The id is incremented per registration, so the request gets id 0 and the response id 1. Both
     * sides must register in this order, and calling register again would continue from 2.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                ModListRequestPacket.class,
                ModListRequestPacket::encode,
                ModListRequestPacket::new,
                ModListRequestPacket::handle,
                Optional.empty()
        );

        CHANNEL.registerMessage(
                packetId++,
                ModListResponsePacket.class,
                ModListResponsePacket::encode,
                ModListResponsePacket::new,
                ModListResponsePacket::handle,
                Optional.empty()
        );
    }

    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    /**
     * Builds a fresh location equal to the one the channel was created with.
     */
    public static ResourceLocation getChannelName() {
        return new ResourceLocation("sarosmodchecker", "main");
    }
}
