// Stand-in for Minecraft's RenderType: names the kind of geometry a buffer takes.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType lines() {
        return LINES;
    }
}
