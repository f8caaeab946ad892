// Stand-in for Minecraft's SoundType: the sounds a block makes.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only a break sound, unlike Minecraft's fuller SoundType.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("block.stone.break");
    public static final SoundType GRAVEL = new SoundType("block.gravel.break");

    private final SoundEvent breakSound;

    private SoundType(String breakSound) {
        this.breakSound = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", breakSound));
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }
}
