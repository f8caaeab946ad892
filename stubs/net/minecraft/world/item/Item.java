// Stand-in for Minecraft's Item: its stack size, durability and, for a pickaxe, the tier it harvests up to.
package net.minecraft.world.item;

public class Item {
    private final String name;
    private final int maxStackSize;
    private final int maxDamage;
    private final int pickaxeLevel;

    /** A plain item: stacks to 64, no durability, harvests nothing. */
    public Item(String name) {
        this(name, 64, 0, -1);
    }

    /** A pickaxe of the given tier (0 wood, 1 stone, 2 iron, 3 diamond). */
    public Item(String name, int maxDamage, int pickaxeLevel) {
        this(name, 1, maxDamage, pickaxeLevel);
    }

    private Item(String name, int maxStackSize, int maxDamage, int pickaxeLevel) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.pickaxeLevel = pickaxeLevel;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getPickaxeLevel() {
        return pickaxeLevel;
    }

    @Override
    public String toString() {
        return name;
    }
}
