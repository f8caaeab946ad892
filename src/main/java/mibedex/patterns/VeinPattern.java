/*
 * Finds the blocks to mine as a vein. Starting from the hit block, it grows a set ring by ring
 * through all 26 neighbours, keeping blocks of the start's block that pass canMineByHardness
 * against the start. It stops at maxBlocks, at the configured depth or when a ring finds nothing
 * new.
 */
package mibedex.patterns;

import mibedex.config.MibedexConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pattern that mines connected blocks of the same type (shapeless vein)
 */
public class VeinPattern implements MiningPattern {

    @Override
    public String getName() {
        return "Shapeless";
    }

    @Override
    public String getSyncId() {
        return "vein";
    }

    @Override
    public Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks) {
        Set<BlockPos> blocks = new HashSet<>();
        BlockPos startPos = hitResult.getBlockPos();
        BlockState startState = level.getBlockState(startPos);

        if (!canMineByHardness(level, startState, startPos, startState, startPos)) {
            return blocks;
        }

        blocks.add(startPos);
        List<BlockPos> frontier = List.of(startPos);
        // Depth counts rings, not blocks. In the tests' vein, one ring from (1, 62, 1) reaches
        // three ores; the fifth touches only the fourth, at a corner, and needs a second ring, so
        // depth 1 keeps four.
        int maxDepth = MibedexConfig.getEffectiveMaxVeinDepth();

        // Breadth-first: each step takes the 26 neighbours (faces, edges, corners) of the last ring
        for (int depth = 0; depth < maxDepth && !frontier.isEmpty(); depth++) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : frontier) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            // Checked before each neighbour, so the method returns mid-ring as
                            // soon as the set holds maxBlocks, the start included.
                            if (blocks.size() >= maxBlocks) {
                                return blocks;
                            }
                            BlockPos neighbor = pos.offset(dx, dy, dz);
                            BlockState state = level.getBlockState(neighbor);
                            // blocks.add is tested last, so a position is queued for the next ring
                            // only when it is first found. The zero offset gives the position
                            // itself, which is already in the set.
                            if (state.getBlock() == startState.getBlock()
                                    && canMineByHardness(level, state, neighbor, startState, startPos)
                                    && blocks.add(neighbor)) {
                                next.add(neighbor);
                            }
                        }
                    }
                }
            }
            frontier = next;
        }

        return blocks;
    }
}
