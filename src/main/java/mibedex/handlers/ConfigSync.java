/*
 * Builds a ConfigSyncPayload from the server config and sends it with PacketDistributor. sendToAll
 * sends one payload to every player in the server's player list, and the login handler sends a
 * fresh one to the player who just joined.
 */
package mibedex.handlers;

import mibedex.MibedexMod;
import mibedex.network.ConfigSyncPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the server's config to the clients: to each player at login, and to everyone after a reload.
 */
@EventBusSubscriber(modid = MibedexMod.MODID)
public class ConfigSync {

    public static void sendToAll(MinecraftServer server) {
        // Built once and reused for every player, so all of them get the same payload object.
        ConfigSyncPayload payload = ConfigSyncPayload.fromServerConfig();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, ConfigSyncPayload.fromServerConfig());
        }
    }
}
