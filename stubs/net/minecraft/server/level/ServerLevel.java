// Stand-in for Minecraft's ServerLevel: the server's world; records the sounds and level events played.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<String> effects = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * This stub only records sounds and level events as text, where Minecraft's ServerLevel sends
     * them to nearby players; it ignores source, volume and pitch.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        effects.add("sound " + sound.location() + " at " + x + ", " + y + ", " + z);
    }

    public void levelEvent(Player except, int type, BlockPos pos, int data) {
        effects.add("event " + type + " at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
    }

    /** The sounds and level events played, in order. */
    public List<String> getEffects() {
        return effects;
    }
}
