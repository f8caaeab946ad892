package mibedex.client;

import mibedex.MibedexMod;
import mibedex.events.ServerConfigReceivedEvent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Drops the cached preview when the server pushes its config, so the next recount
 * uses the new effective limits, and re-sends the current activation state.
 */
@EventBusSubscriber(modid = MibedexMod.MODID, value = Dist.CLIENT)
public class ClientConfigSyncListener {

    /**
     * Clearing resets the cache key and throttle counter, so the next HUD frame recounts at once
     * instead of waiting for the interval.
     */
    @SubscribeEvent
    public static void onServerConfigReceived(ServerConfigReceivedEvent event) {
        UltiminePreviewCache.clear();
        // Re-push the current activation state so the server session
        // immediately reflects whatever the player was already doing.
        UltimineClientData.resyncActiveStateToServer();
    }
}
