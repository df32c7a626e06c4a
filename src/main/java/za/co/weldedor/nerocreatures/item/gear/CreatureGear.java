package za.co.weldedor.nerocreatures.item.gear;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.compat.CreatureAttributeModifier;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.ai.shared.SoundHearing;
import za.co.weldedor.nerocreatures.entity.tame.PetCommand;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Implements the behaviour of the creature gear. All the <em>decisions</em> come from the pure {@link GearRules}; this class only
 * does the Minecraft plumbing — finding the worn or held piece, applying attribute modifiers, the ray casts and teleports, and playing
 * the effects.
 * <p>
 * The passive pieces (shield, greaves, boots, bulwark, amulet) are checked centrally in {@link #serverTick}; the lurker cloak is
 * registered as a {@link SoundHearing} silencer.
 */
public final class CreatureGear {

	/** How often the slower passive gear (boots, bulwark, amulet) is checked, in ticks. */
	public static final int CADENCE_TICKS = 5;

	/**
	 * Fixed ids let toggle tell whether its own modifier is already on an attribute and remove
	 * exactly that one; the two boots ids sit on different attributes.
	 */
	private static final Identifier BOOTS_GRAVITY_ID = Identifier.fromNamespaceAndPath("nerocreatures", "graviton_boots_gravity");
	private static final Identifier BOOTS_FALL_ID = Identifier.fromNamespaceAndPath("nerocreatures", "graviton_boots_fall");
	private static final Identifier BULWARK_ID = Identifier.fromNamespaceAndPath("nerocreatures", "chitin_bulwark");

	/**
	 * Greaves charge, keyed per player and held in memory only. A weak map keeps the bookkeeping from outliving the player.
	 */
	private static final Map<Player, int[]> GREAVES_CHARGE = new WeakHashMap<>();

	/**
	 * Guards against registering the cloak silencer twice; init is synchronized so concurrent
	 * calls still register it once.
	 */
	private static boolean initialised;

	private CreatureGear() {}

	public static synchronized void init() {
		if (initialised) {
			return;
		}
		initialised = true;
		SoundHearing.addSilencer(CreatureGear::silencedByCloak);
	}

	/**
	 * Does a worn lurker cloak hide {@code entity} from {@link SoundHearing hearing}? Registered there as a silencer so the hearing
	 * code needs no reference back to the gear package.
	 */
	static boolean silencedByCloak(Entity entity) {
		// Only players can be silenced; any other entity is always heard.
		return entity instanceof Player player
				&& GearRules.cloakSilences(GearSettings.lurkerCloakSilences.getAsBoolean(),
						find(player, GearKind.LURKER_CLOAK) != null,
						player.isSprinting());
	}

	/**
	 * The worn or carried piece of {@code kind}, or {@code null}. Armour is checked in its own slot first, then the off hand, then the
	 * main hand.
	 */
	@Nullable
	public static ItemStack find(Player player, GearKind kind) {
		// When a piece is both worn and held, the worn one wins, so its cooldown is the one
		// checked and started. Kinds with no slot are looked for in the hands only.
		EquipmentSlot slot = kind.slot();
		if (slot != null) {
			ItemStack worn = player.getItemBySlot(slot);
			if (CreatureGearItem.is(worn, kind)) {
				return worn;
			}
		}
		ItemStack off = player.getOffhandItem();
		if (CreatureGearItem.is(off, kind)) {
			return off;
		}
		ItemStack main = player.getMainHandItem();
		return CreatureGearItem.is(main, kind) ? main : null;
	}

	/** Whether the player's item cooldowns currently cover this stack. */
	public static boolean onCooldown(Player player, ItemStack stack) {
		return player.getCooldowns().isOnCooldown(stack);
	}

	static void startCooldown(Player player, ItemStack stack, int ticks) {
		player.getCooldowns().addCooldown(stack, GearRules.cooldown(ticks));
	}

	/** The server level the player is in. */
	private static ServerLevel levelOf(ServerPlayer player) {
		return player.level();
	}

	/** One pass of the passive gear over every connected player. */
	public static void serverTick(MinecraftServer server) {
		// Every player shares the same cadence ticks. With CADENCE_TICKS 5 these are ticks 0, 5,
		// 10 and so on, so boots, bulwark and amulet react up to 4 ticks late.
		boolean cadence = server.getTickCount() % CADENCE_TICKS == 0;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			// Dead players and spectators are skipped entirely, so their attribute modifiers stay
			// as they were until a later pass reaches them.
			if (!player.isAlive() || player.isSpectator()) {
				continue;
			}
			ServerLevel level = levelOf(player);
			// Projectiles and lava need checking every tick.
			tickMirrorShield(level, player);
			tickGreaves(player);
			// The rest only needs checking every few ticks.
			if (cadence) {
				tickBoots(player);
				tickBulwark(player);
				tickAmulet(player);
			}
		}
	}

	/**
	 * Reflect one in-flight projectile heading at a holding player by reversing the entity's own motion, rather than replacing it with
	 * a new projectile.
	 */
	static void tickMirrorShield(ServerLevel level, ServerPlayer player) {
		ItemStack shield = find(player, GearKind.MIRROR_SHIELD);
		if (shield == null || onCooldown(player, shield)) {
			return;
		}
		// Inflating by 3 on every side keeps the box centred on the player, so the centre below is
		// the player's centre.
		AABB box = player.getBoundingBox().inflate(GearRules.REFLECT_RADIUS);
		Vec3 centre = box.getCenter();
		for (Projectile projectile : level.getEntitiesOfClass(Projectile.class, box, Entity::isAlive)) {
			Vec3 v = projectile.getDeltaMovement();
			Vec3 toCentre = centre.subtract(projectile.position());
			// Read before any ownership change below, so a projectile taken over this tick is not
			// yet counted as the holder's own.
			boolean own = projectile.getOwner() == player;
			// mayReflect gets held=true and onCooldown=false because both were settled by the
			// early return above.
			if (!GearRules.reflectsType(EntityType.getKey(projectile.getType()).toString())
					|| !GearRules.mayReflect(true, false, own, GearRules.isIncoming(v.x, v.y, v.z, toCentre.x, toCentre.y, toCentre.z))) {
				continue;
			}
			// Reverses and slows the motion. For example, (1, 0, 0) becomes (-0.8, 0, 0).
			projectile.setDeltaMovement(v.scale(-GearRules.REFLECT_SPEED));
			if (GearRules.reflectTakesOwnership(projectile.getOwner() instanceof Player)) {
				// Projectiles not shot by a player now belong to the holder
				projectile.setOwner(player);
			}
			// A server-side motion change does not always reach clients; force the sync
			markMoved(projectile);
			ModSounds.MIRROR_SHIELD_REFLECT.play(level, player.getX(), player.getY(), player.getZ(), SoundSource.PLAYERS);
			startCooldown(player, shield, GearSettings.mirrorShieldCooldownTicks.getAsInt());
			// At most one projectile is reflected per tick. The cooldown started above lets the
			// rest of a volley through.
			return;
		}
	}

	/**
	 * Greaves: while in lava with charge left, grant brief fire resistance and lift the player. The charge drains in lava and refills
	 * out of it unless the greaves are cooling down; running out starts the cooldown.
	 */
	static void tickGreaves(ServerPlayer player) {
		ItemStack greaves = find(player, GearKind.HEAT_GLAND_GREAVES);
		if (greaves == null) {
			return;
		}
		int max = GearSettings.heatGlandGreavesLavaTicks.getAsInt();
		// First sight of the greaves starts the charge full. The array is updated in place, so the
		// map needs no put.
		int[] charge = GREAVES_CHARGE.computeIfAbsent(player, p -> new int[] { max });
		boolean inLava = player.isInLava();
		int before = charge[0];
		// Support is decided on the charge before this tick's drain. With a charge of 1 the player
		// is still held up this tick, and the charge then reaches 0.
		boolean support = GearRules.greavesSupport(true, inLava, before);
		charge[0] = GearRules.nextCharge(before, inLava, onCooldown(player, greaves), max);
		if (support) {
			// The 40-tick effect is refreshed every tick while supported, so it lasts up to 2
			// seconds after support ends.
			player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40, 0, true, false));
			player.clearFire();
			Vec3 v = player.getDeltaMovement();
			// Only raises the upward speed; a faster upward motion is left as it is.
			if (v.y < GearRules.GREAVES_LIFT) {
				player.setDeltaMovement(v.x, GearRules.GREAVES_LIFT, v.z);
				markMoved(player);
			}
		}
		// True only on the tick the charge drops to 0, so the cooldown starts once per run-out and
		// not on every tick at 0.
		if (GearRules.greavesExhausted(before, charge[0])) {
			startCooldown(player, greaves, GearSettings.heatGlandGreavesCooldownTicks.getAsInt());
		}
	}

	static void tickBoots(ServerPlayer player) {
		// Sneaking or flying removes both modifiers, so the wearer can drop at normal gravity.
		boolean active = GearRules.bootsActive(find(player, GearKind.GRAVITON_BOOTS) != null, player.isShiftKeyDown(),
				player.getAbilities().flying);
		// The multiplier applies to the total, so an amount of -0.5 halves the final gravity.
		toggle(player.getAttribute(Attributes.GRAVITY), BOOTS_GRAVITY_ID, active,
				GearRules.gravityModifier(GearSettings.gravitonBootsGravityPercent.getAsInt()),
				AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		toggle(player.getAttribute(Attributes.SAFE_FALL_DISTANCE), BOOTS_FALL_ID, active,
				GearRules.BOOTS_SAFE_FALL, AttributeModifier.Operation.ADD_VALUE);
	}

	static void tickBulwark(ServerPlayer player) {
		ItemStack bulwark = find(player, GearKind.CHITIN_BULWARK);
		// Runs before the null check so the knockback modifier is removed on the pass after the
		// bulwark is put away.
		toggle(player.getAttribute(Attributes.KNOCKBACK_RESISTANCE), BULWARK_ID, bulwark != null,
				GearRules.BULWARK_KNOCKBACK_RESISTANCE, AttributeModifier.Operation.ADD_VALUE);
		if (bulwark == null) {
			return;
		}
		if (GearRules.bulwarkBraces(true, player.getHealth(), player.getMaxHealth(), onCooldown(player, bulwark))) {
			// Amplifier 1 gives Absorption II.
			player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, GearRules.BULWARK_ABSORPTION_TICKS, 1));
			levelOf(player).playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.ARMOR_EQUIP_NETHERITE.value(), SoundSource.PLAYERS, 0.8f, 0.8f);
			startCooldown(player, bulwark, GearSettings.chitinBulwarkCooldownTicks.getAsInt());
		}
	}

	static void tickAmulet(ServerPlayer player) {
		ItemStack amulet = find(player, GearKind.BLOOM_AMULET);
		if (amulet != null && GearRules.amuletBlooms(true, player.getHealth(), player.getMaxHealth(),
				onCooldown(player, amulet), player.hasEffect(MobEffects.REGENERATION))) {
			player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, GearRules.AMULET_REGEN_TICKS, 0));
			startCooldown(player, amulet, GearSettings.bloomAmuletCooldownTicks.getAsInt());
		}
	}

	private static void markMoved(Entity entity) {
		entity.syncVelocity = true;
	}

	/**
	 * Add or remove a transient modifier so an attribute matches whether the gear is currently worn.
	 */
	private static void toggle(@Nullable AttributeInstance attribute, Identifier id, boolean on, double amount,
			AttributeModifier.Operation operation) {
		// A player without the attribute gets no modifier and no error.
		if (attribute == null) {
			return;
		}
		// The check makes repeated calls on every cadence tick do nothing, instead of adding the
		// same id again.
		boolean has = CreatureAttributeModifier.has(attribute, id);
		if (on && !has) {
			attribute.addTransientModifier(CreatureAttributeModifier.create(id, amount, operation));
		} else if (!on && has) {
			CreatureAttributeModifier.remove(attribute, id);
		}
	}

	// -------------------------------------------------------------------------
	// activations
	// -------------------------------------------------------------------------

	/**
	 * Ray cast along the look direction and teleport to the farthest candidate distance where the player's bounding box fits, stepping
	 * back from the hit point. Tells the player when no spot fits.
	 */
	static void blink(ServerLevel level, ServerPlayer player, ItemStack stack) {
		// Range is kept within 2..16; blinkSteps clamps it the same way.
		int range = GearRules.clamp(GearSettings.blinkCharmRange.getAsInt(),
				GearRules.BLINK_RANGE_MIN, GearRules.BLINK_RANGE_MAX);
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		HitResult hit = level.clip(new ClipContext(eye, eye.add(look.scale(range)),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// On a miss the distance is range + 0.6, so blinkSteps starts at the full range.
		double hitDistance = hit.getType() == HitResult.Type.MISS ? range + GearRules.BLINK_WALL_MARGIN : hit.getLocation().distanceTo(eye);
		for (double distance : GearRules.blinkSteps(hitDistance, range)) {
			Vec3 offset = look.scale(distance);
			// The look direction is applied from the feet, and the bounding box is moved by the
			// same offset, so the tested box is where the player lands.
			Vec3 feet = player.position().add(offset);
			// Unloaded chunks and spots outside the world border are rejected along with colliding ones
			var pos = BlockPos.containing(feet);
			if (!GearRules.blinkSpotAllowed(level.isLoaded(pos), level.getWorldBorder().isWithinBounds(pos),
					level.noCollision(player, player.getBoundingBox().move(offset)))) {
				continue;
			}
			player.teleportTo(feet.x, feet.y, feet.z);
			// Clears fall distance gathered before the blink, so it is not counted on landing.
			player.resetFallDistance();
			ModSounds.BLINK_CHARM_USE.play(level, feet.x, feet.y, feet.z, SoundSource.PLAYERS);
			startCooldown(player, stack, GearSettings.blinkCharmCooldownTicks.getAsInt());
			return;
		}
		// No spot fits: no sound and no cooldown, so the charm can be used again at once.
		player.sendSystemMessage(Component.translatable("message.nerocreatures.blink_charm.no_room"), true);
	}

	/** Rime Flask: grants fire resistance and puts out the player. */
	static void drinkRimeFlask(ServerLevel level, ServerPlayer player, ItemStack stack) {
		player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, GearRules.RIME_FLASK_FIRE_RESIST_TICKS, 0));
		player.clearFire();
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 0.8f, 1.2f);
		startCooldown(player, stack, GearSettings.rimeFlaskCooldownTicks.getAsInt());
	}

	/**
	 * Call the player's own tamed pets and mounts to them. The candidates come from the ownership registry, filtered to creatures
	 * loaded in the player's level.
	 */
	static void whistle(ServerLevel level, ServerPlayer player, ItemStack stack) {
		UUID user = player.getUUID();
		var here = level.dimension().identifier();
		List<TameableCreature> found = new ArrayList<>();
		List<GearRules.WhistleCandidate> candidates = new ArrayList<>();
		for (OwnedCreature row : CreatureOwnershipState.get(level.getServer()).owned(user)) {
			if (row.kind() != OwnedCreature.Kind.PET && row.kind() != OwnedCreature.Kind.MOUNT) {
				continue;
			}
			boolean sameLevel = here.equals(row.dimension());
			// Creatures in other dimensions are never looked up, so they are skipped below.
			Entity entity = sameLevel ? level.getEntity(row.entity()) : null;
			if (!(entity instanceof TameableCreature creature) || !creature.isAlive()) {
				continue;
			}
			boolean busy = creature.command() == PetCommand.SIT
					|| creature.command() == PetCommand.STAY
					|| creature.isVehicle()
					|| creature.isPassenger();
			// The index is the creature's position in found, taken before the add, so picks map
			// back to found.get(pick).
			candidates.add(new GearRules.WhistleCandidate(found.size(), true,
					user.equals(creature.ownerId()), creature.distanceToSqr(player), busy));
			found.add(creature);
		}
		int called = 0;
		for (int pick : GearRules.whistlePicks(candidates, GearSettings.resonantWhistleRange.getAsInt())) {
			if (callTo(level, player, found.get(pick))) {
				called++;
			}
		}
		// Sound and cooldown happen even when nothing was called.
		ModSounds.RESONANT_WHISTLE_USE.play(level, player.getX(), player.getY(), player.getZ(), SoundSource.PLAYERS);
		player.sendSystemMessage(Component.translatable("message.nerocreatures.resonant_whistle.called", called), true);
		startCooldown(player, stack, GearSettings.resonantWhistleCooldownTicks.getAsInt());
	}

	/** Stop and move one creature to a free column next to the player; false when no safe spot exists nearby. */
	private static boolean callTo(ServerLevel level, ServerPlayer player, TameableCreature creature) {
		var base = player.blockPosition();
		// Tries 2 layers of a 5×5 ring minus the centre column, 48 spots. The first fit in loop
		// order wins, which is not always the nearest.
		for (int dy = 0; dy <= 1; dy++) {
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					// Only the player's own column is skipped; the columns right next to it are
					// allowed.
					if (Math.abs(dx) < 1 && Math.abs(dz) < 1) {
						continue; // keep clear of the player's own column
					}
					var pos = base.offset(dx, dy, dz);
					var below = pos.below();
					// The spot needs a loaded block with a non-empty collision shape under it to
					// stand on.
					if (!level.isLoaded(pos) || level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
						continue;
					}
					double x = pos.getX() + 0.5;
					double z = pos.getZ() + 0.5;
					// Tests the creature's spawn box, centred on the block at floor height.
					if (!level.noCollision(creature, creature.getType().getSpawnAABB(x, pos.getY(), z))) {
						continue;
					}
					// Stopping navigation keeps the creature from walking on along its old path
					// after the teleport.
					creature.getNavigation().stop();
					creature.teleportTo(x, pos.getY(), z);
					return true;
				}
			}
		}
		return false;
	}
}
