/*
 * Runs the Scrap Hulk on the server. Damage is refused while the assembly counter is above zero,
 * and each hit that lands recomputes a health stage through ScrapHulkRules, lowering armour and
 * dropping salvage when the stage advances. The AI step counts down the assembly counter and the
 * sweep cooldown once per tick, and the goals read both fields to decide when they may run. The
 * sweep goal keeps its own tick count, faces the target during the telegraph, strikes once when
 * that count reaches the telegraph length, and restarts the cooldown whenever it ends.
 */
package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Scrap Hulk: a heavily armoured salvage construct. It cannot be hurt
 * while assembling, sheds parts and armour stage by stage as its health
 * drops, and sweeps players in front of it with a telegraphed arc.
 */
public class ScrapHulk extends NeroCreatureEntity implements Enemy {

    /**
     * Armour at full health. updateStage passes it to ScrapHulkRules.armourAt for each new stage,
     * so the attribute's base value is recomputed from this number each time.
     */
    private static final double BASE_ARMOUR = 10.0;
    /**
     * Save-data key; addAdditionalSaveData writes it as true on every save.
     */
    private static final String ASSEMBLED_KEY = "nerocreatures:assembled";

    /** Ticks the assembly still occupies — the ABILITY window, then we stand. */
    private int assembling;
    /**
     * Starts at the full cooldown, so a new hulk cannot sweep until the AI step has counted this
     * down to zero; SweepGoal.stop sets it back to full.
     */
    private int sweepCooldown = ScrapHulkRules.SWEEP_COOLDOWN_TICKS;

    public ScrapHulk(EntityType<? extends ScrapHulk> type, Level level) {
        super(type, level, CreatureTier.GREATER);
    }

    /**
     * Builds on the GREATER tier defaults; ARMOR starts at BASE_ARMOUR, so the value updateStage
     * later overwrites starts from the same number.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.GREATER)
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ARMOR, BASE_ARMOUR)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Lower numbers take precedence in the goal selector, so the sweep is considered ahead of
        // the plain melee at 3; both claim movement and look, so only one runs at a time.
        goalSelector.addGoal(2, new SweepGoal(this));
        goalSelector.addGoal(3, new HulkMeleeGoal(this));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Start the assembly: the hulk stands still and cannot be hurt until
     * it finishes.
     */
    public void beginAssembly() {
        // While this counter is above zero, hurtServer refuses most damage, both attack goals stay
        // off, and the AI step stops navigation every tick.
        assembling = ScrapHulkRules.ASSEMBLE_TICKS;
        visuals().playPose(VisualPose.ABILITY, ScrapHulkRules.ASSEMBLE_TICKS); // 1.5s: the plates settle home
        // Resetting the shown stage to 0 gives updateStage its starting point for later stage
        // comparisons.
        visuals().setStage(0);
        ModSounds.SCRAP_HULK_ASSEMBLE.play(this);
    }

    public boolean isAssembling() {
        return assembling > 0;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage tagged to bypass invulnerability gets through mid-assembly; returning false
        // reports the hit as not taken, so no stage update follows.
        if (isAssembling() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false; // the plates have not seated yet
        }
        boolean hurt = super.hurtServer(level, source, amount);
        // The stage is only recomputed after damage that landed and left the hulk alive, so a
        // killing blow sheds nothing.
        if (hurt && isAlive()) {
            updateStage(level);
        }
        return hurt;
    }

