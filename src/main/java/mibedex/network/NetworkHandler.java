/*
 * Registers two payloads under protocol version "1": ConfigSyncPayload goes from server to client
 * and is handled by handleOnClient, and UltimineStatePayload goes from client to server and is
 * handled by handleOnServer, each with its own stream codec.
 */
package mibedex.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's payloads; {@code MibedexMod} puts it on the mod event bus.
 */
public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToClient(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC, ConfigSyncPayload::handleOnClient);
        registrar.playToServer(UltimineStatePayload.TYPE, UltimineStatePayload.STREAM_CODEC,
                UltimineStatePayload::handleOnServer);
    }
}
