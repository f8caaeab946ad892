/*
 * Creates the two key mappings when the loader fires the key-mapping registration event. It stores
 * them in static fields that input and HUD code poll with isDown.
 */
package mibedex.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public class Keybinds {
    /**
     * Both fields stay null until register runs, so readers null-check them, as the HUD and input
     * handlers do.
     */
    public static KeyMapping ACTIVATE_VEIN_MINER;
    public static KeyMapping CYCLE_PATTERN;

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        ACTIVATE_VEIN_MINER = new KeyMapping(
            "key.mibedex.activate",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            "category.mibedex.main"
        );
        
        // Left Alt key for cycling patterns
        CYCLE_PATTERN = new KeyMapping(
            "key.mibedex.cycle_pattern",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            "category.mibedex.main"
        );
        
        event.register(ACTIVATE_VEIN_MINER);
        event.register(CYCLE_PATTERN);
    }
}
