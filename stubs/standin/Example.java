// Stand-in example: plays the stand-in host with gameDir run/ and prints what happened.
package standin;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.lwjgl.glfw.GLFW;

/**
 * A vein of five iron ore in a block of stone, mined with one break while the activation key is held.
 */
public class Example {
    public static void main(String[] args) {
        GameHost host = new GameHost(Path.of("run"));
        ServerLevel level = host.getLevel();
        for (int x = 0; x < 5; x++) {
            for (int y = 60; y < 64; y++) {
                for (int z = 0; z < 5; z++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        List<BlockPos> vein = List.of(new BlockPos(1, 62, 1), new BlockPos(2, 62, 1), new BlockPos(2, 62, 2),
                new BlockPos(2, 61, 2), new BlockPos(3, 60, 3));
        vein.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.IRON_ORE.defaultBlockState()));

        host.login();
        host.getPlayer().getInventory().add(new ItemStack(Items.IRON_PICKAXE));
        host.key(GLFW.GLFW_KEY_GRAVE_ACCENT, true);
        BlockPos start = vein.get(0);
        host.frame(start, Direction.UP);
        System.out.println("HUD: " + host.frame(start, Direction.UP).hud());

        host.breakBlock(start, Direction.UP);
        for (BlockPos pos : vein) {
            System.out.println("Ore at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ": "
                    + (level.getBlockState(pos).isAir() ? "broken" : "still there"));
        }
        System.out.println("Effects: " + level.getEffects());
        System.out.println("Inventory: " + host.getPlayer().getInventory().items.stream()
                .filter(stack -> !stack.isEmpty()).toList());
        System.out.println("Pickaxe damage: " + host.getPlayer().getMainHandItem().getDamageValue() + " of "
                + Items.IRON_PICKAXE.getMaxDamage());

        host.key(GLFW.GLFW_KEY_GRAVE_ACCENT, false);
        host.logout();
    }
}
