/*
 * Runs area mining on the server. A left click on a block while the player's mode is on asks the
 * player's pattern for the blocks around it and stores them as a pending operation for that
 * player. When that same start block is then broken, this handler takes over the break and breaks
 * the rest of the set, either all at once or one block per cooldown on server ticks. Tool wear is
 * gathered per block as a fractional cost and applied to the tool once at the end. Both maps are
 * static, shared across events, and cleared per player on logout.
 */
package mibedex.handlers;

import mibedex.MibedexMod;
import mibedex.config.MibedexConfig;
import mibedex.patterns.MiningPattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = MibedexMod.MODID)
public class MiningHandler {

    /**
     * Holds the set computed on left click until the break event for its start position arrives;
     * there is one per player, and each new click replaces it.
     */
    private static final Map<UUID, PendingMiningOperation> pendingOperations = new HashMap<>();
    /**
     * Jobs that onServerTick advances; an entry is dropped as soon as its tick returns false.
     */
    private static final Map<UUID, DelayedVeinJob> delayedJobs = new HashMap<>();

    public static void clearPlayerState(UUID playerId) {
        pendingOperations.remove(playerId);
        delayedJobs.remove(playerId);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!MibedexConfig.enabled) return;

        if (event.getLevel().isClientSide()) return;

        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer)) return;

        if (!isUltimineActive(player)) return;

        // A new click drops any job still running from an earlier break, so only one vein
        // progresses per player at a time.
        delayedJobs.remove(player.getUUID());

        MiningPattern pattern = UltimineServerData.getMiningPattern(player);
        if (pattern == null) return;

        Level level = event.getLevel();
        if (level == null || level.isClientSide()) return;

        BlockPos startPos = event.getPos();
        BlockState startState = level.getBlockState(startPos);
        // An air start returns without touching pendingOperations, so an earlier pending operation
        // stays in place.
        if (startState.isAir()) return;

        Direction face = event.getFace();
        // With no face from the event, the axis nearest the look vector is used instead; looking
        // mostly down (y near -1) gives DOWN.
        if (face == null) {
            Vec3 lookVec = player.getLookAngle();
            face = Direction.getNearest(lookVec.x, lookVec.y, lookVec.z);
        }

        // Builds a hit at the block centre with inside set to false, since the pattern takes a hit
        // result rather than a position and face.
        BlockHitResult hitResult = new BlockHitResult(
            Vec3.atCenterOf(startPos),
            face,
            startPos,
            false
        );

        Set<BlockPos> blocksToMine = pattern.getBlocksToMine(
            level, player, hitResult, MibedexConfig.maxBlocksPerOperation);

        // Clearing here keeps a stale operation from an older click from firing when some later
        // start block is broken.
        if (blocksToMine.isEmpty()) {
            pendingOperations.remove(player.getUUID());
            return;
        }

        // The start block is broken by the normal break flow, so it is removed from the set; a set
        // that held only the start block leaves nothing to do.
        blocksToMine.remove(startPos);
        if (blocksToMine.isEmpty()) {
            pendingOperations.remove(player.getUUID());
            return;
        }

        // This copy is stored but never read; the breaking code reads the tool the player holds at
        // that moment.
        ItemStack tool = player.getMainHandItem().copy();
        boolean isCreative = player.getAbilities().instabuild;
        // The start block's hardness caps which other blocks canBreakBlock accepts.
        float startHardness = startState.getDestroySpeed(level, startPos);

        pendingOperations.put(
            player.getUUID(),
            new PendingMiningOperation(
                new HashSet<>(blocksToMine),
                startPos,
                tool,
                isCreative,
                startState,
                startHardness
            )
        );
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!MibedexConfig.enabled) return;

        if (event.getLevel().isClientSide()) return;

        Player player = event.getPlayer();
        if (player == null) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (!isUltimineActive(player)) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        PendingMiningOperation operation = pendingOperations.get(player.getUUID());
        // Only breaking the recorded start position triggers the cluster; any other break passes
        // untouched and leaves the pending operation in place.
        boolean isStartBlock = operation != null && operation.startPos.equals(pos);

        if (!isStartBlock) return;

        event.setCanceled(true);

        BlockState state = event.getState();
        ItemStack tool = player.getMainHandItem();
        // The block entity is read before removal so that getDrops can still see it.
        BlockEntity blockEntity = serverLevel.getBlockEntity(pos);
        serverLevel.removeBlock(pos, false);

        // In creative mode, or without the right tool, there are no drops. The start block still
        // adds its wear cost, which addDurabilityCost skips on its own for creative operations.
        if (!player.getAbilities().instabuild && player.hasCorrectToolForDrops(state)) {
            for (ItemStack drop : Block.getDrops(state, serverLevel, pos, blockEntity, player, tool)) {
                if (!drop.isEmpty() && !player.getInventory().add(drop)) {
                    Block.popResource(serverLevel, pos, drop);
                }
            }
        }
        operation.addDurabilityCost();

        // Removed before any extra block is broken: canBreakBlock posts a BreakEvent for each one,
        // which re-enters this handler, and with no pending operation those nested events return
        // early.
        pendingOperations.remove(player.getUUID());
        playClusterFeedback(serverLevel, operation.startPos, operation.startState);

        // A positive delay queues a job on a copy of the set; zero or less breaks everything now.
        if (MibedexConfig.breakDelayTicks > 0) {
            delayedJobs.put(
                player.getUUID(),
                new DelayedVeinJob(serverLevel, serverPlayer.getUUID(), new ArrayList<>(operation.blocksToMine), operation)
            );
        } else {
            breakAdditionalBlocksSync(serverLevel, serverPlayer, operation);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onServerTick(ServerTickEvent.Post event) {
        if (delayedJobs.isEmpty()) return;

        // An explicit iterator lets finished jobs be removed while the map is being walked.
        Iterator<Map.Entry<UUID, DelayedVeinJob>> iterator = delayedJobs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, DelayedVeinJob> entry = iterator.next();
            if (!entry.getValue().tick()) {
                iterator.remove();
            }
        }
    }

    /**
     * Plays one sound and one particle burst at the start position for the whole cluster, not one
     * per block.
     */
    private static void playClusterFeedback(ServerLevel level, BlockPos pos, BlockState state) {
        if (MibedexConfig.enableSound) {
            SoundEvent sound = state.getSoundType().getBreakSound();
            level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, SoundSource.BLOCKS, 1.0f, 1.0f);
        }

        if (MibedexConfig.showClusterBreakParticles) {
            // 2001 is the vanilla block-destroy effect (particles)
            level.levelEvent(null, 2001, pos, Block.getId(state));
        }
    }

    /**
     * Walks the set in HashSet order. The cap is one less than maxBlocksPerOperation because the
     * start block counts as one, so a max of 64 allows 63 extras. Air or refused blocks are
     * skipped without counting.
     */
    private static void breakAdditionalBlocksSync(ServerLevel level, ServerPlayer player, PendingMiningOperation operation) {
        ItemStack tool = player.getMainHandItem();
        int broken = 0;

        for (BlockPos pos : operation.blocksToMine) {
            if (broken >= MibedexConfig.maxBlocksPerOperation - 1) {
                break;
            }

            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;

            if (!canBreakBlock(level, player, pos, state, tool, operation.startHardness)) {
                continue;
            }

            // Creative breaking removes the block with no drops and no wear.
            if (operation.isCreative) {
                level.removeBlock(pos, false);
            } else {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                level.removeBlock(pos, false);
                if (player.hasCorrectToolForDrops(state)) {
                    for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                        if (!drop.isEmpty() && !player.getInventory().add(drop)) {
                            Block.popResource(level, pos, drop);
                        }
                    }
                }
                operation.addDurabilityCost();
            }

            broken++;
        }

        // All wear gathered from the start block and the extras is applied in a single call.
        applyToolDamage(player, tool, operation);
    }

    private static void applyToolDamage(ServerPlayer player, ItemStack tool, PendingMiningOperation operation) {
        // Nothing is applied for creative operations, an empty or undamageable tool, or zero
        // accumulated damage.
        if (operation.isCreative || tool.isEmpty() || !tool.isDamageableItem() || operation.totalDamage <= 0) return;
        tool.hurtAndBreak(operation.totalDamage, player, EquipmentSlot.MAINHAND);
    }

    private static boolean isUltimineActive(Player player) {
        return UltimineServerData.isActive(player.getUUID());
    }

    /**
     * Refuses unbreakable blocks (negative hardness) and any block more than 0.1 harder than the
     * start block; a start hardness of 1.5 accepts up to 1.6, so a block of 3.0 is skipped. The
     * tool checks apply only outside creative mode.
     */
    private static boolean canBreakBlock(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool, float startHardness) {
        if (state.isAir()) return false;

        if (!player.getAbilities().instabuild) {
            if (MibedexConfig.requireTool && state.requiresCorrectToolForDrops()) {
                if (!player.hasCorrectToolForDrops(state)) return false;
            }

            // Unlike requireTool, this refuses any block the tool can't harvest, even one that
            // drops without the correct tool.
            if (MibedexConfig.respectHarvestLevel && !player.hasCorrectToolForDrops(state)) {
                return false;
            }
        }

        float blockHardness = state.getDestroySpeed(level, pos);
        if (blockHardness < 0) return false;

        if (blockHardness > startHardness + 0.1f) return false;

        // Fire the game's break event so that protection and permission checks can refuse the block
        return !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears this player's state in both handler classes.
        UUID id = event.getEntity().getUUID();
        UltimineServerData.removePlayer(id);
        clearPlayerState(id);
    }

    /**
     * One object is shared by the start break and the extras, so wear from the start block carries
     * into the final tool damage, even when the object is handed to a delayed job.
     */
    private static class PendingMiningOperation {
        final Set<BlockPos> blocksToMine;
        final BlockPos startPos;
        final ItemStack tool;
        final boolean isCreative;
        final BlockState startState;
        final float startHardness;
        double durabilityAccumulator;
        int totalDamage;

        PendingMiningOperation(Set<BlockPos> blocks, BlockPos start, ItemStack tool, boolean creative, BlockState startState, float startHardness) {
            this.blocksToMine = blocks;
            this.startPos = start;
            this.tool = tool;
            this.isCreative = creative;
            this.startState = startState;
            this.startHardness = startHardness;
        }

        /**
         * Keeps the fractional remainder between blocks. A multiplier of 0.5 gives 1 damage per
         * two blocks. With 2.5, the first call gives 2 with 0.5 left over, and the second reaches
         * 3.0 and gives 3 more, for 5 in total.
         */
        void addDurabilityCost() {
            if (isCreative) return;
            durabilityAccumulator += MibedexConfig.durabilityMultiplier;
            while (durabilityAccumulator >= 1.0) {
                totalDamage++;
                durabilityAccumulator -= 1.0;
            }
        }
    }

    /**
     * Breaks the queued blocks one per active tick, holding a cooldown between breaks.
     */
    private static class DelayedVeinJob {
        private final ServerLevel level;
        private final UUID playerId;
        private final List<BlockPos> queue;
        private final PendingMiningOperation operation;

        private int cooldown;
        private int brokenExtras;

        DelayedVeinJob(ServerLevel level, UUID playerId, List<BlockPos> queue, PendingMiningOperation operation) {
            this.level = level;
            this.playerId = playerId;
            this.queue = queue;
            this.operation = operation;
        }

        /**
         * Returns true to keep the job and false to drop it. A job ended because the player is
         * offline or dead applies no tool damage.
         */
        boolean tick() {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
            if (player == null || !player.isAlive()) {
                return false;
            }

            // With breakDelayTicks of 3, three ticks are skipped after each break, so one block
            // breaks every fourth tick.
            if (cooldown > 0) {
                cooldown--;
                return true;
            }

            // The tool is read fresh on each tick, so the final damage goes to whatever item is in
            // the main hand when the job ends.
            ItemStack tool = player.getMainHandItem();
            // Air and refused blocks are discarded within the same tick, so only real breaks start
            // a cooldown.
            while (!queue.isEmpty()) {
                if (brokenExtras >= MibedexConfig.maxBlocksPerOperation - 1) {
                    applyToolDamage(player, tool, operation);
                    return false;
                }

                BlockPos pos = queue.get(0);
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) {
                    queue.remove(0);
                    continue;
                }

                if (!canBreakBlock(level, player, pos, state, tool, operation.startHardness)) {
                    queue.remove(0);
                    continue;
                }

                queue.remove(0);

                if (operation.isCreative) {
                    level.removeBlock(pos, false);
                } else {
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    level.removeBlock(pos, false);
                    if (player.hasCorrectToolForDrops(state)) {
                        for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                            if (!drop.isEmpty() && !player.getInventory().add(drop)) {
                                Block.popResource(level, pos, drop);
                            }
                        }
                    }
                    operation.addDurabilityCost();
                }

                brokenExtras++;
                cooldown = MibedexConfig.breakDelayTicks;
                return true;
            }

            // An empty queue means the job is done, so the gathered wear is applied here.
            applyToolDamage(player, tool, operation);
            return false;
        }
    }
}
