/*
 * Defines a common-tier hostile creature that pairs a BlinkStrikeGoal with plain melee and hunts
 * players. It holds no state of its own. Its behaviour comes entirely from its attributes, its
 * goal priorities and the constants fed to those goals.
 */
package za.co.weldedor.nerocreatures.entity.hostile;

import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.ai.BlinkStrikeGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.registry.ModSounds;

public class VoidCrawler extends NeroCreatureEntity implements Enemy {
    /**
     * The distance window and cooldown are passed straight to BlinkStrikeGoal. 100 ticks is five
     * seconds at 20 ticks per second.
     */
    private static final double BLINK_MIN_DISTANCE = 5.0;
    private static final double BLINK_MAX_DISTANCE = 20.0;
    private static final int BLINK_COOLDOWN_TICKS = 100;

    public VoidCrawler(EntityType<? extends VoidCrawler> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Faster, tougher and longer-sighted than PlasmaSlime's defaults: 24 health, 0.33 speed, 5
        // damage and a follow range of 32.
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.33D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // At priority 1 the blink ranks ahead of melee at 2.
        this.goalSelector.addGoal(1, new BlinkStrikeGoal(this, BLINK_MIN_DISTANCE, BLINK_MAX_DISTANCE, BLINK_COOLDOWN_TICKS)
                .withSound(ModSounds.VOID_CRAWLER_BLINK));
        // false means the attack goal does not keep pursuing a target it can no longer see, unlike
        // PlasmaSlime's.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation at priority 1 outranks the nearest-player search at 2. The true argument
        // there requires the player to be visible.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.VOID_CRAWLER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.VOID_CRAWLER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.VOID_CRAWLER_DEATH.get();
    }
}
