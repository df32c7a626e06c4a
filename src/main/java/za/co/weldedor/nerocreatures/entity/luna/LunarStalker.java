/*
 * Runs a hostile pack hunter's server AI on top of the vanilla goals. Each server AI step watches
 * for a new target; when one appears, it recruits idle stalkers nearby, gives each the same prey
 * and schedules their staggered answer howls through their answerAt fields. The step also fires
 * any answer that is due and, on a fixed cadence, recomputes the fleeing flag from health and the
 * number of living stalkers in range. The private FleeGoal reads that flag and takes over movement
 * from the melee goal while it is set.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.ai.PackRules;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Lunar Stalker — a hostile pack hunter. A stalker that finds prey howls it to the idle pack mates
 * around it, which take up the hunt and answer one after another, each answer a glow pulse
 * ({@link PackRules}). Alone and badly hurt, it breaks off and flees.
 */
public class LunarStalker extends NeroCreatureEntity implements Enemy {

    /** Pack mates this close hear a howl. */
    private static final double PACK_RADIUS = 16.0;
    /** Ticks between one answer and the next. */
    private static final int ANSWER_DELAY_TICKS = 12;

    /** The prey this stalker last howled for or was called to; a new one starts a call. */
    @Nullable
    private LivingEntity called;
    /**
     * Game time at which this stalker plays its answer howl; Long.MIN_VALUE means no answer is
     * pending.
     */
    private long answerAt = Long.MIN_VALUE;
    /**
     * Refreshed only on the flee-check cadence in the AI step, so it stays false until the first
     * check and can lag behind health by up to that many ticks.
     */
    private boolean fleeing;

    public LunarStalker(EntityType<? extends LunarStalker> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Fleeing outranks the chase.
        this.goalSelector.addGoal(1, new FleeGoal());
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        long now = level.getGameTime();
        LivingEntity target = getTarget();
        // callPack sets called on each recruited mate to this prey, so the mate's own step sees no
        // change and does not call a second round of the pack.
        if (target != null && target != this.called) {
            this.called = target;
            callPack(level, target, now);
        }
        // The sentinel is reset before the howl so each scheduled answer plays only once.
        if (this.answerAt != Long.MIN_VALUE && now >= this.answerAt) {
            this.answerAt = Long.MIN_VALUE;
            howl();
        }
        if (this.tickCount % PackRules.FLEE_CHECK_TICKS == 0) {
            this.fleeing = PackRules.shouldFlee(getHealth(), getMaxHealth(), packMates(level).size());
        }
    }

    /** Recruits the idle mates to the prey; the call is howled only when someone takes it up. */
    private void callPack(ServerLevel level, LivingEntity target, long now) {
        // Mates that already have a target stay on their own prey; only idle ones are recruited.
        List<LunarStalker> recruits = packMates(level).stream().filter(mate -> mate.getTarget() == null).toList();
        // The first recruits answer in turn, one glow pulse each; past the cap they hunt in silence.
        int answers = PackRules.glowCount(recruits.size());
        for (int i = 0; i < recruits.size(); i++) {
            LunarStalker mate = recruits.get(i);
            mate.called = target;
            mate.setTarget(target);
            if (i < answers) {
                // Answers are staggered by position in the list: with three answering, they howl
                // 12, 24 and 36 ticks after the call. A mate still waiting on an earlier answer
                // has that time replaced.
                mate.answerAt = now + (long) ANSWER_DELAY_TICKS * (i + 1);
            }
        }
        if (PackRules.howls(recruits.size())) {
            howl();
        }
    }

    private void howl() {
        ModSounds.LUNAR_STALKER_HOWL.play(this);
        // Every howl, the caller's and each answer, plays the sound and runs the ABILITY pose for
        // HOWL_GLOW_TICKS.
        visuals().playPose(VisualPose.ABILITY, PackRules.HOWL_GLOW_TICKS);
    }

    /**
     * Searches the bounding box grown by PACK_RADIUS on every side, so the reach is a box, not a
     * sphere. The caller and dead stalkers are excluded.
     */
    private List<LunarStalker> packMates(ServerLevel level) {
        return level.getEntitiesOfClass(LunarStalker.class, getBoundingBox().inflate(PACK_RADIUS),
                mate -> mate != this && mate.isAlive());
    }

    /** Runs from the prey while the stalker is alone and hurt. */
    private final class FleeGoal extends Goal {

        FleeGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity threat = getTarget();
            if (!fleeing || threat == null) {
                return false;
            }
            // Picks a random spot up to 16 blocks away horizontally and 7 vertically, on the far
            // side from the threat. With no such spot the goal does not start and the stalker
            // keeps fighting.
            Vec3 away = DefaultRandomPos.getPosAway(LunarStalker.this, 16, 7, threat.position());
            if (away == null) {
                return false;
            }
            // Navigation is started inside canUse itself, so the stalker is already heading off by
            // the time the goal runs.
            getNavigation().moveTo(away.x, away.y, away.z, 1.4);
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // The flight ends when the next check clears the flag or the path runs out. If the
            // stalker is still fleeing and still has a target, canUse then picks a fresh spot.
            return fleeing && !getNavigation().isDone();
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.LUNAR_STALKER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.LUNAR_STALKER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.LUNAR_STALKER_DEATH.get();
    }
}
