/*
 * Defines the mod's common config with NeoForge's ModConfigSpec, copies every value into a plain
 * static field whenever the config loads or reloads, and offers effective getters that prefer
 * server-sent values. Static initialisers run top to bottom, so each define registers a key, range
 * and comment on BUILDER before SPEC is built from them. On Loading and Reloading events
 * applyFromSpec copies the spec values into the static fields; on Reloading the new values are
 * also pushed to online players through ConfigSync when a server is running. The getEffective
 * methods return the ServerConfigMirror value while it is active and the local static field
 * otherwise.
 */
package mibedex.config;

import mibedex.MibedexMod;
import mibedex.handlers.ConfigSync;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = MibedexMod.MODID)
public class MibedexConfig {
    /**
     * Shared by every define below; it must receive all of them before build() runs at SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable Mibedex multi-block mining.")
            .define("enabled", true);

    /**
     * Values outside 1 to 10000 fail validation.
     */
    public static final ModConfigSpec.IntValue MAX_BLOCKS_PER_OPERATION = BUILDER
            .comment("Maximum number of blocks that can be broken in a single operation. Higher values may cause lag.")
            .defineInRange("maxBlocksPerOperation", 64, 1, 10000);

    public static final ModConfigSpec.IntValue MAX_VEIN_DEPTH = BUILDER
            .comment("Maximum depth for vein mining (how many blocks deep to search for connected blocks).")
            .defineInRange("maxVeinDepth", 64, 1, 512);

    public static final ModConfigSpec.IntValue TUNNEL_LENGTH = BUILDER
            .comment("Maximum length for tunnel patterns.")
            .defineInRange("tunnelLength", 32, 1, 256);

    public static final ModConfigSpec.BooleanValue REQUIRE_TOOL = BUILDER
            .comment("If true, blocks that require a tool for drops are skipped unless the player holds the correct tool (not creative).")
            .define("requireTool", false);

    public static final ModConfigSpec.BooleanValue RESPECT_HARVEST_LEVEL = BUILDER
            .comment("If true, extra blocks are skipped when the held tool cannot harvest them for drops (tier / harvest check; not creative).")
            .define("respectHarvestLevel", false);

    public static final ModConfigSpec.DoubleValue DURABILITY_MULTIPLIER = BUILDER
            .comment("Multiplier for tool durability consumption. 1.0 = normal, 0.5 = half durability, 2.0 = double durability.")
            .defineInRange("durabilityMultiplier", 1.0, 0.1, 10.0);

    public static final ModConfigSpec.BooleanValue SHOW_PREVIEW = BUILDER
            .comment("Show preview outline of blocks that will be mined.")
            .define("showPreview", true);

    public static final ModConfigSpec.BooleanValue SHOW_HUD = BUILDER
            .comment("Show the on-screen Mibedex HUD while vein miner is active.")
            .define("showHud", true);

    /**
     * The range spans every int, so any value passes; 0xFFFFFFFF as an int is -1, which in ARGB is
     * opaque white.
     */
    public static final ModConfigSpec.IntValue PREVIEW_COLOR = BUILDER
            .comment("Color for preview outline (ARGB format). Default is white (0xFFFFFFFF).")
            .defineInRange("previewColor", 0xFFFFFFFF, Integer.MIN_VALUE, Integer.MAX_VALUE);

    public static final ModConfigSpec.DoubleValue PREVIEW_LINE_WIDTH = BUILDER
            .comment("Width of preview outline lines.")
            .defineInRange("previewLineWidth", 2.0, 0.5, 10.0);

    /**
     * Limited to 0 to 20 ticks between extra blocks.
     */
    public static final ModConfigSpec.IntValue BREAK_DELAY_TICKS = BUILDER
            .comment("Ticks to wait between each extra block (0 = break all extras in one tick). Higher spreads server work for busy servers.")
            .defineInRange("breakDelayTicks", 0, 0, 20);

    public static final ModConfigSpec.BooleanValue ENABLE_SOUND = BUILDER
            .comment("Play one break sound for the whole cluster (at the start block), not per block — avoids audio overload.")
            .define("enableSound", true);

    public static final ModConfigSpec.BooleanValue SHOW_CLUSTER_BREAK_PARTICLES = BUILDER
            .comment("One vanilla-style break particle burst at the start block when a cluster begins (off by default).")
            .define("showClusterBreakParticles", false);

    public static final ModConfigSpec.BooleanValue ALLOW_SHAPELESS = BUILDER
            .comment("Allow shapeless/vein mining pattern.")
            .define("allowShapeless", true);

    public static final ModConfigSpec.BooleanValue ALLOW_TUNNEL = BUILDER
            .comment("Allow tunnel patterns.")
            .define("allowTunnel", true);

    public static final ModConfigSpec.BooleanValue ALLOW_SQUARE = BUILDER
            .comment("Allow square/area patterns.")
            .define("allowSquare", true);

    public static final ModConfigSpec.BooleanValue ALLOW_STRIP = BUILDER
            .comment("Allow strip/line mining pattern.")
            .define("allowStrip", true);

