/*
 * A packet with no payload: the constructors and encode read and write nothing, and handle queues
 * ClientPacketHandler.handleModListRequest as work on the receiving side, then marks the packet
 * handled.
 */
package de.zaltatia.sarosmodchecker.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ModListRequestPacket {

    public ModListRequestPacket() {
    }

    public ModListRequestPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientPacketHandler.handleModListRequest());
        ctx.get().setPacketHandled(true);
    }
}
