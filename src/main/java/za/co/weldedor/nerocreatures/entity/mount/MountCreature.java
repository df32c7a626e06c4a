package za.co.weldedor.nerocreatures.entity.mount;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.PetCommand;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.menu.MenuOpener;
import za.co.weldedor.nerocreatures.network.CreatureActions;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;

/**
 * A rideable tamed creature: the shared mount behaviour. Subclasses contribute
 * their own stats and, for flyers, {@link #isFlyingMount()}.
 *
 * <p>Rider control is the vanilla jumping-mount contract: the rider steers with
 * WASD and triggers the creature's ability with the jump key, which costs
 * stamina and is refused when there is not enough left.
 *
 * <p>Client/server stamina is one synched int — see {@link #DATA_STAMINA}.
 */
public abstract class MountCreature extends TameableCreature implements PlayerRideableJumping {

    public static final int MAX_STAMINA = 100;

    private static final String MOUNT_KEY = "nerocreatures:mount";
    private static final String PANNIERS_KEY = "nerocreatures:mount.panniers";

    /** Ticks after an ability fires before stamina regenerates again. */
    private static final int REGEN_PAUSE_TICKS = 20;

    /** Squared owner reach for the pannier screen (8 blocks). */
    private static final double PANNIER_REACH_SQR = 64.0D;

    private static final EntityDataAccessor<Integer> DATA_STAMINA =
            SynchedEntityData.defineId(MountCreature.class, EntityDataSerializers.INT);

    /** Riding is open to anyone rather than owner-only. */
    private static final EntityDataAccessor<Boolean> DATA_OPEN_RIDING =
            SynchedEntityData.defineId(MountCreature.class, EntityDataSerializers.BOOLEAN);

    /** Lazily created; replaced by a sized container when panniers load from save. */
    private @Nullable PannierContainer panniers;

    /** Ability power (0..1) to apply next travel tick; set by the jump hooks. */
    private float pendingAbility;

    private int regenPause;
    private int regenCounter;

    protected MountCreature(final EntityType<? extends MountCreature> type, final Level level,
            final CreatureTier tier) {
        super(type, level, tier);
    }

    /**
     * {@code true} for winged mounts: {@link #travel(Vec3)} applies fly physics
     * while ridden instead of ground travel.
     */
    public boolean isFlyingMount() {
        return false;
    }

    // -------------------------------------------------------------- ability

    /**
     * The stamina ability's motion: on the ground, a non-flying mount rears up
     * in a leap, plus a forward kick if W was held. Subclasses override for
     * their flavour.
     *
     * @param power ability power 0..1
     * @param rider the riding player
     * @param input the rider's movement input
     */
    protected void performAbilityMotion(final Player rider, final float power, final Vec3 input) {
        if (onGround() && !isFlyingMount()) {
            final Vec3 motion = getDeltaMovement();
            // Vertical speed replaces rather than adds to current motion. Power 0.4 gives 0.67,
            // power 1.0 gives 1.0.
            final double up = 0.45D + 0.55D * power;
            // Forward kick only when W is held (positive z); strafe and back input add none.
            final double forward = input.z > 0.0D ? 0.6D * power : 0.0D;
            final float yaw = getYRot() * Mth.DEG_TO_RAD;
            setDeltaMovement(
                    motion.x - Mth.sin(yaw) * forward,
                    up,
                    motion.z + Mth.cos(yaw) * forward);
        }
    }

    /** Hook for subclass ability extras — particles, sounds, effects. Server side. */
    protected void onAbilityServer(final ServerLevel level, final ServerPlayer rider, final float power) {}

    @Override
    public OwnedCreature.Kind ownershipKind() {
        return OwnedCreature.Kind.MOUNT;
    }

    /** A saddle hangs on the back. */
    public boolean isCreatureSaddled() {
        return visuals().saddled();
    }

    /** Chest-type panniers hang on the flanks. */
    public boolean hasPanniers() {
        return visuals().panniers();
    }

    /** Gear state is kept in the creature's visuals. */
    private void setSaddled(final boolean saddled) {
        visuals().setSaddled(saddled);
    }

    private void setPanniers(final boolean panniers) {
        visuals().setPanniers(panniers);
    }

    /** Gallery hook: show the creature dressed with the saddle — and panniers on request. */
    public void showSaddledForGallery(final boolean panniers) {
        setSaddled(true);
        setPanniers(panniers);
    }

