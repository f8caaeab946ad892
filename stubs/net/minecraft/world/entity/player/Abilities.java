// Stand-in for Minecraft's Abilities: instabuild is creative mode's instant breaking, with no drops or tool wear.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
