/*
 * Requires a client reply after login. Each joining player is marked pending, sent a
 * ModListRequestPacket, and given a ten-second deadline; a player still pending when it passes is
 * disconnected with a timeout message. Anything that clears the pending mark before the deadline
 * prevents the kick, and logout clears it here.
 */
package de.zaltatia.sarosmodchecker;

import de.zaltatia.sarosmodchecker.network.ModListRequestPacket;
import de.zaltatia.sarosmodchecker.network.NetworkHandler;
import de.zaltatia.sarosmodchecker.network.PendingVerifications;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ServerConnectionHandler {
    /**
     * A single daemon thread runs every deadline check, and being a daemon it does not keep the
     * JVM alive at shutdown.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private static final int VERIFICATION_TIMEOUT_SECONDS = 10;

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        
        // The player is marked pending before the request is sent, so a quick reply cannot arrive
        // before the mark exists.
        PendingVerifications.addPending(player.m_20148_());
        
        SarosModChecker.getLogger().info("Requesting mod list from player: {}", player.m_7755_().getString());
        NetworkHandler.sendToPlayer(player, new ModListRequestPacket());
        
        scheduler.schedule(() -> {
            if (PendingVerifications.isPending(player.m_20148_())) {
                // The first check only avoids needless hand-offs. The kick itself runs through
                // player.m_20194_().execute and checks the pending state, player.m_6084_() and
                // f_8906_ again, since any of them may have changed in the meantime.
                player.m_20194_().execute(() -> {
                    if (PendingVerifications.isPending(player.m_20148_()) && player.m_6084_() && player.f_8906_ != null) {
                        SarosModChecker.getLogger().warn("Player {} verification timed out", player.m_7755_().getString());
                        player.f_8906_.m_9942_(Component.m_237113_(
                            "§cConnection refused!\n§eVerification timed out.\n§7Please ensure SarosModChecker is working correctly."
                        ));
                        PendingVerifications.remove(player.m_20148_());
                    }
                });
            }
        }, VERIFICATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry on logout drops it and stops a deadline that fires later from acting
        // on a player who has already left.
        PendingVerifications.remove(event.getEntity().m_20148_());
    }
}
