/*
 * A flying tameable whose owner perk arms a one-shot catch. applyOwnerPerk sets cushionReady.
 * customServerAiStep checks on every server tick whether the tamed owner is mid-fall, has fallen
 * far enough and is close enough, and if so spends the charge in cushion. The catch clears the
 * owner's fall distance and adds brief slow falling. The same step keeps the resting pose in line
 * with the resting state.
 */
package za.co.weldedor.nerocreatures.entity.glacira;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Glacite Wisp — a small hovering tameable of Glacira. Its owner perk readies a cushion of rime:
 * when its owner next falls far near it, the wisp catches them and lets them drift down unhurt.
 */
public class GlaciteWisp extends TameableCreature {

    /** A fall this long (blocks) is caught. */
    private static final double CUSHION_FALL = 4.0;
    private static final int CUSHION_POSE_TICKS = 40;
    private static final int SLOW_FALL_TICKS = 60;
    /** The owner must be within 16 blocks to be caught. */
    private static final double CUSHION_RANGE_SQR = 256.0;

    /** Set by the owner perk, spent by a catch; not saved. */
    private boolean cushionReady;

    public GlaciteWisp(EntityType<? extends GlaciteWisp> type, Level level) {
        super(type, level, CreatureTier.LESSER);
        // A turn limit of 10. The true flag lets it hang in place when it has nowhere to go.
        this.moveControl = new FlyingMoveControl(this, 10, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createPetAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                // It hovers: almost no gravity, and a drop never hurts it.
                .add(Attributes.GRAVITY, 0.01)
                .add(Attributes.SAFE_FALL_DISTANCE, 256.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation plans paths through the air rather than along the ground.
        return new FlyingPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Wandering flight that avoids water, added after the goals registered by the super call.
        this.goalSelector.addGoal(7, new WaterAvoidingRandomFlyingGoal(this, 1.0));
    }

    @Override
    public Item tamingFood() {
        return Items.SNOWBALL;
    }

    @Override
    public boolean breedable() {
        return true;
    }

    @Override
    protected void applyOwnerPerk(ServerLevel level, Player owner) {
        // This only arms the catch; nothing visible happens until a qualifying fall. Further perks
        // while armed change nothing, because the flag is a plain boolean.
        this.cushionReady = true;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Requiring the owner to be airborne means the catch happens mid-fall, before landing
        // turns the fall distance into damage. An owner who has fallen 4 blocks while 10 blocks
        // away (100 ≤ 256 squared) is caught.
        if (this.cushionReady && isTame() && getOwner() instanceof Player owner && owner.isAlive()
                && !owner.onGround()
                && owner.fallDistance >= CUSHION_FALL && distanceToSqr(owner) <= CUSHION_RANGE_SQR) {
            cushion(level, owner);
        }
        // While resting, REST is held. When not resting, the pose returns to IDLE only if it is
        // still REST, so this step does not cut short an ABILITY pose started by a catch.
        if (isResting()) {
            visuals().holdPose(VisualPose.REST);
        } else if (visuals().pose() == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    private void cushion(ServerLevel level, Player owner) {
        // The charge is spent first, so one perk gives exactly one catch.
        this.cushionReady = false;
        // Clearing the fall distance wipes out the damage owed for the drop so far. Slow falling
        // for 60 ticks, which is 3 seconds, stops new fall distance from building in vanilla.
        owner.resetFallDistance();
        // The true and false flags mark the effect as ambient with no particles shown.
        owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, SLOW_FALL_TICKS, 0, true, false));
        level.sendParticles(ModParticles.RIME_MOTE.get(), owner.getX(), owner.getY(), owner.getZ(),
                12, 0.4, 0.2, 0.4, 0.02);
        visuals().playPose(VisualPose.ABILITY, CUSHION_POSE_TICKS);
        ModSounds.GLACITE_WISP_CUSHION.play(this);
    }

    @Override
    public boolean canFreeze() {
        // Powder snow never freezes the wisp.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GLACITE_WISP_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.GLACITE_WISP_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.GLACITE_WISP_DEATH.get();
    }
}
