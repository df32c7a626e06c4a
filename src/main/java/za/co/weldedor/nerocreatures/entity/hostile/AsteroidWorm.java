package za.co.weldedor.nerocreatures.entity.hostile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.ai.BurrowGoal;
import za.co.weldedor.nerocreatures.entity.ai.Burrower;
import za.co.weldedor.nerocreatures.entity.ai.EmergeAttackGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerolandcore.data.compat.ValueInput;
import za.co.weldedor.nerolandcore.data.compat.ValueOutput;

/**
 * Asteroid Worm — a greater monster that submerges and tracks its quarry
 * underground, then emerges to strike with a telegraphed melee lunge.
 *
 * <p>Behaviour loop:
 * <ol>
 *   <li>While submerged it has no gravity, is invisible, silent, cannot be
 *       seen as an enemy and ignores most damage; it approaches its target at
 *       {@code 1.25×} speed.</li>
 *   <li>Within {@value #EMERGE_RANGE} blocks of its target it breaks the
 *       surface.</li>
 *   <li>At {@value #BITE_TICK} ticks into the emerge clip it deals a single
 *       hit.</li>
 * </ol>
 */
public class AsteroidWorm extends NeroCreatureEntity implements Enemy, Burrower {

    // -----------------------------------------------------------------------
    // DATA
    // -----------------------------------------------------------------------

    private static final EntityDataAccessor<Boolean> DATA_BURROWED =
            SynchedEntityData.m_135353_(AsteroidWorm.class, EntityDataSerializers.f_135035_);

    // -----------------------------------------------------------------------
    // TUNING
    // -----------------------------------------------------------------------

    /** Range at which a buried worm breaks the surface. */
    private static final double EMERGE_RANGE = 6.0;

    /** Reach of the actual bite once it's above ground. */
    private static final double STRIKE_RANGE = 4.0;

    /** Length of the attack telegraph in ticks. */
    private static final int TELEGRAPH_TICKS = 12;

    /** Tick into the clip at which the single bite lands. */
    private static final int BITE_TICK = 28;

    /** Whole emerge→bite clip in ticks (2.0 s @ 20 tps). */
    private static final int EMERGE_CLIP_TICKS = 40;

    /** Burrowed glide speed multiplier relative to base movement speed. */
    private static final double BURROWED_SPEED = 1.25;

    // -----------------------------------------------------------------------
    // CONSTRUCTOR
    // -----------------------------------------------------------------------

    public AsteroidWorm(EntityType<? extends AsteroidWorm> type, Level level) {
        super(type, level, CreatureTier.GREATER);
    }

    /**
     * Attribute supplier for this mob: high health, armour and knockback
     * resistance, and a hard melee hit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.GREATER)
                .m_22268_(Attributes.f_22276_, 70.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22278_, 0.7D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A freshly spawned worm starts surfaced. The flag has to be registered here before
        // isBurrowed can read it.
        this.f_19804_.m_135372_(DATA_BURROWED, false);
    }

    // -----------------------------------------------------------------------
    // GOALS
    // -----------------------------------------------------------------------

    @Override
    protected void m_8099_() {
        // Priority order matters. The emerge strike (1) is listed ahead of the underground
        // approach (2), which has a wider trigger range than the strike.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Surface strike (emerge anim + bite) when a target is close.
        this.f_21345_.m_25352_(1, new EmergeAttackGoal<>(
                        this, STRIKE_RANGE, TELEGRAPH_TICKS, BITE_TICK, EMERGE_CLIP_TICKS)
                // Sound played as it breaches.
                .withSound(ModSounds.ASTEROID_WORM_EMERGE));
        // Underground approach toward the target.
        this.f_21345_.m_25352_(2, new BurrowGoal<>(this, EMERGE_RANGE, BURROWED_SPEED));
        // Plain melee sits below both burrow goals as the surfaced fallback.
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.7D));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Players are the only type picked up as a target on sight. Anything else becomes a target
        // only by hurting the worm.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // -----------------------------------------------------------------------
    // BURROWED STATE
    // -----------------------------------------------------------------------

    @Override
    public boolean isBurrowed() {
        return this.f_19804_.m_135370_(DATA_BURROWED);
    }

    @Override
    public void setBurrowed(boolean burrowed) {
        // The synced flag and the gravity switch are set together here. Callers should use this
        // setter rather than the data field, so the two never disagree.
        this.f_19804_.m_135381_(DATA_BURROWED, burrowed);
        // No gravity while submerged.
        this.m_20242_(burrowed);
        // On emerging, only the Y component is zeroed and horizontal motion is kept. For example,
        // (0.3, -0.5, 0.1) becomes (0.3, 0.0, 0.1).
        if (!burrowed) {
            // On emerging, kill vertical momentum.
            this.m_20256_(this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D));
        }
    }

    // -----------------------------------------------------------------------
    // LETHAL-ONLY / NON-INTERACTABLE WHILE BURROWED
    // -----------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Both branches hand off to super. The server-side check only adds the burrowed refusal,
        // so off the server a hit always goes straight to super.
        if (this.m_9236_() instanceof ServerLevel) {
            // A submerged worm takes no damage except damage that bypasses invulnerability.
            if (this.isBurrowed() && !source.m_269533_(DamageTypeTags.f_268738_)) {
                // Returning false here stops the hit before super ever sees it. A buried worm can
                // only be harmed by sources carrying the tag checked above.
                return false;
            }
            return super.m_6469_(source, amount);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142066_() {
        // While burrowed this is always false and super is not consulted.
        return !this.isBurrowed() && super.m_142066_();
    }

    @Override
    public boolean m_20145_() {
        // Hidden while submerged.
        return this.isBurrowed() || super.m_20145_();
    }

    @Override
    public boolean m_20067_() {
        // A buried worm makes no sound.
        return this.isBurrowed() || super.m_20067_();
    }

    // -----------------------------------------------------------------------
    // PERSISTENCE
    // -----------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        ValueOutput output = ValueOutput.of(nbt, null);
        // This key must match the one read back on load.
        output.putBoolean("Burrowed", this.isBurrowed());
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        // Super reads its own data first; the burrowed state is applied on top of it.
        super.m_7378_(nbt);
        ValueInput input = ValueInput.of(nbt, null);
        // Restoring through setBurrowed rather than writing the flag directly also reapplies the
        // gravity setting. A missing key loads the worm surfaced.
        this.setBurrowed(input.getBooleanOr("Burrowed", false));
    }

    // -----------------------------------------------------------------------
    // SOUNDS
    // -----------------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.ASTEROID_WORM_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.ASTEROID_WORM_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.ASTEROID_WORM_DEATH.get();
    }
}
