// Stand-in for Forge's PlayerEvent with its login and logout events.
package net.minecraftforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;

public class PlayerEvent {
    private final ServerPlayer player;

    public PlayerEvent(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Returns ServerPlayer here. Forge's returns the Player type.
     */
    public ServerPlayer getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(ServerPlayer player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(ServerPlayer player) {
            super(player);
        }
    }
}
