package za.co.weldedor.nerocreatures.entity.humanoid;

import java.util.EnumSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;
import za.co.weldedor.nerolandcore.config.ConfigValue;

/**
 * A space pirate: a raider armed by its loadout with a blade or a bolt volley, that lifts
 * dropped contraband and, when the config allows it, attacks raid targets.
 */
public class SpacePirate extends NeroCreatureEntity implements Enemy, RangedAttackMob {
    /**
     * The entity types this pirate raids while
     * {@link NeroCreaturesConfig#PIRATE_VILLAGER_AGGRESSION} is enabled.
     */
    public static final TagKey<EntityType<?>> RAID_TARGETS = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "pirate_raid_targets"));

    /** Ticks between attacks of the ranged goal. */
    private static final int SHOT_INTERVAL_TICKS = 40;
    /** Range at which the ranged goal attacks. */
    private static final float SHOT_RANGE = 15.0F;
    /** The bolt's speed. */
    private static final float BOLT_VELOCITY = 1.6F;
    /** The bolt's lateral jitter. */
    private static final float BOLT_INACCURACY = 10.0F;
    /** How much the arc climbs per block of range to the target. */
    private static final double BOLT_ARC = 0.2;
    /** Length of the aiming pose played before an aimed bolt. */
    private static final int VOLLEY_CLIP_TICKS = 20;

    /** Ticks to hold the aim before the bolt actually leaves. */
    private static final int VOLLEY_AIM_TICKS = 10;

    /** The current loadout; drives both the held item and the attack kit. */
    private PirateLoadout loadout = PirateLoadout.RECRUIT_BLADE;

    /** Countdown until the current aimed bolt fires; {@code 0} means "not aiming". */
    private int aimTicks;

    /** The target locked onto while aiming. */
    private LivingEntity aimTarget;

    /** NBT key for the carried loot stack. */
    private static final String CARRIED_LOOT_KEY = "nerocreatures:carried_loot";

    /** Config key gating contraband pickup; {@code null} disables it. */
    @Nullable
    private static volatile ConfigValue<Boolean> contrabandKey;

    /** What this pirate is carrying: contraband it picked up. Drops on death. */
    private ItemStack carriedLoot = ItemStack.EMPTY;

    public SpacePirate(EntityType<? extends SpacePirate> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.MOVEMENT_SPEED, 0.29)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new BoltVolleyGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(6, new ContrabandGoal(this));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // The empty class array passes no entity types to the hurt-by goal.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers(new Class[0]));
        // Players are always valid targets.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Raid targets only when the config enables it.
        this.targetSelector.addGoal(3, new RaidTargetGoal(this));
    }

    /**
     * Sets the config key that gates contraband pickup.
     */
    public static void configureContraband(@Nullable ConfigValue<Boolean> key) {
        // The key is static, so it applies to every pirate. With null, canUse rejects pickup and
        // tick returns early.
        SpacePirate.contrabandKey = key;
    }

    /**
     * A copy of the loot this pirate carries.
     */
    public ItemStack carriedLoot() {
        // This is a copy, so callers cannot change the carried stack through it.
        return this.carriedLoot.copy();
    }

    @Override
    public void die(DamageSource source) {
        // The field is emptied before the drop, so the loot can only be dropped once. This happens
        // only on a server level.
        if (level() instanceof ServerLevel level && !this.carriedLoot.isEmpty()) {
            ItemStack loot = this.carriedLoot;
            this.carriedLoot = ItemStack.EMPTY;
            spawnAtLocation(level, loot);
        }
        super.die(source);
    }

    /**
     * The current loadout.
     */
    public PirateLoadout loadout() {
        return this.loadout;
    }

    /**
     * Sets the loadout and applies it to this pirate.
     */
    public void setLoadout(PirateLoadout loadout) {
        // The loadout is applied at once, so the held item and attack kit change together.
        this.loadout = loadout;
        loadout.applyTo(this);
    }

    public boolean isRanged() {
        return this.loadout.ranged();
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // This is rolled after the superclass spawn setup has run.
        setLoadout(PirateLoadout.roll(this.random, 1));
        setCanPickUpLoot(false); // no vanilla loot pickup; contraband goes through ContrabandGoal
        return result;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocityScale) {
        // Subclasses fire at once unless they opt in to the aimed volley.
        if (!aimsVolley()) {
            // The velocity scale passed in is not used, and every bolt has the same speed and
            // jitter.
            fireBolt(target);
            return;
        }
        // Already aiming: a new request never restarts the wind-up.
        if (this.aimTicks > 0) {
            return;
        }
        // Lock the target and play the aim pose; tick fires when the timer lapses.
        this.aimTicks = VOLLEY_AIM_TICKS;
        this.aimTarget = target;
        visuals().playPose(VisualPose.ABILITY, VOLLEY_CLIP_TICKS);
    }

    /**
     * This is true only for exactly this class. Subclasses fire at once unless they override it.
     */
    protected boolean aimsVolley() {
        return getClass() == SpacePirate.class;
    }

    @Override
    public void tick() {
        super.tick();
        // The countdown runs only on the server, and the decrement is reached only while aiming,
        // so the bolt leaves on exactly the tick the timer hits zero. Ten ticks after the request,
        // it fires in the middle of the twenty-tick aim pose.
        if (this.aimTicks > 0 && !level().isClientSide() && --this.aimTicks == 0) {
            LivingEntity target = this.aimTarget;
            // The lock is cleared before any check, so a failed check still ends this aim. The
            // next ranged request can then start a fresh one.
            this.aimTarget = null; // one shot per aim, win or lose
            if (target == null || !target.isAlive() || target.level() != level()
                    || !isAlive() || distanceToSqr(target) > 450.0) {
                return; // dead, gone, or out of range: no shot
            }
            fireBolt(target);
        }
    }

    private void fireBolt(LivingEntity target) {
        Arrow bolt = new Arrow(level(), this, new ItemStack(Items.ARROW));
        double deltaX = target.getX() - getX();
        // The height is measured from the bolt's own spawn height, not the pirate's position, and
        // aims a third of the way up the target's height.
        double deltaY = target.getY() + target.getBbHeight() * 0.33 - bolt.getY();
        double deltaZ = target.getZ() - getZ();
        double horizontal = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // The lift grows with horizontal range. At 10 blocks away, 10 × 0.2 adds 2.0 to the
        // vertical component, and at 0 blocks the aim is straight at the target.
        bolt.shoot(deltaX, deltaY + horizontal * BOLT_ARC, deltaZ, BOLT_VELOCITY,
                BOLT_INACCURACY);
        ModSounds.SPACE_PIRATE_VOLLEY.play(this);
        level().addFreshEntity(bolt);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("Loadout", this.loadout.name());
        if (!this.carriedLoot.isEmpty()) {
            // Empty loot is never written, and the read falls back to empty when the key is
            // absent.
            out.store(CARRIED_LOOT_KEY, ItemStack.CODEC, this.carriedLoot);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // A missing or absent loadout name falls back to RECRUIT_BLADE. The field is assigned
        // directly, so applyTo is not run on load.
        this.loadout = PirateLoadout.byName(in.getStringOr("Loadout", PirateLoadout.RECRUIT_BLADE.name()));
        this.carriedLoot = in.read(CARRIED_LOOT_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SPACE_PIRATE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SPACE_PIRATE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SPACE_PIRATE_DEATH.get();
    }

    /**
     * Ranged attack goal, active only while the loadout is ranged.
     */
    private static final class BoltVolleyGoal extends RangedAttackGoal {
        private final SpacePirate pirate;

        BoltVolleyGoal(SpacePirate pirate) {
            super(pirate, 1.0, SHOT_INTERVAL_TICKS, SHOT_RANGE);
            this.pirate = pirate;
        }

        @Override
        public boolean canUse() {
            // Ranged attacks start only while the loadout is ranged.
            return this.pirate.isRanged() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // If the loadout switches to melee, an ongoing ranged attack stops at the next
            // continue check.
            return this.pirate.isRanged() && super.canContinueToUse();
        }
    }

    /**
     * Scans for dropped contraband nearby, walks to the nearest item and picks up as much
     * as fits under the 16-item cap. The loot drops when the pirate dies.
     */
    private static final class ContrabandGoal extends Goal {
        private final SpacePirate pirate;
        private long nextScan;
        @Nullable
        private ItemEntity item;

        ContrabandGoal(SpacePirate pirate) {
            this.pirate = pirate;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Cheap checks first; the entity scan runs at most once every 20 ticks.
            if (!(this.pirate.level() instanceof ServerLevel level) || !ContrabandRules.mayLook(contrabandKey != null,
                    this.pirate.getTarget() != null, this.pirate.carriedLoot.getCount())) {
                return false;
            }
            if (level.getGameTime() < this.nextScan) {
                return false;
            }
            // The next scan time is set before scanning, so even an empty scan waits 20 ticks
            // before the next one.
            this.nextScan = level.getGameTime() + ContrabandRules.SCAN_INTERVAL_TICKS;
            ItemEntity nearest = null;
            double best = Double.MAX_VALUE;
            for (ItemEntity candidate : level.getEntitiesOfClass(ItemEntity.class,
                    this.pirate.getBoundingBox().inflate(ContrabandRules.SCAN_RADIUS),
                    e -> e.isAlive() && e.getItem().is(ModItems.CONTRABAND.get()))) {
                double d = candidate.distanceToSqr(this.pirate);
                // Strict comparison, so on equal distances the first candidate found is kept.
                if (d < best) {
                    best = d;
                    nearest = candidate;
                }
            }
            this.item = nearest;
            return nearest != null;
        }

        @Override
        public boolean canContinueToUse() {
            ItemEntity target = this.item;
            // The 16-item cap is checked here directly. Gaining a target or filling up stops the
            // walk on the next continue check.
            return target != null && target.isAlive() && this.pirate.getTarget() == null
                    && this.pirate.carriedLoot.getCount() < ContrabandRules.CARRY_LIMIT;
        }

        @Override
        public void start() {
            ItemEntity target = this.item;
            if (target != null) {
                this.pirate.getNavigation().moveTo(target, 1.0);
            }
        }

        @Override
        public void stop() {
            this.item = null;
            // Stopping also drops the chosen item, so a goal that was interrupted starts again
            // from a new scan.
            this.pirate.getNavigation().stop();
        }

        @Override
        public void tick() {
            ItemEntity target = this.item;
            // The volatile key is read once into a local, so a concurrent reconfigure cannot
            // change it partway through this tick.
            ConfigValue<Boolean> key = contrabandKey;
            if (target == null || key == null || !(this.pirate.level() instanceof ServerLevel level)) {
                return;
            }
            // Within this distance the grab is attempted. Farther away, the pathing started in
            // start() keeps closing in.
            if (this.pirate.distanceToSqr(target) > ContrabandRules.REACH * ContrabandRules.REACH) {
                // Not yet within reach.
                return;
            }
            ItemStack offered = target.getItem();
            boolean allowed = CreatureGriefing.mayAlter(
                    level, this.pirate, target.blockPosition(), key,
                    CreatureGriefing.Change.ITEM);
            // ContrabandRules decides the grab from the griefing permission, the item's
            // state and the stack sizes against the 16-item cap.
            int carried = this.pirate.carriedLoot.getCount();
            if (ContrabandRules.mayGrab(allowed, target.hasPickUpDelay(), carried, offered.getCount())) {
                int take = ContrabandRules.takeAmount(carried, offered.getCount(), ContrabandRules.CARRY_LIMIT);
                // The remainder is written back to the world item below, or the item is discarded
                // once it is emptied.
                ItemStack remaining = offered.copy();
                ItemStack taken = remaining.split(take); // split off a copy so nothing is duplicated
                if (this.pirate.carriedLoot.isEmpty()) {
                    this.pirate.carriedLoot = taken;
                } else {
                    this.pirate.carriedLoot.grow(taken.getCount());
                }
                if (remaining.isEmpty()) {
                    target.discard();
                } else {
                    target.setItem(remaining);
                }
                // This is done only after a successful grab. A refused grab leaves despawning as
                // it was.
                this.pirate.setPersistenceRequired(); // a pirate carrying loot no longer despawns
                this.pirate.playSound(SoundEvents.ITEM_PICKUP, 0.4F, 1.2F);
            }
            this.item = null; // one look either way: the next grab waits for the next scan
        }
    }

    /**
     * Targets the nearest mob tagged {@link #RAID_TARGETS}, only while
     * {@link NeroCreaturesConfig#PIRATE_VILLAGER_AGGRESSION} is enabled.
     */
    private static final class RaidTargetGoal extends NearestAttackableTargetGoal<Mob> {
        RaidTargetGoal(SpacePirate pirate) {
            super(pirate, Mob.class, 10, true, false,
                    (candidate, level) -> candidate.getType().builtInRegistryHolder().is(RAID_TARGETS));
        }

        @Override
        public boolean canUse() {
            // The config is read on every check, so it can be toggled at runtime.
            return NeroCreaturesConfig.PIRATE_VILLAGER_AGGRESSION.get() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Disabling the config mid-chase drops the current raid target.
            return NeroCreaturesConfig.PIRATE_VILLAGER_AGGRESSION.get() && super.canContinueToUse();
        }
    }
}
