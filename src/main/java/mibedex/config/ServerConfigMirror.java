/*
 * Holds a copy of the gameplay settings received from the server, which MibedexConfig's effective
 * getters use in place of local values while the copy is active. applyFromServer stores every
 * value and sets the active flag; clear only resets the flag, after which the effective getters
 * fall back to the local config. The read accessors return the stored values whether or not the
 * mirror is active.
 */
package mibedex.config;

/**
 * Copy of config values received from the server; used instead of the local config while active.
 */
public final class ServerConfigMirror {
    /**
     * False until the first applyFromServer; the other defaults match MibedexConfig's defaults.
     */
    private static boolean active = false;
    private static boolean enabled = true;
    private static int maxBlocksPerOperation = 64;
    private static int maxVeinDepth = 64;
    private static int tunnelLength = 32;
    private static boolean requireTool = false;
    private static boolean respectHarvestLevel = false;
    private static boolean allowShapeless = true;
    private static boolean allowTunnel = true;
    private static boolean allowSquare = true;
    private static boolean allowStrip = true;
    private static boolean allowColumn = true;
    private static int squareSize = 3;

    private ServerConfigMirror() {
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Parameter order must match the caller's; the ints and booleans are positional, so swapping
     * two of the same type would silently mix settings.
     */
    public static void applyFromServer(
            boolean enabled,
            int maxBlocksPerOperation,
            int maxVeinDepth,
            int tunnelLength,
            boolean requireTool,
            boolean respectHarvestLevel,
            boolean allowShapeless,
            boolean allowTunnel,
            boolean allowSquare,
            boolean allowStrip,
            boolean allowColumn,
            int squareSize
    ) {
        // Values are stored as received, with no range or oddness check here.
        active = true;
        ServerConfigMirror.enabled = enabled;
        ServerConfigMirror.maxBlocksPerOperation = maxBlocksPerOperation;
        ServerConfigMirror.maxVeinDepth = maxVeinDepth;
        ServerConfigMirror.tunnelLength = tunnelLength;
        ServerConfigMirror.requireTool = requireTool;
        ServerConfigMirror.respectHarvestLevel = respectHarvestLevel;
        ServerConfigMirror.allowShapeless = allowShapeless;
        ServerConfigMirror.allowTunnel = allowTunnel;
        ServerConfigMirror.allowSquare = allowSquare;
        ServerConfigMirror.allowStrip = allowStrip;
        ServerConfigMirror.allowColumn = allowColumn;
        ServerConfigMirror.squareSize = squareSize;
    }

    public static void clear() {
        // Stored values are kept; only the flag changes, so a later applyFromServer overwrites all
        // of them.
        active = false;
    }

    /**
     * Returns the stored value even while inactive; isActive() tells whether it came from the
     * server.
     */
    public static boolean enabled() {
        return enabled;
    }

    public static int maxBlocksPerOperation() {
        return maxBlocksPerOperation;
    }

    public static int maxVeinDepth() {
        return maxVeinDepth;
    }

    public static int tunnelLength() {
        return tunnelLength;
    }

    public static boolean requireTool() {
        return requireTool;
    }

    public static boolean respectHarvestLevel() {
        return respectHarvestLevel;
    }

    public static boolean allowShapeless() {
        return allowShapeless;
    }

    public static boolean allowTunnel() {
        return allowTunnel;
    }

    public static boolean allowSquare() {
        return allowSquare;
    }

    public static boolean allowStrip() {
        return allowStrip;
    }

    public static boolean allowColumn() {
        return allowColumn;
    }

    public static int squareSize() {
        return squareSize;
    }
}
