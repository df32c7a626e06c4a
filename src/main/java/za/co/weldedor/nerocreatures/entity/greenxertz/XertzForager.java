/*
 * A ground tameable whose owner perk may start a dig. applyOwnerPerk checks the spot and makes a
 * random roll. On success it stops moving, plays the dig pose and books findAt in game time.
 * customServerAiStep drops one random find once that time is reached, then clears findAt. A findAt
 * of Long.MIN_VALUE means no dig is pending, and a pending dig blocks a second one from starting.
 * The same step keeps the resting pose in line with the resting state.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Xertz Forager — a low tameable digger of Greenxertz. Near its owner it now and then paws at the
 * soil it stands on and turns up something worth keeping: seeds, roots or a glinting shard.
 */
public class XertzForager extends TameableCreature {

    /** What a dig can turn up, equally likely. */
    private static final Item[] FINDS = {
            Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.POTATO, Items.CARROT, Items.FLINT, Items.AMETHYST_SHARD};

    private static final int DIG_POSE_TICKS = 40;
    /** The find surfaces this far into the dig. */
    private static final int FIND_AT_TICK = 30;
    /** One owner perk in this many starts a dig. */
    private static final int DIG_CHANCE = 4;

    /**
     * Game time at which the pending find drops. It is Long.MIN_VALUE when no dig is pending.
     */
    private long findAt = Long.MIN_VALUE;

    public XertzForager(EntityType<? extends XertzForager> type, Level level) {
        super(type, level, CreatureTier.LESSER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createPetAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    public Item tamingFood() {
        return Items.SWEET_BERRIES;
    }

    @Override
    public boolean breedable() {
        return true;
    }

    @Override
    protected void applyOwnerPerk(ServerLevel level, Player owner) {
        // Any one of these skips the dig: a dig already pending, resting, being airborne, a block
        // below that is not in the dirt tag, or a roll of nextInt(4) other than 0, which happens
        // on three calls in four.
        if (this.findAt != Long.MIN_VALUE || isResting() || !onGround()
                || !level.getBlockState(getBlockPosBelowThatAffectsMyMovement()).is(BlockTags.DIRT)
                || this.random.nextInt(DIG_CHANCE) != 0) {
            return;
        }
        // Navigation stops so the forager stays on the spot it paws while the pose plays.
        getNavigation().stop();
        visuals().playPose(VisualPose.ABILITY, DIG_POSE_TICKS);
        ModSounds.XERTZ_FORAGER_DIG.play(this);
        // A dig started at game time 1000 drops its find at 1030, 10 ticks before the 40-tick pose
        // ends.
        this.findAt = level.getGameTime() + FIND_AT_TICK;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Using >= rather than == means a skipped tick still drops the find late instead of never.
        if (this.findAt != Long.MIN_VALUE && level.getGameTime() >= this.findAt) {
            // Cleared before spawning, so the next perk can start another dig.
            this.findAt = Long.MIN_VALUE;
            // nextInt(6) picks one of the six finds with equal chance, as a single item.
            spawnAtLocation(level, new ItemStack(FINDS[this.random.nextInt(FINDS.length)]));
            level.sendParticles(ModParticles.PRISM_GLINT.get(), getX(), getY() + 0.2, getZ(), 6, 0.3, 0.1, 0.3, 0.02);
        }
        // While resting, REST is held. When not resting, the pose returns to IDLE only if it is
        // still REST, so a running dig pose is left alone.
        if (isResting()) {
            visuals().holdPose(VisualPose.REST);
        } else if (visuals().pose() == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.XERTZ_FORAGER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.XERTZ_FORAGER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.XERTZ_FORAGER_DEATH.get();
    }
}
