package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossPhase;
import za.co.weldedor.nerocreatures.boss.BossSummons;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;
import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * Facet Colossus — a crystalline boss guarded by a rotating ring of facets. Only the open facet
 * takes damage; striking a decoy facet makes it retaliate. Periodically it fires a beam that
 * refracts off ephemeral {@link EphemeralCrustBlock prism} crystals it places around the arena.
 */
public class FacetColossus extends NeroBossEntity {
  /**
   * Thresholds handed to BossPhase; the first phase uses 1.0.
   */
  private static final float PHASE_DECOYS = 0.66F;
  private static final float PHASE_SHATTER = 0.33F;

  /** Distance from the arena anchor that counts as "in the arena". */
  private static final double ARENA_RADIUS = 28.0;
  /** Beam emitter height above the boss's feet. */
  private static final double EMITTER_HEIGHT = 1.5;
  /** Vertical aim cap in degrees. */
  private static final double MAX_PITCH = 30.0;

  /** Damage dealt back to an attacker who strikes a decoy facet. */
  private static final float RETALIATION_DAMAGE = 3.0F;
  /** Retaliation only stings attackers this close. */
  private static final double RETALIATION_RANGE = 24.0;

  /** Most beam segments kept from one trace. */
  private static final int MAX_SEGMENTS = 6;
  /** Particle budget shared across a whole beam's segments. */
  private static final int MAX_PARTICLES_PER_DRAW = 64;

  /** Which facet is currently open. */
  private int vulnerable;
  /** Packed decoy-facet bits (see {@link FacetRules#decoyMask}), decided per rotation. */
  private int decoys;

  /** One straight run of beam between two crystals (or muzzle and an end). */
  private record Segment(Vec3 from, Vec3 to) {}

  /** Ticks until the crystal ring next turns. */
  private int rotateIn = 80;
  /** Ticks left on the current exposure window. */
  private int exposedFor;

  // --- beam ---
  /** Non-negative while a beam is charging or firing. */
  private int beamTick = -1;
  /** Ticks until the next beam may start. */
  private int beamCooldown = 100;
  /**
   * Beam direction in degrees, fixed at tick 10 for the rest of the beam.
   */
  private double beamYaw;
  private double beamPitch;

  // --- arena terrain: ephemeral prism crystals ---
  /** Serverside countdown to the next crystal wave. */
  private int crystalIn = 40;
  /**
   * Set when the last wave could not place crystals; it adds two side rays to the beam.
   */
  private boolean crystalDenied;

  /**
   * Ticks until a decoy hit may retaliate again.
   */
  private int retaliateIn;
  /** Ephemeral prism crystals this boss owns, by packed position and expiry. */
  private final ArenaCrystalRules.CrystalLedger prisms = new ArenaCrystalRules.CrystalLedger();

  public FacetColossus(final EntityType<? extends FacetColossus> type, final Level level) {
    super(type, level, CreatureTier.APEX);
  }

  /** 380 HP, full knockback resistance. */
  public static AttributeSupplier.Builder createAttributes() {
    return NeroCreatureEntity.createCreatureAttributes(CreatureTier.APEX)
        .add(Attributes.MAX_HEALTH, 380.0D)
        .add(Attributes.MOVEMENT_SPEED, 0.16D)
        .add(Attributes.ATTACK_DAMAGE, 10.0D)
        .add(Attributes.ARMOR, 14.0D)
        .add(Attributes.ARMOR_TOUGHNESS, 6.0D)
        .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
        .add(Attributes.FOLLOW_RANGE, 48.0D);
  }

  public static Identifier bossId() {
    return Identifier.fromNamespaceAndPath("nerocreatures", "facet_colossus");
  }

  /** Registers the boss and summons it at the given position. */
  public static Optional<NeroBossEntity> summon(
      final ServerLevel level, final BlockPos pos, @Nullable final UUID initiator) {
    // Registering first lets summon work even if the factory was never registered at startup.
    registerSummon();
    return BossSummons.summon(level, pos, bossId(), initiator);
  }

