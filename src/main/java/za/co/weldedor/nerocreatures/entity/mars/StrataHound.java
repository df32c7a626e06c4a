package za.co.weldedor.nerocreatures.entity.mars;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;

/**
 * The Strata-Hound: a tame companion that, handed a block or raw ore specimen by its owner,
 * searches the ground around it for a matching block, leads the owner there and points at the
 * find. Tamed with a bone.
 *
 * <p>The AI runs server-side ({@code customServerAiStep}); clients see the variant and poses.
 */
public class StrataHound extends TameableCreature {

  /** Ticks between scan steps while searching. */
  static final int SCAN_INTERVAL_TICKS = 2;
  /** A fruitless search gives up after this long. */
  static final int SEARCH_TIMEOUT_TICKS = 20 * 60;
  /** How often the found block is re-checked against the world. */
  static final int VALIDATE_TICKS = 20;
  /** A leading hound that never reaches its find starts pointing after this long. */
  static final int LEAD_TIMEOUT_TICKS = 20 * 60;
  /** Pointing lasts this long. */
  static final int POINT_TICKS = 20 * 30;
  /** Particle-column cadence while pointing. */
  private static final int MARK_TICKS = 10;
  /** Cap on the glint particles in the column above the find. */
  private static final int MARK_COLUMN_MAX = 12;

  /** What the hound is doing. SEARCHING and POINTING show the ability poses. */
  enum Mode {
    /** Not tracking; variant 0. */
    IDLE,
    /** Scanning outward around the prospect origin. */
    SEARCHING,
    /** Leading the owner to the find; re-validating that it still exists. */
    LEADING,
    /** Standing still, looking at and marking the find. */
    POINTING
  }

  /**
   * Invariant: matcher, scanOrigin and the scan are set together in startTracking and cleared
   * together in stopTracking. foundPos is non-null only in LEADING or POINTING.
   */
  private Mode mode = Mode.IDLE;
  /** Ticks spent in the current mode (drives cadences + the timeouts). */
  private int modeTicks;
  /** The predicate being hunted; {@code null} when not tracking. */
  @Nullable private Predicate<BlockState> matcher;
  /** The in-flight spiral; {@code null} outside {@link Mode#SEARCHING}. */
  @Nullable private StrataScan scan;
  /** The hound's position when tracking started. */
  @Nullable private BlockPos scanOrigin;
  /** The found block; {@code null} when not leading/pointing. */
  @Nullable private BlockPos foundPos;

  /** Reused scratch position for scan reads. */
  private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

  public StrataHound(EntityType<? extends StrataHound> type, Level level) {
    super(type, level, CreatureTier.LESSER);
  }

  public static AttributeSupplier.Builder createAttributes() {
    return TameableCreature.createPetAttributes(CreatureTier.LESSER)
        .add(Attributes.MAX_HEALTH, 22.0D)
        .add(Attributes.MOVEMENT_SPEED, 0.3D)
        .add(Attributes.ATTACK_DAMAGE, 3.0D)
        .add(Attributes.FOLLOW_RANGE, 24.0D);
  }

  @Override
  protected void registerGoals() {
    super.registerGoals();
    // This goal only acts in LEADING mode. Searching and pointing are driven from the tick loop,
    // not the goal selector.
    goalSelector.addGoal(4, new LeadToFindGoal(this));
  }

  // ---- The signature item + taming ----------------------------------------------------------

  @Override
  public Item tamingFood() {
    return Items.BONE;
  }

  @Override
  public boolean breedable() {
    return true;
  }

  /** The dowsing IS the ability -- no perk to apply. */
  @Override
  protected void applyOwnerPerk(ServerLevel level, Player owner) {}

  // ---- Starting a prospect (right-click with the specimen) -----------------------------------

