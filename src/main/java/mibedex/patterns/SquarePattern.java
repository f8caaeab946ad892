/*
 * Selects a square of blocks in the plane of the clicked face, centred on the clicked block, with
 * its side length read from config on each call. getPlaneDirections supplies two axes spanning
 * that plane, and a grid of offsets along them is walked. Each block is kept if it is non-air, has
 * non-negative hardness and is no harder than the clicked block.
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

/**
 * Pattern that mines a square face of blocks
 */
public class SquarePattern implements MiningPattern {
    
    @Override
    public String getName() {
        int size = MibedexConfig.getEffectiveSquareSize();
        return String.format("%dx%d Square", size, size);
    }

    @Override
    public String getSyncId() {
        return "square";
    }
    
    @Override
    public Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks) {
        Set<BlockPos> blocks = new HashSet<>();
        BlockPos centerPos = hitResult.getBlockPos();
        BlockState startState = level.getBlockState(centerPos);
        Direction face = hitResult.getDirection();
        
        int size = MibedexConfig.getEffectiveSquareSize();
        // Integer division rounds even sizes down: size 3 gives radius 1 and a 3x3 grid, size 4
        // also gives a 3x3 grid, and size 1 gives only the clicked block.
        int radius = (size - 1) / 2;
        
        // Get perpendicular directions based on the hit face
        Direction[] planeDirs = getPlaneDirections(face);
        if (planeDirs == null) {
            return blocks;
        }
        
        Direction dir1 = planeDirs[0];
        Direction dir2 = planeDirs[1];
        
        // Mine in a square pattern centered on the hit point
        for (int i = -radius; i <= radius && blocks.size() < maxBlocks; i++) {
            for (int j = -radius; j <= radius && blocks.size() < maxBlocks; j++) {
                // Offsets i and j run from -radius to radius along dir1 and dir2; both loops stop
                // once maxBlocks positions are collected, so a low cap cuts off the later rows.
                BlockPos pos = centerPos.relative(dir1, i).relative(dir2, j);
                BlockState state = level.getBlockState(pos);
                
                // Hardness may exceed the clicked block's by at most 0.1, so a square started on
                // stone skips a neighbouring obsidian block but still takes dirt.
                if (!state.isAir() && canMineBlock(level, player, pos, state) && 
                    canMineByHardness(level, state, pos, startState, centerPos)) {
                    blocks.add(pos);
                }
            }
        }
        
        return blocks;
    }
    
    /**
     * Gets the two directions perpendicular to the hit face for the square plane
     */
    private Direction[] getPlaneDirections(Direction face) {
        return switch (face) {
            // A top or bottom face gives a horizontal plane; a side face gives a vertical plane
            // spanned by the horizontal axis across that face and UP.
            case UP, DOWN -> new Direction[]{Direction.NORTH, Direction.EAST};
            case NORTH, SOUTH -> new Direction[]{Direction.EAST, Direction.UP};
            case EAST, WEST -> new Direction[]{Direction.NORTH, Direction.UP};
            default -> throw new IllegalStateException("Unexpected face: " + face);
        };
    }
    
    private boolean canMineBlock(Level level, Player player, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return false;
        }
        
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= 0;
    }
}
