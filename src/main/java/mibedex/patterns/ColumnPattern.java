package mibedex.patterns;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pattern that mines a vertical column of blocks of the same type
 */
public class ColumnPattern implements MiningPattern {
    
    @Override
    public String getName() {
        return "Column";
    }

    @Override
    public String getSyncId() {
        return "column";
    }
    
    /**
     * Returns the hit block plus the unbroken run of the same block above and below it. The set is
     * empty if the hit block is air or unbreakable.
     */
    @Override
    public Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks) {
        Set<BlockPos> blocks = new HashSet<>();
        BlockPos startPos = hitResult.getBlockPos();
        BlockState targetState = level.getBlockState(startPos);
        
        if (targetState.isAir() || !canMineBlock(level, player, startPos, targetState)) {
            return blocks;
        }
        
        // Add the starting block
        blocks.add(startPos);
        
        // Collect column going up
        collectColumn(level, player, startPos, targetState, Direction.UP, blocks, maxBlocks);
        // Collect column going down
        collectColumn(level, player, startPos, targetState, Direction.DOWN, blocks, maxBlocks);
        
        return blocks;
    }
    
    /**
     * Collects blocks in a column in a specific direction
     */
    private void collectColumn(Level level, Player player, BlockPos startPos, BlockState targetState,
                              Direction direction, Set<BlockPos> blocks, int maxBlocks) {
        BlockPos pos = startPos;
        
        // Both directions share one set and one limit, so the upward pass can use the whole
        // budget. With maxBlocks 5 and ten matching blocks above, the result is the start plus 4
        // above and none below.
        while (blocks.size() < maxBlocks) {
            pos = pos.relative(direction);
            // Compares Block, not BlockState, so blocks that differ only in properties such as
            // orientation still extend the column.
            BlockState state = level.getBlockState(pos);
            
            // Stop if block is air or of a different type
            if (state.isAir() || state.getBlock() != targetState.getBlock()) {
                break;
            }
            
            // Check if we can mine this block
            if (!canMineBlock(level, player, pos, state)) {
                break;
            }
            
            blocks.add(pos);
        }
    }
    
    /**
     * A negative destroy speed marks an unbreakable block.
     */
    private boolean canMineBlock(Level level, Player player, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return false;
        }
        
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= 0;
    }
}
