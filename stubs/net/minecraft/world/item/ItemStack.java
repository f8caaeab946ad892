// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // This stub gives null for EMPTY, while Minecraft's getItem returns air for any empty
        // stack.
        return item;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public ItemStack split(int amount) {
        ItemStack taken = copy();
        taken.count = Math.min(amount, count);
        shrink(taken.count);
        return taken;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean isDamageableItem() {
        return item != null && item.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return item != null && item.getPickaxeLevel() >= state.getBlock().getHarvestLevel();
    }

    /** Adds damage; at the item's durability the stack breaks and is empty. Creative players take none. */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        // The slot is ignored and the amount is applied unchanged, whereas Minecraft lets
        // enchantments such as Unbreaking reduce it and reports the break for that slot.
        if (!isDamageableItem() || player.getAbilities().instabuild) {
            return;
        }
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
