/*
 * Tests what mining with the activation key held does in the world: which blocks break, where
 * their drops go and how much the pickaxe wears. It also covers how config options, creative mode,
 * a cancelled break event, stored items and delayed breaking change that. Most tests break the
 * first ore of the five-ore vein.
 */
package mibedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import mibedex.patterns.PatternRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class MiningTest extends HostTestBase {
    private static final int SQUARE = 5;

    /**
     * Returns the air positions of the whole stone box, not just the vein, so a break outside the
     * vein would show up.
     */
    private Set<BlockPos> breakVein() {
        Set<BlockPos> box = buildVein();
        hold(true);
        host.breakBlock(VEIN.get(0), Direction.UP);
        return broken(box);
    }

    /** Breaks the middle of a 3x3 of dirt whose one corner is stone; returns the square. */
    private Set<BlockPos> breakDirtSquareWithStoneCorner() {
        Set<BlockPos> square = fill(Blocks.DIRT, new BlockPos(-1, 64, -1), new BlockPos(1, 64, 1));
        level.setBlockAndUpdate(new BlockPos(1, 64, 1), Blocks.STONE.defaultBlockState());
        PatternRegistry.setPattern(SQUARE);
        hold(true);
        // The centre is hit so that the 3x3 square covers all nine blocks; the stone corner is
        // harder than the dirt start.
        host.breakBlock(new BlockPos(0, 64, 0), Direction.UP);
        return square;
    }

    private List<ItemStack> inventory() {
        return host.getPlayer().getInventory().items.stream().filter(stack -> !stack.isEmpty()).toList();
    }

    private int pickaxeDamage() {
        return host.getPlayer().getMainHandItem().getDamageValue();
    }

    @Test
    void breakingOneOreBreaksTheWholeVeinIntoTheInventory() throws IOException {
        start();
        assertEquals(Set.copyOf(VEIN), breakVein());
        assertEquals("[1 iron_pickaxe, 5 raw_iron]", inventory().toString());
        // One point of wear per block, five in all, but only a single break sound, at the centre
        // of the first ore.
        assertEquals(5, pickaxeDamage());
        assertEquals(List.of("sound minecraft:block.stone.break at 1.5, 62.5, 1.5"), level.getEffects());
    }

    @Test
    void withoutTheKeyOnlyTheGameBreaksOneBlock() throws IOException {
        start();
        Set<BlockPos> box = buildVein();
        host.breakBlock(VEIN.get(0), Direction.UP);
        // Without the key, only the game's own single break happens, wearing the pickaxe by 1.
        assertEquals(Set.of(VEIN.get(0)), broken(box));
        assertEquals(1, pickaxeDamage());
    }

    @Test
    void durabilityMultiplierScalesTheToolWear() throws IOException {
        start("durabilityMultiplier = 0.5");
        breakVein();
        // Five points of wear halved is 2.5, which comes out as 2.
        assertEquals(2, pickaxeDamage());
    }

    @Test
    void creativeGivesNoDropsAndNoWear() throws IOException {
        start();
        // instabuild is creative mode: all five blocks still break, but nothing is dropped or
        // added to the inventory and the pickaxe takes no wear.
        host.getPlayer().getAbilities().instabuild = true;
        assertEquals(5, breakVein().size());
        assertEquals("[1 iron_pickaxe]", inventory().toString());
        assertTrue(level.getDroppedItems().isEmpty());
        assertEquals(0, pickaxeDamage());
    }

    @Test
    void veinDepthLimitsTheSearch() throws IOException {
        start("maxVeinDepth = 1");
        // Depth 1 leaves out only the fifth ore, which is reached through the fourth.
        assertEquals(Set.copyOf(VEIN.subList(0, 4)), breakVein());
    }

    @Test
    void maxBlocksPerOperationCapsTheCount() throws IOException {
        start("maxBlocksPerOperation = 3");
        assertEquals(3, breakVein().size());
    }

    @Test
    void fullInventoryDropsTheRestInTheWorld() throws IOException {
        start();
        Inventory inventory = host.getPlayer().getInventory();
        // Every slot except slot 0, which holds the pickaxe, gets a full dirt stack. No raw iron
        // fits, so all five land in the world as separate stacks of one.
        for (int slot = 1; slot < Inventory.INVENTORY_SIZE; slot++) {
            inventory.items.set(slot, new ItemStack(Items.DIRT, 64));
        }
        breakVein();
        assertEquals("[1 raw_iron, 1 raw_iron, 1 raw_iron, 1 raw_iron, 1 raw_iron]",
                level.getDroppedItems().toString());
    }

    @Test
    void harderBlocksThanTheStartAreSkipped() throws IOException {
        start();
        Set<BlockPos> square = breakDirtSquareWithStoneCorner();
        assertEquals(8, broken(square).size());
        assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(1, 64, 1)).getBlock());
    }

    @Test
    void requireToolSkipsBlocksTheHeldItemCannotHarvest() throws IOException {
        start("requireTool = true");
        // The empty hand can harvest dirt but not stone. The hit stone breaks and so does the dirt
        // column at x -1, four in all, while the other five stone blocks stay.
        host.getPlayer().getInventory().items.set(0, ItemStack.EMPTY);
        Set<BlockPos> square = fill(Blocks.STONE, new BlockPos(-1, 64, -1), new BlockPos(1, 64, 1));
        fill(Blocks.DIRT, new BlockPos(-1, 64, -1), new BlockPos(-1, 64, 1));
        PatternRegistry.setPattern(SQUARE);
        hold(true);
        host.breakBlock(new BlockPos(0, 64, 0), Direction.UP);
        assertEquals(4, broken(square).size());
    }

    @Test
    void delayedBreakSpreadsTheExtrasOverServerTicks() throws IOException {
        start("breakDelayTicks = 2");
        // With a delay, only the hit block breaks at once. One tick later a second ore is air,
        // twenty more ticks finish the vein, and the wear still totals 5.
        assertEquals(1, breakVein().size());
        host.tick();
        assertEquals(2, broken(Set.copyOf(VEIN)).size());
        for (int tick = 0; tick < 20; tick++) {
            host.tick();
        }
        assertEquals(5, broken(Set.copyOf(VEIN)).size());
        assertEquals(5, pickaxeDamage());
    }

    @Test
    void delayedBreakSkipsBlocksItMayNotBreakAndFinishes() throws IOException {
        start("breakDelayTicks = 1");
        Set<BlockPos> square = breakDirtSquareWithStoneCorner();
        for (int tick = 0; tick < 20; tick++) {
            host.tick();
        }
        // The stone corner, skipped as too hard, does not stall the delayed break: the other eight
        // break and wear the pickaxe by 8.
        assertEquals(8, broken(square).size());
        assertEquals(8, pickaxeDamage());
    }

    @Test
    void blocksThatAProtectionRefusesStay() throws IOException {
        start();
        // Cancelling BreakEvent for the third ore keeps it in place, while the other four still
        // break.
        NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            if (event.getLevel() == level && event.getPos().equals(VEIN.get(2))) {
                event.setCanceled(true);
            }
        });
        Set<BlockPos> broken = breakVein();
        assertEquals(4, broken.size());
        assertFalse(broken.contains(VEIN.get(2)));
    }

    @Test
    void itemsStoredInBrokenBlocksAreDropped() throws IOException {
        start();
        // Two stacked shulker boxes each hold 3 dirt. Pattern 0, the vein, takes both, so the
        // inventory gains both boxes and the 6 dirt stored in them.
        for (int y = 64; y <= 65; y++) {
            BlockEntity box = new BlockEntity(new BlockPos(0, y, 0));
            box.getItems().add(new ItemStack(Items.DIRT, 3));
            level.setBlockAndUpdate(box.getBlockPos(), Blocks.SHULKER_BOX.defaultBlockState());
            level.setBlockEntity(box);
        }
        hold(true);
        host.breakBlock(new BlockPos(0, 64, 0), Direction.UP);
        assertEquals("[1 iron_pickaxe, 2 shulker_box, 6 dirt]", inventory().toString());
    }

    @Test
    void releasingTheKeyStopsADelayedBreak() throws IOException {
        start("breakDelayTicks = 2");
        breakVein();
        hold(false);
        for (int tick = 0; tick < 20; tick++) {
            host.tick();
        }
        // Releasing the key before the ticks run leaves only the first ore broken.
        assertEquals(1, broken(Set.copyOf(VEIN)).size());
    }
}
