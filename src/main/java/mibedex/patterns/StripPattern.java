/*
 * Selects a two-block-tall strip that runs forward from the clicked block along the axis direction
 * closest to the player's look vector, for the configured tunnel length. At each step forward it
 * takes the block on the forward line and the one next to it. It keeps the non-air blocks with
 * non-negative hardness that are no harder than the clicked block.
 */
package mibedex.patterns;

import mibedex.config.MibedexConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Flat 1x2 strip aligned to player look axis. */
public class StripPattern implements MiningPattern {
    private static final int WIDTH = 1;
    private static final int HEIGHT = 2;

    @Override
    public String getName() {
        return "Strip";
    }

    @Override
    public String getSyncId() {
        return "strip";
    }

    @Override
    public Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks) {
        Set<BlockPos> blocks = new HashSet<>();
        BlockPos startPos = hitResult.getBlockPos();
        BlockState startState = level.getBlockState(startPos);
        Direction forward = getForwardDirection(player);
        if (forward == null || startState.isAir()) {
            return blocks;
        }

        int tunnelLength = MibedexConfig.getEffectiveTunnelLength();
        // Each step adds up to HEIGHT blocks, so the length is capped at half of maxBlocks: tunnel
        // length 16 with maxBlocks 20 gives 10 steps and at most 20 blocks.
        int length = Math.min(tunnelLength, maxBlocks / 2);
        Direction[] crossSectionDirs = getCrossSectionDirections(forward);
        Direction up = crossSectionDirs[1];

        for (int i = 0; i < length && blocks.size() < maxBlocks; i++) {
            BlockPos tunnelStart = startPos.relative(forward, i);

            for (int h = 0; h < HEIGHT && blocks.size() < maxBlocks; h++) {
                // A negative offset along up walks the opposite way. For a horizontal forward, up
                // is UP, so h = 1 is the block below. Looking straight up or down, up is NORTH, so
                // the second block lies to the south.
                BlockPos pos = tunnelStart.relative(up, -h);
                BlockState state = level.getBlockState(pos);
                if (!state.isAir() && canMineBlock(level, player, pos, state)
                        && canMineByHardness(level, state, pos, startState, startPos)) {
                    blocks.add(pos);
                }
            }
        }

        return blocks;
    }

    private Direction getForwardDirection(Player player) {
        Vec3 lookVec = player.getLookAngle();
        double maxDot = -1;
        Direction bestDir = null;

        // Keeps the direction whose unit step has the largest dot product with the look vector;
        // because the comparison is strict, a tie keeps the direction that comes first in
        // Direction.values() order.
        for (Direction dir : Direction.values()) {
            Vec3 dirVec = new Vec3(dir.getStepX(), dir.getStepY(), dir.getStepZ());
            double dot = lookVec.dot(dirVec);
            if (dot > maxDot) {
                maxDot = dot;
                bestDir = dir;
            }
        }

        return bestDir;
    }

    private Direction[] getCrossSectionDirections(Direction forward) {
        return switch (forward) {
            case NORTH, SOUTH -> new Direction[]{Direction.EAST, Direction.UP};
            case EAST, WEST -> new Direction[]{Direction.NORTH, Direction.UP};
            case UP, DOWN -> new Direction[]{Direction.EAST, Direction.NORTH};
            default -> throw new IllegalStateException("Unexpected forward: " + forward);
        };
    }

    private boolean canMineBlock(Level level, Player player, BlockPos pos, BlockState state) {
        if (state.isAir()) return false;
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= 0;
    }
}
