package za.co.weldedor.nerocreatures.entity.humanoid;

import java.util.EnumSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;
import za.co.weldedor.nerolandcore.config.ConfigValue;
import za.co.weldedor.nerolandcore.data.compat.ValueInput;
import za.co.weldedor.nerolandcore.data.compat.ValueOutput;

/**
 * A space pirate: a raider armed by its loadout with a blade or a bolt volley, that lifts
 * dropped contraband and, when the config allows it, attacks raid targets.
 */
public class SpacePirate extends NeroCreatureEntity implements Enemy, RangedAttackMob {
    /**
     * The entity types this pirate raids while
     * {@link NeroCreaturesConfig#PIRATE_VILLAGER_AGGRESSION} is enabled.
     */
    public static final TagKey<EntityType<?>> RAID_TARGETS = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("nerocreatures", "pirate_raid_targets"));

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
    private ItemStack carriedLoot = ItemStack.f_41583_;

    public SpacePirate(EntityType<? extends SpacePirate> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createCreatureAttributes(CreatureTier.COMMON)
                .m_22268_(Attributes.f_22276_, 26.0)
                .m_22268_(Attributes.f_22279_, 0.29)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new BoltVolleyGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0, false));
        this.f_21345_.m_25352_(6, new ContrabandGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // The empty class array passes no entity types to the hurt-by goal.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(new Class[0]));
        // Players are always valid targets.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Raid targets only when the config enables it.
        this.f_21346_.m_25352_(3, new RaidTargetGoal(this));
    }

    /**
     * Sets the config key that gates contraband pickup.
     */
    public static void configureContraband(@Nullable ConfigValue<Boolean> key) {
        // The key is static, so it applies to every pirate. With null, m_8036_ rejects pickup and
        // m_8037_ returns early.
        SpacePirate.contrabandKey = key;
    }

    /**
     * A copy of the loot this pirate carries.
     */
    public ItemStack carriedLoot() {
        // This is a copy, so callers cannot change the carried stack through it.
        return this.carriedLoot.m_41777_();
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The field is emptied before the drop, so the loot can only be dropped once. This happens
        // only on a server level.
        if (m_9236_() instanceof ServerLevel level && !this.carriedLoot.m_41619_()) {
            ItemStack loot = this.carriedLoot;
            this.carriedLoot = ItemStack.f_41583_;
            m_19983_(loot);
        }
        super.m_6667_(source);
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
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                 MobSpawnType spawnReason, SpawnGroupData groupData, CompoundTag spawnData) {
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnReason, groupData, spawnData);
        // This is rolled after the superclass spawn setup has run.
        setLoadout(PirateLoadout.roll(this.f_19796_, 1));
        m_21553_(false); // no vanilla loot pickup; contraband goes through ContrabandGoal
        return result;
    }

    @Override
    public void m_6504_(LivingEntity target, float velocityScale) {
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
        // Lock the target and play the aim pose; m_8119_ fires when the timer lapses.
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
    public void m_8119_() {
        super.m_8119_();
        // The countdown runs only on the server, and the decrement is reached only while aiming,
        // so the bolt leaves on exactly the tick the timer hits zero. Ten ticks after the request,
        // it fires in the middle of the twenty-tick aim pose.
        if (this.aimTicks > 0 && !m_9236_().m_5776_() && --this.aimTicks == 0) {
            LivingEntity target = this.aimTarget;
            // The lock is cleared before any check, so a failed check still ends this aim. The
            // next ranged request can then start a fresh one.
            this.aimTarget = null; // one shot per aim, win or lose
            if (target == null || !target.m_6084_() || target.m_9236_() != m_9236_()
                    || !m_6084_() || m_20280_(target) > 450.0) {
                return; // dead, gone, or out of range: no shot
            }
            fireBolt(target);
        }
    }

    private void fireBolt(LivingEntity target) {
        m_21205_();
        Arrow bolt = new Arrow(m_9236_(), this, new ItemStack(Items.f_42412_));
        double deltaX = target.m_20185_() - m_20185_();
        // The height is measured from the bolt's own spawn height, not the pirate's position, and
        // aims a third of the way up the target's height.
        double deltaY = target.m_20186_() + target.m_20206_() * 0.33 - bolt.m_20186_();
        double deltaZ = target.m_20189_() - m_20189_();
        double horizontal = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // The lift grows with horizontal range. At 10 blocks away, 10 × 0.2 adds 2.0 to the
        // vertical component, and at 0 blocks the aim is straight at the target.
        bolt.m_6686_(deltaX, deltaY + horizontal * BOLT_ARC, deltaZ, BOLT_VELOCITY,
                BOLT_INACCURACY);
        ModSounds.SPACE_PIRATE_VOLLEY.play(this);
        m_9236_().m_7967_(bolt);
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        ValueOutput out = ValueOutput.of(nbt, null);
        out.putString("Loadout", this.loadout.name());
        if (!this.carriedLoot.m_41619_()) {
            // Empty loot is never written, and the read falls back to empty when the key is
            // absent.
            out.store(CARRIED_LOOT_KEY, ItemStack.f_41582_, this.carriedLoot);
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        ValueInput in = ValueInput.of(nbt, null);
        // A missing or absent loadout name falls back to RECRUIT_BLADE. The field is assigned
        // directly, so applyTo is not run on load.
        this.loadout = PirateLoadout.byName(in.getStringOr("Loadout", PirateLoadout.RECRUIT_BLADE.name()));
        this.carriedLoot = in.read(CARRIED_LOOT_KEY, ItemStack.f_41582_).orElse(ItemStack.f_41583_);
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.SPACE_PIRATE_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.SPACE_PIRATE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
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
        public boolean m_8036_() {
            // Ranged attacks start only while the loadout is ranged.
            return this.pirate.isRanged() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            // If the loadout switches to melee, an ongoing ranged attack stops at the next
            // continue check.
            return this.pirate.isRanged() && super.m_8045_();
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
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Cheap checks first; the entity scan runs at most once every 20 ticks.
            if (!(this.pirate.m_9236_() instanceof ServerLevel level) || !ContrabandRules.mayLook(contrabandKey != null,
                    this.pirate.m_5448_() != null, this.pirate.carriedLoot.m_41613_())) {
                return false;
            }
            if (level.m_46467_() < this.nextScan) {
                return false;
            }
            // The next scan time is set before scanning, so even an empty scan waits 20 ticks
            // before the next one.
            this.nextScan = level.m_46467_() + 20L;
            ItemEntity nearest = null;
            double best = Double.MAX_VALUE;
            for (ItemEntity candidate : level.m_6443_(ItemEntity.class,
                    this.pirate.m_20191_().m_82400_(8.0),
                    e -> e.m_6084_() && e.m_32055_().m_150930_((Item) ModItems.CONTRABAND.get()))) {
                double d = candidate.m_20280_(this.pirate);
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
        public boolean m_8045_() {
            ItemEntity target = this.item;
            // The 16-item cap is checked here directly. Gaining a target or filling up stops the
            // walk on the next continue check.
            return target != null && target.m_6084_() && this.pirate.m_5448_() == null
                    && this.pirate.carriedLoot.m_41613_() < 16;
        }

        @Override
        public void m_8056_() {
            ItemEntity target = this.item;
            if (target != null) {
                this.pirate.m_21573_().m_5624_(target, 1.0);
            }
        }

        @Override
        public void m_8041_() {
            this.item = null;
            // Stopping also drops the chosen item, so a goal that was interrupted starts again
            // from a new scan.
            this.pirate.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            ItemEntity target = this.item;
            // The volatile key is read once into a local, so a concurrent reconfigure cannot
            // change it partway through this tick.
            ConfigValue<Boolean> key = contrabandKey;
            if (target == null || key == null || !(this.pirate.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            // Within this distance the grab is attempted. Farther away, the pathing started in
            // m_8056_ keeps closing in.
            if (this.pirate.m_20280_(target) > 2.25) {
                // Not yet within reach.
                return;
            }
            ItemStack offered = target.m_32055_();
            boolean allowed = CreatureGriefing.mayAlter(
                    level, this.pirate, target.m_20183_(), key,
                    CreatureGriefing.Change.ITEM);
            // ContrabandRules decides the grab from the griefing permission, the item's
            // state and the stack sizes against the 16-item cap.
            int carried = this.pirate.carriedLoot.m_41613_();
            if (ContrabandRules.mayGrab(allowed, target.m_32063_(), carried, offered.m_41613_())) {
                // The cap passed here must match the 16 checked in m_8045_.
                int take = ContrabandRules.takeAmount(carried, offered.m_41613_(), 16);
                // The remainder is written back to the world item below, or the item is discarded
                // once it is emptied.
                ItemStack remaining = offered.m_41777_();
                ItemStack taken = remaining.m_41620_(take); // split off a copy so nothing is duplicated
                if (this.pirate.carriedLoot.m_41619_()) {
                    this.pirate.carriedLoot = taken;
                } else {
                    this.pirate.carriedLoot.m_41769_(taken.m_41613_());
                }
                if (remaining.m_41619_()) {
                    target.m_146870_();
                } else {
                    target.m_32045_(remaining);
                }
                // This is done only after a successful grab. A refused grab leaves despawning as
                // it was.
                this.pirate.m_21530_(); // a pirate carrying loot no longer despawns
                this.pirate.m_5496_(SoundEvents.f_12019_, 0.4F, 1.2F);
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
                    candidate -> candidate.m_6095_().m_204041_().m_203656_(RAID_TARGETS));
        }

        @Override
        public boolean m_8036_() {
            // The config is read on every check, so it can be toggled at runtime.
            return NeroCreaturesConfig.PIRATE_VILLAGER_AGGRESSION.get() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            // Disabling the config mid-chase drops the current raid target.
            return NeroCreaturesConfig.PIRATE_VILLAGER_AGGRESSION.get() && super.m_8045_();
        }
    }
}
