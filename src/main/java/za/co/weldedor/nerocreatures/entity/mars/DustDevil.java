/*
 * Drives a hostile tornado mob on the server through the four engagement phases decided by
 * DustDevilRules: calm roaming, an invulnerable wind-up, a whirl that lifts and blinds nearby
 * players, and a throw that flings captives outward. Each AI step advances a phase tick counter,
 * asks DustDevilRules.next for the following phase, runs entry effects in enter when the phase
 * changes, and then does per-tick work for the current phase. The damage override and the nested
 * attack goal both read the phase. Item lifting depends on a flag resolved once on entering the
 * whirl and reused by the throw.
 */
package za.co.weldedor.nerocreatures.entity.mars;

import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Mars dust devil — a tornado that hunts players, lifts them into a vortex,
 * blinds nearby players with debris, and finally hurls its captives outward.
 *
 * <p>Item lifting only happens when the shared {@link CreatureGriefing} gate
 * allows world alteration.
 */
public class DustDevil extends NeroCreatureEntity implements Enemy {

    /** Lift captives every this many ticks while whirling. */
    static final int LIFT_INTERVAL_TICKS = 2;
    /** Visuals form code while winding up (the animation's "form" slot). */
    static final int FORM_COLUMN = 1;
    /** Re-apply blindness to nearby players every blind interval. */
    private static final int BLIND_INTERVAL_TICKS = 20;
    /** Server → client particle ping interval. */
    private static final int PARTICLE_INTERVAL_TICKS = 4;

    /**
     * Only enter changes this, and only on the server, so clients rely on the synced visual form
     * instead (see isForming).
     */
    private DustDevilRules.Phase phase = DustDevilRules.Phase.CALM;
    /** Starts at the cooldown length so the first engagement can begin at once. */
    private int phaseTicks = DustDevilRules.COOLDOWN_TICKS;
    /** Resolved once per WHIRL through the shared griefing gate. */
    private boolean itemsAllowed;

