/* Stand-in for net.minecraft.world.level.block.state.BlockState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One block with one value per property; made only by the block's {@link StateDefinition}. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean isAir() {
        // Only Blocks.AIR counts as air here. In Minecraft, cave air and void air are air too.
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException(block + " has no property " + property);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException(block + " has no property " + property + " to set");
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().state(changed);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    public int getLightEmission() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    public boolean isRandomlyTicking() {
        return block.properties.isRandomlyTicking;
    }

    /** Blocks with collision (not air, fluids or light). */
    public boolean isSolid() {
        return block.properties.hasCollision;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    /** Whether the collision shape covers the whole of this face of the cell. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Only the bounding box of the collision shape is tested, so a shape with gaps whose box
        // reaches a face still counts as sturdy. Minecraft checks that the shape's own face covers
        // the whole square.
        VoxelShape shape = getCollisionShape(level, pos);
        if (shape.isEmpty()) return false;
        AABB b = shape.bounds();
        boolean x = b.minX <= 0 && b.maxX >= 1, y = b.minY <= 0 && b.maxY >= 1, z = b.minZ <= 0 && b.maxZ >= 1;
        return switch (face) {
            case UP -> x && z && b.maxY >= 1;
            case DOWN -> x && z && b.minY <= 0;
            case NORTH -> x && y && b.minZ <= 0;
            case SOUTH -> x && y && b.maxZ >= 1;
            case WEST -> y && z && b.minX <= 0;
            case EAST -> y && z && b.maxX >= 1;
        };
    }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        return block.getDestroyProgress(this, player, level, pos);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
