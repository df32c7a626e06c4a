package za.co.weldedor.nerocreatures.entity.nyxara;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Shardback: an armoured mob that reflects projectiles from its front arc
 * and blocks frontal hits while its plates are up, and charges its target.
 *
 * <p>Visual: FORM 0 = plates up, FORM 1 = plates folded.</p>
 */
public class Shardback extends NeroCreatureEntity implements Enemy {

    /** Caps how many projectiles are reflected per window of game time. */
    private final ShardbackRules.ReflectBudget reflects = new ShardbackRules.ReflectBudget();

    /**
     * Starts in ROAM with the plates up. Reflection reads the visual form and hit blocking reads
     * this field, so they agree only while changes go through enterPhase.
     */
    private ShardbackRules.Phase phase = ShardbackRules.Phase.ROAM;

    public Shardback(EntityType<? extends Shardback> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    /** Armoured tank attributes. See {@link NeroCreatureEntity#createCreatureAttributes}. */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new ShardbackChargeGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.1D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        // Shows the plates up on spawn so the visual form agrees with the starting ROAM phase.
        visuals().setForm(0);
    }

    public ShardbackRules.Phase phase() {
        return phase;
    }

    /** Goal-side transition: fold/unfold the plates with the rush. */
    void enterPhase(ShardbackRules.Phase next) {
        // Phase and form change together. ROAM maps to form 0 and every other phase to
        // FORM_FOLDED, which keeps platesFolded() in step with phase.
        this.phase = next;
        visuals().setForm(
                ShardbackRules.exposed(next) ? ShardbackRules.FORM_FOLDED : 0);
    }

    public boolean platesFolded() {
        return visuals().form() == ShardbackRules.FORM_FOLDED;
    }

    /**
     * Measured from the body yaw, not the head, on the horizontal plane only. A source at the
     * mob's own X/Z counts as front.
     */
    private boolean fromFront(double sourceX, double sourceZ) {
        return ShardbackRules.inFrontArc(
                this.yBodyRot, sourceX - this.getX(), sourceZ - this.getZ(), ShardbackRules.FRONT_HALF_ANGLE);
    }

    // ---- Prism Ward: reflection -----------------------------------------

    @Override
    public ProjectileDeflection deflection(Projectile projectile) {
        // A reflected projectile is reversed. Otherwise the default deflection applies.
        return reflectProjectile(projectile) ? ProjectileDeflection.REVERSE : super.deflection(projectile);
    }

    /**
     * Reflects an incoming projectile while the plates are up and it comes
     * from the front; on the server each reflection draws on the budget and
     * plays its particles and sound.
     *
     * @param projectile the incoming projectile
     * @return {@code true} when the plates throw it back
     */
    public boolean reflectProjectile(Projectile projectile) {
        // Uses the projectile's own position, not its shooter's.
        if (!ShardbackRules.reflects(platesFolded(), fromFront(projectile.getX(), projectile.getZ()))) {
            return false;
        }
        // Only the server draws on the budget and plays effects. A client answers on plates and
        // arc alone.
        if (level() instanceof ServerLevel server) {
            // Once the window's budget is spent, the projectile falls back to the default
            // deflection.
            if (!reflects.tryUse(server.getGameTime())) {
                return false;
            }
            // It spawns 6 particles with 0.15 spread and 0.05 speed.
            server.sendParticles(ModParticles.PRISM_GLINT.get(),
                    projectile.getX(), projectile.getY(), projectile.getZ(),
                    6, 0.15, 0.15, 0.15, 0.05);
            ModSounds.SHARDBACK_DEFLECT.play(this);
        }
        return true;
    }

    // ---- Prism Ward: hit rules ------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Hits the fan blocks are refused outright, unless the damage
        // bypasses invulnerability.
        if (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && fanBlocks(source)) {
            // A null player excludes no one, so every nearby player hears the block.
            level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_HIT,
                    SoundSource.HOSTILE, 1.0F, 1.2F);
            // Returning false means no damage is taken and the normal hurt handling never runs.
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    /**
     * The fan: a hit is blocked only while the Shardback is not exposed and
     * the hit has a known source position inside the front arc.
     */
    private boolean fanBlocks(DamageSource source) {
        // Can be null for damage without a position. Such hits always get through the fan.
        Vec3 at = source.getSourcePosition();
        boolean hasSource = at != null;
        // The short circuit keeps a null position from being read.
        boolean front = hasSource && fromFront(at.x, at.z);
        // Uses the phase, not the visual form, to decide exposure.
        return !ShardbackRules.vulnerable(ShardbackRules.exposed(phase), hasSource, front);
    }

    // ---- Sounds -----------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SHARDBACK_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SHARDBACK_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SHARDBACK_DEATH.get();
    }
}