    public DustDevil(EntityType<? extends DustDevil> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    /**
     * Overrides six common-tier attributes; a safe fall distance of 32 spares it fall damage on
     * shorter drops.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
            .add(Attributes.MAX_HEALTH, 24.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.32D)
            .add(Attributes.ATTACK_DAMAGE, 2.0D)
            .add(Attributes.FOLLOW_RANGE, 24.0D)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
            .add(Attributes.SAFE_FALL_DISTANCE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Drift-then-attack; the subclass goal sits out the invulnerable SPIN_UP.
        goalSelector.addGoal(3, new DriftAttackGoal(this));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public DustDevilRules.Phase phase() {
        return phase;
    }

    /**
     * On a client the phase field is never advanced, so the synced form slot is read; the server
     * answers from the phase, and enter sets form to FORM_COLUMN exactly on SPIN_UP.
     */
    public boolean isForming() {
        return level().isClientSide() ? visuals().form() == FORM_COLUMN : phase == DustDevilRules.Phase.SPIN_UP;
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        // Sets both visual slots to 0 to match the initial CALM phase.
        visuals().setStage(0);
        visuals().setForm(0);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Invulnerable while the column forms — except for sources that
        // bypass invulnerability.
        if (DustDevilRules.invulnerable(phase) && !damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        // Only the idle CALM phase may be throttled by far-ticking; active
        // phases are always fully processed.
        if (phase == DustDevilRules.Phase.CALM && farTick().skip(this)) {
            return;
        }
        // Because phaseTicks starts at COOLDOWN_TICKS, the first processed tick reads 101 and can
        // already start SPIN_UP if a target is near.
        phaseTicks++;

        LivingEntity target = getTarget();
        // Compares squared distances: with ENGAGE_RANGE 6, a target 5 blocks away gives 25 <= 36
        // and counts. Only CALM uses this flag.
        boolean inRange = target != null && target.isAlive()
            && distanceToSqr(target) <= DustDevilRules.ENGAGE_RANGE * DustDevilRules.ENGAGE_RANGE;
        DustDevilRules.Phase next = DustDevilRules.next(phase, phaseTicks, inRange);
        if (next != phase) {
            // enter resets phaseTicks to 0, and the switch below then runs the new phase's tick 0
            // in the same step, so a fresh WHIRL gets a particle burst and a lift right away.
            enter(level, next);
        }

        switch (phase) {
            // Stopping navigation every tick holds the devil in place for the whole wind-up, while
            // the attack goal also stands down.
            case SPIN_UP -> getNavigation().stop();
            case WHIRL -> tickWhirl(level);
            default -> { /* CALM/THROW need no per-tick work */ }
        }
    }

    private void enter(ServerLevel level, DustDevilRules.Phase next) {
        phase = next;
        phaseTicks = 0;
        switch (next) {
            case SPIN_UP -> {
                visuals().playPose(VisualPose.ABILITY, DustDevilRules.SPIN_UP_TICKS);
                visuals().setForm(FORM_COLUMN);
                ModSounds.DUST_DEVIL_WHIRL.play(this);
            }
            case WHIRL -> {
                visuals().setForm(0);
                visuals().setStage(1);
                // Kept until CALM clears it, so the THROW entry that follows flings items under
                // the same decision the whirl lifted them with.
                itemsAllowed = CreatureGriefing.mayAlter(
                    level,
                    this,
                    blockPosition(),
                    NeroCreaturesConfig.DUST_DEVIL_THROWS_ITEMS,
                    CreatureGriefing.Change.ITEM
                );
            }
            case THROW -> {
                visuals().playPose(VisualPose.ABILITY_2, DustDevilRules.THROW_TICKS);
                ModSounds.DUST_DEVIL_THROW.play(this);
                // The fling happens once, on entry; the remaining THROW ticks only let the pose
                // play before CALM returns.
                throwAll(level);
                visuals().setStage(0);
            }
            case CALM -> itemsAllowed = false;
            default -> { /* no entry effects for other phases */ }
        }
    }

    private AABB liftBox() {
        double r = DustDevilRules.LIFT_RADIUS;
        // A 7 by 7 square (3.5 each way) from one block below the devil to five above, two blocks
        // past the lift ceiling.
        return new AABB(getX() - r, getY() - 1.0D, getZ() - r, getX() + r, getY() + DustDevilRules.MAX_LIFT_HEIGHT + 2.0D, getZ() + r);
    }

    private List<Player> playersInReach(ServerLevel level, AABB box) {
        // Spectators and creative-mode players are never lifted, thrown or blinded.
        return level.getEntitiesOfClass(Player.class, box, p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
    }

    // --- per-tick behaviors ---

    private void tickWhirl(ServerLevel level) {
        if (phaseTicks % PARTICLE_INTERVAL_TICKS == 0) {
            level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.RED_SAND.defaultBlockState()),
                getX(),
                getY() + 1.0D,
                getZ(),
                8,
                0.8D,
                1.0D,
                0.8D,
                0.1D
            );
        }
        // Fires on whirl ticks 1, 21 and 41; each 40-tick blindness outlasts the 20-tick gap, so
        // sight stays lost until about 20 ticks after the whirl ends.
        if (phaseTicks % BLIND_INTERVAL_TICKS == 1) {
            double v = DustDevilRules.VISIBILITY_RADIUS;
            // The devil's own bounds grown 6 blocks horizontally and 3 vertically.
            for (Player player : playersInReach(level, getBoundingBox().inflate(v, v * 0.5D, v))) {
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, DustDevilRules.BLIND_TICKS, 0, false, false, true), this);
            }
        }
        // Lifting runs only on even phase ticks, 30 times across a 60-tick whirl.
        if (phaseTicks % LIFT_INTERVAL_TICKS != 0) {
            return;
        }

