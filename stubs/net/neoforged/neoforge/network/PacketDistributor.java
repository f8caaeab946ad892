// Stand-in for NeoForge's PacketDistributor: sends payloads between the one client and the integrated server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** To the server, as the server's player of the local player. */
    public static void sendToServer(CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(local.getUUID());
        NetworkRegistry.send(payload, false, sender);
    }

    /** To the player's client; only the local player has one. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) {
            NetworkRegistry.send(payload, true, local);
        }
    }
}
