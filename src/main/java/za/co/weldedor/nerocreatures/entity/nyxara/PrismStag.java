/*
 * Runs a Prism Stag's antler growth and shedding and its night regeneration aura from the server
 * AI step, while PrismStagRules supplies the numbers and yes/no decisions. customServerAiStep
 * checks rest every 40 ticks. Then, unless the far-tick check skips this Stag, it runs the antler
 * pass and the aura pass, each on its own cadence keyed by game time and entity id. The antler
 * timer is built lazily, and savedProgress carries loaded progress until the timer exists. Antler
 * stage, aura state and shed, aura and rest poses are all published through visuals().
 */
package za.co.weldedor.nerocreatures.entity.nyxara;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdCohesionGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.ProductTimer;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;

/**
 * Prism Stag, a livestock creature that grows and sheds crystal antlers and, at night in a herd
 * of grown Stags, gives nearby players regeneration.
 *
 * <p>This class owns the antler lifecycle ({@link ProductTimer} with the shape
 * {@code shed, 3, 4}), the night aura, its loot, and sounds.
 */
public class PrismStag extends LivestockCreature {

    /**
     * Save key for antler progress; a rename makes existing saves load progress 0, because the
     * read defaults to 0.
     */
    private static final String ANTLER_KEY = "nerocreatures:antlers";

    /**
     * Rest is re-evaluated when tickCount is a multiple of this.
     */
    private static final int SLEEP_CHECK_TICKS = 40;

    /**
     * If the registry lookup gives AIR for this id, a shed drops nothing but still plays its pose
     * and sound.
     */
    private static final Identifier PRISM_ANTLER = Identifier.fromNamespaceAndPath("nerocreatures", "prism_antler");

    /** Config hook; defaults to true until configured. */
    private static volatile BooleanSupplier auraEnabled = () -> true;

    private final CadenceTimer growthCadence = new CadenceTimer(PrismStagRules.GROWTH_INTERVAL);
    private final CadenceTimer auraCadence = new CadenceTimer(PrismStagRules.AURA_INTERVAL);

    /**
     * Null until antlers() first runs; until then savedProgress is both what was loaded and what
     * gets saved.
     */
    private @Nullable ProductTimer antlers;
    private int savedProgress;

