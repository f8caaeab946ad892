// Stand-in for NeoForge's PlayerInteractEvent: a player acting on a block, such as starting to break it.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final Level level;
    private final BlockPos pos;
    private final Direction face;

    protected PlayerInteractEvent(Player player, Level level, BlockPos pos, Direction face) {
        super(player);
        this.level = level;
        this.pos = pos;
        this.face = face;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Direction getFace() {
        return face;
    }

    /**
     * Here the event carries no action and cannot be cancelled, unlike NeoForge's LeftClickBlock,
     * which has an Action and is cancellable.
     */
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, Level level, BlockPos pos, Direction face) {
            super(player, level, pos, face);
        }
    }
}
