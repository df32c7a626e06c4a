package za.co.weldedor.nerocreatures.entity.deepspace;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.spawn.HabitatTags;
import za.co.weldedor.nerolandcore.worldgen.SpaceTags;

/**
 * Void Manta — a deep-space mount, tamed with chorus fruit.
 *
 * <h2>Flight</h2>
 * The manta flies when its gravity is low, or when it stands in a deep-space
 * biome of a space dimension.  Otherwise it glides: its sink speed is capped and
 * it never takes fall damage.  See {@link VoidMantaFlight}.
 *
 * <h2>Blink (spacebar)</h2>
 * Spacebar arms a blink that, after a short delay, moves the manta forward along
 * the rider's view with a real {@code move()}.  The distance is clamped to
 * {@link VoidMantaFlight#BLINK_DISTANCE}, to the first solid block ahead and to
 * loaded chunks.
 */
public class VoidManta extends MountCreature {
    /** How often flight and the rest pose are re-checked. */
    private static final int CHECK_TICKS = 10;
    /** Ticks after the blink burst before the arrival burst of particles. */
    private static final int ARRIVAL_FX_DELAY = 3;
    /** Extra distance probed ahead of each step when checking for loaded chunks. */
    private static final double LOADED_LEAD = 1.0;
    /**
     * Written only while this class holds the lift; an absent key reads as false.
     */
    private static final String LIFT_KEY = "nerocreatures:void_manta.lift";

    private boolean flight;
    /**
     * isFlyingMount can be called before the first tick, so flight is worked out lazily until this
     * is set.
     */
    private boolean flightChecked;
    /** Whether this class has cancelled gravity, so it knows to give it back. */
    private boolean managedLift;
    /** Ticks until an armed blink fires; zero when none is armed. */
    private int blinkCountdown;
    /** Server ticks until the blink burst fires; zero when none is owed. */
    private int serverBlinkFx;
    /** Server ticks until the arrival burst fires; zero when none is owed. */
    private int serverArrivalFx;

    public VoidManta(EntityType<? extends VoidManta> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TameableCreature.createPetAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                // It glides down, so it never takes fall damage.
                .add(Attributes.SAFE_FALL_DISTANCE, 1024.0);
    }

    @Override
    public Item tamingFood() {
        return Items.CHORUS_FRUIT;
    }

    @Override
    public boolean breedable() {
        return true;
    }

    @Override
    protected void applyOwnerPerk(ServerLevel level, Player owner) {
        // No owner perk.
    }

    @Override
    public boolean isFlyingMount() {
        if (!flightChecked) {
            refreshFlight();
        }
        return flight;
    }

    private void refreshFlight() {
        flightChecked = true;
        Level level = level();
        boolean space = level.dimensionTypeRegistration().is(SpaceTags.SPACE_DIMENSIONS);
        // The biome is only read inside a space dimension.
        boolean deepSpace = space && level.getBiome(blockPosition()).is(HabitatTags.DEEP_SPACE);
        flight = VoidMantaFlight.flightAllowed(getAttributeValue(Attributes.GRAVITY), space, deepSpace);
    }

    // --- Driven flight -----------------------------------------------------

    @Override
    public void travel(Vec3 input) {
        super.travel(input);
        boolean ridden = getControllingPassenger() instanceof Player;

        // An armed blink is dropped once nobody is riding.
        if (!ridden) {
            blinkCountdown = 0;
        } else if (blinkCountdown > 0) {
            // The countdown moves only when travel runs. The blink fires on the call that brings
            // it to zero, and only if a player is still in control.
            if (--blinkCountdown == 0 && getControllingPassenger() instanceof Player rider) {
                blink(rider);
            }
        }

        // On the ground, or ridden in flight, the movement is left alone.
        if (onGround() || ridden && isFlyingMount()) {
            return;
        }

        // Otherwise it glides: the sink speed is capped and no fall builds up.
        Vec3 motion = getDeltaMovement();
        // An unridden manta glides even where it could fly, because the early return above needs a
        // rider before flight counts.
        double vertical = VoidMantaFlight.glideVertical(motion.y);
        if (vertical != motion.y) {
            setDeltaMovement(motion.x, vertical, motion.z);
        }
        // Fall distance is cleared on every glide tick, so none builds up. SAFE_FALL_DISTANCE
        // covers the same case.
        resetFallDistance();
    }

    @Override
    public boolean canJump() {
        // This refuses a new blink while one is pending or while the 20-tick ABILITY pose is
        // playing.
        return super.canJump() && VoidMantaFlight.mayArm(blinkCountdown, visuals().pose() == VisualPose.ABILITY);
    }

    /** Spacebar: arm a blink, which fires after {@link VoidMantaFlight#BLINK_DELAY_TICKS}. */
    @Override
    protected void performAbilityMotion(Player rider, float strength, Vec3 input) {
        blinkCountdown = VoidMantaFlight.BLINK_DELAY_TICKS;
    }

