/*
 * Runs a player-owned work drone as a small state machine inside its server AI step. With no post
 * it does nothing. Otherwise each step does one of three things: waits for a pending growth time
 * and then tends the chosen plant, walks toward the chosen plant through approach, or counts down
 * to the next findPlant scan around the post. Plants it cannot path to go into a skip set until a
 * scan comes up empty. Owner and post are saved, while the chosen plant, timers and skip set are
 * not, so a reloaded drone simply scans again.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.link.CreatureLinkEvents;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Terraforming Drone — a player's work drone, deployed from a Drone Shell. It keeps to the post
 * it was deployed at and tends the crops and saplings around it, growing them as bone meal would;
 * with nothing to tend it settles into its rest pose. It never despawns.
 */
public class TerraformingDrone extends NeroCreatureEntity implements OwnableEntity {

    /**
     * Save keys for the owner UUID, stored as text, and for the post, stored as a packed long.
     */
    private static final String OWNER_KEY = "nerocreatures:owner";
    private static final String POST_KEY = "nerocreatures:post";

    /** Plants this far from the post, horizontally, are tended. */
    private static final int TEND_RADIUS = 4;
    /**
     * Counted down only while idle; approaching and working do not run it down.
     */
    private static final int SEARCH_INTERVAL_TICKS = 100;
    private static final int WORK_POSE_TICKS = 60;
    /** The growth lands this far into the work pose. */
    private static final int WORK_AT_TICK = 30;

    @Nullable
    private UUID owner;
    @Nullable
    private BlockPos post;
    /** The plant being tended, not saved. */
    @Nullable
    private BlockPos plant;
    /**
     * Game time at which the growth lands; Long.MIN_VALUE means no work is pending.
     */
    private long workAt = Long.MIN_VALUE;
    /**
     * Starts at 0, so the first step after spawning or loading scans at once. Each scan then
     * resets it to SEARCH_INTERVAL_TICKS, so the next scan comes 100 idle steps later.
     */
    private int searchIn;
    /** Plants found to be out of reach, skipped until a search finds nothing else; not saved. */
    private final Set<BlockPos> unreachable = new HashSet<>();

