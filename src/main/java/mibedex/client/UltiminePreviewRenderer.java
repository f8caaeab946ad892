/*
 * Draws a line box around every position from UltiminePreviewCache, in the configured colour and
 * line width, but only while the mod is effectively enabled, the preview option is on and the
 * activation key is held. It handles each render stage event yet draws only at the stage after
 * translucent blocks. Each box is shifted by minus the camera position, so it is drawn in
 * coordinates relative to the viewer rather than world coordinates.
 */
package mibedex.client;

import mibedex.MibedexMod;
import mibedex.config.MibedexConfig;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the blocks of {@link UltiminePreviewCache} in the world while the activation key is held.
 */
@EventBusSubscriber(modid = MibedexMod.MODID, value = Dist.CLIENT)
public class UltiminePreviewRenderer {

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        if (!MibedexConfig.getEffectiveEnabled()
                || !MibedexConfig.showPreview) {
            return;
        }

        // The key mapping field can be null, so it is checked before isDown is called.
        if (Keybinds.ACTIVATE_VEIN_MINER == null
                || !Keybinds.ACTIVATE_VEIN_MINER.isDown()) {
            return;
        }

        int color = MibedexConfig.previewColor;
        // The unsigned shift keeps the alpha byte in 0..255 even when the packed colour is
        // negative. For example, 0xFF00FF00 gives a=1.0, r=0, g=1.0, b=0, while a signed shift
        // would give a negative alpha.
        float a = (color >>> 24) / 255.0f;
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        Vec3 camera = event.getCamera().getPosition();
        VertexConsumer lines = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines());
        RenderSystem.lineWidth((float) MibedexConfig.previewLineWidth);

        for (BlockPos pos : UltiminePreviewCache.getBlocks()) {
            // AABB(pos) is the block's unit cube. For example, a block at x=10 seen from camera
            // x=10.5 is drawn from -0.5 to 0.5.
            AABB box = new AABB(pos).move(-camera.x, -camera.y, -camera.z);
            LevelRenderer.renderLineBox(event.getPoseStack(), lines, box, r, g, b, a);
        }
    }
}
