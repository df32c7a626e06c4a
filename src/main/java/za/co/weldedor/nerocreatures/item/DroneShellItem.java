package za.co.weldedor.nerocreatures.item;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.mechanical.TerraformingDrone;
import za.co.weldedor.nerocreatures.link.CreatureLinkEvents;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/**
 * Spare Drone Shell — deploys a Terraforming Drone against the clicked face.
 * Cap-checked and ownership-claiming.
 */
public class DroneShellItem extends Item {

	public DroneShellItem(Properties properties) {
		super(properties);
	}

	/**
	 * Runs on both sides. Only the server spawns a drone; the client returns SUCCESS without doing
	 * anything so the use still registers.
	 */
	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();
		if (player == null) return InteractionResult.PASS;
		if (!(context.m_43725_() instanceof ServerLevel server)) return InteractionResult.SUCCESS;

		// The drone goes into the block next to the clicked face. Clicking the top of a block at
		// y=64 spawns it at y=65.
		BlockPos spawnPos = context.m_8083_().m_121945_(context.m_43719_());
		UUID owner = player.m_20148_();
		CreatureOwnershipState state = CreatureOwnershipState.get(server.m_7654_());
		int cap = NeroCreaturesConfig.MAX_DRONES_PER_PLAYER.get();
		// A cap of zero or less allows no drones at all.
		if (cap <= 0 || state.count(owner, OwnedCreature.Kind.DRONE) >= cap) {
			notify(player, Component.m_237110_("message.nerocreatures.drone_cap", cap));
			// A refusal at the cap still returns SUCCESS but keeps the shell.
			return InteractionResult.SUCCESS;
		}

		TerraformingDrone drone = ModEntities.TERRAFORMING_DRONE.get().m_20615_(server);
		if (drone == null) return InteractionResult.FAIL;
		// Centred on the block (x+0.5, z+0.5) and turned to the player's yaw.
		drone.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, player.m_146908_(), 0);
		drone.deployBy(player, spawnPos);
		drone.m_6518_(server, server.m_6436_(spawnPos), MobSpawnType.SPAWN_EGG, null, null);
		// If the level refuses the entity, nothing is recorded and the shell is kept.
		if (!server.m_7967_(drone)) return InteractionResult.FAIL;
		// Ownership is recorded only after a successful add, so the cap count never includes a
		// drone that failed to spawn.
		state.add(owner, OwnedCreature.of(drone, OwnedCreature.Kind.DRONE));
		CreatureLinkEvents.petStateChanged(server, owner, drone, OwnedCreature.Kind.DRONE, "deployed");
		server.m_5594_(null, spawnPos, SoundEvents.f_11736_, SoundSource.NEUTRAL, 0.6F, 1.4F);

		ItemStack stack = context.m_43722_();
		// One shell is used per successful deployment, unless the player's f_35937_ ability flag
		// is set.
		if (!player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.SUCCESS;
	}

	private static void notify(Player player, Component message) {
		if (player instanceof ServerPlayer sp) sp.m_240418_(message, true);
	}
}
