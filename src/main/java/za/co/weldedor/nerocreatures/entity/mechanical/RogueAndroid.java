/*
 * Runs a melee guard droid whose damage handling drives a brace state. Each hit that lands, once
 * the cooldown has passed, starts a brace that records two game times: bracedUntil, which isBraced
 * reads, and braceReadyAt, which gates the next brace. While braced, the AI step halts navigation
 * every tick and hurtServer cuts frontal hits to a quarter before passing them on.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.nyxara.ShardbackRules;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Rogue Android — a guard droid placed at wrecks. A hit it takes makes it brace its guard plates
 * (the {@code ABILITY} pose): for a short while it stands its ground and hits from the front
 * mostly glance off the plates.
 */
public class RogueAndroid extends AbstractAndroid {

    /** How long a brace holds. */
    private static final int BRACE_TICKS = 40;
    /** Rest after a brace before the next. */
    private static final int BRACE_COOLDOWN_TICKS = 120;
    /** Share of a frontal hit that gets past the braced plates. */
    private static final float BRACED_DAMAGE_FACTOR = 0.25F;

    /**
     * Long.MIN_VALUE keeps isBraced false until the first brace.
     */
    private long bracedUntil = Long.MIN_VALUE;
    /**
     * Starts at 0, so the first hit that lands on a fresh droid always braces it.
     */
    private long braceReadyAt;

    public RogueAndroid(EntityType<? extends RogueAndroid> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // With setAlertOthers, nearby mobs of the same class also take the attacker as their
        // target.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isBraced() {
        return this.level().getGameTime() < this.bracedUntil;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // A braced guard holds its ground.
        if (isBraced()) {
            // The stop is repeated every tick because the melee goal keeps repathing toward its
            // target; a single stop would only pause the droid for one tick.
            this.getNavigation().stop();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        float taken = amount;
        // A source with no position always lands in full, as do damage types tagged to bypass
        // invulnerability.
        Vec3 at = source.getSourcePosition();
        // Frontal hits glance off the braced plates.
        if (isBraced() && at != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && ShardbackRules.inFrontArc(this.yBodyRot, at.x - this.getX(), at.z - this.getZ(),
                        ShardbackRules.FRONT_HALF_ANGLE)) {
            // For example, a 10-point frontal hit while braced is passed on as 2.5, before armour
            // and the other reductions in super.
            taken = amount * BRACED_DAMAGE_FACTOR;
        }
        boolean hurt = super.hurtServer(level, source, taken);
        long now = level.getGameTime();
        // The brace starts only after the hit is dealt, so the hit that triggers it is taken at
        // the full amount. A killing hit starts no brace.
        if (hurt && this.isAlive() && now >= this.braceReadyAt) {
            brace(now);
        }
        return hurt;
    }

    private void brace(long now) {
        this.bracedUntil = now + BRACE_TICKS;
        // A hit at game time 1000 braces until 1040 and allows the next brace from 1160, so braces
        // never overlap.
        this.braceReadyAt = now + BRACE_TICKS + BRACE_COOLDOWN_TICKS;
        this.getNavigation().stop();
        // The pose length matches BRACE_TICKS, so the visual ends together with the brace.
        this.visuals().playPose(VisualPose.ABILITY, BRACE_TICKS);
        ModSounds.ROGUE_ANDROID_SHIELD.play(this);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ROGUE_ANDROID_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ROGUE_ANDROID_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ROGUE_ANDROID_DEATH.get();
    }
}
