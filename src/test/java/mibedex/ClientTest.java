/*
 * Tests what the client shows: the HUD lines while the activation key is held, the preview boxes
 * around the blocks that would be mined, and the clearing of state on both sides at logout. Frames
 * are rendered aimed at the first ore of the test vein, from above.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import mibedex.client.UltiminePreviewCache;
import mibedex.config.ServerConfigMirror;
import mibedex.handlers.UltimineServerData;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.GameHost;

class ClientTest extends HostTestBase {

    private GameHost.Frame frame() {
        return host.frame(VEIN.get(0), Direction.UP);
    }

    @Test
    void hudShowsWatermarkPatternAndCountWhileTheKeyIsHeld() throws IOException {
        start();
        buildVein();
        assertEquals(List.of(), frame().hud());
        hold(true);
        // The default settings find all five ores, so the count reads ~5 under the watermark and
        // the pattern's name.
        assertEquals(List.of("Mibedex - 1.0.0", "Pattern: Shapeless", "~5 blocks"), frame().hud());
        host.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        // Holding Alt adds a fourth line, the hint for switching patterns with Alt and the scroll
        // wheel.
        assertEquals("Alt + scroll", frame().hud().get(3));
    }

    @Test
    void hudMarksTheCap() throws IOException {
        start("maxBlocksPerOperation = 3");
        buildVein();
        hold(true);
        // A cap of 3, below the vein's five, is shown as the count and marked (max).
        assertEquals("~3 blocks (max)", frame().hud().get(2));
    }

    @Test
    void previewOutlinesEachBlockInTheConfiguredColour() throws IOException {
        // 0x80FF0000 is a negative int, so the file gets -2130771968. Its bytes give alpha
        // 128/255, red 1, and no green or blue, as checked below.
        start("previewColor = " + 0x80FF0000, "previewLineWidth = 3.0");
        buildVein();
        hold(true);
        frame();
        List<LevelRenderer.DrawnBox> boxes = frame().boxes();
        assertEquals(5, boxes.size());
        assertEquals(new LevelRenderer.DrawnBox(boxes.get(0).box(), 1.0f, 0.0f, 0.0f, 128 / 255.0f, 3.0f),
                boxes.get(0));
    }

    @Test
    void previewOffDrawsNothing() throws IOException {
        start("showPreview = false");
        buildVein();
        hold(true);
        frame();
        assertEquals(List.of(), frame().boxes());
    }

    @Test
    void logoutForgetsThePlayerOnBothSides() throws IOException {
        start();
        buildVein();
        hold(true);
        frame();
        UUID id = host.getPlayer().getUUID();
        host.logout();
        assertFalse(UltimineServerData.isActive(id));
        assertFalse(ServerConfigMirror.isActive());
        assertTrue(UltiminePreviewCache.getBlocks().isEmpty());
    }
}
