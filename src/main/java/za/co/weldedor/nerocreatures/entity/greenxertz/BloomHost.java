package za.co.weldedor.nerocreatures.entity.greenxertz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * Common hostile creature with three forms in one entity:
 * <ul>
 *   <li>{@link BloomRules#FORM_HOST} — the host, which raises a sporeling where eligible prey it
 *       killed fell.</li>
 *   <li>{@link BloomRules#FORM_SPORELING} — small, frail and lootless; it bursts after
 *       {@value BloomRules#LIFE_TICKS} ticks and is not saved.</li>
 *   <li>{@link BloomRules#FORM_POD} — immobile, pays no experience.</li>
 * </ul>
 * Raising is capped per host ({@link BloomRules#PER_HOST}) and per dimension
 * ({@link BloomRules#PER_DIMENSION}).
 */
public class BloomHost extends NeroCreatureEntity implements Enemy {

    /** {@code #nerocreatures:sporeling_hosts} — the entity types a host may raise sporelings from. */
    public static final TagKey<EntityType<?>> SPORELING_HOSTS = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "sporeling_hosts"));

    /**
     * Used by victimFacts: a victim whose type is in this tag counts as a boss, alongside
     * NeroBossEntity.
     */
    private static final TagKey<EntityType<?>> BOSSES =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("c", "bosses"));

    /** Live sporelings per dimension, in memory only. */
    static final DimensionTally SPORELINGS = new DimensionTally();

    /**
     * Passed as the prey goal's scan interval, so prey is looked for less often than players,
     * whose goal uses the default.
     */
    private static final int PREY_SCAN_INTERVAL = 40;
    private static final double SPORELING_HEALTH = 6.0D;
    private static final double SPORELING_DAMAGE = 2.0D;
    private static final double SPORELING_SPEED = 0.30D;

    /** This host's own sporelings (ids). */
    private final List<Integer> raised = new ArrayList<>(BloomRules.PER_HOST);
    /** Sporeling age in ticks. Not persisted. */
    private int life;
    /** The form the hitbox was last sized for. */
    private int sizedForm = -1;

    /**
     * Tier COMMON here must match createAttributes, which builds from the same tier.
     */
    public BloomHost(EntityType<? extends BloomHost> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 28.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.ARMOR, 2.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Hunts eligible prey; the full raise gate runs again when the prey dies.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class,
                PREY_SCAN_INTERVAL, true, false, this::isSporelingPrey));
    }

    private boolean isSporelingPrey(LivingEntity target) {
        // Only the host form picks prey.
        return form() == BloomRules.FORM_HOST
                && BloomRules.eligible(victimFacts(target),
                        NeroCreaturesConfig.BLOOM_HOST_INFECTS_LIVESTOCK.get());
    }

    /** Target selector overload for the goal's scan. */
    private boolean isSporelingPrey(LivingEntity target, ServerLevel level) {
        // Matches the goal's selector shape (target, level); the level is not needed.
        return isSporelingPrey(target);
    }

    // ── Forms ────────────────────────────────────────────────────────────────

    /** 0 = {@link BloomRules#FORM_HOST}, 1 = {@link BloomRules#FORM_SPORELING},
     *  2 = {@link BloomRules#FORM_POD}. */
    public int form() {
        return BloomRules.form(visuals().form());
    }

    public boolean isSporeling() {
        return form() == BloomRules.FORM_SPORELING;
    }

    public boolean isPod() {
        return form() == BloomRules.FORM_POD;
    }

    /**
     * Turns into a sporeling: weaker stats, no experience, a fresh life clock and a resized hitbox.
     */
    void becomeSporeling() {
        // Set the form first: getDefaultDimensions reads it when refreshDimensions runs below.
        visuals().setForm(BloomRules.FORM_SPORELING);
        // SPORELING_SCALE is 1.0, so the scale attribute stays neutral; the smaller hitbox comes
        // from dimensionScale instead.
        setBase(getAttribute(Attributes.SCALE), BloomRules.SPORELING_SCALE);
        // Max health must drop before setHealth, or the host's 28 health would stay above the new
        // 6 maximum.
        setBase(getAttribute(Attributes.MAX_HEALTH), SPORELING_HEALTH);
        setBase(getAttribute(Attributes.ATTACK_DAMAGE), SPORELING_DAMAGE);
        setBase(getAttribute(Attributes.MOVEMENT_SPEED), SPORELING_SPEED);
        setHealth((float) SPORELING_HEALTH);
        xpReward = 0;
        // Restarts the burst clock; tick counts up from here to LIFE_TICKS.
        life = 0;
        refreshDimensions();
    }

    /** Sporeling form for a {@link GalleryDisplays} display. */
    public void becomeGallerySporeling() {
        becomeSporeling();
    }

    /** Turns into the immobile pod form, which pays no experience. */
    public void becomePod() {
        // Stats are left as they are; only experience and the hitbox change.
        visuals().setForm(BloomRules.FORM_POD);
        xpReward = 0;
        refreshDimensions();
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions base = super.getDefaultDimensions(pose);
        // Dimensions can be asked for before visuals() exists; the host size is used then.
        int form = visuals() == null ? BloomRules.FORM_HOST : form();
        EntityDimensions host = getType().getDimensions();
        // Ratios turn the host's size into the form's fixed size, e.g. a 1.0×2.0 host gives 0.5
        // and 0.3, which yield a 0.5×0.6 sporeling.
        float[] scale = BloomRules.dimensionScale(form, host.width(), host.height());
        return scale[0] == 1.0F && scale[1] == 1.0F ? base : base.scale(scale[0], scale[1]);
    }

    private static void setBase(@Nullable AttributeInstance attr, double value) {
        if (attr != null) {
            attr.setBaseValue(value);
        }
    }

    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || isPod();
    }

    // ── Clock, bounty and offspring housekeeping ─────────────────────────────

    @Override
    public void tick() {
        super.tick();
        int form = form();
        // sizedForm starts at -1, so the first tick always resizes; later ticks resize only when
        // the form changed from outside the become methods.
        if (form != sizedForm) {
            sizedForm = form;
            refreshDimensions();
        }
        // Only the host form pays experience.
        if (xpReward != 0 && !BloomRules.dropsLoot(form)) {
            xpReward = 0;
        }
        if (level() instanceof ServerLevel server && isSporeling() && isAlive()
                && !GalleryDisplays.isDisplay(this)
                && BloomRules.expired(++life)) {
            server.sendParticles(ModParticles.SPORE_PUFF.get(), getX(), getY() + 0.3D, getZ(),
                    10, 0.25D, 0.2D, 0.25D, 0.0D);
            // discard removes without dying, so neither death loot nor killedEntity runs; remove
            // below frees the tally slot.
            discard(); // the clock runs out: a burst, not a corpse, no drops
        }
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource damageSource) {
        // Only the host form drops loot.
        if (BloomRules.dropsLoot(form())) {
            super.dropAllDeathLoot(level, damageSource);
        }
    }

    /**
     * Sporelings expire within 30 seconds and are tracked only in memory, so they are not saved —
     * unless they are gallery displays.
     */
    @Override
    public boolean shouldBeSaved() {
        return (!isSporeling() || GalleryDisplays.isDisplay(this))
                && super.shouldBeSaved();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        if (level() instanceof ServerLevel server && isSporeling()) {
            // Frees the dimension slot on every removal (burst, death, unload) before the entity
            // leaves the level.
            SPORELINGS.remove(dimensionKey(server), getId());
        }
        super.remove(reason);
    }

    // ── Raising a sporeling where the prey fell ──────────────────────────────

    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource damageSource) {
        boolean kill = super.killedEntity(level, victim, damageSource);
        // Runs whatever super returned; the gate inside decides, and the original result is kept.
        tryRaise(level, victim);
        return kill;
    }

    private void tryRaise(ServerLevel level, LivingEntity victim) {
        String dimension = dimensionKey(level);
        // Drop dead sporelings before judging — the caps count the living.
        raised.removeIf(id -> !isLiveSporeling(level, id));
        int dimensionLive = SPORELINGS.count(dimension, id -> isLiveSporeling(level, id));
        if (!BloomRules.mayRaise(
                NeroCreaturesConfig.BLOOM_HOST_SPORELINGS.get(),
                NeroCreaturesConfig.BLOOM_HOST_INFECTS_LIVESTOCK.get(),
                form(), victimFacts(victim),
                raised.size(), dimensionLive)) {
            return;
        }
        // create may yield null or another class; either ends the raise.
        if (!(getType().create(level, EntitySpawnReason.MOB_SUMMONED) instanceof BloomHost sporeling)) {
            return;
        }
        // Claim a dimension slot before the spawn; release it if the spawn fails.
        if (!SPORELINGS.tryAdd(dimension, sporeling.getId(), BloomRules.PER_DIMENSION,
                id -> isLiveSporeling(level, id))) {
            return;
        }
        sporeling.becomeSporeling();
        // The sporeling takes the victim's spot and facing, with pitch 0.
        sporeling.snapTo(victim.getX(), victim.getY(), victim.getZ(), victim.getYRot(), 0.0F);
        if (!level.addFreshEntity(sporeling)) {
            SPORELINGS.remove(dimension, sporeling.getId());
            return;
        }
        // Recorded only after a successful spawn, so a failed spawn never counts against PER_HOST.
        raised.add(sporeling.getId());

        visuals().playPose(VisualPose.ABILITY, BloomRules.RAISE_POSE_TICKS);
        strand(level, victim.position());
        ModSounds.BLOOM_HOST_RAISE.play(level, victim.blockPosition(), getSoundSource());
    }

    /** A line of spore motes from the victim to this host. */
    private void strand(ServerLevel level, Vec3 from) {
        Vec3 to = position().add(0.0D, getBbHeight() * 0.8D, 0.0D);
        // Inclusive bound: STRAND_POINTS segments need STRAND_POINTS + 1 points, the first 0.3
        // above the victim, the last at 80% of this host's height.
        for (int i = 0; i <= BloomRules.STRAND_POINTS; i++) {
            Vec3 pos = from.add(0.0D, 0.3D, 0.0D).lerp(to, i / (double) BloomRules.STRAND_POINTS);
            level.sendParticles(ModParticles.SPORE_MOTE.get(),
                    pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    private static boolean isLiveSporeling(ServerLevel level, int id) {
        // A stale or reused id that resolves to anything but a live sporeling stops counting.
        return level.getEntity(id) instanceof BloomHost host && host.isAlive() && host.isSporeling();
    }

    private static String dimensionKey(ServerLevel level) {
        // The dimension id string is the tally key.
        return level.dimension().identifier().toString();
    }

    // ── Victim facts ─────────────────────────────────────────────────────────

    static BloomRules.Victim victimFacts(LivingEntity victim) {
        // bred means a nonzero age (a baby or a parent still on breeding cooldown) or an animal in
        // love; tagged excludes hosts so hosts never raise from hosts.
        return new BloomRules.Victim(
                victim instanceof Player,
                CreatureOwners.ownerUuid(victim) != null,
                victim.hasCustomName(),
                victim instanceof Mob mob && (mob.isPersistenceRequired() || mob.isLeashed()),
                victim instanceof NeroBossEntity || victim.getType().builtInRegistryHolder().is(BOSSES),
                victim instanceof Merchant
                        || victim instanceof Npc,
                victim.getType().builtInRegistryHolder().is(SPORELING_HOSTS)
                        && !(victim instanceof BloomHost),
                victim instanceof AgeableMob ageable
                        && (ageable.getAge() != 0
                                || victim instanceof Animal animal
                                        && animal.isInLove()));
    }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return isSporeling() ? null : ModSounds.BLOOM_HOST_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.BLOOM_HOST_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.BLOOM_HOST_DEATH.get();
    }
}
