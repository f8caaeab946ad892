/*
 * Keeps each player's mode flag and chosen pattern id on the server in static maps keyed by UUID,
 * which the mining handler reads on every click and break. A player with no entry counts as
 * inactive and uses the default pattern id.
 */
package mibedex.handlers;

import mibedex.patterns.MiningPattern;
import mibedex.patterns.PatternRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class UltimineServerData {
    private static final Map<UUID, Boolean> activeStates = new HashMap<>();
    private static final Map<UUID, String> patternSyncIds = new HashMap<>();
    private static final String DEFAULT_PATTERN_ID = "vein";

    public static void setActive(UUID playerId, boolean active) {
        activeStates.put(playerId, active);
    }

    public static boolean isActive(UUID playerId) {
        return activeStates.getOrDefault(playerId, false);
    }

    public static void setPatternSyncId(UUID playerId, String syncId) {
        // A null or empty id is ignored, so the previous id or the default stays in effect.
        if (syncId == null || syncId.isEmpty()) return;
        patternSyncIds.put(playerId, syncId);
    }

    public static String getPatternSyncId(UUID playerId) {
        return patternSyncIds.getOrDefault(playerId, DEFAULT_PATTERN_ID);
    }

    /**
     * Resolves the stored id through the registry; the mining handler treats a null result as
     * nothing to mine.
     */
    public static MiningPattern getMiningPattern(Player player) {
        UUID id = player.getUUID();
        String syncId = getPatternSyncId(id);
        return PatternRegistry.resolvePatternForServer(syncId);
    }

    public static void removePlayer(UUID playerId) {
        activeStates.remove(playerId);
        patternSyncIds.remove(playerId);
    }
}
