package za.co.weldedor.nerocreatures.entity.wrecks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Cache Mimic: a creature disguised as a container. Dormant it sits
 * settled on a block centre, squared to a right angle; being interacted
 * with or hurt reveals it, and it attacks after a short reveal window.
 * Left without a target for long enough it goes back to sleep and
 * resumes the disguise.
 *
 * <p>Dormancy is stored as the synced body form, so server and client
 * read the same state.</p>
 */
public class CacheMimic extends NeroCreatureEntity implements Enemy {

    /** Ticks since the reveal; starts full so the bite is not held back. */
    private int ticksSinceReveal = MimicRules.REVEAL_TICKS;
    /**
     * Counts awake ticks with no live target. It is reset on every reveal and whenever a live
     * target exists. Reaching MimicRules.SLEEP_AFTER_TICKS (600) puts the mimic back to sleep.
     */
    private int ticksWithoutTarget;

    public CacheMimic(EntityType<? extends CacheMimic> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // The bite cannot start until the reveal window has passed; see ticksSinceReveal.
        goalSelector.addGoal(2, new BiteGoal(this));
        goalSelector.addGoal(7, new AwakeStrollGoal(this));
        // This goal is not gated on dormancy, but being hurt already wakes the mimic through
        // hurtServer.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new AwakeTargetGoal(this));
    }

    /** True while in the disguised form. */
    public boolean isDormant() {
        // Any form other than FORM_DORMANT counts as awake.
        return visuals().form() == MimicRules.FORM_DORMANT;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // Every mimic spawns disguised, wearing a random cache skin.
        visuals().setVariant(MimicRules.skin(random.nextInt(MimicRules.SKINS)));
        visuals().setForm(MimicRules.FORM_DORMANT);
        return result;
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        // Centre and square a dormant mimic once at load, before the first settle interval comes
        // round.
        if (isDormant()) {
            settle();
        }
    }

    /**
     * Snap to the cell centre, square to the nearest right angle, and
     * stop horizontal drift. Re-applied on the settle interval while
     * dormant, so small shoves are corrected.
     */
    private void settle() {
        float yaw = MimicRules.snapYaw(getYRot());
        snapTo(MimicRules.blockCentre(getX()), getY(), MimicRules.blockCentre(getZ()), yaw, 0.0F);
        // Head and body yaw are set along with the entity yaw, so the disguise does not render
        // twisted.
        setYHeadRot(yaw);
        setYBodyRot(yaw);
        getNavigation().stop();
        // Only horizontal motion is cleared, so a dormant mimic still falls.
        setDeltaMovement(0.0, getDeltaMovement().y, 0.0);
    }

    /** The reveal: switch to the awake form, play the reveal, target the cause. */
    private void wake(@Nullable LivingEntity cause) {
        // This reduces to isDormant(). Hitting an already awake mimic does not restart the reveal
        // window or replay the sound.
        if (!MimicRules.wakes(isDormant(), true)) {
            return;
        }
        visuals().setForm(MimicRules.FORM_AWAKE);
        visuals().playPose(VisualPose.ABILITY, 20);
        // Zeroing this opens the reveal window: the mimic holds still and cannot bite for
        // REVEAL_TICKS (20) ticks.
        ticksSinceReveal = 0;
        ticksWithoutTarget = 0;
        ModSounds.CACHE_MIMIC_REVEAL.play(this);
        // Creative and spectator players still reveal it, but they are never made the target. Dead
        // causes are skipped too.
        if (cause != null && cause.isAlive()
                && !(cause instanceof Player player && (player.isCreative() || player.isSpectator()))) {
            setTarget(cause);
        }
    }

    /** Forget the target and go back into the disguise. */
    private void sleep() {
        visuals().setForm(MimicRules.FORM_DORMANT);
        visuals().playPose(VisualPose.REST, 10);
        setTarget(null);
        playSound(SoundEvents.IRON_TRAPDOOR_CLOSE, 1.0F, 0.6F);
        // Settle runs after the form is set to dormant, so the mimic is pinned to its cell the
        // moment it closes.
        settle();
    }

