// Example host, a stand-in for the Forge server: loads the mod, starts a server on a folder and reads console lines.
package examplehost;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosmodchecker.SarosModChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ExampleHost {
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public ExampleHost(Path serverDirectory) throws IOException {
        Files.createDirectories(serverDirectory);
        FMLPaths.loadAbsolutePaths(serverDirectory);
        ModList.get().getMods().add(readModInfo());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new SarosModChecker(context);
        context.getModEventBus().post(new FMLCommonSetupEvent());
        server = new MinecraftServer(serverDirectory.toFile());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private static IModInfo readModInfo() throws IOException {
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/META-INF/mods.toml"), UTF_8)) {
            Config mod = new TomlParser().parse(reader).<List<Config>>get("mods").get(0);
            return new IModInfo() {
                public String getDisplayName() {
                    return mod.get("displayName");
                }

                public String getModId() {
                    return mod.get("modId");
                }

                public ArtifactVersion getVersion() {
                    return new DefaultArtifactVersion(mod.get("version"));
                }
            };
        }
    }

    public void run(String line) {
        server.execute(() -> {
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "join" -> join(words[1], words.length > 2 ? new File(words[2]) : null);
                    case "leave" -> player(words[1]).f_8906_.m_9942_(Component.m_237113_("Disconnected"));
                    // In this stub, a player's commands always run at permission level 0 and
                    // console lines at level 4. A real server gives each player their operator
                    // level.
                    case "as" -> dispatcher.execute(words[2], new CommandSourceStack(player(words[1]).m_20194_(), 0));
                    case "complete" -> System.out.println(dispatcher.getCompletionSuggestions(
                            line.substring("complete ".length()), new CommandSourceStack(server, 4)).join().list());
                    default -> dispatcher.execute(line, new CommandSourceStack(server, 4));
                }
            } catch (RuntimeException e) {
                // Failures are printed as "Error: ..." on standard output, where a real server
                // reports command errors to the source that ran the command.
                System.out.println("Error: " + e.getMessage());
            }
        });
    }

    private void join(String name, File clientDirectory) {
        // Players join without any connection or login handshake. A real server first accepts the
        // connection and logs the client in.
        ServerPlayer player = new ServerPlayer(server, name, clientDirectory);
        server.m_6846_().m_11314_().add(player);
        System.out.println(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args[0]));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            host.run(line);
        }
        System.exit(0);
    }
}
