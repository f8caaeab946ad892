package mibedex.network;

import mibedex.MibedexMod;
import mibedex.config.MibedexConfig;
import mibedex.config.ServerConfigMirror;
import mibedex.events.ServerConfigReceivedEvent;
import mibedex.patterns.PatternRegistry;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: current config. Client mirrors fields for UI and patterns. */
public record ConfigSyncPayload(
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
) implements CustomPacketPayload {
    public static final Type<ConfigSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(MibedexMod.MODID, "config_sync"));

    /**
     * Read and write must keep the same field order. The stream has no tags or lengths, so
     * reordering one side shifts every later field on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ConfigSyncPayload decode(RegistryFriendlyByteBuf buf) {
                    return read(buf);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, ConfigSyncPayload payload) {
                    write(buf, payload);
                }
            };

    /**
     * Snapshot of the static server config at call time. Later config edits are not reflected
     * until a new payload is built and sent.
     */
    public static ConfigSyncPayload fromServerConfig() {
        return new ConfigSyncPayload(
                MibedexConfig.enabled,
                MibedexConfig.maxBlocksPerOperation,
                MibedexConfig.maxVeinDepth,
                MibedexConfig.tunnelLength,
                MibedexConfig.requireTool,
                MibedexConfig.respectHarvestLevel,
                MibedexConfig.allowShapeless,
                MibedexConfig.allowTunnel,
                MibedexConfig.allowSquare,
                MibedexConfig.allowStrip,
                MibedexConfig.allowColumn,
                MibedexConfig.squareSize
        );
    }

    /**
     * The decode order is one boolean, three varints, seven booleans and then one varint. It must
     * mirror write() exactly.
     */
    private static ConfigSyncPayload read(RegistryFriendlyByteBuf buf) {
        return new ConfigSyncPayload(
                buf.readBoolean(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readVarInt()
        );
    }

    /**
     * Varints stay short for small non-negative values. A negative int always takes five bytes.
     */
    private static void write(RegistryFriendlyByteBuf buf, ConfigSyncPayload p) {
        buf.writeBoolean(p.enabled());
        buf.writeVarInt(p.maxBlocksPerOperation());
        buf.writeVarInt(p.maxVeinDepth());
        buf.writeVarInt(p.tunnelLength());
        buf.writeBoolean(p.requireTool());
        buf.writeBoolean(p.respectHarvestLevel());
        buf.writeBoolean(p.allowShapeless());
        buf.writeBoolean(p.allowTunnel());
        buf.writeBoolean(p.allowSquare());
        buf.writeBoolean(p.allowStrip());
        buf.writeBoolean(p.allowColumn());
        buf.writeVarInt(p.squareSize());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(ConfigSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers the body to the main client thread, so the mirror and the pattern
        // selection are not touched from the network thread.
        context.enqueueWork(() -> {
            ServerConfigMirror.applyFromServer(
                    payload.enabled(),
                    payload.maxBlocksPerOperation(),
                    payload.maxVeinDepth(),
                    payload.tunnelLength(),
                    payload.requireTool(),
                    payload.respectHarvestLevel(),
                    payload.allowShapeless(),
                    payload.allowTunnel(),
                    payload.allowSquare(),
                    payload.allowStrip(),
                    payload.allowColumn(),
                    payload.squareSize()
            );
            // Clamping must follow applyFromServer so availability is computed from the new allow
            // flags. The event is posted last so listeners see both the mirror and the selection
            // already updated.
            PatternRegistry.clampPatternToAvailable();
            NeoForge.EVENT_BUS.post(new ServerConfigReceivedEvent());
        });
    }
}
