/*
 * End-to-end checks of the mod, run through ExampleHost, whose command feedback goes to standard
 * output. startHost builds a temporary run folder, gives the server folder one mod, starts the
 * host and then captures standard output, so console can return what each console line printed.
 * client writes a game folder from path and content pairs, and the folder given after a name in a
 * join line is that player's client folder. sha256 recomputes the expected digest of each file's
 * text.
 */
package de.zaltatia.sarosmodchecker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.sarosmodchecker.network.PendingVerifications;

import examplehost.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// One host for the whole run, as the mod keeps static state; the tests run in name order and build on the blacklist and players that earlier ones leave.
@TestMethodOrder(MethodOrderer.MethodName.class)
class SarosModCheckerTest {
    /**
     * console resets this buffer before each line. The timeout test reads it whole, because the
     * kick is printed after console has returned.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Path run;
    private static ExampleHost host;

    @BeforeAll
    static void startHost() throws Exception {
        // Files.createTempDirectory needs the target folder to exist already, relative to the
        // working directory.
        run = Files.createTempDirectory(Path.of("target"), "run");
        // The server folder gets mods/server-mod.jar, holding "server mod", before the host
        // starts, so the mod list written at start-up includes it.
        client("server", "mods/server-mod.jar", "server mod");
        host = new ExampleHost(run.resolve("server"));
        System.setOut(new PrintStream(OUT, true, UTF_8));
    }

    @Test
    void defaultsAndModListAreWrittenOnServerStartThenThePresentBlacklistIsRead() throws Exception {
        Path config = run.resolve("server/config/sarosmodchecker-blacklist.json");
        String defaults = Files.readString(config);
        assertTrue(defaults.contains("\"example-cheat-mod.jar\"") && defaults.contains("\"" + "0".repeat(64) + "\""), defaults);
        String modList = Files.readString(run.resolve("server/modlist.md"));
        assertTrue(modList.contains("| SarosModChecker | sarosmodchecker | 1.0.0 |"), modList);
        assertTrue(modList.contains("| server-mod.jar | `" + sha256("server mod") + "` |"), modList);

        // A config that is not valid JSON survives a restart unchanged and is not replaced with
        // the defaults.
        Files.writeString(config, "{");
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        assertEquals("{", Files.readString(config));
        // The hash is stored in upper case, yet the next checks pass. "CheatMod" matches inside
        // "my-CHEATMOD-1.0.jar" whatever the hash, the listed hash matches under any name, and the
        // default entries no longer match.
        Files.writeString(config, "{\"blacklistedNames\": [\"CheatMod\"], \"blacklistedHashes\": [\"" + sha256("bad pack").toUpperCase() + "\"]}");
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        assertTrue(BlacklistConfig.isBlacklisted("my-CHEATMOD-1.0.jar", sha256("x")));
        assertTrue(BlacklistConfig.isBlacklisted("pack.zip", sha256("bad pack")));
        assertFalse(BlacklistConfig.isBlacklisted("example-cheat-mod.jar", "0".repeat(64)));
    }

    @Test
    void loginVerifiesACleanClientAndDisconnectsABlacklistedOne() throws Exception {
        console("join Alice " + client("alice", "mods/good-mod.jar", "good mod", "resourcepacks/pack.zip", "pack"));
        UUID alice = host.server.m_6846_().m_11255_("Alice").m_20148_();
        assertTrue(PendingVerifications.isVerified(alice));
        assertEquals(Map.of("good-mod.jar", sha256("good mod")), PendingVerifications.getClientData(alice).modHashes);
        assertEquals(Map.of("pack.zip", sha256("pack")), PendingVerifications.getClientData(alice).resourcePackHashes);

        // "My-CheatMod.jar" contains the blacklisted name "CheatMod".
        String mod = console("join Carl " + client("carl", "mods/My-CheatMod.jar", "cheat"));
        assertTrue(mod.contains("Carl lost connection: §cConnection refused: Forbidden mod detected!\n§eMy-CheatMod.jar"), mod);
        // "bad.zip" is not a listed name, so Dana is refused on her pack's hash alone.
        String pack = console("join Dana " + client("dana", "resourcepacks/bad.zip", "bad pack"));
        assertTrue(pack.contains("Dana lost connection: §cConnection refused: Forbidden resource pack detected!\n§ebad.zip"), pack);
        assertNull(host.server.m_6846_().m_11255_("Dana"));
    }

    @Test
    void clientThatDoesNotAnswerIsDisconnectedAfterTheTimeout() throws Exception {
        // Bob has no client folder, so his client never answers. He leaves and joins again under
        // the same name, and the clock runs from before the first join.
        long start = System.nanoTime();
        console("join Bob");
        console("leave Bob");
        console("join Bob");
        ServerPlayer bob = host.server.m_6846_().m_11255_("Bob");
        while (bob.m_6084_() && System.nanoTime() - start < 15_000_000_000L) {
            Thread.sleep(100);
        }
        // The kick must not come before 9.5 s have passed since the first join.
        assertTrue(System.nanoTime() - start >= 9_500_000_000L);
        assertTrue(OUT.toString(UTF_8).contains("Bob lost connection: §cConnection refused!\n§eVerification timed out."), OUT.toString(UTF_8));
    }

    @Test
    void logoutDropsThePlayersState() throws Exception {
        console("join Eve " + client("eve", "mods/good-mod.jar", "good mod"));
        ServerPlayer eve = host.server.m_6846_().m_11255_("Eve");
        console("leave Eve");
        assertFalse(eve.m_6084_() || PendingVerifications.isVerified(eve.m_20148_()));
        assertNull(PendingVerifications.getClientData(eve.m_20148_()));
    }

    @Test
    void operatorCommandListsAVerifiedPlayersFilesAndFailsOtherwise() throws Exception {
        console("join Frank " + client("frank", "mods/good-mod.jar", "good mod"));
        String listed = console("checkclientmods Frank");
        assertTrue(listed.contains("good-mod.jar\n§7    Hash: " + sha256("good mod")) && listed.contains("No resource packs found."), listed);

        assertTrue(console("checkclientmods nobody").contains("Player 'nobody' not found or not online."));
        console("join Gina");
        assertTrue(console("checkclientmods Gina").contains("No mod/resource pack data available for player 'Gina'."));
        // A player's source has permission level 0, so the command is not found and nothing is
        // listed.
        String refused = console("as Frank checkclientmods Frank");
        assertTrue(refused.contains("Unknown or incomplete command") && !refused.contains("Mods ("), refused);
        // Only Alice, Frank and Gina are still online: Bob timed out in the first test by name
        // order, Carl and Dana were refused, and Eve left.
        assertEquals("[Alice, Frank, Gina]\n", console("complete checkclientmods "));
    }

    /**
     * host.run finishes its task before returning, so the buffer holds that line's whole output.
     */
    private static String console(String line) {
        OUT.reset();
        host.run(line);
        return OUT.toString(UTF_8);
    }

    /**
     * For example, client("carl", "mods/My-CheatMod.jar", "cheat") writes
     * run/carl/mods/My-CheatMod.jar holding "cheat". With no pairs, the folder is not created, but
     * its path is still returned.
     */
    private static Path client(String name, String... files) throws Exception {
        Path directory = run.resolve(name);
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(directory.resolve(files[i]).getParent());
            Files.writeString(directory.resolve(files[i]), files[i + 1]);
        }
        return directory;
    }

    private static String sha256(String content) throws Exception {
        // Lowercase hex, the same form that HashUtils produces.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(UTF_8)));
    }
}