    // ── Interaction ──────────────────────────────────────────────────────────────

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery displays are handled first, so interacting with one never wakes it.
        if (GalleryDisplays.isDisplay(this)) {
            return GalleryDisplays.interact(this, player, hand);
        }
        if (!isDormant()) {
            return super.mobInteract(player, hand);
        }
        // The client only reports success. The wake runs on the server, and the synced form
        // carries the result back.
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        wake(player);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source,
            float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Only damage that landed and left the mimic alive reveals it. A killing blow from
        // dormancy plays no reveal.
        if (hurt && isAlive() && isDormant()) {
            // Any damage reveals it; a living attacker becomes the target.
            wake(source.getEntity() instanceof LivingEntity attacker ? attacker : null);
        }
        return hurt;
    }

    // ── Tick ─────────────────────────────────────────────────────────────────────

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        if (isDormant()) {
            // While dormant the settle pin runs every SETTLE_INTERVAL_TICKS (20) ticks.
            if (tickCount % MimicRules.SETTLE_INTERVAL_TICKS == 0) {
                settle();
            }
            // Returning early keeps both counters frozen while dormant.
            return;
        }

        if (ticksSinceReveal < MimicRules.REVEAL_TICKS) {
            ticksSinceReveal++;
            getNavigation().stop(); // hold still during the reveal
        }

        LivingEntity target = getTarget();
        // A dead target counts the same as none, so a mimic whose victim died still drifts back to
        // sleep.
        ticksWithoutTarget = (target == null || !target.isAlive()) ? ticksWithoutTarget + 1 : 0;
        // This is passed false because the dormant case already returned above.
        if (MimicRules.sleeps(false, ticksWithoutTarget)) {
            sleep();
        }
    }

    /** A dormant mimic cannot be pushed around. */
    @Override
    public boolean isPushable() {
        return !isDormant() && super.isPushable();
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource damageSource) {
        if (MimicRules.dropsLoot(getLastHurtByPlayer() != null)) {
            super.dropAllDeathLoot(level, damageSource);
        }
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Silent while disguised.
        return isDormant() ? null : ModSounds.CACHE_MIMIC_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.CACHE_MIMIC_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.CACHE_MIMIC_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 0.5F;
    }

    // ── Goals ────────────────────────────────────────────────────────────────────

    /** Melee bite, allowed only once the reveal window has passed. */
    private static final class BiteGoal extends MeleeAttackGoal {
        private final CacheMimic mimic;

        BiteGoal(CacheMimic mimic) {
            super(mimic, 1.2, true);
            this.mimic = mimic;
        }

        @Override
        public boolean canUse() {
            // Only canUse checks the reveal window. The window only reopens on a wake, and a wake
            // needs dormancy, which canContinueToUse already rejects.
            return MimicRules.mayAttack(mimic.isDormant(), mimic.ticksSinceReveal) && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !mimic.isDormant() && super.canContinueToUse();
        }
    }

    /** Wander only while awake. */
    private static final class AwakeStrollGoal extends WaterAvoidingRandomStrollGoal {
        private final CacheMimic mimic;

        AwakeStrollGoal(CacheMimic mimic) {
            super(mimic, 0.8);
            this.mimic = mimic;
        }

        @Override
        public boolean canUse() {
            return !mimic.isDormant() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !mimic.isDormant() && super.canContinueToUse();
        }
    }

    /** Look for players only while awake. */
    private static final class AwakeTargetGoal extends NearestAttackableTargetGoal<Player> {
        private final CacheMimic mimic;

        AwakeTargetGoal(CacheMimic mimic) {
            super(mimic, Player.class, true);
            this.mimic = mimic;
        }

        @Override
        public boolean canUse() {
            return !mimic.isDormant() && super.canUse();
        }
    }
}
