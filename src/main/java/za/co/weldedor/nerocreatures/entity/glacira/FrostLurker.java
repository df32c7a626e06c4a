package za.co.weldedor.nerocreatures.entity.glacira;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.ai.shared.AmbushGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.Ambusher;
import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
import za.co.weldedor.nerocreatures.entity.ai.shared.PredatorHuntGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Frost Lurker - a common Glacira creature. It buries itself in its hide-in blocks and waits; when a
 * survival player or a wild grazer comes close it erupts, telegraphed by an "eruption" pose and a
 * rime burst, and the strike that follows deals damage and freezes the victim. It then chases with
 * a leash: past a set distance or chase time it lets the target go.
 */
public class FrostLurker extends NeroCreatureEntity implements Enemy, Ambusher {

    /** Blocks it can bury itself in, by block tag. */
    public static final TagKey<Block> HIDES_IN =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("nerocreatures", "frost_lurker_hides_in"));
    /**
     * Server-side buried flag. Clients never read it; isLurking derives the buried state from the
     * visual pose there.
     */
    private boolean lurking;
    /** Ticks left on the eruption telegraph; the strike lands when it runs out. */
    private int eruptTicks;
    /** The entity the eruption is aimed at, struck when the telegraph completes. */
    @Nullable private LivingEntity pendingVictim;
    /** Game time the current chase began, for the give-up leash. */
    private long chaseStart = Long.MIN_VALUE;
    /** Entity id of the target the chase clock was started for. */
    private int chaseTargetId;

    public FrostLurker(EntityType<? extends FrostLurker> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.ARMOR, 3.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Buries in a hide-in block and erupts when a trigger comes within range.
        goalSelector.addGoal(1, new AmbushGoal<>(this, state -> state.is(HIDES_IN),
                FrostLurker::triggers, FrostLurkerRules.TRIGGER_RADIUS, FrostLurkerRules.SCAN_INTERVAL,
                FrostLurkerRules.REBURY_COOLDOWN_TICKS, FrostLurkerRules.MAX_LURK_TICKS, this::beginEruption));
        // While the telegraph pends the lurker also holds its melee, so it doesn't wade in mid-wind-up.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true) {
            // eruptTicks counts down in customServerAiStep, so melee stays blocked for the whole
            // 12-tick telegraph after beginEruption.
            @Override public boolean canUse() { return eruptTicks <= 0 && super.canUse(); }
        });
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Retaliation sits at priority 1, above the grazer hunt at 3, so being hurt overrides an
        // ongoing hunt.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Hunts grazers.
        targetSelector.addGoal(3, new PredatorHuntGoal(this, EcosystemTags.PREY_GRAZERS,
                FrostLurkerRules.HUNT_RADIUS, FrostLurkerRules.HUNT_SCAN_TICKS,
                FrostLurkerRules.HUNT_SATIATION_TICKS, FrostLurkerRules.HUNT_MAX_CHASE_TICKS));
    }

    /** Triggers on a survival player, or a wild grazer. */
    static boolean triggers(LivingEntity e) {
        // && binds tighter than ||, so the wild check applies only to grazers; a survival player
        // triggers regardless.
        return AmbushGoal.survivalPlayer(e)
                || e.getType().builtInRegistryHolder().is(EcosystemTags.PREY_GRAZERS) && PredatorHuntGoal.isWild(e);
    }

    /** True while the lurker is buried. */
    @Override
    public boolean isLurking() {
        // Clients read the buried state from the visual pose.
        return level().isClientSide() ? visuals().pose() == VisualPose.REST : lurking;
    }

    /**
     * Keeps the flag and the pose in step, because clients infer burial from REST alone.
     */
    @Override
    public void setLurking(boolean value) {
        lurking = value;
        VisualPose pose = visuals().pose();
        // Only switches when the pose disagrees, so emerging does not overwrite a non-REST pose,
        // such as the eruption pose, with IDLE.
        if (value && pose != VisualPose.REST) visuals().holdPose(VisualPose.REST);
        else if (!value && pose == VisualPose.REST) visuals().holdPose(VisualPose.IDLE);
    }

    /** Telegraph the eruption: a rime burst and a short "eruption" pose before the strike lands. */
    private void beginEruption(ServerLevel level, PathfinderMob self, LivingEntity target) {
        pendingVictim = target;
        eruptTicks = FrostLurkerRules.TELEGRAPH_TICKS;
        // With no target, melee cannot start and customServerAiStep keeps the chase clock reset
        // while the telegraph pends.
        setTarget(null);
        // The pose runs 24 ticks, twice the telegraph, so it is still showing when the strike
        // lands at tick 12.
        visuals().playPose(VisualPose.ABILITY, FrostLurkerRules.ERUPT_POSE_TICKS);
        level.sendParticles(ModParticles.RIME_MOTE.get(),
                getX(), getY() + 0.3, getZ(), 16, 0.6, 0.3, 0.6, 0.05);
        level.sendParticles(ParticleTypes.ITEM_SNOWBALL, getX(), getY() + 0.2, getZ(), 10, 0.5, 0.2, 0.5, 0.1);
        ModSounds.FROST_LURKER_ERUPT.play(this);
    }

    /** Resolve the strike at the end of the telegraph: damage plus a freeze of the victim. */
    private void strike(ServerLevel level, LivingEntity victim) {
        // The victim may have died or changed level during the wind-up; then no chase is started.
        if (!victim.isAlive() || victim.level() != level) return;
        setTarget(victim);
        // The leash clock starts at the strike, even on a miss, so MAX_CHASE_TICKS counts from
        // here.
        chaseStart = level.getGameTime();
        // The victim moved out of reach during the wind-up - the strike misses; the chase carries on.
        if (!FrostLurkerRules.strikeLands(distanceToSqr(victim))) return;
        // The freeze applies only when hurtServer reports damage was actually dealt and the victim
        // can freeze.
        if (victim.hurtServer(level, damageSources().mobAttack(this), FrostLurkerRules.STRIKE_DAMAGE)
                && victim.canFreeze()) {
            victim.setTicksFrozen(FrostLurkerRules.freezeTicks(
                    victim.getTicksFrozen(), victim.getTicksRequiredToFreeze()));
        }
        level.playSound(null, blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.8f, 1.4f);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Land a pending telegraphed strike when its timer runs out.
        if (eruptTicks > 0 && --eruptTicks == 0) {
            LivingEntity victim = pendingVictim;
            // Cleared before striking so the victim is not held once the strike resolves.
            pendingVictim = null;
            if (victim != null) strike(level, victim);
        }
        LivingEntity target = getTarget();
        if (target == null) {
            // Long.MIN_VALUE marks that no chase is running.
            chaseStart = Long.MIN_VALUE;
            return;
        }
        long now = level.getGameTime();
        // Targets set by other goals, such as retaliation or the hunt, start the clock on the
        // first tick they are seen.
        if (chaseStart == Long.MIN_VALUE || target.getId() != chaseTargetId) {
            chaseStart = now;
            chaseTargetId = target.getId();
        }
        boolean gone = !target.isAlive() || target.level() != level
                || (target instanceof Player p && (p.isCreative() || p.isSpectator()));
        // Example: with the leash at 16 blocks, a distSqr of 257 drops the target, and a chase of
        // 401 ticks drops it too.
        if (gone || FrostLurkerRules.dropTarget(distanceToSqr(target), now - chaseStart)) {
            // Give up the chase and let the target go.
            setTarget(null);
            chaseStart = Long.MIN_VALUE;
        }
    }

    /** A buried lurker is not seen as an enemy. */
    @Override
    public boolean canBeSeenAsEnemy() {
        // Reads the server flag directly rather than isLurking, so it does not depend on the pose.
        return !lurking && super.canBeSeenAsEnemy();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Drops the pending victim so a removed lurker keeps no reference to it.
        pendingVictim = null;
        super.remove(reason);
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Falls silent while buried, so a hidden lurker betrays no sound before it strikes.
        return lurking ? null : ModSounds.FROST_LURKER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.FROST_LURKER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.FROST_LURKER_DEATH.get();
    }
}
