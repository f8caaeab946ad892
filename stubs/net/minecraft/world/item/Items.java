// Stand-in for Minecraft's Items: the few items the stand-in world uses, with the game's values.
package net.minecraft.world.item;

public final class Items {
    public static final Item COBBLESTONE = new Item("cobblestone");
    public static final Item DIRT = new Item("dirt");
    public static final Item RAW_IRON = new Item("raw_iron");
    public static final Item SHULKER_BOX = new Item("shulker_box");
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 250, 2);

    private Items() {}
}
