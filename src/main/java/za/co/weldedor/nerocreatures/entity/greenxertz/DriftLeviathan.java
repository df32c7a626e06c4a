/*
 * A large flying creature with gravity turned off. DriftGoal now and then picks a destination, and
 * DriftControl steers toward it but drops the leg when a box swept ahead would collide. Each
 * server tick checks whether a live, non-spectator player stands on the deck. While the still
 * timer that follows from this is positive, velocity is zeroed and the move control waits. The box
 * is stretched along one horizontal axis: the server picks the axis from the heading and syncs it,
 * and clients rebuild the box when the flag arrives. Barnacles grow on a timer and come off with
 * shears, and a per-dimension tally of loaded leviathans gates natural spawning.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.ai.shared.ProductTimer;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Drift Leviathan — a huge flying creature that cruises at altitude, holds still while a
 * player stands on its back, and grows barnacles that can be sheared off.
 */
public class DriftLeviathan extends NeroCreatureEntity {
    /**
     * Registry id of the item given out on shearing; mobInteract looks it up each time and passes
     * when the lookup yields air.
     */
    private static final Identifier BARNACLE = Identifier.fromNamespaceAndPath("nerocreatures", "leviathan_barnacle");
    /**
     * Save keys for barnacle progress and box axis; reading falls back to 0 and false when a key
     * is absent.
     */
    private static final String BARNACLE_KEY = "nerocreatures:barnacles";
    private static final String AXIS_KEY = "nerocreatures:along_x";

    /** Synched shape axis: whether the long side of the box runs along X. */
    private static final EntityDataAccessor<Boolean> DATA_ALONG_X = SynchedEntityData.defineId(DriftLeviathan.class, EntityDataSerializers.BOOLEAN);

    /**
     * The song roll nextInt(30) < 10 succeeds for 10 of 30 values, so about one in three ready
     * checks starts a song while idle.
     */
    private static final int SONG_CHANCE = 30;
    /**
     * Each lift try is 2 blocks lower than the last; a 20-block gap tries 20, 18, 16, 14, 12 and
     * 10.
     */
    private static final int LIFT_TRIES = 6;
    // Loaded leviathans per dimension, for the natural spawn cap.
    static final DimensionTally LOADED = new DimensionTally();

    /**
     * Barnacle growth: advanced in customServerAiStep, harvested in mobInteract, seeded on natural
     * spawn, saved as an int progress; its stage drives the visual stage.
     */
    private final ProductTimer barnacles = new ProductTimer(
            LeviathanRules.BARNACLE_REGROW_TICKS,
            LeviathanRules.BARNACLE_STAGES,
            LeviathanRules.BARNACLE_MAX_YIELD);
    private final CadenceTimer songCadence = new CadenceTimer(600);
    /**
     * Positive means isStill; recomputed each server tick from its old value and whether anyone is
     * on deck.
     */
    private int stillTicks;
    // Local mirror of DATA_ALONG_X, read by makeBoundingBox.
    private boolean alongX;

    /**
     * DriftControl replaces the default move control, and with gravity off, height changes come
     * from the velocity that control sets.
     */
    public DriftLeviathan(EntityType<? extends DriftLeviathan> type, Level level) {
        super(type, level, CreatureTier.GREATER);
        this.moveControl = new DriftControl(this);
        this.setNoGravity(true);
    }

    /**
     * Added on top of the GREATER tier base; knockback resistance 1.0, isPushable false and the
     * empty push keep the hull from being shoved.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.GREATER)
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 0.05)
                .add(Attributes.ATTACK_DAMAGE, 0.0)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {
        // DriftGoal is the only goal this override adds.
        this.goalSelector.addGoal(5, new DriftGoal(this));
    }

    /** Natural spawning is capped by the number of leviathans loaded in the dimension. */
    public static boolean maySpawnNaturally(ServerLevel level) {
        // The tally counts this dimension's entries, checking each id with isLoadedLeviathan, and
        // LeviathanRules decides from that count.
        return LeviathanRules.maySpawnNaturally(LOADED.count(dimensionKey(level), id -> isLoadedLeviathan(level, id)));
    }

