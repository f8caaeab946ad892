// Stand-in for Minecraft's Block: hardness, the pickaxe tier its drop needs, the item dropped and the sounds.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static int nextId;

    private final int id = nextId++;
    private final float destroyTime;
    private final int harvestLevel;
    private final Item drop;
    private final SoundType soundType;
    private final BlockState defaultState = new BlockState(this);

    /**
     * @param destroyTime  the game's hardness; -1 for unbreakable
     * @param harvestLevel the pickaxe tier needed for a drop; -1 when it drops without a tool
     * @param drop         the item dropped, or null
     */
    public Block(float destroyTime, int harvestLevel, Item drop, SoundType soundType) {
        this.destroyTime = destroyTime;
        this.harvestLevel = harvestLevel;
        this.drop = drop;
        this.soundType = soundType;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public int getHarvestLevel() {
        return harvestLevel;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    /** The block's item when the tool may harvest it, else nothing; then the items stored in its block entity. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Player player, ItemStack tool) {
        Block block = state.getBlock();
        List<ItemStack> drops = new ArrayList<>();
        if (block.drop != null && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state))) {
            drops.add(new ItemStack(block.drop));
        }
        // Stored items become separate drops here; the game's loot tables never list them.
        if (blockEntity != null) {
            blockEntity.getItems().forEach(stack -> drops.add(stack.copy()));
        }
        return drops;
    }

    /** Drops the stack in the world. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Always adds the stack, unlike the game, which skips empty stacks.
        level.getDroppedItems().add(stack.copy());
    }

    public static int getId(BlockState state) {
        return state.getBlock().id;
    }
}
