// Stand-in for Forge's SimpleChannel: encodes, decodes and handles each message on the receiving side, in this one process.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private ServerPlayer client;

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /**
     * Ignores index and direction, while Forge writes the index as the message's discriminator and
     * checks direction.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<?> direction) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        ServerPlayer player = target.player();
        if (player.clientDirectory == null) {
            return;
        }
        ServerPlayer previous = client;
        client = player;
        Minecraft.m_91087_().f_91069_ = player.clientDirectory;
        try {
            // Handled at once in this process with a null sender, while Forge sends the bytes over
            // the player's connection.
            deliver(message, null);
        } finally {
            client = previous;
        }
    }

    public void sendToServer(Object message) {
        deliver(message, client);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buf);
        M copy = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(copy, () -> context);
    }
}
