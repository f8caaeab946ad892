/*
 * Carries a client's ultimine on/off flag and chosen pattern sync id to the server. handleOnServer
 * stores both per player in UltimineServerData on the server thread. It clears the player's
 * MiningHandler state when ultimining is switched off, or when the new pattern id differs from the
 * one stored before.
 */
package mibedex.network;

import mibedex.MibedexMod;
import mibedex.handlers.MiningHandler;
import mibedex.handlers.UltimineServerData;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → server: active state and selected pattern sync id. */
public record UltimineStatePayload(boolean active, String patternSyncId) implements CustomPacketPayload {
    /**
     * Caps the length of the pattern id string the codec writes or reads; ids from PatternRegistry
     * such as "tunnel_3_3_10" fit well within it.
     */
    private static final int MAX_PATTERN_ID_LEN = 64;

    public static final Type<UltimineStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(MibedexMod.MODID, "ultimine_state"));

    /**
     * Order on the wire is the boolean, then the UTF-8 id, matching the order the record
     * constructor takes them in.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UltimineStatePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, UltimineStatePayload::active,
                    ByteBufCodecs.stringUtf8(MAX_PATTERN_ID_LEN), UltimineStatePayload::patternSyncId,
                    UltimineStatePayload::new);

    public UltimineStatePayload {
        // Maps a null id to an empty string so the codec and the equals comparison in
        // handleOnServer never receive null.
        patternSyncId = patternSyncId == null ? "" : patternSyncId;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(UltimineStatePayload payload, IPayloadContext context) {
        // Work is deferred to the server thread, so UltimineServerData is read and written there
        // and not on the network thread.
        context.enqueueWork(() -> {
            if (context.player() == null) {
                return;
            }
            UUID playerId = context.player().getUUID();
            // Read before the setters below overwrite it; if no id was stored and this returns
            // null, equals is false and the state is cleared.
            String previousPattern = UltimineServerData.getPatternSyncId(playerId);
            UltimineServerData.setActive(playerId, payload.active());
            UltimineServerData.setPatternSyncId(playerId, payload.patternSyncId());

            if (!payload.active()) {
                // No longer active: clear the player's mining state.
                MiningHandler.clearPlayerState(playerId);
            } else if (!payload.patternSyncId().equals(previousPattern)) {
                // Pattern changed: clear server-side state so the next break
                // recomputes the affected blocks with the new pattern.
                MiningHandler.clearPlayerState(playerId);
            }
        });
    }
}
