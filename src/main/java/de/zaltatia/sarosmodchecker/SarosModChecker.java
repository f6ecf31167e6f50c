/*
 * Entry point of the mod. The constructor registers network setup on the mod event bus, and
 * registers itself and a ServerConnectionHandler on the Forge event bus. At server start it loads
 * the blacklist and writes the mod list report. During command registration it adds
 * /checkclientmods <player>, which prints the mod and resource pack hashes that
 * PendingVerifications holds for an online player. The shared logger is exposed through getLogger
 * for the other classes.
 */
package de.zaltatia.sarosmodchecker;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.logging.LogUtils;

import de.zaltatia.sarosmodchecker.network.NetworkHandler;
import de.zaltatia.sarosmodchecker.network.PendingVerifications;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(SarosModChecker.MODID)
public class SarosModChecker {
    public static final String MODID = "sarosmodchecker";
    private static final Logger LOGGER = LogUtils.getLogger();

    public SarosModChecker(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        modEventBus.addListener(this::commonSetup);
        
        // Registering this instance is what lets the @SubscribeEvent methods below receive
        // server-start and command events.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new ServerConnectionHandler());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers network registration to the main thread after the parallel setup
        // phase.
        event.enqueueWork(() -> {
            NetworkHandler.register();
            LOGGER.info("SarosModChecker network registered");
        });
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("SarosModChecker: Server starting, loading blacklist...");
        BlacklistConfig.load();
        // exportModList catches its own I/O errors and logs them, so the message below is printed
        // even when the file could not be written.
        ModListExporter.exportModList(event.getServer());
        LOGGER.info("SarosModChecker: Mod list exported to modlist.md");
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The player argument is a single word, so names containing spaces cannot be entered. The
        // requires check gates the whole command on source.m_6761_(2).
        event.getDispatcher().register(
            Commands.m_82127_("checkclientmods")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .suggests(this::suggestOnlinePlayers)
                    .executes(this::executeCheckClientMods))
        );
        
        LOGGER.info("SarosModChecker: Commands registered");
    }
    
    /**
     * Offers the name of each player in the m_11314_() list as a completion. The builder is filled
     * synchronously and returned as an already completed future.
     */
    private CompletableFuture<Suggestions> suggestOnlinePlayers(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        context.getSource().m_81377_().m_6846_().m_11314_()
            .forEach(player -> builder.suggest(player.m_7755_().getString()));
        return builder.buildFuture();
    }
    
    private int executeCheckClientMods(CommandContext<CommandSourceStack> context) {
        String playerName = StringArgumentType.getString(context, "player");
        CommandSourceStack source = context.getSource();
        
        // An unknown or offline name yields null here, which is reported to the sender, and the
        // command returns 0 for failure.
        ServerPlayer targetPlayer = source.m_81377_().m_6846_().m_11255_(playerName);
        
        if (targetPlayer == null) {
            source.m_81352_(Component.m_237113_("§cPlayer '" + playerName + "' not found or not online."));
            return 0;
        }
        
        // A null result means PendingVerifications holds no client data for this player, and the
        // command fails with 0.
        PendingVerifications.ClientData clientData = PendingVerifications.getClientData(targetPlayer.m_20148_());
        if (clientData == null) {
            source.m_81352_(Component.m_237113_("§cNo mod/resource pack data available for player '" + playerName + "'."));
            return 0;
        }
        
        // The output is a header followed by one counted section for mods and one for resource
        // packs. Each entry is shown as a name line and an indented hash line.
        source.m_288197_(() -> Component.m_237113_("§6§l=== Mods and Resource Packs for " + playerName + " ==="), false);
        
        source.m_288197_(() -> Component.m_237113_("§e§lMods (" + clientData.modHashes.size() + "):"), false);
        if (clientData.modHashes.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7  No mods found."), false);
        } else {
            for (Map.Entry<String, String> entry : clientData.modHashes.entrySet()) {
                String filename = entry.getKey();
                String hash = entry.getValue();
                // filename and hash are copied to locals so that each lambda captures effectively
                // final values for its own entry.
                source.m_288197_(() -> Component.m_237113_("§a  " + filename + "\n§7    Hash: " + hash), false);
            }
        }
        
        source.m_288197_(() -> Component.m_237113_("§e§lResource Packs (" + clientData.resourcePackHashes.size() + "):"), false);
        if (clientData.resourcePackHashes.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7  No resource packs found."), false);
        } else {
            for (Map.Entry<String, String> entry : clientData.resourcePackHashes.entrySet()) {
                String filename = entry.getKey();
                String hash = entry.getValue();
                source.m_288197_(() -> Component.m_237113_("§b  " + filename + "\n§7    Hash: " + hash), false);
            }
        }
        
        // Returning 1 signals success to Brigadier, in contrast to the 0 used for the failures
        // above.
        return 1;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
