/*
 * A crust block whose state records a look (variant) and what to leave behind (restore). place()
 * sets the state and schedules a decay tick with the lifetime clamped by EphemeralCrustRules. When
 * that tick fires, revert() swaps in the restore block with a hiss and two smoke puffs, and
 * randomTick does the same only when no decay tick is pending. The destroy and explosion paths
 * both end in restoreFluidAfterRemoval, which puts a lava or water source back only if the cell is
 * left as air.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import org.jetbrains.annotations.Nullable;

/**
 * A temporary crust block. It reverts to its restore block when its scheduled decay tick fires,
 * and can be broken early, in which case a fluid restore refills the cell.
 */
public class EphemeralCrustBlock extends Block {
    /**
     * Picks the crust's appearance; through crustProperties SLAG gives light level 3 and the other
     * variants give 0.
     */
    public enum Variant implements StringRepresentable {
        SLAG("slag"), RIME("rime"), PRISM("prism");

        private final String name;

        Variant(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Which block the crust leaves behind when it decays or breaks.
     */
    public enum Restore implements StringRepresentable {
        AIR("air"), LAVA("lava"), WATER("water");

        private final String name;

        Restore(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /**
         * True for LAVA and WATER; restoreFluidAfterRemoval checks this to decide whether a broken
         * crust is refilled.
         */
        public boolean isFluid() {
            return this != AIR;
        }

        /**
         * The switch covers every constant with no default, so a new constant will not compile
         * until it gets a case here.
         */
        public BlockState state() {
            return switch (this) {
                case LAVA -> Blocks.LAVA.defaultBlockState();
                case WATER -> Blocks.WATER.defaultBlockState();
                case AIR -> Blocks.AIR.defaultBlockState();
            };
        }
    }

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "ephemeral_crust");

    /**
     * Cache for registered(); it is set only once a matching block is found, so calls before
     * bootstrap query the registry again each time.
     */
    private static volatile @Nullable EphemeralCrustBlock registered;

    public static final EnumProperty<Variant> VARIANT = EnumProperty.create("variant", Variant.class);
    public static final EnumProperty<Restore> RESTORE = EnumProperty.create("restore", Restore.class);

    public EphemeralCrustBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is SLAG/AIR, so a crust placed without stateFor decays to plain air.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(VARIANT, Variant.SLAG)
                .setValue(RESTORE, Restore.AIR));
    }

    /** Block properties for the crust. */
    public static BlockBehaviour.Properties crustProperties() {
        // randomTicks is what lets randomTick run at all, and noLootTable means breaking it drops
        // nothing.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BLACK)
                .strength(1.25f, 4.2f)
                .sound(SoundType.BASALT)
                .lightLevel(state -> state.getValue(VARIANT) == Variant.SLAG ? 3 : 0)
                .pushReaction(PushReaction.IMMOVEABLE)
                .randomTicks()
                .noLootTable();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the constructor's setValue calls on
        // stateDefinition.any() would fail.
        builder.add(VARIANT, RESTORE);
    }

    /** Registry lookup; {@code null} before bootstrap fills the registry. */
    public static @Nullable EphemeralCrustBlock registered() {
        EphemeralCrustBlock cached = registered;
        if (cached != null) return cached;
        // The instanceof check makes sure only a block of this class is cached and returned.
        if (BuiltInRegistries.BLOCK.containsKey(ID)
                && BuiltInRegistries.BLOCK.getValue(ID) instanceof EphemeralCrustBlock block) {
            registered = block;
            return block;
        }
        return null;
    }

    /**
     * Builds a state of this block, ready to pass to place().
     */
    public BlockState stateFor(Variant variant, Restore restore) {
        return this.defaultBlockState().setValue(VARIANT, variant).setValue(RESTORE, restore);
    }

    /** Place a crust block that self-erases after {@code decayTicks} of world time. */
    public boolean place(ServerLevel level, BlockPos pos, BlockState state, int decayTicks) {
        // A state of another block is rejected, so no decay tick is scheduled for a block that
        // isn't a crust.
        if (!state.is(this)) return false;
        if (level.setBlock(pos, state, Block.UPDATE_ALL)) {
            // The lifetime is clamped to 20..12000 ticks: a request of 5 schedules 20, and 50000
            // schedules 12000.
            level.scheduleTick(pos, this, EphemeralCrustRules.clampDecay(decayTicks));
            return true;
        }
        return false;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        revert(state, level, pos);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The crust must erase even if its scheduled tick was somehow lost.
        if (EphemeralCrustRules.revertOnRandomTick(level.getBlockTicks().hasScheduledTick(pos, this))) {
            revert(state, level, pos);
        }
    }

    private void revert(BlockState state, ServerLevel level, BlockPos pos) {
        // If the cell no longer holds this block, whatever replaced it is left alone.
        if (!level.getBlockState(pos).is(this)) {
            return;
        }
        // The restore value comes from the state passed in, not from a fresh read of the cell.
        level.setBlock(pos, state.getValue(RESTORE).state(), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.4f, 1.8f);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 2, 0.25, 0.1, 0.25, 0.0);
    }

    @Override
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
        // super runs first so the cell is already emptied when the refill check reads it.
        super.destroy(level, pos, state);
        restoreFluidAfterRemoval(level, pos, state);
    }

    /** Explosions are the other removal path; the fluid is refilled afterwards too. */
    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                  Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
        super.onExplosionHit(state, level, pos, explosion, dropConsumer);
        restoreFluidAfterRemoval(level, pos, state);
    }

    public static void restoreFluidAfterRemoval(LevelAccessor level, BlockPos pos, BlockState state) {
        // This public helper may be handed any state, so one without RESTORE is ignored, and
        // nothing runs on the client.
        if (level.isClientSide() || !state.hasProperty(RESTORE)) {
            return;
        }
        Restore restore = state.getValue(RESTORE);
        // Example: a LAVA crust broken to air gets a lava source back; an AIR crust, or a cell
        // something else now fills, is left as is.
        if (EphemeralCrustRules.refillAfterBreak(restore.isFluid(), level.getBlockState(pos).isAir())) {
            level.setBlock(pos, restore.state(), Block.UPDATE_ALL);
        }
    }
}