  /** Registers the boss factory with {@link BossSummons}. */
  public static void registerSummon() {
    BossSummons.register(
        bossId(),
        (level, pos) -> ModEntities.FACET_COLOSSUS.get().create(level, EntitySpawnReason.EVENT));
  }

  @Override
  protected void registerGoals() {
    this.goalSelector.addGoal(0, new FloatGoal(this));
    this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 0.8D, true));
    this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.4D));
    this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
    this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
  }

  @Override
  protected BossController createController() {
    return new BossController(
        this,
        this,
        bossId(),
        Component.translatable("entity.nerocreatures.facet_colossus"),
        BossEvent.BossBarColor.PURPLE,
        ARENA_RADIUS,
        phases());
  }

  private List<BossPhase> phases() {
    return List.of(
        // Phase 1 — one open facet at a time.
        BossPhase.of(
            "facets",
            Component.translatable("boss.nerocreatures.facet_colossus.facets"),
            1.0F,
            List::of),
        // Phase 2 — decoy facets appear; striking one triggers retaliation.
        new BossPhase(
            "decoys",
            Component.translatable("boss.nerocreatures.facet_colossus.decoys"),
            PHASE_DECOYS,
            List::of,
            this::enterDecoys),
        // Phase 3 — shatter: the ring turns and a crystal wave is planted at once.
        new BossPhase(
            "shatter",
            Component.translatable("boss.nerocreatures.facet_colossus.shatter"),
            PHASE_SHATTER,
            List::of,
            this::enterShatter)
    );
  }

  private void enterDecoys(final ServerLevel level) {
    // The ring turns itself now: decoys appear on the next rotation tick.
    this.rotateIn = 1;
    this.burst(level, ModParticles.PRISM_GLINT.get(), 30);
    ModSounds.FACET_COLOSSUS_PHASE.play(this);
  }

  private void enterShatter(final ServerLevel level) {
    // Immediate ring turn, plus an immediate crystal wave.
    this.rotateIn = 1;
    this.crystalIn = 1;
    this.burst(level, ModParticles.PRISM_GLINT.get(), 50);
    ModSounds.FACET_COLOSSUS_PHASE.play(this);
  }

  @Override
  protected void customServerAiStep(final ServerLevel level) {
    super.customServerAiStep(level);
    if (!this.isAlive() || this.controller.isDefeated()) {
      return;
    }

    // Order matters: the ring turns before a beam may start this tick, and visuals sync last so
    // they show this tick's state.
    int phase = this.phase();
    this.tickFacets(phase);
    this.tickBeam(level, phase);
    this.tickCrystals(level, phase);
    this.syncVisuals(phase);
  }

  private int phase() {
    // Phase is never reported below 1.
    return Math.max(1, this.controller.phaseNumber());
  }

  // --- facet kit ---

  private void tickFacets(final int phase) {
    // These two counters keep running even while the ring is frozen for a beam.
    if (this.retaliateIn > 0) {
      this.retaliateIn--;
    }
    if (this.exposedFor > 0) {
      this.exposedFor--;
    }
    if (this.beamTick >= 0) {
      return; // the ring freezes while a beam is active
    }
    // Pre-decrement, so setting rotateIn to 1 turns the ring on the very next call. The ring
    // freezes while a beam is active, so a phase entered mid-beam turns it only after the beam
    // ends.
    if (--this.rotateIn <= 0) {
      this.vulnerable = FacetRules.nextFacet(this.vulnerable, this.random.nextInt(5));
      this.decoys =
          FacetRules.decoysActive(phase)
              ? FacetRules.decoyMask(this.vulnerable, this.random.nextInt(20))
              : 0;
      this.exposedFor = FacetRules.exposedTicks(phase);
      this.rotateIn = BossController.scaleCooldown(FacetRules.rotationTicks(phase));
      ModSounds.FACET_COLOSSUS_ROTATE.play(this);
    }
  }

  /** Current angle of the ring's open quadrant. */
  private double ringAngle(final ServerLevel level, final int phase) {
    // During a beam the ring holds the open facet's angle. Otherwise the angle follows game time,
    // so hit classification matches what players see.
    return this.beamTick >= 0
        ? FacetRules.beamRingAngle(this.vulnerable)
        : FacetRules.ringAngle(level.getGameTime(), phase);
  }

  /** Pushes facet state to the visuals, only on change. */
  private void syncVisuals(final int phase) {
    // Each setter runs only on a real change.
    CreatureVisuals visuals = this.visuals();
    if (visuals.phase() != phase) {
      visuals.setPhase(phase);
    }
    int variant = FacetRules.visualVariant(this.beamTick >= 0, this.vulnerable);
    if (visuals.variant() != variant) {
      visuals.setVariant(variant);
    }
    int shown = FacetRules.visualDecoys(this.beamTick >= 0, this.vulnerable, this.decoys);
    int form = FacetRules.decoyForm(shown);
    int stage = FacetRules.decoyStage(shown);
    if (visuals.form() != form) {
      visuals.setForm(form);
    }
    if (visuals.stage() != stage) {
      visuals.setStage(stage);
    }
  }

  // --- facet crystal beam: arena-scale refraction ---

  private void tickBeam(final ServerLevel level, final int phase) {
    LivingEntity target = this.getTarget();
    if (this.beamTick < 0) {
      // The tick the cooldown reaches zero still returns; the beam can start on the following tick
      // at the earliest.
      if (this.beamCooldown > 0) {
        this.beamCooldown--;
        return;
      }
      // Range and target are checked only at the start. At tick 10, lockAim copes with a target
      // that has died or vanished.
      double range = ArenaCrystalRules.BEAM_RANGE;
      if (target == null
          || !target.isAlive()
          || this.distanceToSqr(target) > range * range) {
        return;
      }
      this.beamTick = 0;
      this.visuals().playPose(VisualPose.ABILITY, ArenaCrystalRules.BEAM_POSE_TICKS);
      this.getNavigation().stop();
      ModSounds.FACET_COLOSSUS_BEAM.play(this);
      return; // the aim locks when the wind-up ends
    }

    // Beam timeline: ticks 0 to 9 wind up, tick 10 locks aim, then every even tick traces and
    // draws. The beam ends after tick 49, which matches the 50-tick ABILITY pose.
    int t = this.beamTick++;
    // Stopped every tick so the melee goal cannot walk the boss off mid-beam.
    this.getNavigation().stop();
    if (t == ArenaCrystalRules.BEAM_LOCK_TICK) {
      this.lockAim(target);
    }
    if (t >= ArenaCrystalRules.BEAM_LOCK_TICK) {
      this.setYRot((float) this.beamYaw); // character model turns to cast
      this.yBodyRot = (float) this.beamYaw;
      this.yHeadRot = (float) this.beamYaw;
      if (t % 2 == 0) {
        List<Segment> segments = this.trace(level);
        this.draw(level, segments, ArenaCrystalRules.firing(t));
        if (ArenaCrystalRules.pulseNow(t)) {
          this.pulse(level, segments, phase);
        }
      }
    }
    if (this.beamTick >= ArenaCrystalRules.BEAM_POSE_TICKS) {
      this.beamTick = -1;
      this.beamCooldown =
          BossController.scaleCooldown(ArenaCrystalRules.beamCooldownTicks(phase));
    }
  }

  private void lockAim(@Nullable final LivingEntity target) {
    if (target == null || !target.isAlive()) {
      // No target: the beam fires straight ahead.
      this.beamYaw = this.yBodyRot;
      this.beamPitch = 0.0D;
      return;
    }
    double dx = target.getX() - this.getX();
    double dz = target.getZ() - this.getZ();
    // Aims from the emitter at the target's mid-height. Pitch is positive upward here, matching
    // direction(). Horizontal 5 and rise 5 give 45°, clamped to 30.
    double dy = target.getY() + target.getBbHeight() * 0.5D - (this.getY() + EMITTER_HEIGHT);
    this.beamYaw = FacetRules.attackYaw(dx, dz);
    double pitch = Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    this.beamPitch = Math.max(-MAX_PITCH, Math.min(MAX_PITCH, pitch));
  }

  /**
   * Traces the beam from the emitter, bouncing off prism crystals up to three times. When crystal
   * placement was denied, two extra side rays without bounces are added.
   */
  private List<Segment> trace(final ServerLevel level) {
    List<Segment> segments = new ArrayList<>(MAX_SEGMENTS);
    Vec3 origin = new Vec3(this.getX(), this.getY() + EMITTER_HEIGHT, this.getZ());
    traceRay(
        level,
        origin,
        this.beamYaw,
        this.beamPitch,
        ArenaCrystalRules.BEAM_RANGE,
        ArenaCrystalRules.MAX_BOUNCES,
        segments);
    if (this.crystalDenied) {
      traceRay(level, origin, this.beamYaw - 60.0D, this.beamPitch, 16.0D, 0, segments);
      traceRay(level, origin, this.beamYaw + 60.0D, this.beamPitch, 16.0D, 0, segments);
    }
    return segments;
  }

  private void traceRay(
      final ServerLevel level,
      final Vec3 origin,
      double yaw,
      final double pitch,
      final double range,
      final int maxBounces,
      final List<Segment> out) {
    EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
    Vec3 at = origin;
    Vec3 end = origin;
    Vec3 dir = direction(yaw, pitch);
    int bounces = 0;
    BlockPos last = BlockPos.containing(end);
    // travelled is never reset on a bounce, so the whole path, bounces included, shares one range;
    // the 32-block main ray cannot reach 32 blocks past a crystal. Stepping by half a block and
    // skipping repeat cells means each block is tested once.
    for (double travelled = 0.0D; travelled < range; travelled += ArenaCrystalRules.BEAM_STEP) {
      end = end.add(dir.scale(ArenaCrystalRules.BEAM_STEP));
      BlockPos cell = BlockPos.containing(end);
      if (cell.equals(last)) {
        continue;
      }
      last = cell;
      if (!level.isLoaded(cell)) {
        break;
      }
      BlockState block = level.getBlockState(cell);
      if (isPrism(crust, block)) {
        out.add(new Segment(at, end));
        // With maxBounces of 0, as on the side rays, the first prism ends the ray. Returning here
        // adds no trailing segment after the crystal.
        if (bounces >= maxBounces || out.size() >= MAX_SEGMENTS) {
          return;
        }
        bounces++;
        // The refraction is seeded by the cell's packed position, so a given crystal turns the
        // beam the same way on every trace.
        yaw = ArenaCrystalRules.refract(yaw, cell.asLong());
        dir = direction(yaw, 0.0D); // refracted rays travel level
        at = Vec3.atCenterOf(cell);
        end = at;
      } else if (!block.getCollisionShape(level, cell).isEmpty()) {
        break;
      }
    }
    // The last straight run is kept only while the shared list has room, so the main ray can
    // starve the side rays.
    if (out.size() < MAX_SEGMENTS) {
      out.add(new Segment(at, end));
    }
  }

  private static boolean isPrism(
      @Nullable final EphemeralCrustBlock crust, final BlockState block) {
    return crust != null
        && block.is(crust)
        && block.hasProperty(EphemeralCrustBlock.VARIANT)
        && block.getValue(EphemeralCrustBlock.VARIANT) == EphemeralCrustBlock.Variant.PRISM;
  }

  /**
   * Yaw follows the entity convention: 0 faces +Z and 90 faces -X. Yaw 90 at pitch 0 gives (-1, 0,
   * 0).
   */
  private static Vec3 direction(final double yawDeg, final double pitchDeg) {
    double yaw = Math.toRadians(yawDeg);
    double pitch = Math.toRadians(pitchDeg);
    double horizontal = Math.cos(pitch);
    return new Vec3(-Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal);
  }

  /** Particle-only picture of the path, sharing one particle budget across all segments. */
  private void draw(final ServerLevel level, final List<Segment> segments, final boolean firing) {
    ParticleOptions particle = firing ? ModParticles.PRISM_GLINT.get() : ParticleTypes.ELECTRIC_SPARK;
    int budget = MAX_PARTICLES_PER_DRAW;
    for (Segment segment : segments) {
      double length = segment.from().distanceTo(segment.to());
      // Each segment gets one point per block, at least one, capped by what is left of the budget.
      // Segments of 20, 30 and 25 blocks draw 20, 30 and then only 14 points.
      int points = (int) Math.min(budget, Math.max(1.0D, Math.ceil(length)));
      for (int i = 0; i < points; i++) {
        // The (i + 0.5) / points fraction puts each point at the middle of its slice, so neither
        // end is drawn twice where segments meet.
        Vec3 at = segment.from().lerp(segment.to(), (i + 0.5D) / points);
        level.sendParticles(particle, at.x, at.y, at.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
      }
      budget -= points;
      if (budget <= 0) {
        return;
      }
    }
  }

  private void pulse(final ServerLevel level, final List<Segment> segments, final int phase) {
    float damage =
        (float)
            (ArenaCrystalRules.beamDamage(phase)
                * NeroCreaturesConfig.BOSS_DIFFICULTY_MULTIPLIER.get());
    var source = this.damageSources().mobAttack(this);
    List<LivingEntity> hit = new ArrayList<>();
    for (Segment segment : segments) {
      // The inflated box is only a coarse search; the exact test below widens the 0.9 reach by
      // half the victim's width.
      AABB box = new AABB(segment.from(), segment.to()).inflate(ArenaCrystalRules.HIT_RADIUS);
      for (LivingEntity victim :
          level.getEntitiesOfClass(LivingEntity.class, box, this::beamVictim)) {
        // At most eight victims per pulse. Once the list is full, every remaining segment's loop
        // breaks at once.
        if (hit.size() >= ArenaCrystalRules.MAX_VICTIMS_PER_PULSE) {
          break;
        }
        if (hit.contains(victim)) {
          continue; // a bounce can skewer the same soul twice — one pulse each
        }
        if (distanceToSegment(victim.getBoundingBox().getCenter(), segment)
            > ArenaCrystalRules.HIT_RADIUS + victim.getBbWidth() * 0.5D) {
          continue;
        }
        hit.add(victim);
        victim.hurtServer(level, source, damage);
      }
    }
    if (!segments.isEmpty()) {
      this.playSound(SoundEvents.BEACON_POWER_SELECT, 1.5F, 1.8F);
    }
  }

  /** Whether the beam may hit this entity; the decision is left to {@link ArenaCrystalRules#beamMayHit}. */
  private boolean beamVictim(final LivingEntity candidate) {
    // Other bosses are never beam victims.
    if (candidate == this || !candidate.isAlive() || candidate.isSpectator()
        || candidate instanceof NeroBossEntity) {
      return false;
    }
    BlockPos anchor = this.arenaAnchor();
    // With no anchor, nobody counts as in the arena. The distance is taken from the anchor block's
    // horizontal centre at its floor height.
    boolean inArena =
        anchor != null
            && candidate.distanceToSqr(anchor.getX() + 0.5D, anchor.getY(), anchor.getZ() + 0.5D)
                <= ARENA_RADIUS * ARENA_RADIUS;
    // Mobs count as owned by a controller UUID, other entities by an owner UUID.
    boolean owned =
        candidate instanceof Mob mob
            ? CreatureOwners.controllerUuid(mob) != null
            : CreatureOwners.ownerUuid(candidate) != null;
    return ArenaCrystalRules.beamMayHit(
        candidate instanceof Player, inArena, candidate instanceof Enemy, owned);
  }

  private static double distanceToSegment(final Vec3 point, final Segment segment) {
    Vec3 ab = segment.to().subtract(segment.from());
    double lengthSqr = ab.lengthSqr();
    // Projects the point onto the segment and clamps t to [0, 1], falling back to the start for a
    // near-zero segment. From (0,0,0) to (10,0,0), the point (12,3,0) clamps to t = 1 and lies 3.6
    // away.
    double t =
        lengthSqr <= 1.0E-9D
            ? 0.0D
            : Math.max(0.0D, Math.min(1.0D, point.subtract(segment.from()).dot(ab) / lengthSqr));
    return point.distanceTo(segment.from().add(ab.scale(t)));
  }

  // --- arena terrain: ephemeral crystal lifecycle ---

  private void tickCrystals(final ServerLevel level, final int phase) {
    long now = level.getGameTime();
    // Expired entries are pruned every tick, before the wave sizes itself from the live count.
    this.prisms.prune(now);
    if (--this.crystalIn > 0) {
      return;
    }
    // Waves come every 200 ticks. Setting crystalIn to 1 plants one on the next tick.
    this.crystalIn = ArenaCrystalRules.WAVE_INTERVAL_TICKS;
    this.placeCrystalWave(level, phase, now);
  }

  /**
   * Plants two-block prism pillars around the arena anchor, each block owned for restore and
   * expiring. A missing crust block, missing anchor, disabled arena blocks, or griefing rules that
   * refuse every pillar mark the crystals as denied.
   */
  private void placeCrystalWave(final ServerLevel level, final int phase, final long now) {
    EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
    BlockPos anchor = this.arenaAnchor();
    boolean keyOn = Boolean.TRUE.equals(NeroCreaturesConfig.BOSS_ARENA_BLOCKS.get());
    if (crust == null || anchor == null || !keyOn) {
      this.crystalDenied = true;
      return;
    }

    int want = ArenaCrystalRules.pillarsToPlace(phase, this.prisms.size(), true);
    if (want <= 0) {
      // Returning here keeps the previous denied flag as it was.
      return; // pillars already on the floor — placement waits for them to expire
    }
    BlockState pillar =
        crust.stateFor(EphemeralCrustBlock.Variant.PRISM, EphemeralCrustBlock.Restore.AIR);
    int placed = 0;
    boolean denied = false;
    for (int attempt = 0;
        attempt < ArenaCrystalRules.PLACE_ATTEMPTS_PER_WAVE
            && placed < want
            && ArenaCrystalRules.roomForPillar(this.prisms.size());
        attempt++) {
      double angle = this.random.nextDouble() * Math.PI * 2.0D;
      int radius =
          ArenaCrystalRules.MIN_RING
              + this.random.nextInt(ArenaCrystalRules.MAX_RING - ArenaCrystalRules.MIN_RING + 1);
      int x = anchor.getX() + (int) Math.round(Math.cos(angle) * radius);
      int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * radius);
      BlockPos base = findGround(level, x, anchor.getY(), z);
      if (base == null) {
        continue;
      }
      BlockPos top = base.above();
      if (!level.getBlockState(top).isAir()) {
        continue;
      }
      if (!CreatureGriefing.mayAlter(
              level, this, base, NeroCreaturesConfig.BOSS_ARENA_BLOCKS,
              CreatureGriefing.Change.PLACE, pillar)
          || !CreatureGriefing.mayAlter(
              level, this, top, NeroCreaturesConfig.BOSS_ARENA_BLOCKS,
              CreatureGriefing.Change.PLACE, pillar)) {
        denied = true;
        continue;
      }
      long expires = now + ArenaCrystalRules.DECAY_TICKS;
      // A block the ledger refuses is removed again right away.
      if (crust.place(level, base, pillar, ArenaCrystalRules.DECAY_TICKS)
          && !this.prisms.add(base.asLong(), expires)) {
        level.setBlock(base, Blocks.AIR.defaultBlockState(), 3);
      }
      if (crust.place(level, top, pillar, ArenaCrystalRules.DECAY_TICKS)
          && !this.prisms.add(top.asLong(), expires)) {
        level.setBlock(top, Blocks.AIR.defaultBlockState(), 3);
      }
      // An attempt counts as placed even if neither block actually went down.
      placed++;
    }
    // Crystals count as denied only when nothing went down and at least one griefing check
    // refused. Attempts that merely found no ground do not deny. While denied, the beam gains its
    // two side rays.
    this.crystalDenied = placed == 0 && denied;
  }

  /** First air cell above a sturdy floor, scanning down the column, or {@code null}. */
  @Nullable
  private static BlockPos findGround(
      final ServerLevel level, final int x, final int y, final int z) {
    // Scans from three above the anchor height down to four below. An unloaded cell ends the
    // column instead of being skipped.
    for (int dy = 3; dy >= -4; dy--) {
      BlockPos feet = new BlockPos(x, y + dy, z);
      if (!level.isLoaded(feet)) {
        return null;
      }
      BlockPos below = feet.below();
      if (level.getBlockState(feet).isAir()
          && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
        return feet;
      }
    }
    return null;
  }

  // --- crystal adoption and cleanup ---

  @Override
  protected void onFirstServerTick(final ServerLevel level) {
    super.onFirstServerTick(level);
    this.adoptCrystals(level);
  }

  /**
   * Re-adopts prism blocks still standing around the arena anchor (for example after a reload),
   * giving them a fresh expiry so they are cleared with the rest.
   */
  private void adoptCrystals(final ServerLevel level) {
    BlockPos anchor = this.arenaAnchor();
    EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
    // A defeated boss adopts nothing.
    if (anchor == null || crust == null || this.controller.isDefeated()) {
      return;
    }
    long expires = level.getGameTime() + ArenaCrystalRules.DECAY_TICKS;
    // Fifteen blocks and dy from -4 to 5 cover every pillar a wave can plant: radius at most 14
    // after rounding, base from anchor -4 to +3, top one above. Prisms already in the ledger keep
    // their expiry.
    int r = 15;
    BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
    for (int dx = -r; dx <= r; dx++) {
      for (int dz = -r; dz <= r; dz++) {
        for (int dy = -4; dy <= 5; dy++) {
          at.set(anchor.getX() + dx, anchor.getY() + dy, anchor.getZ() + dz);
          if (!level.isLoaded(at) || !isPrism(crust, level.getBlockState(at))) {
            continue;
          }
          if (!this.prisms.contains(at.asLong()) && !this.prisms.add(at.asLong(), expires)) {
            level.setBlock(at.immutable(), Blocks.AIR.defaultBlockState(), 3);
          }
        }
      }
    }
  }

  private void restorePrisms() {
    if (!(this.level() instanceof ServerLevel level)) {
      return;
    }
    EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
    for (long packed : this.prisms.drainForRestore()) {
      BlockPos pos = BlockPos.of(packed);
      // Only clear positions that still hold a prism.
      if (level.isLoaded(pos) && isPrism(crust, level.getBlockState(pos))) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
      }
    }
  }

  @Override
  public void die(final DamageSource cause) {
    super.die(cause);
    this.restorePrisms();
  }

  @Override
  public void remove(final Entity.RemovalReason reason) {
    // Unloading or changing dimension leaves the crystals standing; the next first server tick
    // re-adopts them through adoptCrystals.
    boolean transientRemoval =
        reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
            || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
            || reason == Entity.RemovalReason.CHANGED_DIMENSION;
    if (!transientRemoval) {
      this.restorePrisms();
    }
    super.remove(reason);
  }

  @Override
  public boolean hurtServer(
      final ServerLevel level, final DamageSource source, final float amount) {
    float scaled = amount;
    // Damage that bypasses invulnerability skips the facet check and lands at full amount.
    if (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
      FacetRules.Hit hit = this.classify(level, source);
      float factor = FacetRules.damageFactor(hit);
      if (factor <= 0.0F) {
        // Any non-positive factor cancels the hit, but only a decoy hit strikes back.
        if (hit == FacetRules.Hit.DECOY) {
          this.retaliate(level, source);
        }
        level.playSound(
            null,
            this.blockPosition(),
            SoundEvents.AMETHYST_BLOCK_HIT,
            SoundSource.HOSTILE,
            1.0F,
            0.6F);
        return false; // the crystal rings instead of taking the hit
      }
      scaled = amount * factor;
    }
    return super.hurtServer(level, source, scaled);
  }

  /** Classifies which facet a hit landed on, from the damage source's position. */
  private FacetRules.Hit classify(final ServerLevel level, final DamageSource source) {
    Vec3 at = source.getSourcePosition();
    // A source with no position is passed as such; the yaw of 0 is only a filler.
    double yaw = at == null ? 0.0D : FacetRules.attackYaw(at.x - this.getX(), at.z - this.getZ());
    return FacetRules.classify(
        at != null,
        yaw,
        this.yBodyRot,
        this.ringAngle(level, this.phase()),
        this.vulnerable,
        this.decoys,
        this.exposedFor > 0);
  }

  /** Strikes back at a living attacker who hit a decoy facet, at most once every ten ticks. */
  private void retaliate(final ServerLevel level, final DamageSource source) {
    if (this.retaliateIn > 0) {
      return;
    }
    // The lockout starts even when the attacker is not a living entity in range, so any decoy hit
    // mutes retaliation for ten ticks.
    this.retaliateIn = FacetRules.RETALIATION_COOLDOWN_TICKS;
    if (!(source.getEntity() instanceof LivingEntity attacker)
        || !attacker.isAlive()
        || this.distanceToSqr(attacker) > RETALIATION_RANGE * RETALIATION_RANGE) {
      return;
    }
    attacker.hurtServer(level, this.damageSources().thorns(this), RETALIATION_DAMAGE);
    level.sendParticles(
        ModParticles.PRISM_GLINT.get(),
        attacker.getX(),
        attacker.getY() + 1.0D,
        attacker.getZ(),
        8,
        0.3D,
        0.4D,
        0.3D,
        0.05D);
  }

  private void burst(
      final ServerLevel level, final ParticleOptions particle,
      final int count) {
    level.sendParticles(
        particle, this.getX(), this.getY() + this.getBbHeight() * 0.5D, this.getZ(),
        count, 1.4D, 1.6D, 1.4D, 0.05D);
  }

  @Override
  public boolean canBeAffected(final MobEffectInstance effect) {
    // Immune to poison and wither.
    if (effect.getEffect().is(MobEffects.POISON) || effect.getEffect().is(MobEffects.WITHER)) {
      return false;
    }
    return super.canBeAffected(effect);
  }

  @Override
  protected SoundEvent getAmbientSound() {
    return ModSounds.FACET_COLOSSUS_AMBIENT.get();
  }

  @Override
  protected SoundEvent getHurtSound(final DamageSource damageSource) {
    return ModSounds.FACET_COLOSSUS_HURT.get();
  }

  @Override
  protected SoundEvent getDeathSound() {
    return ModSounds.FACET_COLOSSUS_DEATH.get();
  }

  @Override
  public CreatureSound summonSound() {
    return ModSounds.FACET_COLOSSUS_SUMMON;
  }
}