    /** Holds still while a player stands on its back. */
    public boolean isStill() {
        return stillTicks > 0;
    }

    /**
     * Whether another entity collides with the hull depends on its height relative to
     * the deck (see LeviathanRules.collidesFromAbove).
     */
    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        // A dead hull, a null entity or the leviathan itself never collides; otherwise the other
        // entity's feet height against the box top decides.
        return isAlive() && other != null && other != this
                && LeviathanRules.collidesFromAbove(other.getY(), this.getBoundingBox().maxY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false, the same as the alongX field, so both sides agree before any sync.
        builder.define(DATA_ALONG_X, false);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> dataAccessor) {
        super.onSyncedDataUpdated(dataAccessor);
        // Client path: copy the synced axis into the mirror first, because makeBoundingBox reads
        // alongX, then rebuild the box.
        if (DATA_ALONG_X.equals(dataAccessor)) {
            this.alongX = this.entityData.get(DATA_ALONG_X);
            setBoundingBox(makeBoundingBox());
        }
    }

    /** The box is stretched along the current shape axis. */
    @Override
    protected AABB makeBoundingBox(Vec3 at) {
        // halfExtents gives {half X, half Z} for the axis; the box stands on the feet position.
        // With {8, 3} at x=100, z=50 it spans x 92..108 and z 47..53.
        double[] half = LeviathanRules.halfExtents(this.alongX);
        double height = getBbHeight();
        return new AABB(at.x - half[0], at.y, at.z - half[1], at.x + half[0], at.y + height, at.z + half[1]);
    }

    /**
     * Turns the box to match the current heading, unless the turned box would
     * collide with the world.
     */
    private void realign(ServerLevel level) {
        // Returns at once when the heading already wants the current axis, so a steady heading
        // does no collision check.
        boolean wanted = LeviathanRules.alongX(getYRot());
        if (wanted == this.alongX) {
            return;
        }
        double[] half = LeviathanRules.halfExtents(wanted);
        // Built by hand because makeBoundingBox would still read the old alongX.
        AABB turned = new AABB(getX() - half[0], getY(), getZ() - half[1],
                getX() + half[0], getY() + getBbHeight(), getZ() + half[1]);
        // If the turned box is not clear, the axis stays and a later call tries again.
        if (!level.noCollision(this, turned)) {
            return;
        }
        // Synced flag first so clients rebuild, then the server's own mirror and box.
        this.entityData.set(DATA_ALONG_X, wanted);
        this.alongX = wanted;
        setBoundingBox(makeBoundingBox());
    }

    // Nothing pushes the leviathan.
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void push(Entity entity) {
    }

    @Override
    public void tick() {
        super.tick();
        // Server-side only; the client rebuilds the box in onSyncedDataUpdated.
        if (level() instanceof ServerLevel level) {
            // While still, velocity is forced to zero and realign is skipped, so the box never
            // turns under a standing player.
            this.stillTicks = LeviathanRules.stillTimer(this.stillTicks, anyOnDeck(level));
            if (isStill()) {
                setDeltaMovement(Vec3.ZERO);
            } else if (tickCount % 10 == 0) {
                realign(level);
            }
        }
    }

