/*
 * Holds one egg per incubator and drives it to a hatch. insert resolves the held egg, opens an
 * ownership row through CreatureOwnershipState, and only then takes one egg from the hand; the
 * row's UUID is kept in incubation. serverTick groups ticks into pulses, draws neighbour energy
 * with pullEnergy and adds progress from IncubatorRules until hatch spawns the creature. Every
 * exit path (hatch, takeOut, removal drop, gallery empty, failed spawn) calls releaseRow before
 * the egg goes, so the row and the LOADED entry leave with it. The static suppliers and listener
 * are shared by all incubators.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.Optional;
import java.util.UUID;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Server state for one incubator vessel: at most one creature egg, which hatches into its
 * creature after a configured number of ticks, faster while energy is drawn from
 * neighbouring storages.
 *
 * <p>On insert an {@code EGG} ownership row is opened on the player's allowance, refused at
 * the egg cap; the row is closed when the egg hatches, is taken out or the block is removed.
 *
 * <p>Energy is optional: without power the egg still hatches on the normal timer.
 *
 * <p>{@link #bindHatchListener(HatchListener)} lets other code react to a hatch without
 * this class depending on it.
 */
public class IncubatorBlockEntity extends HabitatBlockEntity implements HabitatDisplay {

	public static final Identifier ID = IncubatorBlock.ID;

	/** Every hatchable egg, defined by the {@code creature_eggs} item tag. */
	public static final TagKey<Item> EGGS = TagKey.create(Registries.ITEM,
			Identifier.fromNamespaceAndPath("nerocreatures", "creature_eggs"));

	/**
	 * Read at each use rather than cached, so a later configure() also applies to eggs already
	 * incubating.
	 */
	private static IntSupplier hatchTicks = () -> IncubatorRules.DEFAULT_HATCH_TICKS;
	private static IntSupplier poweredHatchTicks = () -> IncubatorRules.DEFAULT_POWERED_HATCH_TICKS;
	private static IntSupplier energyPerTick = () -> IncubatorRules.DEFAULT_ENERGY_PER_TICK;

	/** Dispatch seam for hatch side effects. */
	@FunctionalInterface
	public interface HatchListener {
		void hatched(ServerLevel level, UUID incubation, Identifier typeId);
	}

	/** Bound listener, or {@code null} when nothing is bound. */
	@Nullable
	private static volatile HatchListener hatchListener;

	/** Open EGG row while this vessel holds an egg; {@code null} otherwise. */
	@Nullable
	private java.util.UUID incubation;

	/**
	 * Holds one item at most; EMPTY marks a free vessel and is what occupied() tests.
	 */
	private ItemStack egg = ItemStack.EMPTY;
	/**
	 * Credited hatch ticks, which grow faster than game ticks while powered.
	 */
	private long progress;
	/**
	 * Ticks since the last pulse. It is not persisted, so it restarts at zero after a load.
	 */
	private int pulse;

	public IncubatorBlockEntity(BlockPos pos, BlockState state) {
		// Each construction looks the type up by ID, which throws if the type is not registered.
		super(type(), pos, state);
	}

	public static BlockEntityType<IncubatorBlockEntity> type() {
		return lookup(ID);
	}

	public static void configure(IntSupplier hatch, IntSupplier powered, IntSupplier energy) {
		// A null argument keeps the supplier already in place.
		if (hatch != null) hatchTicks = hatch;
		if (powered != null) poweredHatchTicks = powered;
		if (energy != null) energyPerTick = energy;
	}

	public static void bindHatchListener(@Nullable HatchListener listener) {
		// Passing null unbinds, after which hatches notify no listener.
		hatchListener = listener;
	}

	/**
	 * Loaded vessels, keyed by the incubation UUID they hold. Vessels register themselves in
	 * {@link #serverTick} and deregister on removal or when their row is released.
	 */
	private static final java.util.Map<java.util.UUID, IncubatorBlockEntity> LOADED =
			new java.util.HashMap<>();

	/** Seconds until the vessel holding {@code incubation} hatches, if it is loaded. */
	public static java.util.OptionalLong hatchSecondsLeft(java.util.UUID incubation) {
		IncubatorBlockEntity vessel = LOADED.get(incubation);
		// An entry is stale when its vessel is gone or now holds a different row. Only then is it
		// removed, so a live vessel keeps its entry.
		if (vessel == null || vessel.isRemoved() || !incubation.equals(vessel.incubation)) {
			// Sweep stale index entries when seen.
			if (vessel != null) {
				LOADED.remove(incubation);
			}
			return java.util.OptionalLong.empty();
		}
		// Uses the unpowered timer, so a powered egg may hatch before this count reaches zero.
		return java.util.OptionalLong.of(IncubatorRules.secondsLeft(vessel.progress,
				hatchTicks.getAsInt()));
	}

