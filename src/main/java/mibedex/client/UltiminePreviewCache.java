package mibedex.client;

import mibedex.patterns.MiningPattern;

import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shared client-side preview state for Ultimine.
 *
 * <p>{@link #update} is called from {@link UltimineHUD}; other readers use
 * {@link #getBlocks()} / {@link #getTargetPos()} to see the same set the HUD counts.
 *
 * <p>The recount is throttled to once every {@code RECOMPUTE_INTERVAL} calls to avoid
 * frame spikes on large patterns; the cache key includes the pattern, {@code maxBlocks}
 * and the look-at {@link BlockPos}, so changes to any of them invalidate immediately.
 */
public final class UltiminePreviewCache {

    private UltiminePreviewCache() {}

    /**
     * With one update per HUD frame and an unchanged key, the set is recounted every fifth frame.
     */
    private static final int RECOMPUTE_INTERVAL = 5;

    /**
     * Starts and resets to an empty set, so readers never get null.
     */
    private static Set<BlockPos> blocks = Set.of();
    private static BlockPos targetPos;
    /**
     * A null look position is what forces a recount after clear(), whatever the other cached
     * fields hold.
     */
    private static BlockPos cachedLookPos;
    private static String cachedPatternId = "";
    private static int cachedMaxBlocks;
    private static int tickCounter;

    public static void clear() {
        blocks = Set.of();
        targetPos = null;
        cachedLookPos = null;
        cachedPatternId = "";
        cachedMaxBlocks = 0;
        tickCounter = 0;
    }

    /**
     * Current preview block set.
     */
    public static Set<BlockPos> getBlocks() {
        return blocks;
    }

    /**
     * Look-at block position of the last recount; {@code null} after {@link #clear()}.
     */
    public static BlockPos getTargetPos() {
        return targetPos;
    }

    public static int getBlockCount() {
        return blocks.size();
    }

    /**
     * Recomputes the preview block set when the cache key changes or the
     * recompute interval has elapsed.
     */
    public static void update(Level level, LocalPlayer player, BlockHitResult blockHit, MiningPattern pattern,
                              int maxBlocks) {
        BlockPos lookPos = blockHit.getBlockPos();
        String patternId = pattern.getSyncId();

        // The counter increments before the check. After a recount, calls 1 to 4 reuse the set and
        // call 5 recounts.
        tickCounter++;
        boolean cacheValid = cachedLookPos != null && cachedLookPos.equals(lookPos)
                && cachedPatternId.equals(patternId)
                && cachedMaxBlocks == maxBlocks
                && tickCounter < RECOMPUTE_INTERVAL;

        if (!cacheValid) {
            cachedLookPos = lookPos;
            cachedPatternId = patternId;
            cachedMaxBlocks = maxBlocks;
            tickCounter = 0;
            // Always equals cachedLookPos after a recount. Both are null only after clear().
            targetPos = lookPos;
            // Size the recount to the effective config ceiling so HUD count and
            // server operation stay aligned.
            blocks = pattern.getBlocksToMine(level, player, blockHit, maxBlocks);
        }
    }
}
