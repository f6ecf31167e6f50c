// Stand-in for Forge's NetworkEvent: the context of a received message.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public void enqueueWork(Runnable work) {
            if (sender == null) {
                work.run();
            } else {
                sender.m_20194_().execute(work);
            }
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Empty here, while Forge's own context records that the message was handled.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
