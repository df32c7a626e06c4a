/*
 * A flying tameable moth that, while bonded, keeps a light block beside its owner and now and then
 * makes hidden creatures nearby glow. Each server tick runs a lantern update staggered by entity
 * id, fires any reveal pulse the owner perk scheduled, keeps the rest pose in step, and every 200
 * ticks may discard a wild moth in daylight. lanternPos is the state that placement, death,
 * removal, release to the wild and save/load all share. lanternDenied carries a refused placement
 * over to the night-vision fallback in applyOwnerPerk. The decisions come from the pure
 * LanternRules, MothRules and RevealRules classes, which this class feeds with world state.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.Burrower;
import za.co.weldedor.nerocreatures.entity.ai.shared.Ambusher;
import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdMember;
import za.co.weldedor.nerocreatures.entity.ai.shared.PreyFleeGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

public class LumenMoth extends TameableCreature implements HerdMember {

	/**
	 * Entity types in this tag reach RevealRules.shouldReveal with their last flag set to true.
	 */
	public static final TagKey<EntityType<?>> REVEALS = TagKey.create(
			Registries.ENTITY_TYPE,
			Identifier.fromNamespaceAndPath("nerocreatures", "lumen_reveals"));

	/**
	 * Save key for lanternPos as a packed long; it is written only while a lantern exists.
	 */
	private static final String LANTERN_KEY = "nerocreatures:lantern";

	private static final int PULSE_POSE_TICKS = 30;
	/**
	 * Delay between starting the ability pose and applying the glow, so the reveal lands 10 ticks
	 * into the 30-tick pose.
	 */
	private static final int PULSE_AT_TICK = 10;
	/**
	 * Night vision lasts 300 ticks, and applyOwnerPerk renews it each time it runs while
	 * lanternDenied is set.
	 */
	private static final int NIGHT_VISION_TICKS = 300;
	private static final int DAY_CHECK_TICKS = 200;

	/**
	 * Where this moth's own light block stands, or null when it has none; clearLantern only
	 * removes a block that is still a moth light.
	 */
	@Nullable
	private BlockPos lanternPos;
	/**
	 * Set after a MOVE that placed no light, and reset once a light is placed, the lantern is
	 * cleared, or no owner is in range.
	 */
	private boolean lanternDenied;
	/**
	 * Game time at which the pending reveal fires; Long.MIN_VALUE means no pulse is pending.
	 */
	private long pulseAt = Long.MIN_VALUE;
	/**
	 * Herd alarm state is stored and handed back unchanged; Long.MIN_VALUE means no alarm has been
	 * raised yet.
	 */
	private long alarmUntil = Long.MIN_VALUE;
	private Vec3 alarmThreat = Vec3.ZERO;

	public LumenMoth(EntityType<? extends LumenMoth> type, Level level) {
		super(type, level, CreatureTier.LESSER);
		// Flying move control with a maximum turn of 10; navigation is made to match in
		// createNavigation.
		this.moveControl = new FlyingMoveControl(this, 10, false);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the LESSER-tier pet attributes and overrides or adds health, speeds, damage
		// and follow range for a small, fragile flyer.
		return createPetAttributes(CreatureTier.LESSER)
				.add(Attributes.MAX_HEALTH, 8.0)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.FLYING_SPEED, 0.60)
				.add(Attributes.ATTACK_DAMAGE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 24.0)
				// Light gravity and a high safe-fall distance: drifting down never hurts.
				.add(Attributes.GRAVITY, 0.02)
				.add(Attributes.SAFE_FALL_DISTANCE, 256.0);
	}

	@Override
	protected PathNavigation createNavigation(Level level) {
		// Flying navigation plans paths through open air, which suits the FlyingMoveControl set in
		// the constructor.
		return new FlyingPathNavigation(this, level);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Lower numbers win, so fleeing predators (4) interrupts gathering at lights (6), which in
		// turn outranks aimless flight (7).
		this.goalSelector.addGoal(4, new PreyFleeGoal(this, EcosystemTags.PREDATORS, 8.0, 12.0, 30, 80, 1.5));
		this.goalSelector.addGoal(6, new MothGatherGoal(this));
		this.goalSelector.addGoal(7, new WaterAvoidingRandomFlyingGoal(this, 1.0));
	}

	protected boolean omnidirectionalAirMover() {
		return !onGround();
	}

	@Override
	public boolean breedable() {
		return true;
	}

	@Override
	public Item tamingFood() {
		return Items.GLOW_BERRIES;
	}

	@Override
	public void tick() {
		super.tick();
		// Lantern, pulse and despawn logic runs only on the server and only for a living moth.
		if (!(level() instanceof ServerLevel serverLevel) || !isAlive()) {
			return;
		}

		// Staggered by entity id so moths don't all update their lantern on the same tick.
		if ((tickCount + getId()) % LanternRules.UPDATE_INTERVAL == 0) {
			updateLantern(serverLevel);
		}

		// The field is reset before the sound and the reveal, so each scheduled pulse fires
		// exactly once.
		if (pulseAt != Long.MIN_VALUE && serverLevel.getGameTime() >= pulseAt) {
			pulseAt = Long.MIN_VALUE;
			ModSounds.LUMEN_MOTH_PULSE.play(this);
			reveal(serverLevel, true);
		}

		// Leaving rest switches back to IDLE only when the pose is still REST, so an ABILITY pose
		// that is playing is not cut off.
		if (isResting()) {
			visuals().holdPose(VisualPose.REST);
		} else if (visuals().pose() == VisualPose.REST) {
			visuals().holdPose(VisualPose.IDLE);
		}

		// A wild, unleashed, non-persistent overworld moth is discarded once it is not dark
		// outside and no living player is within 32 blocks; moths with NoAI are never checked.
		if (tickCount % DAY_CHECK_TICKS == 0 && !isNoAi()
				&& MothRules.despawnAtDay(isTame(), isLeashed(), isPersistenceRequired(),
						serverLevel.dimension() == Level.OVERWORLD, !serverLevel.isDarkOutside(),
						serverLevel.hasNearbyAlivePlayer(getX(), getY(), getZ(), MothRules.DAY_DESPAWN_PLAYER_RADIUS))) {
			discard();
		}
	}

	/** A bonded moth only glows over a player who is alive, present and close. */
	@Nullable
	private Player lanternOwner() {
		// Untamed, sitting or NoAI moths light for nobody; the range check compares squared
		// distances, so no square root is taken.
		if (!isTame() || isOrderedToSit() || isNoAi()) {
			return null;
		}
		LivingEntity owner = getOwner();
		if (owner instanceof Player player
				&& player.isAlive() && !player.isSpectator()
				&& player.level() == level()
				&& distanceToSqr(player) <= LanternRules.OWNER_RANGE * LanternRules.OWNER_RANGE) {
			return player;
		}
		return null;
	}

	/**
	 * Drops a stale record, picks a spot by the owner, lets LanternRules choose an action, then
	 * carries it out; this keeps at most one light recorded per moth.
	 */
	private void updateLantern(ServerLevel level) {
		// Forget a recorded lantern that is no longer a moth light.
		if (lanternPos != null && !isMothLight(level, lanternPos)) {
			lanternPos = null;
		}

		Player owner = lanternOwner();
		BlockPos target = null;
		if (owner != null) {
			BlockPos feet = owner.blockPosition();
			BlockPos head = feet.above();
			BlockPos self = blockPosition();
			int pick = LanternRules.chooseTarget(
					free(level, head), free(level, feet), free(level, self));
			// chooseTarget returns 0 for the head, 1 for the feet, 2 for the moth's own block and
			// any other value for none.
			target = pick == 0 ? head : pick == 1 ? feet : pick == 2 ? self : null;
			// No lantern under open sky in daylight.
			if (target != null && !level.isDarkOutside() && level.canSeeSky(target)) {
				target = null;
			}
		}

		LanternRules.Action action = LanternRules.decide(
				target != null, lanternPos != null, !Objects.equals(target, lanternPos));
		switch (action) {
			case NONE, KEEP -> {
				// With no owner to light for, forget an earlier refused placement.
				if (owner == null) {
					lanternDenied = false;
				}
			}
			case CLEAR -> {
				clearLantern(level);
				lanternDenied = false;
			}
			case MOVE -> {
				// Placing the light is subject to the griefing rules.
				BlockState light = lightState();
				boolean allowed = CreatureGriefing.mayAlter(level, this, target,
						NeroCreaturesConfig.LUMEN_MOTH_LIGHT, CreatureGriefing.Change.PLACE, light);
				// The old light is removed even when the new placement is refused, so a denied
				// move leaves the owner with no lantern.
				clearLantern(level);
				if (target != null && LanternRules.outcome(allowed) == LanternRules.Outcome.PLACE) {
					level.setBlockAndUpdate(target, light);
					lanternPos = target.immutable();
					lanternDenied = false;
				} else {
					lanternDenied = true;
				}
			}
		}
	}

	/** Air, or the lantern we are already standing in. */
	private boolean free(ServerLevel level, BlockPos pos) {
		// The current lantern counts as free, so a light the moth already placed can stay where it
		// is; unloaded positions never count.
		return pos.equals(lanternPos)
				|| (level.isLoaded(pos) && level.getBlockState(pos).isAir());
	}

	private static BlockState lightState() {
		// LIGHT_LEVEL (12) is at or above MothRules.MIN_ATTRACTING_LIGHT (10), so this light can
		// draw a wild moth's gather goal.
		return Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, LanternRules.LIGHT_LEVEL);
	}

	/** Whether the loaded block at pos is a light block that counts as a moth's lantern. */
	private static boolean isMothLight(ServerLevel level, BlockPos pos) {
		if (!level.isLoaded(pos)) {
			return false;
		}
		BlockState state = level.getBlockState(pos);
		// LEVEL is read only from light blocks, since getValue on a state that lacks that property
		// throws; other blocks pass -1.
		return LanternRules.isMothLight(state.is(Blocks.LIGHT),
				state.is(Blocks.LIGHT) ? state.getValue(LightBlock.LEVEL) : -1);
	}

	private void clearLantern(ServerLevel level) {
		BlockPos pos = lanternPos;
		// The record is dropped first, so the moth forgets it even if the block has already gone
		// or been replaced.
		lanternPos = null;
		// A block that is no longer a moth light, such as one a player replaced, is left as it is.
		if (pos == null || !isMothLight(level, pos)) {
			return;
		}
		// A waterlogged light turns back into water, otherwise into air.
		BlockState state = level.getBlockState(pos);
		boolean wet = state.hasProperty(BlockStateProperties.WATERLOGGED)
				&& state.getValue(BlockStateProperties.WATERLOGGED);
		level.setBlockAndUpdate(pos, wet ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState());
	}

	@Override
	public void die(DamageSource source) {
		if (level() instanceof ServerLevel level) {
			// Removes the light before the death handling of the superclass runs.
			clearLantern(level);
		}
		super.die(source);
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		// Chunk unloading keeps the light; only a real removal clears it.
		if (level() instanceof ServerLevel level
				&& reason != Entity.RemovalReason.UNLOADED_TO_CHUNK
				&& reason != Entity.RemovalReason.UNLOADED_WITH_PLAYER) {
			clearLantern(level);
		}
		super.remove(reason);
	}

	@Override
	protected void releaseToWild(boolean notifyOwner) {
		// A released moth no longer has an owner to light for, so its lantern is taken down
		// straight away.
		super.releaseToWild(notifyOwner);
		if (level() instanceof ServerLevel level) {
			clearLantern(level);
		}
	}

	@Override
	protected void applyOwnerPerk(ServerLevel level, Player owner) {
		// The pulse starts the pose now and the reveal lands later.
		if (pulseAt == Long.MIN_VALUE && reveal(level, false) > 0) {
			visuals().playPose(VisualPose.ABILITY, PULSE_POSE_TICKS);
			pulseAt = level.getGameTime() + PULSE_AT_TICK;
		}
		// When the lantern could not be placed, the owner gets night vision instead.
		if (lanternDenied) {
			// Ambient effect with no particles but a visible icon; the mote particles show where
			// it came from.
			owner.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, NIGHT_VISION_TICKS, 0, true, false, true));
			level.sendParticles(ModParticles.LUMEN_MOTE.get(),
					getX(), getY() + 0.3, getZ(), 6, 0.4, 0.3, 0.4, 0.0);
		}
	}

	/** Counts hidden creatures near the moth; with {@code apply}, makes them glow. */
	private int reveal(ServerLevel level, boolean apply) {
		double radius = RevealRules.radius(
				TraitEffects.abilityRangeMultiplier(traits(), TraitPool.get()));
		AABB box = getBoundingBox().inflate(radius);

		List<LivingEntity> found = new ArrayList<>(RevealRules.MAX_REVEALED_PER_PULSE);
		level.getEntities(
				EntityTypeTest.forClass(LivingEntity.class),
				box,
				e -> e != this && e.isAlive() && RevealRules.shouldReveal(
						e instanceof Player,
						e.isInvisible(),
						e instanceof Burrower burrower && burrower.isBurrowed(),
						e instanceof Ambusher ambusher && ambusher.isLurking(),
						e.getType().builtInRegistryHolder().is(REVEALS)),
				found,
				RevealRules.MAX_REVEALED_PER_PULSE);

		int count = RevealRules.take(found.size());
		if (apply) {
			for (int i = 0; i < count; i++) {
				// Glowing at amplifier 0 as an ambient effect with particles hidden.
				found.get(i).addEffect(new MobEffectInstance(MobEffects.GLOWING, RevealRules.GLOW_TICKS,
						0, true, false));
			}
		}
		return count;
	}

	@Override
	public void raiseAlarm(Vec3 threat, long untilGameTime) {
		alarmThreat = threat;
		alarmUntil = untilGameTime;
	}

	@Override
	public long alarmUntil() {
		return alarmUntil;
	}

	@Override
	public Vec3 alarmThreat() {
		return alarmThreat;
	}

	@Override
	protected @Nullable SoundEvent getAmbientSound() {
		return ModSounds.LUMEN_MOTH_AMBIENT.get();
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return ModSounds.LUMEN_MOTH_HURT.get();
	}

	@Override
	protected SoundEvent getDeathSound() {
		return ModSounds.LUMEN_MOTH_DEATH.get();
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// Nothing is written when there is no lantern, so on load the missing key reads as none.
		if (lanternPos != null) {
			output.putLong(LANTERN_KEY, lanternPos.asLong());
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing key falls back to Long.MIN_VALUE, which maps to no lantern.
		long stored = input.getLongOr(LANTERN_KEY, Long.MIN_VALUE);
		lanternPos = stored == Long.MIN_VALUE ? null : BlockPos.of(stored);
	}
}