  @Override
  public InteractionResult mobInteract(Player player, InteractionHand hand) {
    // Gallery displays handle their own interaction.
    if (GalleryDisplays.isDisplay(this)) return GalleryDisplays.interact(this, player, hand);
    ItemStack held = player.getItemInHand(hand);
    // Species food keeps its normal use; a non-food specimen from the owner of a grown, tame
    // hound starts tracking. Anything that names no spec falls through to the normal interaction.
    if (isTame()
        && !isBaby()
        && isOwnedBy(player)
        && !player.isSecondaryUseActive()
        && !held.isEmpty()
        && !isSpeciesFood(held)) {
      String spec = specFor(held);
      if (spec != null) {
        // Tracking starts only on the server. The client just reports success so the hand use
        // plays without sharing hunt state.
        if (level() instanceof ServerLevel level) {
          startTracking(level, player, spec);
          return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
      }
    }
    return super.mobInteract(player, hand);
  }

  /**
   * The spec a held specimen names; {@code null} when it names none. Block items map through
   * {@link StrataTargets#specForBlock}, other items through {@link StrataTargets#specForItem}.
   */
  @Nullable
  static String specFor(ItemStack stack) {
    // A block item is judged by its block's registry id, so a held ore block maps to that ore's
    // tag.
    if (stack.getItem() instanceof BlockItem blockItem) {
      Identifier id = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock());
      return StrataTargets.specForBlock(id.getNamespace(), id.getPath());
    }
    Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
    return StrataTargets.specForItem(id.getNamespace(), id.getPath());
  }

  // ---- Discrimination (the gates the scan probes with) ---------------------------------------

  /** The allow-list tag; only blocks in it can be tracked. */
  static final TagKey<Block> TRACKABLE =
      TagKey.create(Registries.BLOCK, Identifier.tryParse("nerocreatures:strata_trackable"));

  /** Checked against the block STATE: it must be in the allow tag and have no block entity, so
   *  containers and other item-holding blocks are never targets. */
  static boolean isTrackable(BlockState state) {
    return StrataTargets.trackable(state.is(TRACKABLE), state.hasBlockEntity());
  }

  /** Resolves a spec to a predicate (tag form or block id); {@code null} when unresolvable. */
  @Nullable
  static Predicate<BlockState> resolve(String spec) {
    // A malformed id gives null. A tag spec always resolves, even when the tag is empty; each
    // state is still put through isTrackable.
    Identifier id = Identifier.tryParse(StrataTargets.idOf(spec));
    if (id == null) return null;
    if (StrataTargets.isTag(spec)) {
      TagKey<Block> tag = TagKey.create(Registries.BLOCK, id);
      return state -> state.is(tag) && isTrackable(state);
    }
    Block block = BuiltInRegistries.BLOCK.getValue(id);
    // An exact-block target is refused up front when its default state fails the allow-tag /
    // no-block-entity test.
    if (block == null || block == Blocks.AIR || !isTrackable(block.defaultBlockState())) return null;
    return state -> state.is(block) && isTrackable(state);
  }

  private void startTracking(ServerLevel level, Player owner, String spec) {
    Predicate<BlockState> test = resolve(spec);
    if (test == null) {
      notifyOwner(owner, Component.translatable("message.nerocreatures.strata_hound.unknown"));
      return;
    }
    this.matcher = test;
    // Example: a configured range of 32 with a 1.25 multiplier gives radius 40 and vertical 24.
    int radius = StrataScan.effectiveRadius(
        NeroCreaturesConfig.STRATA_HOUND_RANGE.get(),
        TraitEffects.abilityRangeMultiplier(traits(), TraitPool.get()));
    this.scan = new StrataScan(radius, StrataScan.verticalFor(radius));
    // The scan origin is fixed here. All scan offsets are relative to it even after the hound
    // walks away.
    this.scanOrigin = blockPosition();
    // A new specimen mid-hunt replaces the whole hunt, including any earlier find.
    this.foundPos = null;
    setMode(Mode.SEARCHING);
    visuals().setVariant(StrataTargets.colourFamily(spec));
    ModSounds.STRATA_HOUND_SNIFF.play(this);
    notifyOwner(owner, Component.translatable("message.nerocreatures.strata_hound.searching"));
  }

  // ---- The tick loop -------------------------------------------------------------------------

  @Override
  protected void customServerAiStep(ServerLevel level) {
    super.customServerAiStep(level);
    // The hunt ticks before the pose update, so a mode change shows its pose on the same tick.
    tickProspecting(level);
    updatePose();
  }

