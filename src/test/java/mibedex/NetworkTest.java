/*
 * Tests the traffic between client and server. It covers the config sent at login and after a
 * reload, the activation key and chosen pattern followed in UltimineServerData, and the server's
 * answer to a pattern the config forbids.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.UUID;

import mibedex.client.UltiminePreviewCache;
import mibedex.config.MibedexConfig;
import mibedex.config.ServerConfigMirror;
import mibedex.handlers.UltimineServerData;
import mibedex.network.UltimineStatePayload;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class NetworkTest extends HostTestBase {

    @Test
    void loginAndReloadSendTheServerConfigToTheClient() throws IOException {
        start("maxBlocksPerOperation = 20");
        assertTrue(ServerConfigMirror.isActive());
        // With the mirror active, the client's effective cap is the server's 20, and the preview
        // counts the five ores.
        assertEquals(20, MibedexConfig.getEffectiveMaxBlocksPerOperation());
        buildVein();
        hold(true);
        host.frame(VEIN.get(0), Direction.UP);
        assertEquals(5, UltiminePreviewCache.getBlockCount());

        writeConfig("mibedex-common.toml", "maxBlocksPerOperation = 30");
        // After the file is rewritten and reloaded, the mirror reads 30 and the preview cache is
        // emptied.
        host.reloadConfig();
        assertEquals(30, ServerConfigMirror.maxBlocksPerOperation());
        assertTrue(UltiminePreviewCache.getBlocks().isEmpty());
    }

    @Test
    void activationKeyIsFollowedOnTheServer() throws IOException {
        start();
        UUID id = host.getPlayer().getUUID();
        hold(true);
        assertTrue(UltimineServerData.isActive(id));
        assertEquals("vein", UltimineServerData.getPatternSyncId(id));
        hold(false);
        assertFalse(UltimineServerData.isActive(id));
    }

    @Test
    void altWheelCyclesTheAllowedPatterns() throws IOException {
        start("allowTunnel = false");
        UUID id = host.getPlayer().getUUID();
        hold(true);
        // Without Alt the scroll is not taken: scroll returns false and the pattern stays vein.
        assertFalse(host.scroll(1));
        assertEquals("vein", UltimineServerData.getPatternSyncId(id));

        host.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        assertTrue(host.scroll(1));
        assertEquals("column", UltimineServerData.getPatternSyncId(id));
        // With tunnel off, the allowed order is vein, column, strip, square. Two more steps from
        // column reach square, and one step back gives strip.
        host.scroll(1);
        host.scroll(1);
        assertEquals("square", UltimineServerData.getPatternSyncId(id));
        assertTrue(host.scroll(-1));
        assertEquals("strip", UltimineServerData.getPatternSyncId(id));
    }

    @Test
    void serverResolvesADisallowedPatternToTheFirstAllowed() throws IOException {
        start("allowTunnel = false", "allowShapeless = false");
        // The client asks for a tunnel while tunnel and shapeless are both off, so the server
        // falls back to column, the first pattern still allowed.
        PacketDistributor.sendToServer(new UltimineStatePayload(true, "tunnel_1_1_-1"));
        assertEquals("column", UltimineServerData.getMiningPattern(host.getPlayer()).getSyncId());
    }
}
