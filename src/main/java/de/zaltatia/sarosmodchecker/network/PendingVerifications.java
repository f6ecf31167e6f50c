/*
 * Tracks, per player UUID, whether verification is pending or passed, along with the hash maps the
 * client reported. Both maps are static ConcurrentHashMaps shared across threads. remove drops a
 * player from both maps and clear empties both.
 */
package de.zaltatia.sarosmodchecker.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PendingVerifications {
    /**
     * ConcurrentHashMap rejects null keys, so a null UUID throws in every method that takes one.
     */
    private static final Map<UUID, VerificationState> verifications = new ConcurrentHashMap<>();
    private static final Map<UUID, ClientData> clientDataMap = new ConcurrentHashMap<>();

    public enum VerificationState {
        PENDING,
        VERIFIED
    }

    /**
     * Holds the caller's maps by reference, without copying them.
     */
    public static class ClientData {
        public final Map<String, String> modHashes;
        public final Map<String, String> resourcePackHashes;

        public ClientData(Map<String, String> modHashes, Map<String, String> resourcePackHashes) {
            this.modHashes = modHashes;
            this.resourcePackHashes = resourcePackHashes;
        }
    }

    /**
     * Overwrites any earlier state, so a verified player who is set to pending again loses
     * verification.
     */
    public static void addPending(UUID playerId) {
        verifications.put(playerId, VerificationState.PENDING);
    }

    /**
     * Works without a prior addPending.
     */
    public static void markVerified(UUID playerId) {
        verifications.put(playerId, VerificationState.VERIFIED);
    }

    public static void storeClientData(UUID playerId, Map<String, String> modHashes, Map<String, String> resourcePackHashes) {
        clientDataMap.put(playerId, new ClientData(modHashes, resourcePackHashes));
    }

    public static ClientData getClientData(UUID playerId) {
        return clientDataMap.get(playerId);
    }

    public static boolean isVerified(UUID playerId) {
        // An unknown player is neither verified nor pending, because get returns null.
        return verifications.get(playerId) == VerificationState.VERIFIED;
    }

    public static boolean isPending(UUID playerId) {
        return verifications.get(playerId) == VerificationState.PENDING;
    }

    public static void remove(UUID playerId) {
        verifications.remove(playerId);
        clientDataMap.remove(playerId);
    }

    public static void clear() {
        verifications.clear();
        clientDataMap.clear();
    }
}