    public PrismStag(EntityType<? extends PrismStag> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    /** Wire live config values; a null supplier is ignored. */
    public static void configure(BooleanSupplier aura) {
        if (aura != null) {
            auraEnabled = aura;
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivestockCreature.createPetAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.2);
    }

    /**
     * Lower numbers run first; the baby check splits panic and melee, so a hurt baby flees and a
     * hurt adult fights the target HurtByTargetGoal picks, and setAlertOthers passes that target
     * to nearby Stags.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // babies flee when hurt; adults fight back instead
        goalSelector.addGoal(1, new PanicGoal(this, 1.3) {
            @Override
            public boolean canUse() {
                return PrismStag.this.isBaby() && super.canUse();
            }
        });
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25, true) {
            @Override
            public boolean canUse() {
                return !PrismStag.this.isBaby() && super.canUse();
            }
        });
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isSpeciesFood, false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new HerdCohesionGoal(this, 16.0, 7.0, 60, 1.0));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
    }

    /** The antler lifecycle, built lazily so the interval reads the live config. */
    private ProductTimer antlers() {
        // The interval is fixed when the timer is built, so later config changes miss this Stag's
        // timer: a configured 600 is floored to 1200, and 0 or less becomes 12000.
        if (antlers == null) {
            antlers = new ProductTimer(PrismStagRules.shedTicks(productIntervalTicks()),
                    PrismStagRules.ANTLER_STAGES, PrismStagRules.SHED_CAP);
            // Carries progress read from save data into the new timer.
            antlers.setProgress(savedProgress);
        }
        return antlers;
    }

    @Override
    public boolean canProduce() {
        return isAlive() && !isBaby();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // sleep is checked before the far-tick skip so it keeps updating for distant Stags
        if (tickCount % SLEEP_CHECK_TICKS == 0) {
            updateSleep(level);
        }
        // Early return, so skipped ticks run neither the antler pass nor the aura pass; rest was
        // already handled above.
        if (farTick().skip(this)) {
            return;
        }
        long now = level.getGameTime();
        if (growthCadence.ready(now, getId())) {
            tickAntlers(level);
        }
        if (auraCadence.ready(now, getId())) {
            tickAura(level);
        }
    }

    /**
     * Grows the antlers on the growth cadence and sheds them once the timer is ready on a grown
     * Stag; a missed shed keeps waiting in the timer.
     */
    private void tickAntlers(ServerLevel level) {
        // Dead or baby Stags show stage 0 and their timer does not advance.
        if (!canProduce()) {
            visuals().setStage(0);
            return;
        }
        ProductTimer timer = antlers();
        // Advances by 20 ticks, one GROWTH_INTERVAL, per growth pass.
        timer.advance(PrismStagRules.GROWTH_INTERVAL);
        // The adult check repeats the one in canProduce above, so here only timer readiness
        // decides.
        if (PrismStagRules.mayShed(timer.isReady(), !isBaby())) {
            shed(level, timer);
        }
        // The clamp keeps stages in 0..2, so a timer stage of 3 shows as 2.
        visuals().setStage(PrismStagRules.visualStage(timer.stage())); // stage 0 is valid: antlers shed away
    }

    private void shed(ServerLevel level, ProductTimer antlers) {
        int rolls = TraitEffects.productRolls(traits(), TraitPool.get(), random);
        // shedYield multiplies base 2 by the rolls and caps at 4: 1 roll gives 2, 2 give 4, 3 give
        // 6 capped to 4, and 0 counts as 1.
        int yield = antlers.harvest(PrismStagRules.SHED_BASE,
                base -> PrismStagRules.shedYield(base, rolls, PrismStagRules.SHED_CAP));
        Item item = BuiltInRegistries.ITEM.getValue(PRISM_ANTLER);
        if (yield > 0 && item != Items.AIR) {
            spawnAtLocation(level, new ItemStack(item, yield));
        }
        // Skipped while resting, so a resting Stag keeps its REST pose through a shed.
        if (visuals().pose() != VisualPose.REST) {
            visuals().playPose(VisualPose.ABILITY, PrismStagRules.SHED_POSE_TICKS);
        }
        ModSounds.PRISM_STAG_SHED.play(this);
    }

    /**
     * The night aura: with three or more grown Stags nearby in the dark, the lead Stag (lowest
     * entity id) gives regeneration to a capped number of nearby players, so several Stags
     * together give one aura, never many.
     */
    private void tickAura(ServerLevel level) {
        // Read on every pass, so a config change takes effect at the next aura pass.
        boolean enabled = auraEnabled.getAsBoolean();
        boolean night = level.isDarkOutside();
        if (isBaby() || !enabled || !night) {
            setAuraLive(false);
            return;
        }
        // The box reaches 10 blocks out and 4 up and down. This Stag counts itself when alive,
        // grown and not a gallery display, so it needs only two more grown Stags.
        List<PrismStag> herd = level.getEntitiesOfClass(PrismStag.class, getBoundingBox().inflate(
                PrismStagRules.HERD_RADIUS, 4.0, PrismStagRules.HERD_RADIUS),
                stag -> stag.isAlive() && !stag.isBaby()
                        && !GalleryDisplays.isDisplay(stag));
        // Every Stag in a big enough herd marks its aura live, even though only the leader below
        // affects players.
        boolean live = PrismStagRules.auraLive(enabled, night, herd.size());
        setAuraLive(live);
        if (!live) {
            return;
        }
        // The lowest id in the herd; when this Stag was counted, isLeader holds only if its own id
        // equals it.
        int lowest = Integer.MAX_VALUE;
        for (PrismStag stag : herd) {
            lowest = Math.min(lowest, stag.getId());
        }
        if (!PrismStagRules.isLeader(getId(), lowest)) {
            return;
        }
        // Multiplier 1.0 gives radius 8 and 1.25 gives 10; 2.0 gives 16, capped to 12; 0.5 gives
        // 4, raised to 8; a non-finite value gives 8.
        double radius = PrismStagRules.auraRadius(TraitEffects.abilityRangeMultiplier(traits(), TraitPool.get()));
        List<Player> players = level.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(radius, 4.0, radius),
                player -> player.isAlive() && !player.isSpectator());
        // At most the first 8 players in the list order get the effect.
        int cap = PrismStagRules.take(players.size(), PrismStagRules.AURA_MAX_PLAYERS);
        for (int i = 0; i < cap; i++) {
            players.get(i).addEffect(new MobEffectInstance(
                    MobEffects.REGENERATION, PrismStagRules.AURA_EFFECT_TICKS,
                    PrismStagRules.AURA_AMPLIFIER, true, true), this);
        }
        // The aura pose starts only from IDLE, so it interrupts neither rest nor a shed pose.
        if (visuals().pose() == VisualPose.IDLE) {
            visuals().playPose(VisualPose.ABILITY_2, PrismStagRules.AURA_POSE_TICKS);
        }
        // The leader emits 6 particles on every live pass even with no players near, but the sound
        // plays only when at least one player was affected.
        level.sendParticles(ModParticles.PRISM_GLINT.get(),
                getX(), getY() + getBbHeight() + 0.4, getZ(), 6, 0.6, 0.4, 0.6, 0.01);
        if (cap > 0) {
            ModSounds.PRISM_STAG_AURA.play(this);
        }
    }

    /** Publish the aura state through the visual form. */
    private void setAuraLive(boolean live) {
        // Form 1 marks a live aura and 0 anything else; auraLive reads it back.
        visuals().setForm(live ? PrismStagRules.FORM_AURA : 0);
    }

    public boolean auraLive() {
        return visuals().form() == PrismStagRules.FORM_AURA;
    }

    /**
     * Only moves between IDLE and REST; any other pose is left for its own timer to end.
     */
    private void updateSleep(ServerLevel level) {
        // rest is a cosmetic pose held while idle in the dark
        boolean sleep = level.isDarkOutside() && getNavigation().isDone()
                && getTarget() == null && getLastHurtByMob() == null && !isInLove();
        VisualPose pose = visuals().pose();
        if (sleep && pose == VisualPose.IDLE) {
            visuals().holdPose(VisualPose.REST);
        } else if (!sleep && pose == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.PRISM_STAG_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.PRISM_STAG_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.PRISM_STAG_DEATH.get();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // A Stag whose timer was never built saves the progress it loaded, so it keeps that
        // progress.
        output.putInt(ANTLER_KEY, antlers == null ? savedProgress : antlers.progress());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key gives 0 and a negative value is raised to 0.
        savedProgress = Math.max(0, input.getIntOr(ANTLER_KEY, 0));
        if (antlers != null) {
            antlers.setProgress(savedProgress);
        }
        // Calling antlers() here builds the timer if needed, so the shown stage matches loaded
        // progress before the first growth pass.
        visuals().setStage(isBaby() ? 0 : PrismStagRules.visualStage(antlers().stage()));
    }
}
