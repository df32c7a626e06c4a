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
                .m_22268_(Attributes.f_22276_, 90.0D)
                .m_22268_(Attributes.f_22279_, 0.17D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22284_, 14.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.9D)
                .m_22268_(Attributes.f_22277_, 20.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::m_21674_));
        this.f_21346_.m_25352_(3, new ResetUniversalAngerTargetGoal<>(this, true));
    }

    // --- NeutralMob anger: timer in ticks plus the angering target's UUID. ---

    @Override
    public int m_6784_() {
        return this.remainingPersistentAngerTime;
    }

    @Override
    public void m_7870_(int remainingPersistentAngerTime) {
        this.remainingPersistentAngerTime = remainingPersistentAngerTime;
    }

    @Override
    @Nullable
    public UUID m_6120_() {
        return this.persistentAngerTarget;
    }

    @Override
    public void m_6925_(@Nullable UUID persistentAngerTarget) {
        this.persistentAngerTarget = persistentAngerTarget;
    }

    @Override
    public void m_6825_() {
        m_7870_(ANGER_MIN_TICKS + this.f_19796_.m_188503_(ANGER_MAX_TICKS_EXCLUSIVE - ANGER_MIN_TICKS));
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Throws ClassCastException if this runs with a level that is not a ServerLevel.
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        m_21666_(serverLevel, true);
        tickSmash(serverLevel);
    }

    /** Arm the wind-up and delayed damage frame instead of dealing instant damage. */
    @Override
    public boolean m_7327_(Entity target) {
        // This counts up from 0 in tickSmash, so the damage frame comes SMASH_HIT_TICK server
        // ticks after arming.
        if (this.smashTick < 0) {
            this.smashTick = 0;
            this.smashTarget = target;
            this.visuals().playPose(VisualPose.ABILITY, SMASH_POSE_TICKS);
            ModSounds.CRYSTAL_GOLEM_SMASH.play(this);
        }
        // False reports no damage now. The real hit is super.m_7327_ on the hit frame.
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
        if (this.smashTick == SMASH_HIT_TICK && target != null && target.m_6084_()
                && this.m_20191_().m_82400_(SMASH_REACH).m_82381_(target.m_20191_())) {
            super.m_7327_(target);
        }
        // The slam also ends early if the golem itself fails m_6084_. The field reset lets the
        // next m_7327_ arm a new slam.
        if (this.smashTick >= SMASH_POSE_TICKS || !this.m_6084_()) {
            this.smashTick = -1;
            this.smashTarget = null;
        }
    }

    @Override
    protected void m_7472_(DamageSource cause, int looting, boolean recentlyHitByPlayer) {
        super.m_7472_(cause, looting, recentlyHitByPlayer);
        if (this.m_9236_() instanceof ServerLevel) {
            // Only a Player from m_7639_ counts. The held stack must be non-empty and carry the
            // checked tag.
            if (cause.m_7639_() instanceof Player player) {
                ItemStack held = player.m_21205_();
                if (!held.m_41619_() && held.m_220173_().m_203656_(ItemTags.f_271360_)) {
                    int base = PICKAXE_BONUS_MIN + this.f_19796_.m_188503_(PICKAXE_BONUS_MAX_EXCLUSIVE - PICKAXE_BONUS_MIN);
                    // The floor can remove the bonus. Base 2 at a 0.4 multiplier gives 0.8, which
                    // is 0 and drops nothing. Base 1 at 1.5 gives 1.
                    int amount = (int) Math.floor(base * NeroCreaturesConfig.DROP_RATE_MULTIPLIER.get());
                    if (amount > 0) {
                        this.m_19983_(new ItemStack(ModItems.REFINED_CRYSTAL.get(), amount));
                    }
                }
            }
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.CRYSTAL_GOLEM_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.CRYSTAL_GOLEM_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.CRYSTAL_GOLEM_DEATH.get();
    }
}
