package mibedex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mibedex.patterns.PatternRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.GameHost;

/**
 * Starts the mod in the stand-in host, in a fresh game folder, with a player logged in holding an iron pickaxe.
 */
abstract class HostTestBase {
    /** Five iron ore, the last linked to the one before only through a corner. */
    static final List<BlockPos> VEIN = List.of(new BlockPos(1, 62, 1), new BlockPos(2, 62, 1),
            new BlockPos(2, 62, 2), new BlockPos(2, 61, 2), new BlockPos(3, 60, 3));

    /**
     * JUnit gives each test a fresh folder, so config files never leak between tests.
     */
    @TempDir
    Path gameDir;
    GameHost host;
    ServerLevel level;

    void writeConfig(String fileName, String... lines) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        // Lines are joined without a trailing newline; with no lines, the file is empty.
        Files.writeString(gameDir.resolve("config").resolve(fileName), String.join("\n", lines));
    }

    /** Writes these lines as the mod's config, then starts the game. */
    void start(String... configLines) throws IOException {
        writeConfig("mibedex-common.toml", configLines);
        startGame();
    }

    /**
     * This writes no config, so tests that need other files in place call it directly.
     */
    void startGame() {
        host = new GameHost(gameDir);
        level = host.getLevel();
        // The pattern index is reset at each start so that a pattern chosen in one test does not
        // carry into the next; index 0 is the shapeless vein.
        PatternRegistry.setPattern(0);
        host.login();
        // In the empty inventory this lands in slot 0, the main hand the tests read wear from and
        // clear.
        host.getPlayer().getInventory().add(new ItemStack(Items.IRON_PICKAXE));
    }

    @AfterEach
    void logout() {
        // This is skipped when start never ran, or when the test already logged out itself.
        if (host != null && host.getPlayer().isAlive()) {
            host.logout();
        }
    }

    void hold(boolean down) {
        // The grave accent is the activation key the tests press.
        host.key(GLFW.GLFW_KEY_GRAVE_ACCENT, down);
    }

    /** The positions of the box between two corners. */
    static Set<BlockPos> box(BlockPos from, BlockPos to) {
        Set<BlockPos> box = new HashSet<>();
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) {
                    box.add(new BlockPos(x, y, z));
                }
            }
        }
        return box;
    }

    /** Fills the box between two corners with the block; returns its positions. */
    Set<BlockPos> fill(Block block, BlockPos from, BlockPos to) {
        Set<BlockPos> box = box(from, to);
        box.forEach(pos -> level.setBlockAndUpdate(pos, block.defaultBlockState()));
        return box;
    }

    /** Stone with {@link #VEIN} in it; returns every position of the stone box. */
    Set<BlockPos> buildVein() {
        // A 5x5x5 box of 125 positions, of which the five ore replace stone.
        Set<BlockPos> box = fill(Blocks.STONE, new BlockPos(0, 59, 0), new BlockPos(4, 63, 4));
        VEIN.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.IRON_ORE.defaultBlockState()));
        return box;
    }

    /** The positions among these that are air now. */
    Set<BlockPos> broken(Set<BlockPos> positions) {
        Set<BlockPos> broken = new HashSet<>();
        for (BlockPos pos : positions) {
            if (level.getBlockState(pos).isAir()) {
                broken.add(pos);
            }
        }
        return broken;
    }
}
