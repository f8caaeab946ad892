/*
 * Tests what starting the mod registers: one config built from MibedexConfig.SPEC, both payload
 * types and the two key mappings in order. It also checks that a dedicated server registers no key
 * mappings.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import mibedex.client.Keybinds;
import mibedex.config.MibedexConfig;
import mibedex.network.ConfigSyncPayload;
import mibedex.network.UltimineStatePayload;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class StartTest extends HostTestBase {

    @Test
    void startRegistersConfigPayloadsAndKeyMappings() throws IOException {
        start();
        List<ModConfig> configs = host.getContainer().getConfigs();
        assertEquals(1, configs.size());
        assertEquals(MibedexConfig.SPEC, configs.get(0).getSpec());
        // ConfigSyncPayload, sent to clients, is checked with true; UltimineStatePayload, sent to
        // the server, is checked with false.
        assertTrue(NetworkRegistry.isRegistered(ConfigSyncPayload.TYPE, true));
        assertTrue(NetworkRegistry.isRegistered(UltimineStatePayload.TYPE, false));
        assertEquals(List.of(Keybinds.ACTIVATE_VEIN_MINER, Keybinds.CYCLE_PATTERN), host.getKeyMappings());
    }

    @Test
    void aDedicatedServerRegistersNoKeyMappings() throws IOException {
        // dist is static, so finally sets it back to CLIENT for later tests, even if start throws.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            start();
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
        }
        assertTrue(host.getKeyMappings().isEmpty());
    }
}
