/*
 * Deploys a Terraforming Drone from a shell item when it is used on a block. On the server, useOn
 * checks the player's owned drone count against the configured cap, then creates the drone, places
 * it on the block next to the clicked face and spawns it. After a successful spawn it records
 * ownership, fires a link event and a milestone, and plays a sound. The shell is consumed last, so
 * a refused or failed deployment keeps the item.
 */
package za.co.weldedor.nerocreatures.item;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.mechanical.TerraformingDrone;
import za.co.weldedor.nerocreatures.link.CreatureLinkEvents;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/**
 * Spare Drone Shell — deploys a Terraforming Drone against the clicked face.
 * Cap-checked and ownership-claiming.
 */
public class DroneShellItem extends Item {

	public DroneShellItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		if (player == null) return InteractionResult.PASS;
		// The client returns SUCCESS without doing anything; deployment, counting and consumption
		// happen only on the server.
		if (!(context.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;

		// The drone goes into the neighbouring block on the clicked side, so clicking the top face
		// of a block at y=64 gives y=65.
		BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());
		UUID owner = player.getUUID();
		CreatureOwnershipState state = CreatureOwnershipState.get(server.getServer());
		int cap = NeroCreaturesConfig.MAX_DRONES_PER_PLAYER.get();
		// A cap of zero or less allows no drones at all.
		if (cap <= 0 || state.count(owner, OwnedCreature.Kind.DRONE) >= cap) {
			notify(player, Component.translatable("message.nerocreatures.drone_cap", cap));
			return InteractionResult.SUCCESS;
		}

		TerraformingDrone drone = ModEntities.TERRAFORMING_DRONE.get().create(server, EntitySpawnReason.SPAWN_ITEM_USE);
		if (drone == null) return InteractionResult.FAIL;
		// Adding 0.5 centres the drone on the block, so x=10 becomes 10.5; it faces the player's
		// yaw with zero pitch.
		drone.snapTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, player.getYRot(), 0);
		drone.deployBy(player, spawnPos);
		drone.finalizeSpawn(server, server.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.SPAWN_ITEM_USE, null);
		// Ownership is recorded only after the level accepts the entity, so a rejected spawn never
		// counts toward the cap.
		if (!server.addFreshEntity(drone)) return InteractionResult.FAIL;
		state.add(owner, OwnedCreature.of(drone, OwnedCreature.Kind.DRONE));
		CreatureLinkEvents.petStateChanged(server, owner, drone, OwnedCreature.Kind.DRONE, "deployed");
		CreatureMilestones.record(player, CreatureMilestones.FIRST_DEPLOY);
		server.playSound(null, spawnPos, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, SoundSource.NEUTRAL, 0.6F, 1.4F);

		ItemStack stack = context.getItemInHand();
		// One shell is used per successful deployment, unless the player's instabuild ability flag
		// is set.
		if (!player.getAbilities().instabuild) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}

	private static void notify(Player player, Component message) {
		// Only server players get the cap message, shown as an overlay because of the true flag.
		if (player instanceof ServerPlayer sp) sp.sendSystemMessage(message, true);
	}
}
