// Stand-in for Minecraft's BlockEntity: the data a block keeps beside its state, here the items stored in it.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BlockEntity {
    private final BlockPos pos;
    private final List<ItemStack> items = new ArrayList<>();

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /** The items stored in the block. */
    public List<ItemStack> getItems() {
        return items;
    }
}
