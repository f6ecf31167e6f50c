/*
 * Carries a client's mod and resource-pack name-to-hash maps to the server and acts on them there.
 * The buffer constructor and encode must read and write the same layout. handle defers the work to
 * handleServerSide, which records the data in PendingVerifications and checks every entry against
 * BlacklistConfig. It then either refuses the player on the first match or marks them verified.
 */
package de.zaltatia.sarosmodchecker.network;

import de.zaltatia.sarosmodchecker.BlacklistConfig;
import de.zaltatia.sarosmodchecker.SarosModChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ModListResponsePacket {
    private final Map<String, String> modHashes;
    private final Map<String, String> resourcePackHashes;

    public ModListResponsePacket(Map<String, String> modHashes, Map<String, String> resourcePackHashes) {
        this.modHashes = modHashes;
        this.resourcePackHashes = resourcePackHashes;
    }

    /**
     * Reads the layout encode writes: a count and then name and hash pairs, first for mods and
     * then for packs. For example, two mods and no packs read as 2, name, hash, name, hash, 0. If
     * a name repeats, only the later hash is kept.
     */
    public ModListResponsePacket(FriendlyByteBuf buf) {
        int modCount = buf.m_130242_();
        this.modHashes = new HashMap<>();
        for (int i = 0; i < modCount; i++) {
            String name = buf.m_130136_(256);
            String hash = buf.m_130136_(64);
            this.modHashes.put(name, hash);
        }

        int packCount = buf.m_130242_();
        this.resourcePackHashes = new HashMap<>();
        for (int i = 0; i < packCount; i++) {
            String name = buf.m_130136_(256);
            String hash = buf.m_130136_(64);
            this.resourcePackHashes.put(name, hash);
        }
    }

    /**
     * Writes mods before packs, each as its size followed by its entries in the map's iteration
     * order.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(modHashes.size());
        for (Map.Entry<String, String> entry : modHashes.entrySet()) {
            buf.m_130072_(entry.getKey(), 256);
            buf.m_130072_(entry.getValue(), 64);
        }

        buf.m_130130_(resourcePackHashes.size());
        for (Map.Entry<String, String> entry : resourcePackHashes.entrySet()) {
            buf.m_130072_(entry.getKey(), 256);
            buf.m_130072_(entry.getValue(), 64);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the check on the main thread rather than the network thread. getSender
        // is null unless the packet came from a client, so a copy received on the client side does
        // nothing.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                handleServerSide(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void handleServerSide(ServerPlayer player) {
        SarosModChecker.getLogger().info("Received mod list from player: " + player.m_7755_().getString());

        // The data is stored before the checks, so it stays recorded even for a player who is
        // refused.
        PendingVerifications.storeClientData(player.m_20148_(), modHashes, resourcePackHashes);

        for (Map.Entry<String, String> entry : modHashes.entrySet()) {
            String modName = entry.getKey();
            String modHash = entry.getValue();

            // Mods are checked before resource packs, and the loop returns on the first match. So
            // only one forbidden item is named and markVerified is never reached. Which item is
            // named depends on the map's iteration order.
            if (BlacklistConfig.isBlacklisted(modName, modHash)) {
                SarosModChecker.getLogger().warn("Player {} has blacklisted mod: {}",
                        player.m_7755_().getString(), modName);

                player.f_8906_.m_9942_(Component.m_237113_(
                        "§cConnection refused: Forbidden mod detected!\n§e" + modName +
                                "\n§7Please remove this mod to join the server."
                ));
                return;
            }
        }

        for (Map.Entry<String, String> entry : resourcePackHashes.entrySet()) {
            String packName = entry.getKey();
            String packHash = entry.getValue();

            if (BlacklistConfig.isBlacklisted(packName, packHash)) {
                SarosModChecker.getLogger().warn("Player {} has blacklisted resource pack: {}",
                        player.m_7755_().getString(), packName);

                player.f_8906_.m_9942_(Component.m_237113_(
                        "§cConnection refused: Forbidden resource pack detected!\n§e" + packName +
                                "\n§7Please remove this resource pack to join the server."
                ));
                return;
            }
        }

        // This is reached only when no entry matched, which includes the case where both maps are
        // empty.
        SarosModChecker.getLogger().info("Player {} passed mod verification", player.m_7755_().getString());
        PendingVerifications.markVerified(player.m_20148_());
    }

    public Map<String, String> getModHashes() {
        return modHashes;
    }

    public Map<String, String> getResourcePackHashes() {
        return resourcePackHashes;
    }
}
