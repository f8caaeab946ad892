// Stand-in for Minecraft's LevelRenderer: records each line box drawn, with its colour and the line width.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** The boxes drawn since the host last cleared the list. */
    public static final List<DrawnBox> DRAWN = new ArrayList<>();

    public record DrawnBox(AABB box, float red, float green, float blue, float alpha, float lineWidth) {}

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                     float red, float green, float blue, float alpha) {
        DRAWN.add(new DrawnBox(box, red, green, blue, alpha, RenderSystem.getShaderLineWidth()));
    }
}
