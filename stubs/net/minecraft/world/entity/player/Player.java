// Stand-in for Minecraft's Player: identity, look direction, abilities, inventory and the held tool.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final UUID uuid;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private Vec3 lookAngle = new Vec3(0, 0, 1);
    private boolean removed;

    public Player(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 getLookAngle() {
        return lookAngle;
    }

    public void setLookAngle(Vec3 lookAngle) {
        this.lookAngle = lookAngle;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    /** True when the block drops without a tool, or the held item is one that harvests it. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }
}