  private void tickProspecting(ServerLevel level) {
    if (mode == Mode.IDLE) {
      // An idle hound shows no colour variant.
      if (visuals().variant() != 0) visuals().setVariant(0);
      return;
    }
    // A hound that is no longer tame drops the hunt.
    if (!isTame()) {
      stopTracking(null);
      return;
    }
    // setMode zeroes the counter. Incrementing before the switch makes a new mode's first tick
    // count 1, so no cadence fires on tick 0.
    modeTicks++;
    switch (mode) {
      case SEARCHING -> tickSearch(level);
      case LEADING -> {
        // The find is re-checked every 20 ticks. Leading gives up after 1200 ticks and points from
        // wherever the hound stands.
        if (modeTicks % VALIDATE_TICKS == 0 && !findStillThere(level)) {
          stopTracking("gone");
        } else if (modeTicks > LEAD_TIMEOUT_TICKS) {
          point(); // lead timed out: point from here
        }
      }
      case POINTING -> tickPointing(level);
      default -> {}
    }
  }

  private void tickSearch(ServerLevel level) {
    // The search times out after 1200 ticks, even if the scan has spiral left.
    if (modeTicks > SEARCH_TIMEOUT_TICKS || scan == null || scanOrigin == null || matcher == null) {
      stopTracking("nothing");
      return;
    }
    // Trickled: one budgeted scan step every SCAN_INTERVAL_TICKS ticks.
    if (modeTicks % SCAN_INTERVAL_TICKS != 0 || farTick().skip(this)) return;
    BlockPos origin = scanOrigin;
    Predicate<BlockState> test = matcher;
    // Both lambdas overwrite the shared cursor, so it never keeps a value between calls. The gate
    // tests loading at the origin's Y only. The probe rejects out-of-world Ys before reading.
    boolean done = scan.step(
        (dx, dz) -> level.isLoaded(cursor.set(origin.getX() + dx, origin.getY(), origin.getZ() + dz)),
        (dx, dy, dz) -> {
          cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
          return !level.isOutsideBuildHeight(cursor) && test.test(level.getBlockState(cursor));
        });
    if (!done) return; // more columns next interval
    if (!scan.found()) {
      stopTracking("nothing");
      return;
    }
    // The scan's offsets are relative. Converting to absolute here fixes the find to the original
    // origin.
    this.foundPos = origin.offset(scan.bestDx(), scan.bestDy(), scan.bestDz());
    this.scan = null;
    setMode(Mode.LEADING);
    ModSounds.STRATA_HOUND_SNIFF.play(this);
    if (getOwner() instanceof Player owner) {
      // The distance is measured from the hound's current position, not the origin. Example: a
      // squared distance of 50 reads as 7.
      int distance = (int) Math.round(Math.sqrt(foundPos.distSqr(blockPosition())));
      notifyOwner(owner,
          Component.translatable("message.nerocreatures.strata_hound.found", distance));
    }
  }

  private void tickPointing(ServerLevel level) {
    if (foundPos == null || modeTicks > POINT_TICKS) {
      stopTracking(null);
      return;
    }
    if (modeTicks % VALIDATE_TICKS == 0 && !findStillThere(level)) {
      stopTracking("gone");
      return;
    }
    // Navigation is stopped every tick so the hound stays put while pointing.
    getNavigation().stop();
    getLookControl().setLookAt(foundPos.getX() + 0.5, foundPos.getY() + 0.5, foundPos.getZ() + 0.5);
    if (modeTicks % MARK_TICKS == 0) mark(level, foundPos);
  }

  /** The pointing mark: echo ring at the find plus a thin column up to the hound's own level. */
  private void mark(ServerLevel level, BlockPos pos) {
    double x = pos.getX() + 0.5;
    double z = pos.getZ() + 0.5;
    level.sendParticles(ModParticles.ECHO_RING.get(), x, pos.getY() + 0.5, z, 4, 0.3, 0.3, 0.3, 0.0);
    // The glint column runs every 2 blocks from two above the find up to the hound's floored Y,
    // capped at 12. Example: a find at Y 10 and a hound at Y 30.4 give 10 glints. A hound lower
    // than find + 2 gets no column.
    int top = (int) Math.floor(getY());
    int placed = 0;
    for (int y = pos.getY() + 2; y <= top && placed < MARK_COLUMN_MAX; y += 2, placed++) {
      level.sendParticles(ModParticles.NODULE_GLINT.get(), x, y + 0.5, z, 1, 0.05, 0.2, 0.05, 0.0);
    }
  }

  /** Re-checked against the world content: a mined or changed find ends the hunt. */
  private boolean findStillThere(ServerLevel level) {
    BlockPos pos = foundPos;
    Predicate<BlockState> test = matcher;
    // An unloaded find counts as gone and ends the hunt.
    return pos != null && test != null && level.isLoaded(pos) && test.test(level.getBlockState(pos));
  }

