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

/**
 * Common-tier melee hostile. Its priority-1 blink strike runs ahead of the plain melee attack at
 * 2.
 */
public class VoidCrawler extends NeroCreatureEntity implements Enemy {
    /**
     * The blink works in a 5-to-20 block band around the target distance and is passed to
     * BlinkStrikeGoal as given.
     */
    private static final double BLINK_MIN_DISTANCE = 5.0;
    private static final double BLINK_MAX_DISTANCE = 20.0;
    /**
     * 100 ticks is 5 seconds at the standard 20 ticks per second.
     */
    private static final int BLINK_COOLDOWN_TICKS = 100;

    public VoidCrawler(EntityType<? extends VoidCrawler> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.33D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new BlinkStrikeGoal(this, BLINK_MIN_DISTANCE, BLINK_MAX_DISTANCE, BLINK_COOLDOWN_TICKS)
                .withSound(ModSounds.VOID_CRAWLER_BLINK));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        // Strolls at full speed, unlike the 0.8 strolls of the other hostiles.
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.VOID_CRAWLER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.VOID_CRAWLER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.VOID_CRAWLER_DEATH.get();
    }
}