    /** Shed parts and armour when the health stage advances. */
    private void updateStage(ServerLevel level) {
        // The previous stage is read back from the synced visuals, so that value is what this file
        // uses to track how far the hulk has broken down.
        int old = visuals().stage();
        int now = ScrapHulkRules.stageFor(getHealth(), getMaxHealth());
        int shed = ScrapHulkRules.partsToShed(old, now);
        // When partsToShed reports nothing to shed, the stage, armour and drops are all left as
        // they are.
        if (shed <= 0) {
            return;
        }
        visuals().setStage(now);
        AttributeInstance armour = getAttribute(Attributes.ARMOR);
        if (armour != null) {
            armour.setBaseValue(ScrapHulkRules.armourAt(BASE_ARMOUR, now));
        }
        // The part is looked up once. If the lookup gives AIR, no item drops, but the sound and
        // sparks still play.
        Item part = WrecksLookups.item(WrecksLookups.SALVAGED_CIRCUITRY);
        for (int i = 0; i < shed; i++) {
            if (part != Items.AIR) {
                spawnAtLocation(level, new ItemStack(part));
            }
        }
        ModSounds.SCRAP_HULK_SHED.play(this);
        // Sixteen sparks, spread 0.6 blocks on each axis, around a point 1.4 blocks above the
        // hulk's feet.
        level.sendParticles(ModParticles.STATIC_SPARK.get(), this.getX(), this.getY() + 1.4,
                this.getZ(), 16, 0.6, 0.6, 0.6, 0.1);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (assembling > 0) {
            assembling--;
            // Stopping navigation on each assembly tick keeps the hulk in place even if a goal
            // tries to move it.
            getNavigation().stop();
        }
        if (sweepCooldown > 0) {
            // Counts down only while positive; SweepGoal.canUse waits for it to reach zero.
            sweepCooldown--;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean(ASSEMBLED_KEY, true);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A hulk saved mid-assembly loads fully assembled.
        if (input.getBooleanOr(ASSEMBLED_KEY, true)) {
            // The key is always written as true, and a missing key also reads as true, so every
            // loaded hulk has its assembly cleared and never resumes the pose.
            assembling = 0;
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SCRAP_HULK_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SCRAP_HULK_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SCRAP_HULK_DEATH.get();
    }

    private static final class HulkMeleeGoal extends MeleeAttackGoal {
        private final ScrapHulk hulk;

        HulkMeleeGoal(ScrapHulk hulk) {
            super(hulk, 1.0, true);
            this.hulk = hulk;
        }

        @Override
        public boolean canUse() {
            return !hulk.isAssembling() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Melee is refused for the whole assembly and is dropped as soon as one begins, even
            // mid-attack.
            return !hulk.isAssembling() && super.canContinueToUse();
        }
    }

    /**
     * The sweep: brace while facing the target, then strike players in a
     * forward arc and knock them back.
     */
    private static final class SweepGoal extends Goal {
        private final ScrapHulk hulk;
        private int ticks;

        SweepGoal(ScrapHulk hulk) {
            this.hulk = hulk;
            // Claiming MOVE and LOOK lets the sweep displace the melee goal, which uses the same
            // flags, for the length of the brace.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = hulk.getTarget();
            // Assembly, cooldown and a living target are checked first; range is then compared as
            // a squared distance, which avoids a square root.
            if (hulk.isAssembling() || hulk.sweepCooldown > 0 || target == null || !target.isAlive()) {
                return false;
            }
            return hulk.distanceToSqr(target) <= ScrapHulkRules.SWEEP_RANGE * ScrapHulkRules.SWEEP_RANGE;
        }

        @Override
        public boolean canContinueToUse() {
            // The target is not checked here, so a started sweep runs its full pose and strikes
            // even if the target dies or is lost.
            return ticks < ScrapHulkRules.SWEEP_POSE_TICKS && hulk.isAlive();
        }

        @Override
        public void start() {
            ticks = 0;
            hulk.getNavigation().stop();
            // 1s: braced, then the sweep
            hulk.visuals().playPose(VisualPose.ABILITY_2, ScrapHulkRules.SWEEP_POSE_TICKS);
        }

        @Override
        public void stop() {
            // The cooldown restarts whenever the goal ends, including when it is cut short before
            // the strike.
            hulk.sweepCooldown = ScrapHulkRules.SWEEP_COOLDOWN_TICKS;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every game tick keeps the counter in step with the pose length; without this
            // the selector may tick the goal less often and stretch the telegraph.
            return true;
        }

        @Override
        public void tick() {
            // Incremented before the checks, so the first tick counts as 1 and the strike fires
            // exactly once, on the tick where the count equals SWEEP_TELEGRAPH_TICKS.
            ticks++;
            LivingEntity target = hulk.getTarget();
            if (target != null && ticks < ScrapHulkRules.SWEEP_TELEGRAPH_TICKS) {
                hulk.getLookControl().setLookAt(target, 30F, 30F);
            }
            if (ticks == ScrapHulkRules.SWEEP_TELEGRAPH_TICKS && hulk.level() instanceof ServerLevel level) {
                strike(level);
            }
        }

        /** The arc lands: forward arc, at most four players, knocked back. */
        private void strike(ServerLevel level) {
            // Converts degrees to radians. Forward is (-sin, cos), so yaw 0 points along +Z and
            // yaw 90 gives (-1, 0), toward -X.
            float yaw = hulk.getYRot() * ((float) Math.PI / 180F);
            double fx = -Mth.sin(yaw);
            double fz = Mth.cos(yaw);
            double r = ScrapHulkRules.SWEEP_RANGE;
            // The box only prefilters nearby players, reaching r blocks sideways and one block up
            // and down; inSweep then keeps the ones inside the forward arc.
            AABB box = hulk.getBoundingBox().inflate(r, 1.0, r);
            List<Player> players = level.getEntitiesOfClass(Player.class, box,
                    p -> p.isAlive()
                            && !p.isSpectator()
                            && !p.isCreative()
                            && ScrapHulkRules.inSweep(fx, fz,
                                    p.getX() - hulk.getX(), p.getZ() - hulk.getZ()));
            // Only the first n players in list order are hit, with n worked out by SwarmRules.take
            // from the list size and MAX_SWEEP_TARGETS.
            int n = SwarmRules.take(players.size(), ScrapHulkRules.MAX_SWEEP_TARGETS);
            // Scales the current attack attribute, so with an unmodified base of 9.0 the hit deals
            // 9.0 times SWEEP_DAMAGE_FACTOR.
            float damage = (float) hulk.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    * ScrapHulkRules.SWEEP_DAMAGE_FACTOR;
            for (int i = 0; i < n; i++) {
                Player player = players.get(i);
                // Knockback is added only when the hurt call accepts the damage, so players who
                // take no damage are not shoved; at yaw 0 the push is 1.2 along +Z plus 0.4
                // upward.
                if (player.hurtServer(level, hulk.damageSources().mobAttack(hulk), damage)) {
                    player.setDeltaMovement(player.getDeltaMovement().add(fx * 1.2, 0.4, fz * 1.2));
                    // Flagging the velocity makes the server send it to the client, which
                    // otherwise drives the player's own motion.
                    player.syncVelocity = true;
                }
            }
            ModSounds.SCRAP_HULK_SWEEP.play(hulk);
        }
    }
}