  /**
   * Only a leading hound can switch to pointing. Repeat calls from the goal or the timeout do
   * nothing.
   */
  void point() {
    if (mode == Mode.LEADING) {
      setMode(Mode.POINTING);
      ModSounds.STRATA_HOUND_POINT.play(this);
    }
  }

  /**
   * A null reason ends silently. Otherwise the reason is a translation key suffix ("nothing",
   * "gone").
   */
  private void stopTracking(@Nullable String reason) {
    if (reason != null && getOwner() instanceof Player owner) {
      notifyOwner(owner, Component.translatable("message.nerocreatures.strata_hound." + reason));
    }
    setMode(Mode.IDLE);
    matcher = null;
    scan = null;
    scanOrigin = null;
    foundPos = null;
    visuals().setVariant(0);
    // The goal sees mode IDLE and stops itself.
  }

  private void setMode(Mode mode) {
    this.mode = mode;
    this.modeTicks = 0;
  }

  private void updatePose() {
    VisualPose pose = switch (mode) {
      case SEARCHING -> VisualPose.ABILITY;
      case POINTING -> VisualPose.ABILITY_2;
      default -> isOrderedToSit() ? VisualPose.REST : VisualPose.IDLE;
    };
    // The pose is held only on a change, so holdPose is not re-sent every tick.
    if (visuals().pose() != pose) visuals().holdPose(pose);
  }

  @Override
  public void die(DamageSource source) {
    // Death clears the hunt without messaging the owner.
    stopTracking(null);
    super.die(source);
  }

  // ---- Sounds --------------------------------------------------------------------------------

  @Override
  protected SoundEvent getAmbientSound() {
    return ModSounds.STRATA_HOUND_AMBIENT.get();
  }

  @Override
  protected SoundEvent getHurtSound(DamageSource damageSource) {
    return ModSounds.STRATA_HOUND_HURT.get();
  }

  @Override
  protected SoundEvent getDeathSound() {
    return ModSounds.STRATA_HOUND_DEATH.get();
  }

  // ----------------------------------------------------------------------------------------------

  /**
   * Paths to the find while leading and hands off to pointing once within {@code ARRIVE_SQR}
   * horizontally, or after {@code MAX_STALLS} failed repaths. Inactive while sitting or riding.
   */
  static final class LeadToFindGoal extends Goal {
    private static final int REPATH_TICKS = 10;
    private static final double ARRIVE_SQR = 9.0; // 3-block point radius
    private static final int MAX_STALLS = 3;

    private final StrataHound hound;
    private int repath;
    private int stalls;

    LeadToFindGoal(StrataHound hound) {
      this.hound = hound;
      setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
      return hound.mode == Mode.LEADING
          && hound.foundPos != null
          && !hound.isOrderedToSit()
          && !hound.isPassenger();
    }

    @Override
    public boolean canContinueToUse() {
      return canUse();
    }

    @Override
    public void start() {
      repath = 0;
      stalls = 0;
    }

    @Override
    public void stop() {
      hound.getNavigation().stop();
    }

    @Override
    public void tick() {
      BlockPos find = hound.foundPos;
      // repath starts at 0, so the first tick acts at once (-1). After that the goal acts every 10
      // ticks.
      if (find == null || --repath > 0) return;
      repath = REPATH_TICKS;
      double dx = (find.getX() + 0.5) - hound.getX();
      double dz = (find.getZ() + 0.5) - hound.getZ();
      // Arrival is horizontal only. Standing anywhere above or below within 3 blocks counts as
      // reached.
      if (dx * dx + dz * dz <= ARRIVE_SQR) {
        hound.point(); // close enough: stand and point
        return;
      }
      // The hound aims one block above the find, standing on top of it.
      boolean moving = hound.getNavigation().moveTo(find.getX() + 0.5, find.getY() + 1.0,
          find.getZ() + 0.5, 1.15D);
      // A refused path or an instantly finished navigation counts as a stall. Three in a row
      // (about 30 ticks) make the hound point from where it is.
      if (moving && !hound.getNavigation().isDone()) {
        stalls = 0;
      } else if (++stalls >= MAX_STALLS) {
        hound.point();
      }
    }
  }
}