    public int stamina() {
        return entityData.get(DATA_STAMINA);
    }

    /** Set stamina, clamped to {@code 0..MAX_STAMINA}. */
    protected void setStamina(final int value) {
        entityData.set(DATA_STAMINA, Mth.clamp(value, 0, MAX_STAMINA));
    }

    /** The configured ability cost, scaled by the mount's trait cooldown multiplier, floored at 1. */
    public int abilityCost() {
        final double k = TraitEffects.cooldownMultiplier(traits(), TraitPool.get());
        // Example: cost 20 with multiplier 0.75 gives 15. A multiplier small enough to round to 0,
        // or a configured cost of 0, still costs 1 stamina.
        return Math.max(1, (int) Math.round(MountHooks.abilityCost() * k));
    }

    /** The mount's pannier capacity, from its traits' carry slots. */
    public int pannierSlots() {
        return TraitEffects.carrySlots(traits(), TraitPool.get());
    }

    /** Who may board: in a gallery paddock only creative players; else anyone when open riding is on, otherwise the owner. */
    public boolean mayRide(final Player player) {
        if (GalleryDisplays.isPaddock(this)) {
            return player.getAbilities().instabuild;
        }
        return isTame() && (entityData.get(DATA_OPEN_RIDING) || isOwnedBy(player));
    }