    /**
     * Returns on the first live, non-spectator player that onDeck places on top of the current
     * box; spectators and dead players never hold it still.
     */
    private boolean anyOnDeck(ServerLevel level) {
        AABB deck = getBoundingBox();
        for (Player player : level.players()) {
            if (!player.isSpectator() && player.isAlive()
                    && LeviathanRules.onDeck(player.getY(), player.getX(), player.getZ(),
                            deck.maxY, deck.minX, deck.maxX, deck.minZ, deck.maxZ)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The entity id offsets which tick growth falls on, so leviathans advance on different
        // ticks; advancing by GROWTH_STEP matches the ticks that passed.
        if ((tickCount + getId()) % LeviathanRules.GROWTH_STEP == 0) {
            barnacles.advance(LeviathanRules.GROWTH_STEP);
            visuals().setStage(barnacles.stage());
        }
        // The far-tick skip and the song cadence gate only the song; growth above has already run.
        if (farTick().skip(this) || !songCadence.ready(level.getGameTime(), getId())) return;
        // Occasional song while idle.
        if (visuals().pose() == VisualPose.IDLE && random.nextInt(SONG_CHANCE) < 10) {
            visuals().playPose(VisualPose.ABILITY, LeviathanRules.SONG_POSE_TICKS);
            ModSounds.DRIFT_LEVIATHAN_SONG.play(this);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery displays take every interaction before shears are looked at.
        if (GalleryDisplays.isDisplay(this)) {
            return GalleryDisplays.interact(this, player, hand);
        }
        ItemStack held = player.getItemInHand(hand);
        // Only shears reach the barnacle harvest; anything else goes to the parent.
        if (!(held.getItem() instanceof ShearsItem)) {
            return super.mobInteract(player, hand);
        }
        if (!(level() instanceof ServerLevel level)) {
            // The client answers from the visual stage alone: SUCCESS once it reaches
            // BARNACLE_STAGES, else PASS.
            return visuals().stage() >= LeviathanRules.BARNACLE_STAGES ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        Item barnacle = BuiltInRegistries.ITEM.getValue(BARNACLE);
        // Passes without wearing the shears when the item is unregistered (lookup gives air) or
        // growth isn't ready.
        if (barnacle == Items.AIR || !barnacles.isReady()) {
            return InteractionResult.PASS;
        }
        // The bonus is 0 or 1; harvest turns the base yield into a count through barnacleYield.
        int bonus = random.nextInt(2);
        int count = barnacles.harvest(LeviathanRules.BARNACLE_BASE_YIELD, base -> LeviathanRules.barnacleYield(base, bonus));
        // Refresh the visual stage so it matches the timer after the harvest.
        visuals().setStage(barnacles.stage());
        if (count > 0) {
            ItemStack stack = new ItemStack(barnacle, count);
            // Inventory add shrinks the stack by what fits; whatever is left drops at the player,
            // half a block up.
            if (!player.getInventory().add(stack) && !stack.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY() + 0.5, player.getZ(), stack));
            }
        }
        // The shears lose one point from the hand used, even when the count is 0.
        held.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        level.playSound(null, blockPosition(), SoundEvents.SHEEP_SHEAR, SoundSource.NEUTRAL, 1.0F, 0.7F);
        level.sendParticles(ParticleTypes.BUBBLE_POP, player.getX(), player.getY(), player.getZ(), 6, 0.4, 0.1, 0.4, 0.0);
        // The result returned comes from noteHarvest, given SUCCESS_SERVER.
        return BestiaryProgress.noteHarvest(player, this, InteractionResult.SUCCESS_SERVER);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // Only natural and chunk-generation spawns get the lift and random starting barnacles;
        // other reasons keep their spawn height.
        if (spawnReason == EntitySpawnReason.NATURAL || spawnReason == EntitySpawnReason.CHUNK_GENERATION) {
            liftToCruise(level);
            // Starting progress comes from the regrow length and one random double.
            barnacles.setProgress(LeviathanRules.seedBarnacles(barnacles.regrowTicks(), random.nextDouble()));
            visuals().setStage(barnacles.stage());
        }
        // Runs for every spawn reason; onFirstServerTick does the same for leviathans loaded from
        // a save, which don't go through finalizeSpawn.
        LOADED.force(dimensionKey(level.getLevel()), getId());
        return result;
    }

    /**
     * Raises a naturally spawned leviathan toward cruising altitude, trying smaller
     * lifts when the full one would collide.
     */
    private void liftToCruise(ServerLevelAccessor level) {
        var at = blockPosition();
        // Min Y plus height is one past the highest block row.
        int top = level.getMinY() + level.getHeight();
        // Aims 20 blocks above the current Y, with clampAltitude applied against the spawn block Y
        // and the world top.
        double target = LeviathanRules.clampAltitude(getY() + 12.0 + 8.0, at.getY(), top);
        for (int i = 0; i < LIFT_TRIES; i++) {
            double dy = target - getY() - i * 2.0;  // shrink in 2-block steps when the column is capped
            // Stops without moving once the lift reaches zero or less; a 5-block target tries 5, 3
            // and 1, then hits -1 and returns.
            if (dy <= 0.0) return;
            // The first clear try wins, so the highest collision-free lift is taken.
            if (level.noCollision(this, getBoundingBox().move(0.0, dy, 0.0))) {
                setPos(getX(), getY() + dy, getZ());
                return;
            }
        }
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        LOADED.force(dimensionKey(level), getId());
    }

    @Override
    public void remove(Entity.RemovalReason removalReason) {
        // Leaves the tally before super.remove, while level() is still the server level; client
        // copies never touch the tally.
        if (level() instanceof ServerLevel level) LOADED.remove(dimensionKey(level), getId());
        super.remove(removalReason);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        // Despawn needs both the parent rule and mayDespawnAt, so the extra rule can only keep a
        // leviathan around longer.
        return super.removeWhenFarAway(distanceToClosestPlayerSqr)
                && LeviathanRules.mayDespawnAt(distanceToClosestPlayerSqr);
    }

    private static boolean isLoadedLeviathan(ServerLevel level, int id) {
        // Predicate handed to the tally: an id counts only if it resolves in this level to a live
        // DriftLeviathan.
        return level.getEntity(id) instanceof DriftLeviathan leviathan && leviathan.isAlive();
    }

    private static String dimensionKey(ServerLevel level) {
        // The key is the dimension id as a string, so all leviathans in one dimension share a
        // count.
        return level.dimension().identifier().toString();
    }

    @Override protected @Nullable SoundEvent getAmbientSound() { return ModSounds.DRIFT_LEVIATHAN_AMBIENT.get(); }
    @Override protected SoundEvent getHurtSound(DamageSource damageSource) { return ModSounds.DRIFT_LEVIATHAN_HURT.get(); }
    @Override protected SoundEvent getDeathSound() { return ModSounds.DRIFT_LEVIATHAN_DEATH.get(); }
    /**
     * Three times the usual volume of 1.0.
     */
    @Override protected float getSoundVolume() { return 3.0F; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt(BARNACLE_KEY, barnacles.progress());
        // Saving the axis lets a reloaded leviathan keep its box shape without waiting for
        // realign.
        output.putBoolean(AXIS_KEY, this.alongX);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        barnacles.setProgress(input.getIntOr(BARNACLE_KEY, 0));
        boolean axis = input.getBooleanOr(AXIS_KEY, false);
        // Flag and mirror are set before the rebuild because makeBoundingBox reads the mirror.
        this.entityData.set(DATA_ALONG_X, axis);
        this.alongX = axis;
        setBoundingBox(makeBoundingBox());
        visuals().setStage(barnacles.stage());
    }

    /** The visible sailing: flat rate along the heading with a cheap obstacle check, gentle yaw lag. */
    static final class DriftControl extends MoveControl {
        /**
         * Countdown to the next forward sweep; it starts at 0, so the first MOVE_TO tick sweeps at
         * once, then it resets to 20..29 ticks.
         */
        private int recheck;

        DriftControl(DriftLeviathan leviathan) {
            super(leviathan);
        }

        @Override
        public void tick() {
            DriftLeviathan leviathan = (DriftLeviathan) this.mob;
            // While someone is on deck, any pending destination is dropped by switching to WAIT.
            if (leviathan.isStill()) {
                this.operation = MoveControl.Operation.WAIT;
                return;
            }
            if (this.operation != MoveControl.Operation.MOVE_TO) return;

            Vec3 to = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
            double distance = to.length();
            // Within 2 blocks of the target counts as arrived.
            if (distance < 2.0) {
                this.operation = MoveControl.Operation.WAIT;
                return;
            }
            // Unit direction; a gap of (6, 0, 8) has length 10 and gives (0.6, 0, 0.8).
            Vec3 dir = to.scale(1.0 / distance);

            // Blocked ahead -> abandon the plan instead of grinding into the island.
            if (--this.recheck <= 0) {
                this.recheck = 20 + mob.getRandom().nextInt(10);
                // Sweeps one block per step up to 8 steps, fewer when nearer; a distance of 3.2
                // checks ceil(3.2) = 4 steps.
                if (!canReach(dir, (int) Math.ceil(Math.min(distance, 8.0)))) {
                    this.operation = MoveControl.Operation.WAIT;
                    return;
                }
            }

            Vec3 v = mob.getDeltaMovement();
            // The vertical pull is halved, so height changes lag horizontal travel; accelerate
            // gets each new component from the current velocity and the direction.
            mob.setDeltaMovement(
                    LeviathanRules.accelerate(v.x, dir.x),
                    LeviathanRules.accelerate(v.y, dir.y * 0.5),
                    LeviathanRules.accelerate(v.z, dir.z));

            // atan2 gives the heading in degrees from +X, and minus 90 turns it into yaw: moving
            // along +Z gives 90 - 90 = 0. rotlerp turns at most 2 degrees per tick, and the body
            // follows.
            float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, 2.0F));
            mob.yBodyRot = mob.getYRot();
        }

        /** Sweep the hull box forward; any occupied step cancels the leg. */
        private boolean canReach(Vec3 dir, int steps) {
            // Each step moves the box one block along dir, so the sweep reaches steps blocks
            // ahead.
            AABB box = mob.getBoundingBox();
            for (int i = 1; i <= steps; i++) {
                box = box.move(dir);
                if (!mob.level().noCollision(mob, box)) return false;
            }
            return true;
        }
    }

