package za.co.weldedor.nerocreatures.entity.asteroid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.SlagBeetleClaims;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Magnet Crab (lesser, tamable) - a scavenger that collects loose metal into its shell.
 *
 * <p>While wild it walks onto plain magnetic item drops and stores them in its shell, whose
 * visual stage fills with the stored count. Once tamed it drops the shell contents and instead
 * moves one nearby loose item per pulse to its online owner.
 */
public class MagnetCrab extends TameableCreature {

    /** Item tag of the magnetic metals this crab will collect. */
    public static final TagKey<Item> MAGNETIC =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("nerocreatures", "magnetic"));

    // --- shell storage (3 slots x 16, one stack per slot) --------------------
    public static final String SHELL_KEY = "nerocreatures:shell";
    /**
     * Holds at most 3 entries (SHELL_SLOTS), each taking at most 16 items. Order is kept through
     * save and load.
     */
    private final List<ItemStack> shell = new ArrayList<>(MagnetCrabRules.SHELL_SLOTS); // simple per-slot stacks, NBT

    /** Throttle for the tamed magnet pulse. */
    private final CadenceTimer magnetPulse = new CadenceTimer(MagnetCrabRules.MAGNET_PULSE_TICKS);
    /** Server tick of the last delivery - drives a short "pulling" pose. */
    private long lastPull = Long.MIN_VALUE / 2;
    /** Server tick of the last audible magnet sound. */
    private long lastMagnetSound = Long.MIN_VALUE / 2;
    /** Re-evaluate the resting pose a few times a second, not every tick. */
    private int poseCheck;
    /**
     * Makes the rest-pose check run on one tick in ten.
     */
    private static final int POSE_CHECK_TICKS = 10;

    /**
     * Always registers as the LESSER tier.
     */
    public MagnetCrab(EntityType<? extends MagnetCrab> type, Level level) { super(type, level, CreatureTier.LESSER); }

    public static AttributeSupplier.Builder createAttributes() {
        return TameableCreature.createPetAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 14.0D).add(Attributes.ARMOR, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D).add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override public Item tamingFood() { return Items.IRON_NUGGET; }
    @Override public boolean breedable() { return true; }
    @Override protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(4, new ShellStealGoal());
    }
    @Override protected void applyOwnerPerk(ServerLevel level, Player owner) { }

    /** Slots currently carrying materials (0..3). */
    public int shellSlotsUsed() { return shell.size(); }

    /** Total items stored across slots. */
    private int storedItems() { int n = 0; for (ItemStack s : shell) n += s.getCount(); return n; }

    /** Push the derived shell stage into the visual data (empty / +1 / +2 / full). */
    private void updateStage() {
        // The stage comes from the total count, not the slot count. One slot of 17 items would
        // read as stage 2.
        visuals().setStage(MagnetCrabRules.stage(storedItems()));
    }

    // --- shell steal (wild) --------------------------------------------------
    /** True for a plain, magnetic pickup - never one with changed components. */
    static boolean isPlainMetal(ItemStack stack) {
        // Any changed data component disqualifies the stack, so a renamed or otherwise modified
        // stack is never taken.
        return !stack.isEmpty() && stack.is(MAGNETIC) && stack.getComponentsPatch().isEmpty();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // poseCheck starts at 0, so the first AI tick checks at once. This runs for wild and tamed
        // crabs alike.
        if (--poseCheck <= 0) { poseCheck = POSE_CHECK_TICKS; updateRestPose(); }
        // Wild crabs stop here; their stealing is done by ShellStealGoal.
        if (!isTame()) return;
        // Once tamed, drop whatever the shell holds; then periodically pull loose items to the owner.
        if (!shell.isEmpty()) dropShell(level);
        // A pulse runs only when both the cadence timer and the far-tick check allow it.
        if (magnetPulse.ready(level.getGameTime(), getId()) && !farTick().skip(this)) magnetPulse(level);
    }

    /** Ends the pulling pose once it has lingered, and switches between idle and rest poses. */
    private void updateRestPose() {
        VisualPose pose = visuals().pose();
        // ABILITY_2 is the pulling pose set by deliver. It drops back to IDLE once 40 ticks have
        // passed since the last delivery.
        if (pose == VisualPose.ABILITY_2 && !MagnetCrabRules.stillPulling(level().getGameTime(), lastPull)) {
            visuals().holdPose(VisualPose.IDLE);
            pose = VisualPose.IDLE;
        }
        boolean resting = isResting();
        // Only IDLE and REST are swapped here, so the grab (ABILITY) and pulling poses are never
        // overwritten by resting.
        if (resting && pose == VisualPose.IDLE) visuals().holdPose(VisualPose.REST);
        else if (!resting && pose == VisualPose.REST) visuals().holdPose(VisualPose.IDLE);
    }

    /**
     * Tamed magnet pulse: moves loose items near the crab straight to its owner.
     *
     *   - gated by the config;
     *   - requires an online, alive, non-spectator owner in the same level and within range;
     *   - at most one item per pulse, skipping items already near the owner;
     *   - skips items reserved by a slag beetle or claimed by someone other than the owner;
     *   - respects the mob-griefing gate at the item's position.
     */
    private void magnetPulse(ServerLevel level) {
        // Boolean.TRUE.equals treats a null config value as off.
        if (!Boolean.TRUE.equals(NeroCreaturesConfig.MAGNET_CRAB_COLLECTS.get())) return;
        ServerPlayer owner = deliveryOwner(level);
        // A null owner is given Double.MAX_VALUE, which is out of range, so owner is non-null
        // everywhere below. Range is 24 blocks, i.e. 576 squared.
        if (!MagnetCrabRules.ownerInRange(true, owner != null ? distanceToSqr(owner) : Double.MAX_VALUE)) return;

        // 2.0 squared = 4.0. Items this close to the owner are left out so delivered items are not
        // picked again.
        final double skipSqr = MagnetCrabRules.OWNER_SKIP_RADIUS * MagnetCrabRules.OWNER_SKIP_RADIUS;
        List<ItemEntity> items = new ArrayList<>(MagnetCrabRules.MAX_CANDIDATES);
        // Collects at most 8 candidates from a 6-block inflated box. They are not sorted, so the
        // first acceptable one is delivered.
        level.getEntities(EntityTypeTest.forClass(ItemEntity.class),
                getBoundingBox().inflate(MagnetCrabRules.MAGNET_RADIUS),
                e -> e.isAlive() && !e.getItem().isEmpty() && e.distanceToSqr(owner) > skipSqr,
                items, MagnetCrabRules.MAX_CANDIDATES);

        int moved = 0;
        for (ItemEntity item : items) {
            // ITEMS_PER_PULSE is 1, so the loop ends after the first delivery.
            if (!MagnetCrabRules.underRate(moved)) break;
            boolean beetleClaim = SlagBeetleClaims.isReservedForBeetle(level, item);
            // This holds claimFree's result and is only evaluated when no beetle reservation
            // exists. The griefing check runs only when this is true.
            boolean unclaimed = !beetleClaim && claimFree(level, item, owner.getUUID());
            boolean ok = unclaimed && CreatureGriefing.mayAlter(level, this, item.blockPosition(),
                    NeroCreaturesConfig.MAGNET_CRAB_COLLECTS, CreatureGriefing.Change.ITEM);
            if (MagnetCrabRules.mayCollect(isTame(), beetleClaim, unclaimed, ok)) {
                deliver(level, item, owner); moved++;
            }
        }
    }

    /** Only an online, owner-owned, non-spectator player may receive a magnet crab's loot. */
    @Nullable
    private ServerPlayer deliveryOwner(ServerLevel level) {
        UUID owner = ownerId();
        MinecraftServer server = level.getServer();
        // The owner must also be recorded in the ownership state as owning this crab; otherwise
        // nothing is delivered.
        if (owner == null || server == null || !CreatureOwnershipState.get(server).contains(owner, this.getUUID())) {
            return null;
        }
        ServerPlayer player = server.getPlayerList().getPlayer(owner);
        // The owner must be in the same level as the crab, alive and not spectating.
        if (player == null || player.level() != level || !player.isAlive() || player.isSpectator()) return null;
        return player;
    }

    /** Free unless thrown by someone other than the owner or meant for a specific player. */
    static boolean claimFree(ServerLevel level, ItemEntity item, UUID owner) {
        // An item entity with a live thrower other than the owner is never free, whatever its
        // saved data says.
        Entity thrower = item.getOwner();
        if (thrower != null && !owner.equals(thrower.getUUID())) return false;
        // The item is serialized so the saved Thrower and Owner entries can be checked even when
        // no live thrower entity is found.
        CompoundTag saved = savedItem(level, item);
        return MagnetCrabRules.claimFree(thrower != null, saved.contains("Thrower"), saved.contains("Owner"));
    }

    private static CompoundTag savedItem(ServerLevel level, ItemEntity item) {
        // ProblemReporter.DISCARDING means serialization problems are not reported anywhere.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        item.saveWithoutId(output);
        return output.buildResult();
    }

    /**
     * Moves one item entity to the owner's feet, with sparks at both ends, and plays the
     * pulling pose and a rate-limited magnet sound.
     */
    private void deliver(ServerLevel level, ItemEntity item, ServerPlayer owner) {
        // Sparks where the item was picked up...
        level.sendParticles(ModParticles.MAGNET_SPARK.get(),
                item.getX(), item.getY() + 0.2D, item.getZ(), 4, 0.15D, 0.15D, 0.15D, 0.02D);

        // Place the item at the owner and stop it.
        item.setPos(owner.getX(), owner.getY() + 0.25D, owner.getZ());
        // Zeroing the motion keeps the item where it was placed at the owner's feet.
        item.setDeltaMovement(0.0D, 0.0D, 0.0D);

        // ...and a lighter pulse at the owner.
        level.sendParticles(ModParticles.MAGNET_SPARK.get(),
                owner.getX(), owner.getY() + 0.5D, owner.getZ(), 3, 0.2D, 0.2D, 0.2D, 0.02D);
        lastPull = level.getGameTime();
        // The grab clip (ABILITY) is not interrupted by the pulling pose.
        if (visuals().pose() != VisualPose.ABILITY)
            visuals().holdPose(VisualPose.ABILITY_2); // short pulling pose during the burst
        // Deliveries can occur every 10 ticks, but the sound plays at most once per 40 ticks.
        if (MagnetCrabRules.magnetSoundDue(lastMagnetSound, level.getGameTime())) {
            lastMagnetSound = level.getGameTime();
            ModSounds.MAGNET_CRAB_MAGNET.play(this); // magnet whirr, limited below the delivery rate
        }
    }

    /**
     * Returns true only when some of the stack was actually stored in a new slot. It re-checks
     * everything because the item may have changed during the chase.
     */
    private boolean tryGrab(ServerLevel level, ItemEntity entity) {
        if (!entity.isAlive()) return false;
        ItemStack stack = entity.getItem();
        boolean metal = stack.is(MAGNETIC);
        boolean plain = isPlainMetal(stack);
        boolean beetleClaim = SlagBeetleClaims.isReservedForBeetle(level, entity);
        boolean ok = metal && plain && !beetleClaim && !isTame() && shell.size() < MagnetCrabRules.SHELL_SLOTS
                && CreatureGriefing.mayAlter(level, this, entity.blockPosition(),
                        NeroCreaturesConfig.MAGNET_CRAB_STEALS, CreatureGriefing.Change.ITEM);
        if (!MagnetCrabRules.maySteal(isTame(), shell.size(), metal, plain, beetleClaim, ok)) return false;

        // Example: a floor stack of 40 gives take 16, leaving 24 on the ground. A full shell gives
        // 0.
        int take = MagnetCrabRules.takeCount(stack.getCount(), shell.size());
        if (take <= 0) return false;
        ItemStack grabbed = stack.copyWithCount(take);
        take(entity, take);

        // The remainder is built from a copy and written back with setItem, or the entity is
        // discarded when the whole stack was taken.
        ItemStack remainder = stack.copy();
        remainder.shrink(take);
        if (remainder.isEmpty()) entity.discard();
        else entity.setItem(remainder);
        shell.add(grabbed);
        // A crab carrying items is marked persistent so it is not despawned along with its
        // contents.
        setPersistenceRequired();
        updateStage();
        ModSounds.MAGNET_CRAB_SNAP.play(this);
        return true;
    }

    // --- death / taming drops the shell contents -----------------------------
    private void dropShell(ServerLevel level) {
        // Copies are dropped, so the stacks cleared from the shell are not shared with the spawned
        // items.
        for (ItemStack stack : shell) {
            if (!stack.isEmpty()) spawnAtLocation(level, stack.copy());
        }
        shell.clear();
        // Sets stage 0 directly, which is what stage(0) returns for an empty shell.
        visuals().setStage(0);
    }

    @Override
    public void die(DamageSource source) {
        // The contents drop before the superclass death handling, and only on the server.
        if (level() instanceof ServerLevel level) dropShell(level);
        super.die(source);
    }

    // --- persistence of the shell contents -----------------------------------
    @Override
    public boolean requiresCustomPersistence() {
        // shell is null if this runs from the superclass constructor, before field initialisers. A
        // non-empty shell keeps the crab saved.
        return super.requiresCustomPersistence() || (shell != null && !shell.isEmpty());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        List<String> ids = new ArrayList<>(shell.size());
        List<Integer> counts = new ArrayList<>(shell.size());
        for (ItemStack s : shell) {
            ids.add(BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
            counts.add(s.getCount());
        }
        // An empty shell produces "", and the key is then omitted; reading falls back to "" and
        // yields no slots.
        String encoded = MagnetCrabRules.encode(ids, counts);
        if (!encoded.isEmpty()) output.putString(SHELL_KEY, encoded);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Clearing first makes a reload replace the shell instead of appending to it.
        shell.clear();
        for (MagnetCrabRules.Slot slot : MagnetCrabRules.decode(input.getStringOr(SHELL_KEY, ""))) {
            // A failed parse OR a registry miss skips this slot.
            Identifier key = Identifier.tryParse(slot.id());
            // A malformed id or an item missing from the registry is dropped silently. The other
            // slots still load.
            if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) continue;
            // decode has already clamped this count to 1..64.
            shell.add(new ItemStack(BuiltInRegistries.ITEM.getValue(key), slot.count()));
        }
        // The stage is not saved; it is re-derived from the loaded contents.
        updateStage();
    }

    // --- sound/pitch ---------------------------------------------------------
    @Override protected SoundEvent getAmbientSound() { return ModSounds.MAGNET_CRAB_AMBIENT.get(); }
    @Override protected SoundEvent getHurtSound(DamageSource damageSource) { return ModSounds.MAGNET_CRAB_HURT.get(); }
    @Override protected SoundEvent getDeathSound() { return ModSounds.MAGNET_CRAB_DEATH.get(); }
    /**
     * Gives a voice 1.3x higher than the base pitch.
     */
    @Override public float getVoicePitch() { return super.getVoicePitch() * 1.3F; }

    /**
     * Wild shell-stealing: walk to the nearest loose plain magnetic item, play the grab
     * animation and store up to {@link MagnetCrabRules#MAX_PER_SLOT} of it in a new slot
     * (3 slots). Stops once the shell is full or the crab is tamed.
     */
    private final class ShellStealGoal extends Goal {
        /**
         * Scans for loot once every 20 ticks.
         */
        private final CadenceTimer cadence = new CadenceTimer(MagnetCrabRules.STEAL_SCAN_TICKS);
        @Nullable private ItemEntity loot;
        private int chase;
        /**
         * While this is 0 or more, a countdown to the grab moment is running and chasing is
         * paused.
         */
        private int snapIn = -1; // >=0 while the gripper animation plays

        ShellStealGoal() { setFlags(EnumSet.of(Goal.Flag.MOVE)); }

        @Override
        public boolean canUse() {
            MagnetCrab m = MagnetCrab.this;
            // The goal never starts for a tamed crab or a full shell.
            if (m.isTame() || m.shell.size() >= MagnetCrabRules.SHELL_SLOTS) return false;
            if (!(m.level() instanceof ServerLevel level)) return false;
            if (!Boolean.TRUE.equals(NeroCreaturesConfig.MAGNET_CRAB_STEALS.get())) return false;
            if (!cadence.ready(level.getGameTime(), m.getId()) || m.farTick().skip(m)) return false;
            loot = findLoot(level);
            return loot != null;
        }

        @Nullable
        private ItemEntity findLoot(ServerLevel level) {
            MagnetCrab m = MagnetCrab.this;
            List<ItemEntity> items = new ArrayList<>(MagnetCrabRules.MAX_CANDIDATES);
            level.getEntities(EntityTypeTest.forClass(ItemEntity.class),
                    m.getBoundingBox().inflate(MagnetCrabRules.STEAL_RADIUS, 2.0D, MagnetCrabRules.STEAL_RADIUS),
                    e -> e.isAlive() && !e.hasPickUpDelay() && isPlainMetal(e.getItem()),
                    items, MagnetCrabRules.MAX_CANDIDATES);
            // Only the at most 8 collected candidates are sorted, so the choice is the nearest
            // among those, not across the whole box.
            items.sort(Comparator.comparingDouble(m::distanceToSqr));
            for (ItemEntity e : items) {
                if (!SlagBeetleClaims.isReservedForBeetle(level, e)) return e;
            }
            return null;
        }

        @Override
        public boolean canContinueToUse() {
            MagnetCrab m = MagnetCrab.this;
            // The goal stays active while chase time remains or a snap is counting down, even
            // after chase reaches 0.
            return loot != null && loot.isAlive() && (chase > 0 || snapIn >= 0)
                    && !m.isTame() && m.shell.size() < MagnetCrabRules.SHELL_SLOTS;
        }

        @Override
        public void start() { chase = MagnetCrabRules.CHASE_TICKS; snapIn = -1;
            if (loot != null) MagnetCrab.this.getNavigation().moveTo(loot, 1.2D); }

        @Override
        public void tick() {
            MagnetCrab m = MagnetCrab.this;
            ItemEntity target = loot;
            if (target == null || !(m.level() instanceof ServerLevel level)) return;
            // chase also counts down during the snap; canContinueToUse keeps the goal alive via
            // snapIn.
            chase--;
            if (snapIn >= 0) {
                m.getLookControl().setLookAt(target, 30.0F, 30.0F);
                // The countdown starts at 12, so the grab happens 12 ticks into the 20-tick clip.
                if (--snapIn <= 0) {
                    snapIn = -1;
                    // Slightly looser reach than the approach, in case the item drifted during the snap.
                    if (m.distanceToSqr(target) <= 4.5D) m.tryGrab(level, target);
                    // Clearing loot ends the goal whether or not the grab succeeded.
                    loot = null;
                }
                return;
            }
            // Within 1.5 blocks the crab stops and starts the grab clip instead of moving closer.
            if (m.distanceToSqr(target) <= MagnetCrabRules.GRAB_REACH_SQR) {
                m.getNavigation().stop();
                m.visuals().playPose(VisualPose.ABILITY, MagnetCrabRules.GRAB_CLIP_TICKS);
                snapIn = MagnetCrabRules.GRAB_SNAP_TICK;
                return;
            }
            // Re-paths every 10 ticks. Starting from 100, the first re-path comes at chase 90.
            if (chase % 10 == 0) m.getNavigation().moveTo(target, 1.2D);
        }

        @Override
        public void stop() { loot = null; snapIn = -1; MagnetCrab.this.getNavigation().stop(); }
    }
}
