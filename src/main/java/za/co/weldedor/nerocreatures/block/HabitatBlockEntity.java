/*
 * Base block entity for vessels. It gives subclasses no-op hooks for per-tick server work, block
 * removal and gallery display, plus one switch, syncsToClient, that governs both the update packet
 * and the update tag. Subclasses call changed() after any state edit. It always marks the entity
 * dirty, and resends the block to clients only when the switch is on and the code runs on the
 * server. Removal reaches onBlockRemoved only on a server level.
 */
package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for NeroCreatures vessel block entities such as the incubator.
 *
 * <p><b>Sync model:</b> by default nothing is pushed to the client. Subclasses that need
 * their state on the client opt in through {@link #syncsToClient()}, which is the single
 * switch for both the update packet and the update tag.
 */
public abstract class HabitatBlockEntity extends BlockEntity {

	protected HabitatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Looks up a registered {@link BlockEntityType} by id.
	 *
	 * @throws IllegalStateException if no type is registered under {@code id}
	 */
	static <T extends BlockEntity> BlockEntityType<T> lookup(Identifier id) {
		@SuppressWarnings("unchecked")
		BlockEntityType<T> type = (BlockEntityType<T>) BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id);
		// The unchecked cast cannot catch a caller asking for the wrong T, but a missing
		// registration fails here rather than at first use.
		if (type == null) {
			throw new IllegalStateException(id + " block entity type is not registered");
		}
		return type;
	}

	/** Per-tick server work. No-op here; subclasses drive themselves through this. */
	void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
	}

	/**
	 * Called on the server before the block's removal side effects run, while the block
	 * entity is still in the world. No-op here.
	 */
	protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		// Client copies of the entity never reach onBlockRemoved, so subclass hooks may assume a
		// server level.
		if (level instanceof ServerLevel server) {
			onBlockRemoved(server, pos);
		}
	}

	/** Whether state changes are pushed to the client. See class doc. */
	protected boolean syncsToClient() {
		return false;
	}

	@Override
	@Nullable
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		// A null packet means nothing is sent for this entity.
		return syncsToClient() ? ClientboundBlockEntityDataPacket.create(this) : null;
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// An empty tag keeps initial chunk data free of vessel state when the subclass has not
		// opted in.
		return syncsToClient() ? saveCustomOnly(registries) : new CompoundTag();
	}

	/** Empties the vessel for the gallery. No-op here. */
	public void emptyForGallery() {
	}

	/** Shows {@code stack} in the vessel for the gallery. No-op here. */
	public void showForGallery(ItemStack stack) {
	}

	/** Persists state and, where the subclass has opted in, pushes an update to the client. */
	protected void changed() {
		setChanged();
		// Skipped before the entity is placed in a level and on the client. Passing the same state
		// as old and new resends the block entity without any block change.
		if (syncsToClient() && level != null && !level.isClientSide()) {
			BlockState state = getBlockState();
			level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
		}
	}
}
