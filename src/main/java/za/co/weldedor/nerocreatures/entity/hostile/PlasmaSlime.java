/*
 * Defines a hostile slime whose size, from MIN_SIZE to MAX_SIZE, drives its attributes, experience
 * reward and splitting. setSize is the one place that turns a size into max health, attack damage,
 * scale, movement speed and xpReward. Both the split callback in die and save loading go through
 * setSize. Only the size is persisted, under "Size", so the attributes are recomputed on load
 * rather than stored.
 */
package za.co.weldedor.nerocreatures.entity.hostile;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerocreatures.entity.ai.EnergyAuraGoal;
import za.co.weldedor.nerocreatures.entity.ai.SplitOnDamageBehaviour;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Plasma Slime: a non-leaping slime that splits into smaller slimes on death and carries a periodic {@link EnergyAuraGoal}
 * discharge. {@link #die} spawns two children one size smaller, scaling their health/damage/scale down each size.
 */
public class PlasmaSlime extends NeroCreatureEntity implements Enemy {
    /**
     * Bounds for size. setSize clamps to them, and die stops splitting once size reaches MIN_SIZE.
     */
    public static final int MIN_SIZE = 1;
    public static final int MAX_SIZE = 3;
    private static final int CHILDREN_PER_SPLIT = 2;
    private static final double AURA_RADIUS = 2.5D;
    private static final float AURA_DAMAGE = 1.0F;
    /**
     * These aura values are handed unchanged to EnergyAuraGoal. The 40-tick interval is two
     * seconds at the standard 20 ticks per second.
     */
    private static final int AURA_INTERVAL_TICKS = 40;
    private static final int AURA_CLIP_TICKS = 24;
    private static final int AURA_PULSE_FRAME = 13;

    /**
     * A fresh slime starts here without calling setSize, so it relies on the createAttributes
     * defaults. Those defaults equal what setSize(3) gives for health, damage and speed.
     */
    private int size = MAX_SIZE;

    public PlasmaSlime(EntityType<? extends PlasmaSlime> type, Level level) {
        super(type, level, CreatureTier.LESSER);
        this.xpReward = tier().experienceReward() * this.size;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // These base values are the size-3 figures that setSize scales from. Changing one here
        // means changing the matching constant in setSize as well.
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected void registerGoals() {
        // No leap: just a periodic discharge, a close-range swat, and ambling.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // At priority 1 the discharge ranks ahead of the melee goal at 2.
        this.goalSelector.addGoal(1, new EnergyAuraGoal(this, AURA_RADIUS, AURA_DAMAGE, AURA_INTERVAL_TICKS, AURA_CLIP_TICKS, AURA_PULSE_FRAME)
                .withSound(ModSounds.PLASMA_SLIME_PULSE));
        // Keeps chasing its target even when it is out of sight.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public int size() {
        return size;
    }

    /** Sets the size (clamped to {@link #MIN_SIZE}..{@link #MAX_SIZE}) and rescales health/damage/scale/speed to match. */
    public void setSize(int size) {
        this.size = Mth.clamp(size, MIN_SIZE, MAX_SIZE);
        // f is the fraction of full size: 1, 2/3 or 1/3. Size 2 yields health 12, damage 2, scale
        // about 0.83 and speed about 0.26. Size 1 yields 6, 1, about 0.67 and 0.28, so smaller
        // slimes are weaker but faster.
        final float f = this.size / (float) MAX_SIZE;
        setBase(Attributes.MAX_HEALTH, 18.0D * f);
        setBase(Attributes.ATTACK_DAMAGE, 3.0D * f);
        setBase(Attributes.SCALE, 0.5D + 0.5D * f);
        setBase(Attributes.MOVEMENT_SPEED, 0.24D + 0.06D * (1.0F - f));
        // Refills health to the new maximum; readAdditionalSaveData relies on this and then
        // restores the saved health.
        setHealth(getMaxHealth());
        this.xpReward = tier().experienceReward() * this.size;
    }

    private void setBase(Holder<Attribute> attribute, double value) {
        final AttributeInstance instance = getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        // super.die always runs first. Splitting then happens only on the server, and size-1
        // slimes die without children.
        if (!(level() instanceof ServerLevel serverLevel) || size <= MIN_SIZE) {
            return;
        }
        // The callback sends each child's size through setSize, so children get clamped, rescaled
        // stats and experience.
        SplitOnDamageBehaviour.split(serverLevel, this, ModEntities.PLASMA_SLIME.get(), size, CHILDREN_PER_SPLIT,
                (child, childSize) -> child.setSize(childSize));
        serverLevel.sendParticles(ModParticles.STATIC_SPARK.get(), getX(), getY() + getBbHeight() * 0.5D,
                getZ(), 16, 0.4D, 0.3D, 0.4D, 0.05D);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Size", this.size);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Entries without "Size" load as full size, and out-of-range values are clamped by
        // setSize.
        final int stored = input.getIntOr("Size", MAX_SIZE);
        // Health is read before setSize because setSize resets it to the maximum. It is then
        // restored, capped at the new maximum, so a hurt slime stays hurt after loading.
        final float health = getHealth();
        setSize(stored);
        setHealth(Math.min(health, getMaxHealth()));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.PLASMA_SLIME_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.PLASMA_SLIME_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.PLASMA_SLIME_DEATH.get();
    }
}
