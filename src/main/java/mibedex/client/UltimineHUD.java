/*
 * Draws a text overlay in the top-left corner while the activation key is held: watermark, current
 * pattern name and approximate block count. An "Alt + scroll" hint is added when the cycle key is
 * also down. Each frame it first refreshes the shared preview cache from the crosshair target,
 * then reads the count back from that cache, so the number shown matches the set other readers of
 * the cache see.
 */
package mibedex.client;

import mibedex.MibedexMod;
import mibedex.config.MibedexConfig;
import mibedex.patterns.MiningPattern;
import mibedex.patterns.PatternRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * HUD overlay for Ultimine, drawn after the vanilla
 * {@link VanillaGuiLayers#CROSSHAIR} layer via {@link RenderGuiLayerEvent.Post}.
 */
@EventBusSubscriber(modid = MibedexMod.MODID, value = Dist.CLIENT)
public class UltimineHUD {

    /**
     * Colours are ARGB with full alpha; the hint is the dimmest and is the only line drawn without
     * shadow.
     */
    private static final int WATERMARK_COLOR = 0xFF55EEFF;
    private static final int PATTERN_COLOR = 0xFFFFFFFF;
    private static final int COUNT_COLOR = 0xFFBBBBBB;
    private static final int HINT_COLOR = 0xFF888888;
    private static final int MARGIN = 10;
    /**
     * Each line advances y by LINE_HEIGHT + LINE_GAP = 11, so with MARGIN 10 the lines sit at y
     * 10, 21, 32 and 43.
     */
    private static final int LINE_HEIGHT = 9;
    private static final int LINE_GAP = 2;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiLayerEvent.Post event) {
        // Draw once per frame after the crosshair layer.
        if (event.getName() != VanillaGuiLayers.CROSSHAIR) {
            return;
        }

        if (!MibedexConfig.getEffectiveEnabled()
                || !MibedexConfig.showHud) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        if (Keybinds.ACTIVATE_VEIN_MINER == null
                || !Keybinds.ACTIVATE_VEIN_MINER.isDown()) {
            return;
        }

        MiningPattern pattern = PatternRegistry.getCurrentPattern();
        if (pattern == null) {
            return;
        }

        // Refreshing before drawing keeps the count line tied to the current target; a non-block
        // hit or null pattern empties the cache, and the line then shows "~0 blocks".
        updatePreviewCache(mc);

        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.font;
        int x = MARGIN;
        int y = MARGIN;

        guiGraphics.drawString(font, Component.literal(MibedexHudBranding.getWatermarkLine()), x, y, WATERMARK_COLOR,
                true);
        y += LINE_HEIGHT + LINE_GAP;

        guiGraphics.drawString(font, Component.literal("Pattern: " + pattern.getName()), x, y, PATTERN_COLOR, true);
        y += LINE_HEIGHT + LINE_GAP;

        guiGraphics.drawString(font, Component.literal(formatBlockCount(UltiminePreviewCache.getBlockCount())), x, y,
                COUNT_COLOR, true);
        y += LINE_HEIGHT + LINE_GAP;

        if (Keybinds.CYCLE_PATTERN != null && Keybinds.CYCLE_PATTERN.isDown()) {
            guiGraphics.drawString(font, Component.literal("Alt + scroll"), x, y, HINT_COLOR, false);
        }
    }

    private static void updatePreviewCache(Minecraft mc) {
        HitResult hitResult = mc.hitResult;
        // Looking at air or an entity clears the preview instead of keeping the previous block
        // set.
        if (hitResult == null || hitResult.getType() != HitResult.Type.BLOCK) {
            UltiminePreviewCache.clear();
            return;
        }

        MiningPattern pattern = PatternRegistry.getCurrentPattern();
        if (pattern == null) {
            UltiminePreviewCache.clear();
            return;
        }

        // The cast holds because the hit type was checked as BLOCK above. The effective max is
        // passed so the recount uses the same limit that formatBlockCount later compares against.
        UltiminePreviewCache.update(mc.level, mc.player, (BlockHitResult) hitResult, pattern,
                MibedexConfig.getEffectiveMaxBlocksPerOperation());
    }

    private static String formatBlockCount(int count) {
        // A count at or above the effective max is flagged, since the recount was given that max
        // as its limit; for example, with a max of 64 and 64 blocks counted, this prints "~64
        // blocks (max)".
        if (count >= MibedexConfig.getEffectiveMaxBlocksPerOperation()) {
            return String.format("~%d blocks (max)", count);
        }
        return String.format("~%d blocks", count);
    }
}
