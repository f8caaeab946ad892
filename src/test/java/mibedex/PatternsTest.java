/*
 * Checks each pattern, picked by its index, against the exact positions that turn to air when
 * START is hit on its west face.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.Set;

import mibedex.patterns.PatternRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each pattern breaks its blocks out of solid stone, looking east from (0, 61, 0).
 */
class PatternsTest extends HostTestBase {
    private static final BlockPos START = new BlockPos(0, 61, 0);

    private Set<BlockPos> stone;

    @BeforeEach
    void buildStone() throws IOException {
        start();
        // The strip and small tunnel run to the slab's east edge at x 12, and the column to its
        // floor at y 58.
        stone = fill(Blocks.STONE, new BlockPos(-3, 58, -3), new BlockPos(12, 64, 3));
        host.look(Direction.EAST);
    }

    private Set<BlockPos> breakWith(int patternIndex, Direction face) {
        PatternRegistry.setPattern(patternIndex);
        hold(true);
        host.breakBlock(START, face);
        return broken(stone);
    }

    private static Set<BlockPos> box(int x0, int y0, int z0, int x1, int y1, int z1) {
        return box(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1));
    }

    @Test
    void columnTakesTheSameBlockUpAndDown() {
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.DIRT.defaultBlockState());
        // Dirt at y 63 stops the column going up, so it spans y 58 to 62.
        assertEquals(box(0, 58, 0, 0, 62, 0), breakWith(1, Direction.WEST));
    }

    @Test
    void stripIsOneWideAndTwoHighAlongTheLook() {
        // The strip is the hit block and the one below it, running along x. That is 13 by 2, or 26
        // blocks, under the default cap of 64.
        assertEquals(box(0, 60, 0, 12, 61, 0), breakWith(2, Direction.WEST));
    }

    @Test
    void smallTunnelIsOneBlockAlongTheLook() {
        assertEquals(box(0, 61, 0, 12, 61, 0), breakWith(3, Direction.WEST));
    }

    @Test
    void largeTunnelIsThreeByThreeAndAsDeepAsTheCapAllows() {
        // 64 blocks / 9 a slice = 7 slices deep at the default cap
        assertEquals(box(0, 60, -1, 6, 62, 1), breakWith(4, Direction.WEST));
    }

    @Test
    void squareIsSquareSizeOnTheHitFace() {
        // With the default squareSize of 3, the square spans y and z around the start on the west
        // face, at x 0 only.
        assertEquals(box(0, 60, -1, 0, 62, 1), breakWith(5, Direction.WEST));
    }
}
