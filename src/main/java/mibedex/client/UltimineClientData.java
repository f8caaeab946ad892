package mibedex.client;

import mibedex.MibedexMod;
import mibedex.config.ServerConfigMirror;
import mibedex.network.UltimineStatePayload;
import mibedex.patterns.PatternRegistry;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side handler for Ultimine input and state synchronization.
 * Sends state changes to the server via networking whenever:
 * - The activation key is pressed/released (onKeyInput)
 * - The pattern is changed via scroll wheel (onMouseScroll)
 */
@EventBusSubscriber(modid = MibedexMod.MODID, value = Dist.CLIENT)
public class UltimineClientData {
    /**
     * Last activation state sent to the server. Only changes are sent, so this must track what the
     * server last received.
     */
    private static boolean wasActive = false;

    private static void sendStateToServer(boolean active) {
        // The payload always carries the current pattern sync id, so pattern changes reach the
        // server through this same message.
        PacketDistributor.sendToServer(
                new UltimineStatePayload(active, PatternRegistry.getCurrentPatternSyncId()));
    }

    /**
     * Re-sends the active state to the server if the activation key is
     * currently held, e.g. after the server has pushed its config.
     */
    public static void resyncActiveStateToServer() {
        Minecraft mc = Minecraft.getInstance();
        // Resends only while held. When not held, the last value sent was already false, or
        // nothing was sent.
        if (mc.player != null && mc.level != null && wasActive) {
            sendStateToServer(true);
        }
    }
    
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Reset state on disconnect
        wasActive = false;
        // Drop the cached server/local config mirror so the next session
        // never inherits a previous server's limits.
        ServerConfigMirror.clear();
        // Invalidate the cached preview so the next world recounts instead of
        // reusing a stale block set from the last world.
        UltiminePreviewCache.clear();
    }
    
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Key events also fire in menus and on the title screen. Without a world there is no
        // server session to update.
        if (mc.player == null || mc.level == null) return;
        
        // Check if Ultimine is active
        boolean isActive = Keybinds.ACTIVATE_VEIN_MINER != null && Keybinds.ACTIVATE_VEIN_MINER.isDown();
        
        // Update global tracker
        if (isActive != wasActive) {
            // State is polled from the mapping rather than taken from the event's key, so any key
            // event reconciles it. Only transitions go out.
            sendStateToServer(isActive);
            wasActive = isActive;
        }
    }
    
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        
        // Check if both Ultimine key and the cycle key (Alt) are held
        boolean isActive = Keybinds.ACTIVATE_VEIN_MINER != null && Keybinds.ACTIVATE_VEIN_MINER.isDown();
        boolean isAltDown = Keybinds.CYCLE_PATTERN != null && Keybinds.CYCLE_PATTERN.isDown();
        
        // Scrolling reaches the hotbar unless both keys are held. A zero delta is left
        // uncancelled.
        if (isActive && isAltDown) {
            // Cycle pattern instead of hotbar slot
            double scrollDelta = event.getScrollDeltaY();
            if (scrollDelta > 0) {
                PatternRegistry.cyclePattern();
                // Cancel the scroll event so hotbar doesn't change
                event.setCanceled(true);
                // Resend true so the server picks up the new pattern id immediately. The
                // activation key is known to be held here.
                sendStateToServer(true);
            } else if (scrollDelta < 0) {
                PatternRegistry.cyclePatternBackward();
                event.setCanceled(true);
                sendStateToServer(true);
            }
        }
    }
}
