package za.co.weldedor.nerocreatures.entity.neutral;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Slow, heavily armoured guardian. Neutral: it turns on whoever angered it
 * for 20–40s. Its melee is a slam whose damage lands on a delayed frame
 * (see {@link #tickSmash}). Killing it with a pickaxe in hand yields a small
 * bonus of Refined Crystal on top of its normal loot.
 */
public class CrystalGolem extends NeroCreatureEntity implements NeutralMob {
    /**
     * The random draw adds 0 to 399 to the 400-tick floor, since the upper bound is exclusive: 400
     * to 799 ticks, just under 40s at 20 ticks per second.
     */
    private static final int ANGER_MIN_TICKS = 20 * 20;
    private static final int ANGER_MAX_TICKS_EXCLUSIVE = 40 * 20;
    /**
     * The bonus base is 1 or 2 before the config multiplier scales it.
     */
    private static final int PICKAXE_BONUS_MIN = 1;
    private static final int PICKAXE_BONUS_MAX_EXCLUSIVE = 3;

    /** Slam pose length and the tick on which its damage lands. */
    static final int SMASH_POSE_TICKS = 30;
    /**
     * Keep this at or below SMASH_POSE_TICKS. tickSmash checks the hit before it resets, so a
     * larger value would never land.
     */
    static final int SMASH_HIT_TICK = 12;
    private static final double SMASH_REACH = 1.5;

    /** -1 idle, otherwise counts up after the ability pose starts. */
    private int smashTick = -1;
    /**
     * Held only while a slam is armed, and cleared on reset.
     */
    @Nullable
    private Entity smashTarget;

    private int remainingPersistentAngerTime;
    @Nullable
    private UUID persistentAngerTarget;

    public CrystalGolem(EntityType<? extends CrystalGolem> type, Level level) {
        super(type, level, CreatureTier.GREATER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.GREATER)
                .add(Attributes.MAX_HEALTH, 90.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.17D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.ARMOR, 14.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, new Class[0]).setAlertOthers(new Class[0]));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::isAngryAt));
        this.targetSelector.addGoal(3, new ResetUniversalAngerTargetGoal<>(this, true));
    }

    // --- NeutralMob anger: timer in ticks plus the angering target's UUID. ---

    @Override
    public int getRemainingPersistentAngerTime() {
        return this.remainingPersistentAngerTime;
    }

    @Override
    public void setRemainingPersistentAngerTime(int remainingPersistentAngerTime) {
        this.remainingPersistentAngerTime = remainingPersistentAngerTime;
    }

    @Override
    @Nullable
    public UUID getPersistentAngerTarget() {
        return this.persistentAngerTarget;
    }

    @Override
    public void setPersistentAngerTarget(@Nullable UUID persistentAngerTarget) {
        this.persistentAngerTarget = persistentAngerTarget;
    }

    @Override
    public void startPersistentAngerTimer() {
        setRemainingPersistentAngerTime(ANGER_MIN_TICKS + this.random.nextInt(ANGER_MAX_TICKS_EXCLUSIVE - ANGER_MIN_TICKS));
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);
        updatePersistentAnger(serverLevel, true);
        tickSmash(serverLevel);
    }

    /** Arm the wind-up and delayed damage frame instead of dealing instant damage. */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // This counts up from 0 in tickSmash, so the damage frame comes SMASH_HIT_TICK server
        // ticks after arming.
        if (this.smashTick < 0) {
            this.smashTick = 0;
            this.smashTarget = target;
            this.visuals().playPose(VisualPose.ABILITY, SMASH_POSE_TICKS);
            ModSounds.CRYSTAL_GOLEM_SMASH.play(this);
        }
        // False reports no damage now. The real hit is super.doHurtTarget on the hit frame.
        return false;
    }

    private void tickSmash(ServerLevel level) {
        if (this.smashTick < 0) {
            return;
        }
        this.smashTick++;
        Entity target = this.smashTarget;
        // Liveness and reach are checked on the hit frame, not when the slam is armed. A target
        // that dies or moves more than SMASH_REACH away during the wind-up takes nothing.
        if (this.smashTick == SMASH_HIT_TICK && target != null && target.isAlive()
                && this.getBoundingBox().inflate(SMASH_REACH).intersects(target.getBoundingBox())) {
            super.doHurtTarget(level, target);
        }
        // The slam also ends early if the golem itself fails isAlive. The field reset lets the
        // next doHurtTarget arm a new slam.
        if (this.smashTick >= SMASH_POSE_TICKS || !this.isAlive()) {
            this.smashTick = -1;
            this.smashTarget = null;
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource cause, boolean recentlyHitByPlayer) {
        super.dropCustomDeathLoot(level, cause, recentlyHitByPlayer);
        if (this.level() instanceof ServerLevel) {
            // Only a Player from getEntity counts. The held stack must be non-empty and carry the
            // checked tag.
            if (cause.getEntity() instanceof Player player) {
                ItemStack held = player.getMainHandItem();
                if (!held.isEmpty() && held.typeHolder().is(ItemTags.PICKAXES)) {
                    int base = PICKAXE_BONUS_MIN + this.random.nextInt(PICKAXE_BONUS_MAX_EXCLUSIVE - PICKAXE_BONUS_MIN);
                    // The floor can remove the bonus. Base 2 at a 0.4 multiplier gives 0.8, which
                    // is 0 and drops nothing. Base 1 at 1.5 gives 1.
                    int amount = (int) Math.floor(base * NeroCreaturesConfig.DROP_RATE_MULTIPLIER.get());
                    if (amount > 0) {
                        this.spawnAtLocation(level, new ItemStack(ModItems.REFINED_CRYSTAL.get(), amount));
                    }
                }
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CRYSTAL_GOLEM_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.CRYSTAL_GOLEM_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.CRYSTAL_GOLEM_DEATH.get();
    }
}
