/*
 * Computes lowercase hex SHA-256 digests of the .jar files in a mods folder or the .zip files in a
 * resource packs folder, keyed by bare file name. Both public methods pass a glob to hashFiles,
 * which streams each match through sha256 into a TreeMap, so keys come back sorted. A missing
 * folder gives an empty map. A file or folder that cannot be read is logged and skipped, so
 * callers get a partial map, never an exception.
 */
package de.zaltatia.sarosmodchecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

public class HashUtils {

    public static Map<String, String> getModHashes(Path modsFolder) {
        return hashFiles(modsFolder, "*.jar");
    }

    public static Map<String, String> getResourcePackHashes(Path resourcePacksFolder) {
        return hashFiles(resourcePacksFolder, "*.zip");
    }

    private static Map<String, String> hashFiles(Path folder, String pattern) {
        Map<String, String> hashes = new TreeMap<>();
        if (!Files.isDirectory(folder)) {
            return hashes;
        }

        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, pattern)) {
            for (Path file : files) {
                try {
                    hashes.put(file.getFileName().toString(), sha256(file));
                } catch (IOException | GeneralSecurityException e) {
                    SarosModChecker.getLogger().error("Failed to hash file: {}", file, e);
                }
            }
        } catch (IOException e) {
            SarosModChecker.getLogger().error("Failed to list folder: {}", folder, e);
        }
        return hashes;
    }

    private static String sha256(Path file) throws IOException, GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new DigestInputStream(Files.newInputStream(file), digest)) {
            // Copying to a null stream feeds every byte through the digest without holding the
            // file in memory.
            in.transferTo(OutputStream.nullOutputStream());
        }
        return HexFormat.of().formatHex(digest.digest());
    }
}
