/*
 * Writes a Markdown report, modlist.md, into the directory returned by server.m_6237_(). The
 * report has two tables: first every mod the mod loader has loaded, then the name-to-hash map that
 * HashUtils produces for the mods folder beside it. Both tables go through a single writer, and an
 * I/O error is logged rather than rethrown.
 */
package de.zaltatia.sarosmodchecker;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModListExporter {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void exportModList(MinecraftServer server) {
        Path gameDir = server.m_6237_().toPath();
        Path outputPath = gameDir.resolve("modlist.md");
        Path modsFolder = gameDir.resolve("mods");
        
        // Called without open options, newBufferedWriter truncates an existing modlist.md, so each
        // call replaces the previous report.
        try (Writer writer = Files.newBufferedWriter(outputPath)) {
            writer.write("# Server Mod List\n\n");
            writer.write("Generated: " + LocalDateTime.now().format(DATE_FORMAT) + "\n\n");
            writer.write("## Loaded Mods\n\n");
            writer.write("| Mod Name | Mod ID | Version |\n");
            writer.write("|----------|--------|--------|\n");
            
            // There is one row per mod in the mod loader's list, which is not necessarily the set
            // of files on disk.
            for (IModInfo modInfo : ModList.get().getMods()) {
                String name = modInfo.getDisplayName();
                String modId = modInfo.getModId();
                String version = modInfo.getVersion().toString();
                
                writer.write(String.format("| %s | %s | %s |\n", 
                    escapeMarkdown(name), 
                    escapeMarkdown(modId), 
                    escapeMarkdown(version)));
            }
            
            // Hash values come from HashUtils.getModHashes and are written inside backticks
            // without escaping; only the file name passes through escapeMarkdown.
            writer.write("\n## Mod JAR Hashes (SHA-256)\n\n");
            writer.write("| File Name | SHA-256 Hash |\n");
            writer.write("|-----------|-------------|\n");
            
            Map<String, String> modHashes = HashUtils.getModHashes(modsFolder);
            for (Map.Entry<String, String> entry : modHashes.entrySet()) {
                writer.write(String.format("| %s | `%s` |\n", 
                    escapeMarkdown(entry.getKey()), 
                    entry.getValue()));
            }
            
            SarosModChecker.getLogger().info("Mod list exported to: {}", outputPath);
        } catch (IOException e) {
            SarosModChecker.getLogger().error("Failed to export mod list", e);
        }
    }

    /**
     * Pipes are escaped so a value cannot split a table cell, and newlines become spaces so each
     * row stays on one line; a null value gives an empty cell. For example, "A|B" becomes "A\|B".
     */
    private static String escapeMarkdown(String text) {
        if (text == null) return "";
        return text.replace("|", "\\|").replace("\n", " ");
    }
}