    /**
     * Moves the manta up to a fixed distance ahead along the rider's view (pitch
     * counts only while flying), clipped against solid terrain and unloaded chunks.
     */
    private void blink(Player rider) {
        Level level = level();
        double[] components = VoidMantaFlight.direction(rider.getYRot(), rider.getXRot(), isFlyingMount());
        Vec3 direction = new Vec3(components[0], components[1], components[2]);
        Vec3 start = position().add(0.0, getBbHeight() * 0.5, 0.0);
        // The ray runs BLOCK_CLEARANCE past the blink distance, so a block 9.5 away still leaves
        // the full 8-block blink.
        Vec3 end = start.add(direction.scale(VoidMantaFlight.BLINK_DISTANCE + VoidMantaFlight.BLOCK_CLEARANCE));

        BlockHitResult hit = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A clear ray leaves only loaded chunks and BLINK_DISTANCE to limit the blink.
        double hitDistance = hit.getType() == HitResult.Type.MISS
                ? Double.POSITIVE_INFINITY
                : hit.getLocation().distanceTo(start);

        // Half the box width plus 0.5 blocks of margin on each side.
        double halfWidth = getBbWidth() * 0.5 + 0.5;
        double reach = VoidMantaFlight.loadedReach(LOADED_LEAD, along -> {
            Vec3 probe = start.add(direction.scale(along));
            return boxLoaded(level, probe, halfWidth);
        });

        double distance = VoidMantaFlight.blinkDistance(hitDistance, reach);
        if (distance <= 0.0) {
            return;
        }
        // The velocity is saved first and put back after move, so the blink shifts position
        // without leaving velocity changed.
        Vec3 motion = getDeltaMovement();
        move(MoverType.SELF, direction.scale(distance));
        setDeltaMovement(motion);
        resetFallDistance();
    }

    private static boolean boxLoaded(Level level, Vec3 centre, double halfWidth) {
        // The centre and four horizontal corners are checked, all at the centre's height.
        return level.isLoaded(BlockPos.containing(centre))
                && level.isLoaded(BlockPos.containing(centre.x - halfWidth, centre.y, centre.z - halfWidth))
                && level.isLoaded(BlockPos.containing(centre.x + halfWidth, centre.y, centre.z - halfWidth))
                && level.isLoaded(BlockPos.containing(centre.x - halfWidth, centre.y, centre.z + halfWidth))
                && level.isLoaded(BlockPos.containing(centre.x + halfWidth, centre.y, centre.z + halfWidth));
    }

    @Override
    protected void onAbilityServer(ServerLevel level, ServerPlayer rider, float strength) {
        visuals().playPose(VisualPose.ABILITY, VoidMantaFlight.BLINK_POSE_TICKS);
        // The burst counts down the same 10 ticks as the blink. Zeroing the arrival drops one
        // still owed from an earlier blink.
        serverBlinkFx = VoidMantaFlight.BLINK_DELAY_TICKS;
        serverArrivalFx = 0;
    }

    // --- Tick --------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // Flight is rechecked every 10 ticks, so a biome or gravity change can take up to that
        // long to register.
        if (!flightChecked || tickCount % CHECK_TICKS == 0) {
            refreshFlight();
        }
        if (level() instanceof ServerLevel level) {
            tickLift();
            tickBlinkFx(level);
            if (tickCount % CHECK_TICKS == 0) {
                if (isOrderedToSit()) {
                    visuals().holdPose(VisualPose.REST);
                } else if (visuals().pose() == VisualPose.REST) {
                    visuals().holdPose(VisualPose.IDLE);
                }
            }
        }
    }

    /**
     * Turns gravity off while a rider controls a flying manta, and gives it back
     * once that ends — but only if this class was the one that turned it off.
     */
    private void tickLift() {
        boolean wanted = flight && getControllingPassenger() != null;
        // If gravity is already off for another reason, this class does not claim it and so never
        // turns it back on.
        if (wanted && !managedLift && !isNoGravity()) {
            setNoGravity(true);
            managedLift = true;
        } else if (!wanted && managedLift) {
            setNoGravity(false);
            managedLift = false;
        }
    }

    /** Fires the blink burst and sound, then a second burst a few ticks later. */
    private void tickBlinkFx(ServerLevel level) {
        // The arrival burst counts only on ticks when the blink burst doesn't fire. Set to 3 here,
        // it fires 3 ticks later.
        if (serverBlinkFx > 0 && --serverBlinkFx == 0) {
            level.sendParticles(ModParticles.VOID_TRAIL.get(), getX(), getY() + 0.4, getZ(), 16, 1.0, 0.2, 1.0, 0.02);
            ModSounds.VOID_MANTA_BLINK.play(this);
            serverArrivalFx = ARRIVAL_FX_DELAY;
        } else if (serverArrivalFx > 0 && --serverArrivalFx == 0) {
            level.sendParticles(ModParticles.VOID_TRAIL.get(), getX(), getY() + 0.4, getZ(), 16, 1.0, 0.2, 1.0, 0.02);
        }
    }

    // --- State -------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (managedLift) {
            output.store(LIFT_KEY, Codec.BOOL, true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Gravity cancelled by this class is given back on load; the lift is
        // re-applied by the tick if it is still wanted.
        if (input.read(LIFT_KEY, Codec.BOOL).orElse(false)) {
            // Gravity is given back on load and the lift is no longer held; tickLift puts it back
            // on if a rider is still flying.
            setNoGravity(false);
        }
        managedLift = false;
    }

    // --- Sound -------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.VOID_MANTA_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.VOID_MANTA_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.VOID_MANTA_DEATH.get();
    }
}
