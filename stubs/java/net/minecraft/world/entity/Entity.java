/* Stand-in for net.minecraft.world.entity.Entity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything that lives in a level outside the block grid. It keeps its position, rotation, motion and box,
 * its synched data, tags, name, riders and flags. {@link #move} applies motion plainly: the only collision is
 * landing on (or stepping onto) a solid block and being stopped by a solid block at head height.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    /**
     * Seeded from the id here, so the same id always gives the same numbers; the game gives each
     * entity an unseeded random.
     */
    protected final RandomSource random = RandomSource.create(id);
    protected UUID uuid = new UUID(random.nextLong(), random.nextLong());
    protected final SynchedEntityData entityData;
    public int tickCount;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    /** Set when the motion was changed by the server and should be sent to the client. */
    public boolean syncVelocity;
    public double fallDistance;
    private double walked;
    private int nextStep = 1;
    private RemovalReason removalReason;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean invisible;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Hands the level the entity's game-event listeners to register or drop; it has none by default. */
    public void updateDynamicGameEventListener(BiConsumer<DynamicGameEventListener<?>, ServerLevel> action) {
    }

    /** Called when a synched value changes. */
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * Host: a client's copy takes the id the server gave the entity. The id it drew goes back when it was the last
     * drawn, so what the client holds never moves the ids (nor the random seeds) of the server's entities.
     */
    public void setId(int id) {
        NEXT_ID.compareAndSet(this.id, this.id - 1);
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    /** Host: a client's copy takes the server's UUID. */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ------------------------------------------------------------ ticking

    public void tick() {
        baseTick();
    }

    /** Counts the tick and runs down fire. */
    public void baseTick() {
        // Fire only counts down here and does no harm; the game's base tick also hurts a burning
        // entity and checks water and lava.
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ------------------------------------------------------- position

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    /** The block under the feet that decides how the entity moves (what it stands on). */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return BlockPos.containing(position.x, position.y - 0.5000001, position.z);
    }

    /** Whether fire and lava spare this entity; most don't. */
    public boolean fireImmune() {
        return false;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
        this.bb = makeBoundingBox(pos);
    }

    /** Moves to the spot and faces the given way at once. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    /** Moves there; riders are carried along. */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        positionRiders();
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    /** The way the entity looks, as a unit vector. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ----------------------------------------------------- motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /** Adds {@code input} turned to this entity's facing and scaled to {@code speed}. */
    public void moveRelative(float speed, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) return;
        Vec3 v = (length > 1.0 ? input.normalize() : input).scale(speed);
        double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
        setDeltaMovement(deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    /**
     * Applies {@code motion}. A solid block at head height at the destination stops the horizontal part; a
     * fall ends on the first solid block passed, and a solid block at the feet is stepped onto.
     */
    public void move(MoverType type, Vec3 motion) {
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        // Only one block is tested, the one above the feet at the destination; the game collides
        // the whole box with block shapes and other entities.
        horizontalCollision = (motion.x != 0.0 || motion.z != 0.0) && isSolid(x, getY() + 1.0, z);
        if (horizontalCollision) {
            x = getX();
            z = getZ();
        }
        boolean landed = false;
        if (motion.y <= 0.0) {
            for (int b = (int) Math.floor(getY()); b >= (int) Math.floor(y - 1.0E-3); b--) {
                if (isSolid(x, b, z)) {
                    y = b + 1.0;
                    landed = true;
                    break;
                }
            }
        }
        onGround = landed;
        // A creature's or player's walk on the ground is heard, a step each block, and so is its landing after a fall.
        if (landed && this instanceof LivingEntity && level instanceof ServerLevel server) {
            if ((walked += Math.hypot(x - getX(), z - getZ())) > nextStep) {
                nextStep = (int) walked + 1;
                server.gameEvent(this, GameEvent.STEP, new Vec3(x, y, z));
            }
            if (fallDistance + getY() - y > 0.0) server.gameEvent(this, GameEvent.HIT_GROUND, new Vec3(x, y, z));
        }
        if (landed) {
            fallDistance = 0.0;
            if (deltaMovement.y < 0.0) setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        } else if (y < getY()) {
            fallDistance += getY() - y;
        }
        setPos(x, y, z);
        positionRiders();
    }

    private boolean isSolid(double x, double y, double z) {
        return level.getBlockState(BlockPos.containing(x, y, z)).isSolid();
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0.0;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInLava() {
        return level.getFluidState(blockPosition()).is(FluidTags.LAVA);
    }

    public boolean isPushable() {
        return false;
    }

    /** Nudges {@code other} and this apart. */
    public void push(Entity other) {
        Vec3 apart = other.position().subtract(position).multiply(1.0, 0.0, 1.0);
        if (apart.lengthSqr() < 1.0E-4) return;
        Vec3 nudge = apart.normalize().scale(0.05);
        if (isPushable()) setDeltaMovement(deltaMovement.subtract(nudge));
        if (other.isPushable()) other.setDeltaMovement(other.deltaMovement.add(nudge));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    /** Whether a player's aim can land on it. */
    public boolean isPickable() {
        return false;
    }

    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    // ------------------------------------------------------- size

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public Pose getPose() {
        // Always standing here; the game reads the pose from synched data, so crouching, swimming
        // or sleeping change it.
        return Pose.STANDING;
    }

    /** Re-reads the dimensions and rebuilds the box, keeping the position. */
    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        setPos(position);
    }

    protected final AABB makeBoundingBox() {
        return makeBoundingBox(position);
    }

    protected AABB makeBoundingBox(Vec3 at) {
        return dimensions.makeBoundingBox(at);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    // ------------------------------------------------- removal

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    /** Takes the entity out of the game: riders get off and the level drops it. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Only entities that were not killed or discarded are written to disk. */
    public boolean shouldBeSaved() {
        // Riders and vehicles are saved alike here; the game saves a rider only with its vehicle
        // and skips a vehicle carrying exactly one player.
        return removalReason == null || removalReason.shouldSave();
    }

    // ---------------------------------------------------- damage

    /** Non-living entities take no damage unless they say so. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /** Takes no damage from then on, except damage that bypasses invulnerability. */
    public void setPermanentlyInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public ProjectileDeflection deflection(Projectile projectile) {
        return ProjectileDeflection.NONE;
    }

    public boolean isSpectator() {
        return false;
    }

    // ------------------------------------------------ fire and frost

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean canFreeze() {
        return true;
    }

    // ------------------------------------------------------- flags

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSteppingCarefully() {
        return isShiftKeyDown();
    }

    // --------------------------------------------------------- tags

    public Set<String> entityTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    // --------------------------------------------------------- name

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    /** The custom name, or the type's name. */
    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    // ---------------------------------------------------- riding

    /** Gets on {@code vehicle}, leaving any other first. */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRiders();
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    /** Riders sit on top of this entity. */
    protected void positionRiders() {
        for (Entity passenger : passengers) {
            // Riders go to the top of the box here; the game places them at each type's passenger
            // attachment points.
            passenger.setPos(getX(), getY() + getBbHeight(), getZ());
            passenger.positionRiders();
        }
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        return vehicle == null ? this : vehicle.getRootVehicle();
    }

    /** Riders, their riders, and so on. */
    public List<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity passenger : passengers) {
            all.add(passenger);
            all.addAll(passenger.getIndirectPassengers());
        }
        return all;
    }

    /** The rider that steers this entity; nobody by default. */
    public LivingEntity getControllingPassenger() {
        return null;
    }

    // -------------------------------------------------- interaction

    /** A player uses {@code hand} on this entity; nothing happens by default. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ----------------------------------------------------- sound and drops

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays a sound at this entity to everyone near, unless it is silent. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    /** Drops {@code stack} as an item at this entity's feet; nothing for an empty stack. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ------------------------------------------------------- saving

    /** Writes the entity's state, then the subclass's through {@link #addAdditionalSaveData}. */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Codec.DOUBLE.listOf(), List.of(getX(), getY(), getZ()));
        output.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        output.store("Rotation", Codec.DOUBLE.listOf(), List.of((double) yRot, (double) xRot));
        // Stored as text here, while the game stores a UUID as four ints.
        output.putString("UUID", uuid.toString());
        output.putBoolean("OnGround", onGround);
        output.putInt("Fire", remainingFireTicks);
        output.putInt("TicksFrozen", ticksFrozen);
        output.putBoolean("Invulnerable", invulnerable);
        output.putBoolean("NoGravity", noGravity);
        output.putBoolean("Silent", silent);
        output.putBoolean("Invisible", invisible);
        output.putBoolean("CustomNameVisible", customNameVisible);
        // Kept as plain text, so any styling is lost, while the game stores the whole component.
        if (customName != null) output.putString("CustomName", customName.getString());
        if (!tags.isEmpty()) output.store("Tags", Codec.STRING.listOf(), List.copyOf(tags));
        addAdditionalSaveData(output);
    }

    /** Reads back what {@link #saveWithoutId} wrote; missing entries keep their current value. */
    public void load(ValueInput input) {
        input.read("Pos", Codec.DOUBLE.listOf()).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
        input.read("Motion", Codec.DOUBLE.listOf()).ifPresent(m -> setDeltaMovement(m.get(0), m.get(1), m.get(2)));
        input.read("Rotation", Codec.DOUBLE.listOf()).ifPresent(r -> snapTo(getX(), getY(), getZ(), r.get(0).floatValue(), r.get(1).floatValue()));
        String storedUuid = input.getStringOr("UUID", "");
        if (!storedUuid.isEmpty()) uuid = UUID.fromString(storedUuid);
        onGround = input.getBooleanOr("OnGround", onGround);
        remainingFireTicks = input.getIntOr("Fire", remainingFireTicks);
        ticksFrozen = input.getIntOr("TicksFrozen", ticksFrozen);
        invulnerable = input.getBooleanOr("Invulnerable", invulnerable);
        noGravity = input.getBooleanOr("NoGravity", noGravity);
        silent = input.getBooleanOr("Silent", silent);
        invisible = input.getBooleanOr("Invisible", invisible);
        customNameVisible = input.getBooleanOr("CustomNameVisible", customNameVisible);
        String name = input.getStringOr("CustomName", "");
        if (!name.isEmpty()) customName = Component.literal(name);
        input.read("Tags", Codec.STRING.listOf()).ifPresent(t -> {
            tags.clear();
            tags.addAll(t);
        });
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position + "]";
    }

    /** Why an entity left the game; killed and discarded entities are not saved. */
    public static enum RemovalReason {
        KILLED(false),
        DISCARDED(false),
        UNLOADED_TO_CHUNK(true),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}
