package mibedex.patterns;

import mibedex.config.MibedexConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry for mining patterns
 */
public class PatternRegistry {
    /**
     * Registration order is cycle order. Patterns registered after this static block are appended
     * to the end of the cycle.
     */
    private static final List<MiningPattern> PATTERNS = new ArrayList<>();
    /**
     * Index into the filtered available list, not PATTERNS. Its meaning shifts when allow flags
     * change, so it is re-normalized after config syncs.
     */
    private static int currentIndex = 0;

    static {
        // Order matters: this is the order exposed to the player by the toggle/cycle keys.
        registerPattern(new VeinPattern());         // shapeless
        registerPattern(new ColumnPattern());       // column
        registerPattern(new StripPattern());        // strip
        // Sync id "tunnel_1_1_-1". Both tunnel entries are gated by the single tunnel flag.
        registerPattern(new TunnelPattern(1, 1));   // small tunnel (requires tunnel)
        registerPattern(new TunnelPattern(3, 3, 10)); // large tunnel (requires tunnel)
        registerPattern(new SquarePattern());
    }

    public static void registerPattern(MiningPattern pattern) {
        PATTERNS.add(pattern);
    }

    /**
     * Gets patterns that are currently allowed by the effective config.
     */
    public static List<MiningPattern> getAvailablePatterns() {
        List<MiningPattern> available = new ArrayList<>();
        for (MiningPattern pattern : PATTERNS) {
            if (isPatternAllowed(pattern)) {
                available.add(pattern);
            }
        }
        return available;
    }

    /**
     * Checks if a specific pattern is currently allowed by config
     */
    public static boolean isPatternAllowed(MiningPattern pattern) {
        // Patterns are gated by class. Every TunnelPattern instance shares one flag.
        if (pattern instanceof VeinPattern) {
            return MibedexConfig.getEffectiveAllowShapeless();
        } else if (pattern instanceof TunnelPattern) {
            return MibedexConfig.getEffectiveAllowTunnel();
        } else if (pattern instanceof SquarePattern) {
            return MibedexConfig.getEffectiveAllowSquare();
        } else if (pattern instanceof StripPattern) {
            return MibedexConfig.getEffectiveAllowStrip();
        } else if (pattern instanceof ColumnPattern) {
            return MibedexConfig.getEffectiveAllowColumn();
        }
        // A pattern of any other class is never filtered out.
        return true; // Unknown pattern - allow
    }

    /**
     * {@link MiningPattern} for server-side simulation from a client-selected sync id.
     * Unknown, disabled, or blocked-by-config ids fall back to the first allowed pattern.
     */
    public static MiningPattern resolvePatternForServer(String syncId) {
        // A matching id that config disallows falls through to the first available pattern. The
        // method returns null when every pattern is disabled.
        if (syncId != null && !syncId.isEmpty()) {
            for (MiningPattern p : PATTERNS) {
                if (p.getSyncId().equals(syncId) && isPatternAllowed(p)) {
                    return p;
                }
            }
        }
        List<MiningPattern> available = getAvailablePatterns();
        return available.isEmpty() ? null : available.get(0);
    }

    public static MiningPattern getCurrentPattern() {
        List<MiningPattern> available = getAvailablePatterns();
        // The modulo keeps a stale index in range after the list shrinks. For example, index 4
        // with 3 patterns available selects index 1.
        return available.isEmpty() ? null : available.get(currentIndex % available.size());
    }

    public static String getCurrentPatternSyncId() {
        MiningPattern p = getCurrentPattern();
        // Returns the literal "vein" when no pattern is available.
        return p != null ? p.getSyncId() : "vein";
    }

    public static void cyclePattern() {
        List<MiningPattern> available = getAvailablePatterns();
        if (!available.isEmpty()) {
            currentIndex = (currentIndex + 1) % available.size();
        }
    }

    /** Move toggle selection backward. */
    public static void cyclePatternBackward() {
        List<MiningPattern> available = getAvailablePatterns();
        if (!available.isEmpty()) {
            // Adding the size first keeps the result non-negative, because Java's % keeps the
            // dividend's sign. Index 0 with 4 available becomes 3.
            currentIndex = (currentIndex - 1 + available.size()) % available.size();
        }
    }

    public static void setPattern(int index) {
        List<MiningPattern> available = getAvailablePatterns();
        // Out-of-range indices are ignored and leave the selection unchanged.
        if (!available.isEmpty() && index >= 0 && index < available.size()) {
            currentIndex = index;
        }
    }

    /**
     * Normalizes the selected index against the currently available patterns.
     * Call when config changes.
     */
    public static void clampPatternToAvailable() {
        List<MiningPattern> available = getAvailablePatterns();
        if (available.isEmpty()) {
            // With nothing available the index resets to 0 so a later non-empty list starts at its
            // first entry.
            currentIndex = 0;
            return;
        }
        // The id is resolved against the already-filtered list at the old index. The search
        // therefore lands on currentIndex % size, so index 4 with 3 available becomes 1.
        String currentId = getCurrentPatternSyncId();
        for (int i = 0; i < available.size(); i++) {
            if (available.get(i).getSyncId().equals(currentId)) {
                currentIndex = i;
                return;
            }
        }
        currentIndex = 0;
    }
}