    /**
     * Picks a drift leg along a random horizontal axis, 16 to 32 blocks away with a little
     * sideways drift, at an altitude clamped above the ground at the destination.
     */
    static final class DriftGoal extends Goal {
        private final DriftLeviathan leviathan;
        /**
         * Limits leg starts to DRIFT_INTERVAL, checked with game time and entity id.
         */
        private final CadenceTimer cadence = new CadenceTimer(LeviathanRules.DRIFT_INTERVAL);

        DriftGoal(DriftLeviathan leviathan) {
            this.leviathan = leviathan;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (leviathan.isStill() || !(leviathan.level() instanceof ServerLevel level)) return false;
            MoveControl control = leviathan.getMoveControl();
            // Starts when there's no wanted position, or 1 time in 4 mid-leg to replace it, and
            // only if the cadence is ready.
            return (!control.hasWanted() || leviathan.getRandom().nextInt(4) == 0)
                    && cadence.ready(level.getGameTime(), leviathan.getId());
        }

        @Override
        public boolean canContinueToUse() {
            // One leg per start; the move control carries it out.
            return false;
        }

        @Override
        public void start() {
            Level level = leviathan.level();
            int range = LeviathanRules.DRIFT_RANGE;
            // Either sign, with magnitude range/2 to range; a range of 32 gives 16 to 32 blocks.
            double along = (leviathan.getRandom().nextBoolean() ? 1 : -1)
                    * (range / 2.0 + leviathan.getRandom().nextDouble() * range / 2.0);
            // Sideways offset of -4..4 blocks.
            double across = (leviathan.getRandom().nextDouble() * 2.0 - 1.0) * 4.0;
            // A coin flip picks X or Z for the main offset; the sideways offset goes on the other
            // axis.
            boolean xAxis = leviathan.getRandom().nextBoolean();
            double x = leviathan.getX() + (xAxis ? along : across);
            double z = leviathan.getZ() + (xAxis ? across : along);

            BlockPos column = BlockPos.containing(x, leviathan.getY(), z);
            if (!level.isLoaded(column)) return;    // never path into the unknown
            int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, column.getX(), column.getZ());
            int top = level.getMinY() + level.getHeight();
            // The current Y plus nextInt(9) - 4, a shift of -4..4, then clampAltitude against the
            // ground column and the world top.
            double y = LeviathanRules.clampAltitude(leviathan.getY() + leviathan.getRandom().nextInt(9) - 4.0, ground, top);

            // Hands the leg to DriftControl, which carries it out over the following ticks.
            leviathan.getMoveControl().setWantedPosition(x, y, z, 1.0);
        }
    }
}
