// Stand-in for Minecraft's Blocks: the few blocks the stand-in world uses, with the game's hardness and tiers.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = new Block(0.0f, -1, null, SoundType.STONE);
    public static final Block STONE = new Block(1.5f, 0, Items.COBBLESTONE, SoundType.STONE);
    public static final Block DIRT = new Block(0.5f, -1, Items.DIRT, SoundType.GRAVEL);
    public static final Block IRON_ORE = new Block(3.0f, 1, Items.RAW_IRON, SoundType.STONE);
    public static final Block SHULKER_BOX = new Block(2.0f, -1, Items.SHULKER_BOX, SoundType.STONE);
    public static final Block BEDROCK = new Block(-1.0f, -1, null, SoundType.STONE);

    private Blocks() {}
}