    public TerraformingDrone(EntityType<? extends TerraformingDrone> type, Level level) {
        super(type, level, CreatureTier.LESSER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.2D)
                .add(Attributes.ARMOR, 4.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    /** The drone now belongs to {@code owner} and keeps its post at {@code at}. */
    public void deployBy(Player owner, BlockPos at) {
        this.owner = owner.getUUID();
        // An immutable copy is kept, so a mutable position passed in cannot move the post
        // afterwards.
        this.post = at.immutable();
        setPersistenceRequired();
    }

    @Nullable
    public UUID ownerId() {
        return this.owner;
    }

    @Override
    @Nullable
    public EntityReference<LivingEntity> getOwnerReference() {
        // With no owner this returns null rather than an empty reference, so an undeployed drone
        // counts as unowned.
        return this.owner == null ? null : new EntityReference<>(this.owner);
    }

    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (this.post == null) {
            return;
        }
        // While a growth is pending the drone neither moves on nor scans.
        if (this.workAt != Long.MIN_VALUE) {
            if (level.getGameTime() >= this.workAt) {
                this.workAt = Long.MIN_VALUE;
                tend(level, this.plant);
                // Clearing the plant hands control back to the scan countdown. A crop still short
                // of full growth is found again if it is still the first tendable spot, so it is
                // grown up step by step.
                this.plant = null;
            }
            return;
        }
        if (this.plant != null) {
            approach(level, this.plant);
            return;
        }
        if (--this.searchIn > 0) {
            return;
        }
        this.searchIn = SEARCH_INTERVAL_TICKS;
        this.plant = findPlant(level);
        if (this.plant == null) {
            // An empty scan clears the skip set, so plants that were out of reach are tried again
            // on the next scan.
            this.unreachable.clear();
            // Nothing to tend: back to the post, then rest there.
            if (distanceToSqr(Vec3.atBottomCenterOf(this.post)) > 4.0D) {
                // The 4.0 above is a squared distance, so the drone counts as home within 2 blocks
                // of the post's bottom centre.
                this.getNavigation().moveTo(this.post.getX() + 0.5D, this.post.getY(), this.post.getZ() + 0.5D, 1.0D);
            } else {
                this.visuals().holdPose(VisualPose.REST);
            }
        }
    }

    /** Walks to the plant; next to it, starts the work pose. */
    private void approach(ServerLevel level, BlockPos at) {
        // A plant that was harvested, broken or fully grown since the scan is dropped, and the
        // drone then waits for the scan countdown.
        if (!isTendable(level, at)) {
            this.plant = null;
        } else if (distanceToSqr(Vec3.atBottomCenterOf(at)) <= 4.0D) {
            this.getNavigation().stop();
            this.visuals().playPose(VisualPose.ABILITY, WORK_POSE_TICKS);
            ModSounds.TERRAFORMING_DRONE_WORK.play(this);
            this.workAt = level.getGameTime() + WORK_AT_TICK;
        } else if (this.getNavigation().isDone()) {
            // Accuracy 1 accepts any path that ends within one block of the plant.
            Path path = this.getNavigation().createPath(at, 1);
            if (path == null || !path.canReach()) {
                // Recording the plant makes the next scans pass over it instead of picking it
                // again at once.
                this.unreachable.add(at);
                this.plant = null;
            } else {
                this.getNavigation().moveTo(path, 1.0D);
            }
        }
    }

    private void tend(ServerLevel level, @Nullable BlockPos at) {
        // Checked again because the block may have changed during the 30 ticks of work, and the
        // griefing rule may forbid the change at this spot.
        if (at == null || !isTendable(level, at)
                || !CreatureGriefing.mayAlter(level, this, at, NeroCreaturesConfig.TERRAFORMING_DRONE_GROWTH,
                        CreatureGriefing.Change.REPLACE)) {
            return;
        }
        // A fresh bone meal stack is passed in, so no player's items are spent. The particles show
        // only when a growth actually happened.
        if (BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, at)) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, at.getX() + 0.5D, at.getY() + 0.5D, at.getZ() + 0.5D,
                    8, 0.4D, 0.3D, 0.4D, 0.0D);
        }
    }

    /** The first crop or sapling around the post that can still grow. */
    @Nullable
    private BlockPos findPlant(ServerLevel level) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Scans a 9 by 9 by 3 box around the post, 243 spots in all, ordered by x, then z, then y,
        // so plants toward the low-x, low-z corner are picked first.
        for (int dx = -TEND_RADIUS; dx <= TEND_RADIUS; dx++) {
            for (int dz = -TEND_RADIUS; dz <= TEND_RADIUS; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    at.set(this.post.getX() + dx, this.post.getY() + dy, this.post.getZ() + dz);
                    if (isTendable(level, at) && !this.unreachable.contains(at)) {
                        // The mutable cursor is reused on every pass, so an immutable copy is
                        // returned. The contains check works on the cursor because block positions
                        // compare by coordinates.
                        return at.immutable();
                    }
                }
            }
        }
        return null;
    }

    private static boolean isTendable(ServerLevel level, BlockPos pos) {
        // Positions in unloaded chunks count as untendable, so the scan never reads blocks outside
        // loaded terrain.
        if (!level.isLoaded(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // The block must carry the crops or saplings tag, and isValidBonemealTarget is false for a
        // fully grown crop, so grown crops are passed over.
        return (state.is(BlockTags.CROPS) || state.is(BlockTags.SAPLINGS))
                && state.getBlock() instanceof BonemealableBlock block
                && block.isValidBonemealTarget(level, pos, state);
    }

    /** A lost drone frees its owner's slot. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Only a server-side death with a known owner touches the ownership store and sends the
        // link event.
        if (this.level() instanceof ServerLevel level && this.owner != null) {
            CreatureOwnershipState.get(level.getServer()).remove(this.owner, this.getUUID());
            CreatureLinkEvents.petStateChanged(level, this.owner, this, OwnedCreature.Kind.DRONE, "died");
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.owner != null) {
            output.putString(OWNER_KEY, this.owner.toString());
        }
        if (this.post != null) {
            output.putLong(POST_KEY, this.post.asLong());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String stored = input.getStringOr(OWNER_KEY, "");
        try {
            // A malformed stored UUID loads as no owner instead of failing the load.
            this.owner = stored.isEmpty() ? null : UUID.fromString(stored);
        } catch (IllegalArgumentException ignored) {
            this.owner = null;
        }
        long packed = input.getLongOr(POST_KEY, Long.MIN_VALUE);
        // Long.MIN_VALUE marks a missing post, so a drone saved before deployment loads with none
        // and stays idle.
        this.post = packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.TERRAFORMING_DRONE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.TERRAFORMING_DRONE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.TERRAFORMING_DRONE_DEATH.get();
    }
}
