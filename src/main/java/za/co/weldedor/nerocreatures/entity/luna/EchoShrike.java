package za.co.weldedor.nerocreatures.entity.luna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
import za.co.weldedor.nerocreatures.entity.ai.shared.PredatorHuntGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.SoundHearing;
import za.co.weldedor.nerocreatures.entity.ai.shared.SoundHuntGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Echo Shrike — Common tier. A hostile bird that hunts by sound: it pursues what its
 * hearing picks up, lunges at its quarry, hunts moths, and listens for a while after
 * losing a target.
 */
public class EchoShrike extends NeroCreatureEntity implements Enemy {

    /**
     * Null until registerGoals assigns it.
     */
    @Nullable
    private SoundHearing shrikeHearing;
    /** Game time the last target was lost, or {@link Long#MIN_VALUE} when the shrike is
     *  not searching. */
    private long lostTargetAt = Long.MIN_VALUE;

    public EchoShrike(EntityType<? extends EchoShrike> entityType, Level level) {
        super(entityType, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // One instance is shared, so the SoundHuntGoal below reads the same hearing that
        // installHearing keeps updated.
        shrikeHearing = new SoundHearing(this, ShrikeRules.HEARING_RADIUS, 120, true);
        installHearing(shrikeHearing);
        goalSelector.addGoal(0, new FloatGoal(this));
        // The lunge outranks the sound-driven pursuit.
        goalSelector.addGoal(2, new ShrikeLungeGoal(this));
        // Pursues whatever its hearing picked up, if huntable.
        goalSelector.addGoal(3, new SoundHuntGoal(this, shrikeHearing, EchoShrike::huntable,
                1.0, ShrikeRules.DECISION_INTERVAL));
        // Lower numbers win in the goal selector, so strolling and looking around run only while
        // no lunge or sound hunt holds control.
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation at priority 1 takes precedence over the moth hunt at 3.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Hunts moths as prey.
        targetSelector.addGoal(3, new PredatorHuntGoal(this, EcosystemTags.PREY_MOTHS,
                ShrikeRules.MOTH_HUNT_RADIUS, ShrikeRules.MOTH_SCAN_INTERVAL,
                ShrikeRules.MOTH_SATIATION_TICKS, ShrikeRules.MOTH_MAX_CHASE_TICKS));
    }

    /** May the shrike hunt this entity? Creative and spectator players are exempt; the
     *  decision itself lives in {@link ShrikeRules#huntable}. */
    static boolean huntable(LivingEntity candidate) {
        // The wild flag is only evaluated for non-players, so PredatorHuntGoal.isWild is never
        // asked about a player.
        return ShrikeRules.huntable(
                candidate instanceof Player,
                candidate instanceof Player player && (player.isCreative() || player.isSpectator()),
                candidate.getType().builtInRegistryHolder().is(EcosystemTags.PREY_MOTHS),
                !(candidate instanceof Player) && PredatorHuntGoal.isWild(candidate));
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Read before super.setTarget replaces it; it tells losing a target apart from clearing
        // one that was already absent.
        LivingEntity previous = getTarget();
        super.setTarget(target);
        // Search timing and poses are driven on the server only; the client stops after the plain
        // target change.
        if (level().isClientSide()) return;
        // Only going from a target to none starts a search. Setting null while already targetless,
        // or on a dead shrike, changes nothing.
        if (target != null) {
            // New target: stop searching and drop the listening pose.
            lostTargetAt = Long.MIN_VALUE;
            // Only the listening pose is replaced, so any other held pose survives a new target.
            if (visuals().pose() == VisualPose.ABILITY_2) visuals().holdPose(VisualPose.IDLE);
        } else if (previous != null && isAlive()) {
            // It just lost its target, so it starts listening. The pose is held until
            // customServerAiStep sees the search end.
            lostTargetAt = level().getGameTime();
            visuals().holdPose(VisualPose.ABILITY_2);
            ModSounds.ECHO_SHRIKE_LISTEN.play(this);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The sentinel check means stillSearching is never handed Long.MIN_VALUE as a loss time.
        if (lostTargetAt != Long.MIN_VALUE
                && !ShrikeRules.stillSearching(lostTargetAt, level.getGameTime(), getTarget() != null)) {
            // This mirrors the new-target branch of setTarget, so both ways out of a search leave
            // the same state.
            lostTargetAt = Long.MIN_VALUE;
            if (visuals().pose() == VisualPose.ABILITY_2) visuals().holdPose(VisualPose.IDLE);
        }
    }


    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.ECHO_SHRIKE_AMBIENT.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) { return ModSounds.ECHO_SHRIKE_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ModSounds.ECHO_SHRIKE_DEATH.get(); }
}
