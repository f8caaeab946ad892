/*
 * Selects a rectangular tunnel of width by height blocks that starts at the clicked block and
 * extends forward along the axis direction nearest the player's look vector. A length that is not
 * positive, as set by the shorter constructors, means the configured tunnel length is read on each
 * call; a positive length is used as given. Each cross-section is centred on the forward line
 * using the right and up directions. Every kept block must be non-air, have non-negative hardness
 * and be no harder than the clicked block.
 */
package mibedex.patterns;

import mibedex.config.MibedexConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Pattern that mines a tunnel of the given cross-section ahead
 */
public class TunnelPattern implements MiningPattern {
    private final int width;
    private final int height;
    private final int length;

    public TunnelPattern() {
        this(1, 1, -1);
    }
    
    public TunnelPattern(int width, int height) {
        this(width, height, -1);
    }

    public TunnelPattern(int width, int height, int length) {
        this.width = width;
        this.height = height;
        this.length = length;
    }
    
    @Override
    public String getName() {
        if (width == 1 && height == 1) {
            return "Small Tunnel";
        }
        if (width == 3 && height == 3) {
            return String.format("Large Tunnel (%d)", length > 0 ? length : MibedexConfig.getEffectiveTunnelLength());
        }
        return String.format("Tunnel %dx%d", width, height);
    }

    @Override
    public String getSyncId() {
        // The id encodes all three fields, so the two registered tunnels give "tunnel_1_1_-1" and
        // "tunnel_3_3_10". The client sends this string and resolvePatternForServer matches it.
        return "tunnel_" + width + "_" + height + "_" + length;
    }

    @Override
    public Set<BlockPos> getBlocksToMine(Level level, Player player, BlockHitResult hitResult, int maxBlocks) {
        Set<BlockPos> blocks = new HashSet<>();
        BlockPos startPos = hitResult.getBlockPos();
        BlockState startState = level.getBlockState(startPos);
        Direction face = hitResult.getDirection();

        // Get the direction the player is looking
        Direction forward = getForwardDirection(player, face);
        if (forward == null) {
            return blocks;
        }

        int tunnelLength = this.length > 0 ? this.length : MibedexConfig.getEffectiveTunnelLength();
        // Divides the block cap by the cross-section area so that only whole slices are planned: a
        // 3x3 tunnel of length 10 with maxBlocks 64 gets 64 / 9 = 7 slices, up to 63 blocks.
        int length = Math.min(tunnelLength, maxBlocks / (width * height));
        
        // Get perpendicular directions for tunnel cross-section
        Direction[] crossSectionDirs = getCrossSectionDirections(forward);
        Direction right = crossSectionDirs[0];
        Direction up = crossSectionDirs[1];

        // Mine the tunnel
        for (int i = 0; i < length && blocks.size() < maxBlocks; i++) {
            BlockPos tunnelStart = startPos.relative(forward, i);

            // Mine the cross-section at this depth
            int widthOffset = -(width - 1) / 2;
            // These offsets centre the cross-section on the forward line. For width 3, -(3 - 1) /
            // 2 is -1, giving columns -1, 0 and 1. Java division truncates toward zero, so width 2
            // gives offset 0 and columns 0 and 1.
            int heightOffset = -(height - 1) / 2;
            
            for (int w = 0; w < width && blocks.size() < maxBlocks; w++) {
                for (int h = 0; h < height && blocks.size() < maxBlocks; h++) {
                    BlockPos pos = tunnelStart;
                    // For a size of 1 the offset is 0, so skipping relative here leaves the
                    // position on the forward line exactly as calling it would.
                    if (width > 1) {
                        pos = tunnelStart.relative(right, widthOffset + w);
                    }
                    if (height > 1) {
                        pos = pos.relative(up, heightOffset + h);
                    }
                    BlockState state = level.getBlockState(pos);
                    
                    if (!state.isAir() && canMineBlock(level, player, pos, state) && 
                        canMineByHardness(level, state, pos, startState, startPos)) {
                        blocks.add(pos);
                    }
                }
            }
        }
        
        return blocks;
    }
    
    /**
     * Determines the forward direction from the player's look direction
     */
    private Direction getForwardDirection(Player player, Direction face) {
        // Pick the axis direction closest to the player's look vector
        Vec3 lookVec = player.getLookAngle();
        double maxDot = -1;
        Direction bestDir = null;
        
        for (Direction dir : Direction.values()) {
            Vec3 dirVec = new Vec3(dir.getStepX(), dir.getStepY(), dir.getStepZ());
            double dot = lookVec.dot(dirVec);
            if (dot > maxDot) {
                maxDot = dot;
                bestDir = dir;
            }
        }
        
        return bestDir;
    }
    
    /**
     * Gets perpendicular directions for tunnel cross-section [right, up]
     */
    private Direction[] getCrossSectionDirections(Direction forward) {
        return switch (forward) {
            case NORTH, SOUTH -> new Direction[]{Direction.EAST, Direction.UP};
            case EAST, WEST -> new Direction[]{Direction.NORTH, Direction.UP};
            // Looking straight up or down, the cross-section lies in the horizontal plane, spanned
            // by EAST and NORTH.
            case UP, DOWN -> new Direction[]{Direction.EAST, Direction.NORTH};
            default -> throw new IllegalStateException("Unexpected forward: " + forward);
        };
    }
    
    private boolean canMineBlock(Level level, Player player, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return false;
        }
        
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= 0;
    }
}
