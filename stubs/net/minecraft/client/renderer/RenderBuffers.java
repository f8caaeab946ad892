// Stand-in for Minecraft's RenderBuffers: one buffer for every render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class RenderBuffers {
    private final VertexConsumer buffer = new VertexConsumer() {};

    public MultiBufferSource bufferSource() {
        return renderType -> buffer;
    }
}
