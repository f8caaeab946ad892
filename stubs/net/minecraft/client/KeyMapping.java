// Stand-in for Minecraft's KeyMapping: a key code and whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int keyCode;
    private boolean isDown;

    /**
     * Name, type and category are ignored, unlike in Minecraft.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == keyCode;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }
}