    public static final ModConfigSpec.BooleanValue ALLOW_COLUMN = BUILDER
            .comment("Allow vertical column mining pattern.")
            .define("allowColumn", true);

    /**
     * A custom validator replaces defineInRange so oddness can be checked: only Integer values 3,
     * 5, 7, 9, 11, 13 or 15 pass, while 4 or 17 fail.
     */
    public static final ModConfigSpec.ConfigValue<Integer> SQUARE_SIZE = BUILDER
            .comment("Size of square patterns (3x3, 5x5, etc.). Must be an odd number.")
            .define("squareSize", 3, obj -> obj instanceof Integer size && size >= 3 && size <= 15 && size % 2 == 1);

    /**
     * Must stay after every define, since fields declared later would not be part of the built
     * spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Plain copies read by the rest of the mod; their initial values match the spec defaults, so
     * they are usable before the first Loading event.
     */
    public static boolean enabled = true;
    public static int maxBlocksPerOperation = 64;
    public static int maxVeinDepth = 64;
    public static int tunnelLength = 32;
    public static boolean requireTool = false;
    public static boolean respectHarvestLevel = false;
    public static double durabilityMultiplier = 1.0;
    public static boolean showPreview = true;
    public static boolean showHud = true;
    public static int previewColor = 0xFFFFFFFF;
    public static double previewLineWidth = 2.0;
    public static int breakDelayTicks = 0;
    public static boolean enableSound = true;
    public static boolean showClusterBreakParticles = false;
    public static boolean allowShapeless = true;
    public static boolean allowTunnel = true;
    public static boolean allowSquare = true;
    public static boolean allowStrip = true;
    public static boolean allowColumn = true;
    public static int squareSize = 3;

    // ---- Effective values: the server's mirrored values win while the mirror is active ----

    public static boolean getEffectiveEnabled() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.enabled() : enabled;
    }

    public static int getEffectiveMaxBlocksPerOperation() {
        // Example: local value 64, server sent 128 and the mirror is active, so 128 is returned;
        // after ServerConfigMirror.clear() it is 64 again.
        return ServerConfigMirror.isActive() ? ServerConfigMirror.maxBlocksPerOperation() : maxBlocksPerOperation;
    }

    public static int getEffectiveMaxVeinDepth() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.maxVeinDepth() : maxVeinDepth;
    }

    public static int getEffectiveTunnelLength() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.tunnelLength() : tunnelLength;
    }

    public static boolean getEffectiveAllowShapeless() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.allowShapeless() : allowShapeless;
    }

    public static boolean getEffectiveAllowTunnel() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.allowTunnel() : allowTunnel;
    }

    public static boolean getEffectiveAllowSquare() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.allowSquare() : allowSquare;
    }

    public static boolean getEffectiveAllowStrip() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.allowStrip() : allowStrip;
    }

    public static boolean getEffectiveAllowColumn() {
        return ServerConfigMirror.isActive() ? ServerConfigMirror.allowColumn() : allowColumn;
    }

    public static int getEffectiveSquareSize() {
        // Locally the spec validator keeps this odd and between 3 and 15; the mirrored value is
        // returned as received.
        return ServerConfigMirror.isActive() ? ServerConfigMirror.squareSize() : squareSize;
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        applyFromSpec(event);
    }

    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) {
        // The fields are refreshed first, then the broadcast is sent.
        applyFromSpec(event);
        broadcastServerConfigIfRunning();
    }

    /**
     * After a config reload, push values to online players if a server is running.
     */
    private static void broadcastServerConfigIfRunning() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer returns null when no server is running, for example on a client that is
        // not in a world.
        if (server != null) {
            ConfigSync.sendToAll(server);
        }
    }

    private static void applyFromSpec(final ModConfigEvent event) {
        // Config events for the mod can carry other configs; the identity check skips any whose
        // spec is not this SPEC.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // get() returns values that have already passed the spec's range and validator checks.
        enabled = ENABLED.get();
        maxBlocksPerOperation = MAX_BLOCKS_PER_OPERATION.get();
        maxVeinDepth = MAX_VEIN_DEPTH.get();
        tunnelLength = TUNNEL_LENGTH.get();
        requireTool = REQUIRE_TOOL.get();
        respectHarvestLevel = RESPECT_HARVEST_LEVEL.get();
        durabilityMultiplier = DURABILITY_MULTIPLIER.get();
        showPreview = SHOW_PREVIEW.get();
        showHud = SHOW_HUD.get();
        previewColor = PREVIEW_COLOR.get();
        previewLineWidth = PREVIEW_LINE_WIDTH.get();
        breakDelayTicks = BREAK_DELAY_TICKS.get();
        enableSound = ENABLE_SOUND.get();
        showClusterBreakParticles = SHOW_CLUSTER_BREAK_PARTICLES.get();
        allowShapeless = ALLOW_SHAPELESS.get();
        allowTunnel = ALLOW_TUNNEL.get();
        allowSquare = ALLOW_SQUARE.get();
        allowStrip = ALLOW_STRIP.get();
        allowColumn = ALLOW_COLUMN.get();
        squareSize = SQUARE_SIZE.get();
    }
}