        AABB box = liftBox();
        List<Player> players = playersInReach(level, box);
        // Capped in list order: with six players in the box, only the first four returned are
        // lifted.
        int n = DustDevilRules.take(players.size(), DustDevilRules.MAX_PLAYERS);
        for (int i = 0; i < n; i++) {
            lift(players.get(i));
        }
        // Zero when the griefing gate refused, which skips the item query entirely.
        int itemCap = DustDevilRules.itemCap(itemsAllowed);
        if (itemCap > 0) {
            List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box, Entity::isAlive);
            int m = DustDevilRules.take(items.size(), itemCap);
            for (int i = 0; i < m; i++) {
                lift(items.get(i));
            }
        }
    }

    /** Steer one captive onto the column: swirl + pull + lift. */
    private void lift(Entity entity) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        // The box is square, so this circle test drops entities in its corners: dx = dz = 3 gives
        // 18 > 12.25 and is skipped.
        if (dx * dx + dz * dz > DustDevilRules.LIFT_RADIUS * DustDevilRules.LIFT_RADIUS) {
            return; // outside the vortex — leave it alone
        }
        double[] swirl = DustDevilRules.swirl(dx, dz);
        Vec3 motion = entity.getDeltaMovement();
        // Height is measured from the devil's feet: one block up and falling at -0.08 becomes
        // 0.22; 3.2 blocks up and rising at 0.22 becomes 0.
        double vy = DustDevilRules.liftVelocity(motion.y, entity.getY() - getY());
        // Horizontal motion is replaced outright: at dx 3, dz 0 the result is x -0.24 (pull 0.08
        // times 3) and z 0.18 (swirl).
        entity.setDeltaMovement(swirl[0], vy, swirl[1]);
        // Falling accumulated in the column is cleared on every lift, so only distance fallen
        // after the last lift counts on landing.
        entity.resetFallDistance();
        markMoved(entity);
    }

    private void throwAll(ServerLevel level) {
        AABB box = liftBox();
        // Same box and caps as the whirl but without the circle test, so anyone in the square box,
        // corners included, is flung.
        List<Player> players = playersInReach(level, box);
        int n = DustDevilRules.take(players.size(), DustDevilRules.MAX_PLAYERS);
        for (int i = 0; i < n; i++) {
            fling(players.get(i));
        }
        int itemCap = DustDevilRules.itemCap(itemsAllowed);
        if (itemCap > 0) {
            List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box, Entity::isAlive);
            int m = DustDevilRules.take(items.size(), itemCap);
            for (int i = 0; i < m; i++) {
                fling(items.get(i));
            }
        }
    }

    private void fling(Entity entity) {
        // An entity at dx 0, dz 2 gets (0, 0.35, 1.1); one at the exact center is thrown along +x.
        double[] v = DustDevilRules.throwVelocity(entity.getX() - getX(), entity.getZ() - getZ());
        entity.setDeltaMovement(v[0], v[1], v[2]);
        markMoved(entity);
    }

    /** Force a server→client velocity sync for a nudged entity. */
    private static void markMoved(Entity entity) {
        entity.syncVelocity = true;
    }

    // --- sounds ---

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.DUST_DEVIL_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.DUST_DEVIL_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.DUST_DEVIL_DEATH.get();
    }

    /**
     * Melee drift that sits out the invulnerable SPIN_UP phase.
     */
    private static final class DriftAttackGoal extends MeleeAttackGoal {

        private final DustDevil devil;

        DriftAttackGoal(DustDevil devil) {
            // Speed modifier 1.0, and true keeps chasing a target it cannot see.
            super(devil, 1.0D, true);
            this.devil = devil;
        }

        @Override
        public boolean canUse() {
            // The phase check runs first, so a wind-up blocks the goal before the superclass does
            // its own checks.
            return devil.phase != DustDevilRules.Phase.SPIN_UP && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Also ends a chase already under way the moment SPIN_UP begins.
            return devil.phase != DustDevilRules.Phase.SPIN_UP && super.canContinueToUse();
        }
    }
}