	/** Deregisters this vessel from the loaded index. */
	private void forgetLoaded() {
		if (incubation != null) {
			// The two-argument remove leaves the entry alone if another vessel has since been
			// mapped to the same id.
			LOADED.remove(incubation, this);
		}
	}

	@Override
	public void setRemoved() {
		// Unloading or removal drops this vessel from LOADED, but the ownership row stays open.
		forgetLoaded();
		super.setRemoved();
	}

	// ---- State ---------------------------------------------------------------------------

	public boolean occupied() {
		return !egg.isEmpty();
	}

	/**
	 * Accepts a creature egg from the player's hand, or explains why not. Claims an
	 * {@code EGG} row on the player's allowance before the egg is taken.
	 */
	void insert(ServerLevel level, ServerPlayer player, ItemStack held) {
		Optional<EggData> data = EggLaying.resolve(held, level.getRandom());
		// An egg counts as readable only if its species id also names a registered entity type, so
		// stray items are never consumed.
		boolean readable = data.isPresent() && entityType(data.get().speciesId()).isPresent();
		// underCap is passed as true; the cap is enforced below by tryAdd, which downgrades the
		// verdict to CAP.
		IncubatorRules.Insert verdict = IncubatorRules.decideInsert(occupied(), readable,
				true);
		if (verdict == IncubatorRules.Insert.ACCEPTED) {
			// Claim the allowance before touching the vessel, so a refused claim leaves the
			// held egg where it was.
			Identifier species = Identifier.tryParse(data.get().speciesId());
			long now = level.getGameTime();
			za.co.weldedor.nerocreatures.data.OwnedCreature row =
					za.co.weldedor.nerocreatures.data.OwnedCreature.egg(species,
							level.dimension().identifier(),
							IncubatorRules.hatchAtEstimate(now, 0L, hatchTicks.getAsInt()));
			int cap = za.co.weldedor.nerocreatures.data.OwnershipCaps.capFor(
					za.co.weldedor.nerocreatures.data.OwnedCreature.Kind.EGG);
			if (!za.co.weldedor.nerocreatures.data.CreatureOwnershipState.get(level.getServer())
					.tryAdd(player.getUUID(), row, cap)) {
				verdict = IncubatorRules.Insert.CAP;
			} else {
				// The one-egg copy is taken before consume shrinks the held stack. The resolved
				// data is written into that copy so hatch can read it back.
				egg = held.copyWithCount(1);
				data.get().write(egg);
				progress = 0L;
				// The row's entity UUID doubles as the key for LOADED and the id given to the
				// hatch listener.
				incubation = row.entity();
				held.consume(1, player);
				changed();
				level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM,
						SoundSource.BLOCKS, 1.0F, 0.8F);
				HabitatBlock.tell(player, Component.translatable(
						"message.nerocreatures.incubator.inserted",
						IncubatorRules.secondsLeft(0L, hatchTicks.getAsInt())));
				return;
			}
		}
		// ACCEPTED never reaches here: success returns above and a failed claim becomes CAP, so
		// default covers NOT_AN_EGG.
		Component message = switch (verdict) {
			case OCCUPIED -> Component.translatable("message.nerocreatures.incubator.occupied");
			case CAP -> Component.translatable("message.nerocreatures.egg_cap",
					za.co.weldedor.nerocreatures.data.OwnershipCaps.capFor(
							za.co.weldedor.nerocreatures.data.OwnedCreature.Kind.EGG));
			default -> Component.translatable("message.nerocreatures.incubator.not_an_egg");
		};
		HabitatBlock.tell(player, message);
	}

	/** Hands the egg back and clears the vessel. No-op when empty. */
	void takeOut(Player player) {
		if (!occupied() || !(this.level instanceof ServerLevel level)) {
			return;
		}
		// Kept before clear() swaps the field for EMPTY.
		ItemStack out = egg;
		// Must run before clear(), which nulls incubation and would leave the row open.
		releaseRow(level);
		clear();
		HabitatBlock.give(player, out);
	}

	/** Tells the player how many seconds remain until the egg hatches. */
	void status(Player player) {
		if (!occupied()) {
			HabitatBlock.tell(player, Component.translatable(
					"message.nerocreatures.incubator.empty"));
			return;
		}
		HabitatBlock.tell(player, Component.translatable(
				"message.nerocreatures.incubator.status",
				IncubatorRules.secondsLeft(progress, hatchTicks.getAsInt())));
	}

	// ---- Tick ----------------------------------------------------------------------------

	@Override
	void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
		// An empty vessel shows as unpowered on every tick and does no pulse counting.
		if (!occupied()) {
			IncubatorBlock.setPowered(level, pos, state, false);
			return;
		}
		// Registering at the start of each pulse cycle also re-adds the vessel after a load, since
		// pulse starts at zero.
		if (incubation != null && pulse == 0) {
			LOADED.put(incubation, this);
		}
		// Work happens once per PULSE_TICKS ticks; the other ticks only count.
		if (++pulse < IncubatorRules.PULSE_TICKS) {
			return;
		}
		pulse = 0;
		// Clamped so a zero or negative configured timer still lets the egg hatch.
		int hatch = Math.max(1, hatchTicks.getAsInt());
		long wanted = IncubatorRules.energyWanted(IncubatorRules.PULSE_TICKS,
				energyPerTick.getAsInt());
		// With the defaults, wanted is 20 * 20 = 400; a zero rate skips the neighbour lookup
		// entirely.
		long got = wanted > 0L ? pullEnergy(level, pos, wanted) : 0L;
		IncubatorBlock.setPowered(level, pos, state, got > 0L);
		// At full default power this adds 20 + 20 * 3 = 80 per pulse, so 24000 progress takes 300
		// pulses, or 6000 game ticks. Half the energy adds 50.
		progress += IncubatorRules.progressFor(IncubatorRules.PULSE_TICKS, got,
				wanted, hatch, poweredHatchTicks.getAsInt());
		// setChanged rather than changed(): progress is saved, but no client update is sent each
		// pulse.
		setChanged();
		if (IncubatorRules.ready(progress, hatch)) {
			hatch(level, pos);
		}
	}

	/**
	 * Draws up to {@code wanted} energy from adjacent energy storages, topping up across
	 * several neighbours if one falls short.
	 */
	static long pullEnergy(ServerLevel level, BlockPos pos, long wanted) {
		long got = 0L;
		// LinkageError is caught too, so a missing or incompatible energy library leaves the egg
		// on its natural timer with whatever was drawn so far.
		try {
			// All six sides are visited, but once got reaches wanted the rest are skipped. Each
			// source is asked only for the remaining shortfall.
			for (Direction side : Direction.values()) {
				BlockPos neighbour = pos.relative(side);
				if (got >= wanted || !level.isLoaded(neighbour)) {
					continue;
				}
				za.co.weldedor.nerolandcore.energy.NeroEnergyStorage source =
						za.co.weldedor.nerolandcore.platform.EnergyLookup.INSTANCE
								.find(level, neighbour, side.getOpposite());
				if (source != null) {
					// A negative return from a provider is counted as zero.
					got += Math.max(0L, source.extract(wanted - got, false));
				}
			}
		} catch (RuntimeException | LinkageError e) {
			// Power is optional; a bad provider must never stop the timer.
			return got;
		}
		// Caps the total in case providers returned more than was asked.
		return Math.min(got, wanted);
	}

	private void hatch(ServerLevel level, BlockPos pos) {
		Optional<EggData> data = EggData.read(egg);
		Optional<EntityType<?>> type = data.flatMap(d -> entityType(d.speciesId()));
		// create may also yield null, which is handled below the same way as an unknown species.
		Entity entity = type.isPresent() ? type.get().create(level, EntitySpawnReason.BREEDING)
				: null;

		if (entity == null) {
			// Unknown species id or one that refuses to construct: drop the egg instead.
			Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
					egg);
			// The row is released before clear() for the same reason as in takeOut.
			releaseRow(level);
			clear();
			return;
		}

		// Placed on top of the block's centre with a random yaw.
		entity.snapTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
				level.getRandom().nextFloat() * 360.0F, 0.0F);

		// HatchRules decides the flags. Only AgeableMob entities can be made babies, and only
		// TameableCreature entities take traits and hatchling state.
		boolean tameable = entity instanceof TameableCreature creature && creature.isTameable();
		HatchRules outcome = HatchRules.of(tameable, entity instanceof LivestockCreature);
		if (outcome.baby() && entity instanceof AgeableMob ageable) {
			ageable.setBaby(true);
		}
		if (entity instanceof TameableCreature creature) {
			// data is present here, since the entity type was found through it.
			creature.setTraits(data.get().traits());
			creature.setHatchling(outcome.hatchling());
			if (outcome.husbanded() && creature instanceof LivestockCreature livestock) {
				livestock.markHusbanded();
			}
		}

		// Spawned before the owner credit and the listener, so both see a creature already in the
		// world.
		level.addFreshEntity(entity);
		ModSounds.INCUBATOR_HATCH.play(level, pos, SoundSource.BLOCKS);

		// Credit the row's owner with the hatch.
		if (incubation != null) {
			UUID owner = za.co.weldedor.nerocreatures.data.CreatureOwnershipState
					.get(level.getServer()).ownerOfRow(incubation);
			za.co.weldedor.nerocreatures.bestiary.BestiaryProgress
					.noteHatch(level.getServer(), owner, entity.getType());
			za.co.weldedor.nerocreatures.link.CreatureLinkEvents.eggHatched(level, owner,
					entity.getType());
		}

		// Read once into a local so an unbind from another thread cannot null it between the check
		// and the call.
		HatchListener listener = hatchListener;
		if (listener != null && incubation != null) {
			try {
				listener.hatched(level, incubation,
						net.minecraft.world.entity.EntityType.getKey(entity.getType()));
			} catch (RuntimeException e) {
				// A failing listener must never undo the hatch itself.
				za.co.weldedor.nerocreatures.NeroCreaturesCommon.LOGGER.warn(
						"[NeroCreatures] Hatch listener failed: {}", e.getClass().getSimpleName());
			}
		}

		// Close the allowance row now that the creature stands in the world.
		releaseRow(level);
		// Clearing also sends the client update that removes the displayed egg.
		clear();
	}

	/** Resolves a registry id to an entity type, if it parses and is registered. */
	static Optional<EntityType<?>> entityType(String id) {
		Identifier key = Identifier.tryParse(id);
		return key == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(key);
	}

	/** Closes this egg's allowance row, if one is open. */
	private void releaseRow(ServerLevel level) {
		// Deregistration has to happen while incubation still holds the key.
		forgetLoaded();
		if (incubation != null) {
			za.co.weldedor.nerocreatures.data.CreatureOwnershipState.get(level.getServer())
					.removeRow(incubation);
			incubation = null;
		}
	}

	private void clear() {
		// Covers paths that reach clear() without releaseRow; after releaseRow it does nothing.
		forgetLoaded();
		egg = ItemStack.EMPTY;
		progress = 0L;
		incubation = null;
		changed();
	}

	@Override
	public void emptyForGallery() {
		// Releasing the row hands the owner their allowance back rather than stranding it.
		if (occupied() && level instanceof ServerLevel server) {
			// Going through releaseRow also removes the LOADED entry.
			releaseRow(server);
			egg = ItemStack.EMPTY;
			changed();
		}
	}

	@Override
	protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
		// Breaking the block drops the egg and releases its row.
		if (occupied()) {
			// Dropped at the block's centre. Releasing the row lowers the owner's egg count along
			// with the block.
			Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					egg);
			releaseRow(level);
			egg = ItemStack.EMPTY;
		}
	}

	// ---- Sync ----------------------------------------------------------------------------

	@Override
	protected boolean syncsToClient() {
		// Opted in so the displayed egg reaches clients for rendering.
		return true;
	}

	@Override
	public ItemStack displayStack() {
		return egg;
	}

	@Override
	public float displayHeight() {
		// Slightly lower and smaller than the interface defaults of 0.5.
		return 0.45F;
	}

	@Override
	public float displayScale() {
		return 0.45F;
	}

	// ---- Persistence ---------------------------------------------------------------------

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// An empty egg and a null row are left out; loadAdditional's defaults restore them as
		// EMPTY and null.
		if (!egg.isEmpty()) {
			output.store("Egg", ItemStack.CODEC, egg);
		}
		output.putLong("Progress", progress);
		if (incubation != null) {
			output.putString("Incubation", incubation.toString());
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		egg = input.read("Egg", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		// Negative stored progress is clamped to zero.
		progress = Math.max(0L, input.getLongOr("Progress", 0L));
		String stored = input.getStringOr("Incubation", "");
		java.util.UUID id = null;
		if (!stored.isEmpty()) {
			try {
				id = java.util.UUID.fromString(stored);
			} catch (IllegalArgumentException ignored) {
				// A malformed id leaves the vessel without a row instead of failing the load.
				id = null;
			}
		}
		this.incubation = id;
	}
}
