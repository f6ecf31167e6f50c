/*
 * Keeps two in-memory sets, name fragments and hashes, that load() fills from a JSON file in the
 * Forge config directory. When that file is missing or unreadable, a default file is written and
 * its sample entries are used. isBlacklisted checks a name and a hash against the sets, and the
 * getters hand out copies. The sets are static and are replaced as a whole rather than edited, so
 * load() must run before any check means anything.
 */
package de.zaltatia.sarosmodchecker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

public class BlacklistConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("sarosmodchecker-blacklist.json");
    
    /**
     * These sets start empty, so any check made before load() returns false; load and
     * createDefaultConfig assign new sets here instead of changing the old ones.
     */
    private static Set<String> blacklistedNames = new HashSet<>();
    private static Set<String> blacklistedHashes = new HashSet<>();

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            createDefaultConfig();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            BlacklistData data = GSON.fromJson(reader, BlacklistData.class);
            
            // Gson returns null for an empty file, and the sets then keep whatever they held
            // before. A list missing from the JSON becomes an empty set.
            if (data != null) {
                blacklistedNames = new HashSet<>(data.blacklistedNames != null ? data.blacklistedNames : new ArrayList<>());
                blacklistedHashes = new HashSet<>(data.blacklistedHashes != null ? data.blacklistedHashes : new ArrayList<>());
            }
            
            SarosModChecker.getLogger().info("Loaded blacklist: {} names, {} hashes", blacklistedNames.size(), blacklistedHashes.size());
        } catch (IOException | JsonParseException e) {
            SarosModChecker.getLogger().error("Failed to load blacklist config", e);
            createDefaultConfig();
        }
    }

    private static void createDefaultConfig() {
        BlacklistData data = new BlacklistData();
        data.blacklistedNames = new ArrayList<>();
        data.blacklistedNames.add("example-cheat-mod.jar");
        data.blacklistedHashes = new ArrayList<>();
        data.blacklistedHashes.add("0000000000000000000000000000000000000000000000000000000000000000");
        
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // CREATE_NEW throws instead of overwriting when the file already exists.
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardOpenOption.CREATE_NEW)) {
                GSON.toJson(data, writer);
            }
            SarosModChecker.getLogger().info("Created default blacklist config at: {}", CONFIG_PATH);
        } catch (IOException e) {
            SarosModChecker.getLogger().error("Failed to create default blacklist config", e);
        }
        
        // This runs even when the write failed, so after this method the in-memory sets always
        // hold the defaults.
        blacklistedNames = new HashSet<>(data.blacklistedNames);
        blacklistedHashes = new HashSet<>(data.blacklistedHashes);
    }

    /**
     * Name entries match as case-insensitive substrings, so an entry "cheat" flags
     * "MyCheatMod.jar". Hashes must match in full, ignoring case. A match on either one is enough.
     */
    public static boolean isBlacklisted(String name, String hash) {
        for (String blacklisted : blacklistedNames) {
            if (name.toLowerCase().contains(blacklisted.toLowerCase())) {
                return true;
            }
        }
        
        return blacklistedHashes.stream().anyMatch(hash::equalsIgnoreCase);
    }

    /**
     * Both getters return copies, so callers cannot change the live sets.
     */
    public static Set<String> getBlacklistedNames() {
        return new HashSet<>(blacklistedNames);
    }

    public static Set<String> getBlacklistedHashes() {
        return new HashSet<>(blacklistedHashes);
    }

    /**
     * Gson maps the JSON file onto this class, and its field names serve as the JSON keys.
     */
    private static class BlacklistData {
        List<String> blacklistedNames;
        List<String> blacklistedHashes;
    }
}