    // ---------------------------------------------------------------- data

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New mounts start at full stamina and owner-only.
        builder.define(DATA_STAMINA, MAX_STAMINA);
        builder.define(DATA_OPEN_RIDING, false);
    }

    // ---------------------------------------------------------------- ride

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        // Without a saddle, or for a rider who is no longer allowed, there is no controller, so
        // the mount is not steered.
        return isCreatureSaddled() && getFirstPassenger() instanceof Player rider && mayRide(rider)
                ? rider : null;
    }

    @Override
    protected void tickRidden(final Player rider, final Vec3 input) {
        super.tickRidden(rider, input);
        // Body yaw follows the rider exactly; pitch is halved so the mount tilts less than the
        // rider's view.
        setRot(rider.getYRot(), rider.getXRot() * 0.5F);
        this.yRotO = this.getYRot();
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.getYRot();
    }

    @Override
    protected Vec3 getRiddenInput(final Player rider, final Vec3 selfInput) {
        // Strafing is at half speed; backing up is at a quarter of the reverse input.
        final float side = rider.xxa * 0.5F;
        final float forward = rider.zza <= 0.0F ? rider.zza * 0.25F : rider.zza;
        return new Vec3(side, 0.0D, forward);
    }

    @Override
    protected float getRiddenSpeed(final Player rider) {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    @Override
    public void travel(final Vec3 input) {
        if (getControllingPassenger() instanceof Player rider) {
            // The pending power is cleared before the motion runs, so one jump gives exactly one
            // burst.
            if (this.pendingAbility > 0.0F) {
                final float power = this.pendingAbility;
                this.pendingAbility = 0.0F;
                performAbilityMotion(rider, power, input);
            }
            // Returns before super.travel so vanilla ground travel and gravity never run for a
            // ridden flyer.
            if (isFlyingMount()) {
                travelFlyingRidden(rider, input);
                return;
            }
        }
        super.travel(input);
    }

    /** Ridden flight: climb or dive along the rider's pitch. */
    private void travelFlyingRidden(final Player rider, final Vec3 input) {
        final float speed = getSpeed();
        final double pitch = rider.getXRot() * Mth.DEG_TO_RAD;
        final double forward = input.z;
        // The cosine removes horizontal push as pitch steepens. Looking straight down or up gives
        // no forward motion, only vertical.
        moveRelative(speed * 0.1F, new Vec3(input.x, 0.0D, forward * Math.cos(pitch)));
        final Vec3 motion = getDeltaMovement();
        // Negative pitch (looking up) climbs. Example: pitch -30°, forward 1, speed 0.3 gives 0.5
        // * 0.3 * 1.1 = 0.165 upward.
        final double vertical = -Math.sin(pitch) * forward * speed * 1.1D;
        setDeltaMovement(motion.x, vertical, motion.z);
        move(MoverType.SELF, getDeltaMovement());
        // Air drag: 0.91 horizontally and 0.6 vertically, so altitude settles quickly once input
        // stops.
        setDeltaMovement(getDeltaMovement().multiply(0.91D, 0.6D, 0.91D));
        // Fall distance is reset every flying tick, so landing after a long dive deals no fall
        // damage.
        resetFallDistance();
    }

    // --------------------------------------------------------- jump ability

    @Override
    public boolean canJump() {
        // Checked on both sides; stamina is synched, so the client's check uses the server's
        // value.
        return isCreatureSaddled() && stamina() >= abilityCost();
    }

    @Override
    public void onPlayerJump(final int jumpPower) {
        if (jumpPower > 0 && canJump()) {
            // Client-side intent only: travel() applies the motion on the next tick. Stamina is
            // charged separately in handleStartJump.
            this.pendingAbility = jumpScale(jumpPower);
        }
    }

    @Override
    public void handleStartJump(final int jumpPower) {
        if (!(level() instanceof ServerLevel level) || !canJump()) return;
        // Only the server charges stamina; the synched value then reaches the client.
        setStamina(stamina() - abilityCost());
        this.regenPause = REGEN_PAUSE_TICKS;
        if (getControllingPassenger() instanceof ServerPlayer rider) {
            onAbilityServer(level, rider, jumpScale(jumpPower));
        }
    }

    @Override
    public void handleStopJump() {
        // The ability is a single burst; nothing to release.
    }

    /** Map the client's 0..90 jump charge to ability power: short tap = 0.4, full charge = 1.0. */
    public static float jumpScale(final int jumpPower) {
        // Charges below 90 scale linearly from 0.4; 45 gives 0.6 and 89 about 0.8. Anything from
        // 90 up jumps straight to 1.0.
        return jumpPower >= 90 ? 1.0F : 0.4F + 0.4F * jumpPower / 90.0F;
    }

    // ---------------------------------------------------------------- tick

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        // Paddock displays skip regen and the riding-permission sync entirely.
        if (GalleryDisplays.isPaddock(this)) {
            GalleryDisplays.tickPaddock(this, level);
            return;
        }
        // After an ability, regen waits REGEN_PAUSE_TICKS. Then one point is regained every
        // staminaRegenTicks ticks. At 5 ticks per point, 0 to 100 takes 500 ticks after the pause.
        if (this.regenPause > 0) {
            this.regenPause--;
        } else if (stamina() < MAX_STAMINA) {
            this.regenCounter++;
            if (this.regenCounter >= MountHooks.staminaRegenTicks()) {
                this.regenCounter = 0;
                setStamina(stamina() + 1);
            }
        }
        // The ownerOnly toggle can change while mounts are loaded; eject riders no longer allowed.
        if (this.tickCount % 20 == 0) {
            // Synched so the client's mayRide agrees with the server's config.
            entityData.set(DATA_OPEN_RIDING, !MountHooks.ownerOnly());
            if (getFirstPassenger() instanceof Player rider && !mayRide(rider)) {
                // Catches riders whose permission was removed while they were mounted; checked at
                // most once per second.
                ejectPassengers();
            }
        }
    }

    // --------------------------------------------------------- interaction

    @Override
    public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
        if (GalleryDisplays.isDisplay(this)) {
            return GalleryDisplays.interact(this, player, hand);
        }
        // Wild or baby creatures get no mount interactions.
        if (!isTame() || isBaby()) return super.mobInteract(player, hand);
        final ItemStack held = player.getItemInHand(hand);
        final boolean owner = isOwnedBy(player);
        final boolean server = level() instanceof ServerLevel;
        // Order matters: saddle, then chest (needs a saddle), shears, sneak to open panniers, then
        // boarding with an empty hand.
        if (MountHooks.isSaddle(held) && owner && !isCreatureSaddled()) {
            if (server) {
                if (!player.getAbilities().instabuild) held.shrink(1);
                setSaddled(true);
                playSound(SoundEvents.HORSE_SADDLE.value(), 0.8F, 1.0F);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }
        if (held.is(Items.CHEST) && owner && isCreatureSaddled() && !hasPanniers()) {
            if (server) {
                if (!player.getAbilities().instabuild) held.shrink(1);
                setPanniers(true);
                // Creates the container now, sized by the current trait carry slots.
                pannierContainer();
                playSound(SoundEvents.DONKEY_CHEST, 1.0F, 1.0F);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }
        if (held.is(Items.SHEARS) && owner && (hasPanniers() || isCreatureSaddled())) {
            if (level() instanceof ServerLevel level) {
                // Shears remove one layer per use: panniers first, then the saddle.
                if (hasPanniers()) {
                    dropPanniers(level);
                } else {
                    // The rider is ejected before the saddle goes, so no one stays mounted on an
                    // unsaddled creature.
                    ejectPassengers();
                    dropSaddle(level);
                }
                playSound(SoundEvents.SHEEP_SHEAR, 1.0F, 1.0F);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }
        if (held.isEmpty() && player.isSecondaryUseActive() && owner && hasPanniers()) {
            if (player instanceof ServerPlayer serverPlayer) {
                openPanniers(serverPlayer);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }
        if (held.isEmpty() && !player.isSecondaryUseActive() && isCreatureSaddled() && !isVehicle()) {
            // A refused rider still gets a consumed interaction and a message, not the base-class
            // fallthrough.
            if (!mayRide(player)) {
                if (server) {
                    notifyOwner(player, Component.translatable("message.nerocreatures.mount_not_yours"));
                    return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.SUCCESS;
            }
            if (server) {
                // A sitting or staying mount goes back to following once boarded.
                if (command() == PetCommand.SIT || command() == PetCommand.STAY) {
                    setCommand(PetCommand.FOLLOW);
                }
                getNavigation().stop();
                setTarget(null);
                // The rider starts facing the mount's direction so tickRidden's rotation sync does
                // not snap the mount around.
                player.setYRot(getYRot());
                player.setXRot(getXRot());
                player.startRiding(this);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    // --------------------------------------------------- detachable gear

    /** Lazily created, sized by {@link #pannierSlots()}. */
    private PannierContainer pannierContainer() {
        if (this.panniers == null) this.panniers = new PannierContainer(pannierSlots());
        return this.panniers;
    }

    /** Only the owner, within reach of a living mount that still carries panniers, may use the container. */
    private final class PannierContainer extends SimpleContainer {
        PannierContainer(final int size) { super(size); }

        @Override
        public boolean stillValid(final Player player) {
            // The open screen closes when the mount dies, loses its panniers, changes owner, or
            // the player moves beyond 8 blocks.
            return MountCreature.this.isAlive()
                    && MountCreature.this.hasPanniers()
                    && MountCreature.this.isOwnedBy(player)
                    && MountCreature.this.distanceToSqr(player) <= PANNIER_REACH_SQR;
        }
    }

    /** Open the pannier grid for a player (owner; open-riding applies only to boarding). */
    private void openPanniers(final ServerPlayer player) {
        final PannierContainer container = pannierContainer();
        // Rows come from whole multiples of 9, kept within 1..6; 27 slots open a 9x3 grid.
        final int rows = Mth.clamp(container.getContainerSize() / 9, 1, 6);
        final MenuType<ChestMenu> type = switch (rows) {
            case 1 -> MenuType.GENERIC_9x1;
            case 2 -> MenuType.GENERIC_9x2;
            case 3 -> MenuType.GENERIC_9x3;
            case 4 -> MenuType.GENERIC_9x4;
            case 5 -> MenuType.GENERIC_9x5;
            default -> MenuType.GENERIC_9x6;
        };
        final MenuProvider provider = new SimpleMenuProvider(
                (id, inv, opener) -> new ChestMenu(type, id, inv, container, rows),
                getDisplayName());
        MenuOpener.open(player, provider);
    }

    /**
     * Registers the mount's creature actions: MOUNT_OPEN_PANNIERS opens the
     * panniers for the owner (gallery displays only show a notice),
     * MOUNT_UNSADDLE drops the mount's gear for the owner (ignored for gallery
     * displays).
     */
    public static void registerActions() {
        CreatureActions.register(CreatureActions.MOUNT_OPEN_PANNIERS, MountCreature.class, 6.0, (player, mount) -> {
            if (GalleryDisplays.isDisplay(mount)) {
                player.sendSystemMessage(Component.translatable("hud.nerocreatures.scanner.gallery"), true);
            } else if (mount.hasPanniers() && mount.isOwnedBy(player)) {
                mount.openPanniers(player);
            }
        });
        CreatureActions.register(CreatureActions.MOUNT_UNSADDLE, MountCreature.class, 6.0, (player, mount) -> {
            if (mount.level() instanceof ServerLevel serverLevel && !GalleryDisplays.isDisplay(mount)
                    && mount.isOwnedBy(player)) {
                mount.dropMountGear(serverLevel);
            }
        });
    }

    private void dropPanniers(final ServerLevel level) {
        // Contents drop first; the container is then discarded so the next chest builds one sized
        // by current traits.
        if (this.panniers != null) {
            Containers.dropContents(level, this, this.panniers);
            this.panniers = null;
        }
        if (hasPanniers()) {
            spawnAtLocation(level, new ItemStack(Items.CHEST));
            setPanniers(false);
        }
    }

    private void dropSaddle(final ServerLevel level) {
        if (isCreatureSaddled()) {
            final ItemStack stack = MountHooks.saddleStack();
            // No saddle item drops when none is bound, but the saddled flag is still cleared.
            if (!stack.isEmpty()) spawnAtLocation(level, stack);
            setSaddled(false);
        }
    }

    /** Riders dismount and everything the mount carries falls out. */
    protected void dropMountGear(final ServerLevel level) {
        // Passengers are ejected first, then panniers (which need a saddle to be fitted), then the
        // saddle.
        ejectPassengers();
        dropPanniers(level);
        dropSaddle(level);
    }

    // ------------------------------------------------------ release/death

    @Override
    protected void releaseToWild(final boolean notifyOwner) {
        // Gear drops before the base-class release clears taming state.
        if (level() instanceof ServerLevel level) dropMountGear(level);
        super.releaseToWild(notifyOwner);
    }

    @Override
    public void die(final DamageSource source) {
        // Gear drops before base death handling runs.
        if (level() instanceof ServerLevel level) dropMountGear(level);
        super.die(source);
    }

    // ---------------------------------------------------------------- save

    /** Gear and stamina, saved as one codec'd entry. */
    private record MountState(boolean saddled, boolean panniers, int stamina) {
        /**
         * Absent fields default to no gear and full stamina.
         */
        static final Codec<MountState> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.BOOL.optionalFieldOf("saddled", false).forGetter(MountState::saddled),
                Codec.BOOL.optionalFieldOf("panniers", false).forGetter(MountState::panniers),
                Codec.INT.optionalFieldOf("stamina", MAX_STAMINA).forGetter(MountState::stamina)
        ).apply(i, MountState::new));
    }

    /** One occupied pannier slot. */
    private record PannierSlot(int slot, ItemStack item) {
        static final Codec<PannierSlot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(0, 53).fieldOf("slot").forGetter(PannierSlot::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(PannierSlot::item)
        ).apply(i, PannierSlot::new));
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store(MOUNT_KEY, MountState.CODEC,
                new MountState(isCreatureSaddled(), hasPanniers(), stamina()));
        // Pannier slots are only written once the container exists; empty slots are skipped and
        // stacks are copied.
        if (this.panniers != null) {
            final List<PannierSlot> slots = new ArrayList<>();
            for (int i = 0; i < this.panniers.getContainerSize(); i++) {
                final ItemStack stack = this.panniers.getItem(i);
                if (!stack.isEmpty()) slots.add(new PannierSlot(i, stack.copy()));
            }
            output.store(PANNIERS_KEY, PannierSlot.CODEC.listOf(), slots);
        }
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        // An entity with no mount entry loads unsaddled, without panniers, at full stamina.
        final MountState state = input.read(MOUNT_KEY, MountState.CODEC)
                .orElse(new MountState(false, false, MAX_STAMINA));
        setSaddled(state.saddled());
        setPanniers(state.panniers());
        setStamina(state.stamina());
        final List<PannierSlot> slots = input.read(PANNIERS_KEY, PannierSlot.CODEC.listOf()).orElse(List.of());
        // A container is built when the flag is set or any items were saved, so stored items are
        // never discarded just because the flag was lost.
        if (state.panniers() || !slots.isEmpty()) {
            int needed = 0;
            for (final PannierSlot slot : slots) needed = Math.max(needed, slot.slot() + 1);
            // Sizes the container to hold every saved slot, even if trait carry slots have dropped
            // since saving. The highest saved index + 1 is rounded up to whole rows of 9 and
            // capped at 54; the result is never smaller than pannierSlots(). Example: highest
            // saved index 12 gives needed 13, rounded to 18; with 9 trait slots the container gets
            // 18.
            final int size = Math.max(pannierSlots(), Math.min(54, ((needed + 8) / 9) * 9));
            this.panniers = new PannierContainer(size);
            for (final PannierSlot slot : slots) this.panniers.setItem(slot.slot(), slot.item());
            // Saved items force the panniers flag on, so they stay reachable and drop with the
            // gear.
            if (!slots.isEmpty()) setPanniers(true);
        }
    }
}
