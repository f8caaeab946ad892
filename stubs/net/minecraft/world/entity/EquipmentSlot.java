// Stand-in for Minecraft's EquipmentSlot: where an item is held or worn.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
