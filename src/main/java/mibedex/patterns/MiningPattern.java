package mibedex.patterns;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Interface for mining patterns (vein, tunnel, etc.)
 */
public interface MiningPattern {
    
    /**
     * Gets the display name of this pattern
     */
    String getName();

    /**
     * Stable id shared between client and server for network sync.
     * Must be the same on both sides for the same pattern.
     */
    String getSyncId();

    /**
     * Gets the set of block positions to mine based on this pattern
     * @param level The level
     * @param player The player
     * @param hitResult The block hit result
     * @param maxBlocks Maximum number of blocks to mine
     * @return Set of block positions to mine
     */
    Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks);
    
    /**
     * Helper method to check if a block can be mined based on hardness
     */
    default boolean canMineByHardness(Level level, BlockState blockState, BlockPos blockPos, 
                                     BlockState startState, BlockPos startPos) {
        // Unbreakable blocks are rejected whatever the start block is.
        if (blockState.isAir() || blockState.getDestroySpeed(level, blockPos) < 0) {
            return false;
        }
        
        // The limit is relative to the starting block. A start hardness of 1.5 admits blocks up to
        // 1.6, and an unbreakable start (negative hardness) admits none.
        float startHardness = startState.getDestroySpeed(level, startPos);
        float blockHardness = blockState.getDestroySpeed(level, blockPos);
        
        // Allow mining if the block is not harder than the start block (0.1 tolerance)
        return blockHardness <= startHardness + 0.1f;
    }
}
