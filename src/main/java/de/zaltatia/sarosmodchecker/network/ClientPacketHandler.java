/*
 * Answers the server's mod-list request on the client: it resolves the mods and resourcepacks
 * folders under the game directory, hashes their contents through HashUtils, and sends both
 * name-to-hash maps back in one ModListResponsePacket.
 */
package de.zaltatia.sarosmodchecker.network;

import de.zaltatia.sarosmodchecker.HashUtils;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;

public class ClientPacketHandler {

    public static void handleModListRequest() {
        Minecraft mc = Minecraft.m_91087_();
        Path gameDir = mc.f_91069_.toPath();
        Path modsFolder = gameDir.resolve("mods");
        Path resourcePacksFolder = gameDir.resolve("resourcepacks");

        Map<String, String> modHashes = HashUtils.getModHashes(modsFolder);
        Map<String, String> resourcePackHashes = HashUtils.getResourcePackHashes(resourcePacksFolder);

        NetworkHandler.sendToServer(new ModListResponsePacket(modHashes, resourcePackHashes));
    }
}
