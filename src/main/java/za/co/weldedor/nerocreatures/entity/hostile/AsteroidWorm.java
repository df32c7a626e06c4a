package za.co.weldedor.nerocreatures.entity.hostile;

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
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerocreatures.entity.ai.BurrowGoal;
import za.co.weldedor.nerocreatures.entity.ai.Burrower;
import za.co.weldedor.nerocreatures.entity.ai.EmergeAttackGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.registry.ModSounds;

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
            SynchedEntityData.defineId(AsteroidWorm.class, EntityDataSerializers.BOOLEAN);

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
                .add(Attributes.MAX_HEALTH, 70.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.7D)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A freshly spawned worm starts surfaced. The flag has to be registered here before
        // isBurrowed can read it.
        builder.define(DATA_BURROWED, false);
    }

    // -----------------------------------------------------------------------
    // GOALS
    // -----------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // Priority order matters. The emerge strike (1) is listed ahead of the underground
        // approach (2), which has a wider trigger range than the strike.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Surface strike (emerge anim + bite) when a target is close.
        this.goalSelector.addGoal(1, new EmergeAttackGoal<>(
                        this, STRIKE_RANGE, TELEGRAPH_TICKS, BITE_TICK, EMERGE_CLIP_TICKS)
                // Sound played as it breaches.
                .withSound(ModSounds.ASTEROID_WORM_EMERGE));
        // Underground approach toward the target.
        this.goalSelector.addGoal(2, new BurrowGoal<>(this, EMERGE_RANGE, BURROWED_SPEED));
        // Plain melee sits below both burrow goals as the surfaced fallback.
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(7, new RandomStrollGoal(this, 0.7D));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players are the only type picked up as a target on sight. Anything else becomes a target
        // only by hurting the worm.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // -----------------------------------------------------------------------
    // BURROWED STATE
    // -----------------------------------------------------------------------

    @Override
    public boolean isBurrowed() {
        return this.entityData.get(DATA_BURROWED);
    }

    @Override
    public void setBurrowed(boolean burrowed) {
        // The synced flag and the gravity switch are set together here. Callers should use this
        // setter rather than the data field, so the two never disagree.
        this.entityData.set(DATA_BURROWED, burrowed);
        // No gravity while submerged.
        this.setNoGravity(burrowed);
        // On emerging, only the Y component is zeroed and horizontal motion is kept. For example,
        // (0.3, -0.5, 0.1) becomes (0.3, 0.0, 0.1).
        if (!burrowed) {
            // On emerging, kill vertical momentum.
            this.setDeltaMovement(this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
        }
    }

    // -----------------------------------------------------------------------
    // LETHAL-ONLY / NON-INTERACTABLE WHILE BURROWED
    // -----------------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Both branches hand off to super. The server-side check only adds the burrowed refusal,
        // so off the server a hit always goes straight to super.
        if (this.level() instanceof ServerLevel) {
            // A submerged worm takes no damage except damage that bypasses invulnerability.
            if (this.isBurrowed() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                // Returning false here stops the hit before super ever sees it. A buried worm can
                // only be harmed by sources carrying the tag checked above.
                return false;
            }
            return super.hurtServer(level, source, amount);
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        // While burrowed this is always false and super is not consulted.
        return !this.isBurrowed() && super.canBeSeenAsEnemy();
    }

    @Override
    public boolean isInvisible() {
        // Hidden while submerged.
        return this.isBurrowed() || super.isInvisible();
    }

    @Override
    public boolean isSilent() {
        // A buried worm makes no sound.
        return this.isBurrowed() || super.isSilent();
    }

    // -----------------------------------------------------------------------
    // PERSISTENCE
    // -----------------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // This key must match the one read back on load.
        output.putBoolean("Burrowed", this.isBurrowed());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Super reads its own data first; the burrowed state is applied on top of it.
        super.readAdditionalSaveData(input);
        // Restoring through setBurrowed rather than writing the flag directly also reapplies the
        // gravity setting. A missing key loads the worm surfaced.
        this.setBurrowed(input.getBooleanOr("Burrowed", false));
    }

    // -----------------------------------------------------------------------
    // SOUNDS
    // -----------------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ASTEROID_WORM_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.ASTEROID_WORM_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ASTEROID_WORM_DEATH.get();
    }
}
