/*
 * Tests how config files reach MibedexConfig. Accepted values replace the defaults and refused
 * ones keep them. A legacy avm-common.toml is copied when it is alone, and is merged into
 * mibedex-common.toml only once.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mibedex.config.MibedexConfig;

import org.junit.jupiter.api.Test;

class ConfigTest extends HostTestBase {

    @Test
    void fileValuesReachTheConfigAndInvalidOnesKeepTheirDefaults() throws IOException {
        start("maxVeinDepth = 9", "durabilityMultiplier = 0.5", "allowTunnel = false",
                "maxBlocksPerOperation = 0", "squareSize = 4");
        assertEquals(9, MibedexConfig.maxVeinDepth);
        assertEquals(0.5, MibedexConfig.durabilityMultiplier);
        assertFalse(MibedexConfig.allowTunnel);
        // A cap of 0 is refused, so the default 64 stays; squareSize 4 is refused too, leaving 3.
        assertEquals(64, MibedexConfig.maxBlocksPerOperation);
        assertEquals(3, MibedexConfig.squareSize);
    }

    @Test
    void legacyFileAloneIsCopiedAndUsed() throws IOException {
        writeConfig("avm-common.toml", "maxBlocksPerOperation = 12");
        startGame();
        assertTrue(Files.exists(gameDir.resolve("config/mibedex-common.toml")));
        assertEquals(12, MibedexConfig.maxBlocksPerOperation);
    }

    @Test
    void legacyKnownKeysAreMergedOnlyOnce() throws IOException {
        writeConfig("avm-common.toml", "maxBlocksPerOperation = 12", "legacyOnly = 1");
        writeConfig("mibedex-common.toml", "maxBlocksPerOperation = 30", "squareSize = 5");
        startGame();
        Path current = gameDir.resolve("config/mibedex-common.toml");
        // The legacy 12 replaces the current file's 30, squareSize 5 from the current file stays,
        // and legacyOnly is not written into it.
        assertEquals(12, MibedexConfig.maxBlocksPerOperation);
        assertEquals(5, MibedexConfig.squareSize);
        assertFalse(Files.readString(current).contains("legacyOnly"));

        writeConfig("avm-common.toml", "maxBlocksPerOperation = 40");
        logout();
        startGame();
        // The legacy file was changed to 40 after the first merge, yet 12 stays, so the merge does
        // not run again.
        assertEquals(12, MibedexConfig.maxBlocksPerOperation);
    }
}
