/*
 * Handles bare-hand use of the nest block on the server. A normal use looks for tamed creatures
 * within BIND_REACH that the player owns on the entity and in the ownership record, leaving out
 * those already bound to this nest. It binds the one closest to the nest centre by rewriting its
 * nest tag through NestHome. A sneaking use finds the player's creatures within UNBIND_REACH whose
 * tag points at this nest and clears those tags. Both paths report the outcome to the player in a
 * translated message.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A nest that tamed creatures can be bound to. Right-clicking with a bare
 * hand binds the nearest owned, unbound creature nearby to this nest;
 * sneak-right-clicking unbinds the player's creatures bound here (see
 * {@link NestHome}).
 */
public class NestBlock extends Block {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "nest");
    public static final MapCodec<NestBlock> CODEC = BlockCodecs.simple(NestBlock::new);

    /**
     * Full block width but six pixels tall, so the nest's outline covers only the lower part of
     * its block space.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    /** Sneak-unbind reach around the nest block. */
    private static final double UNBIND_REACH = 32.0;

    public NestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static BlockBehaviour.Properties nestProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BROWN)
                .strength(0.6f)
                .sound(SoundType.GRASS)
                .noOcclusion();
    }

    @Override
    protected MapCodec<NestBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server changes bindings. The client skips the work but still returns SUCCESS,
        // as the server does.
        if (level instanceof ServerLevel server) {
            if (player.isShiftKeyDown()) {
                unbind(server, pos, player);
            } else {
                bind(server, pos, player);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** Binds the nearest of the player's own creatures not yet bound to this nest. */
    private static void bind(ServerLevel level, BlockPos pos, Player player) {
        UUID user = player.getUUID();
        CreatureOwnershipState store = CreatureOwnershipState.get(level.getServer());
        // The home holds the dimension id and block coordinates, so equality with a creature's
        // decoded tag means the creature is bound to exactly this nest.
        NestRules.Home home = NestHome.homeAt(level, pos);
        // The search box is the block's cube grown by 8 blocks on every side. Creatures bound to a
        // different nest still pass the filter, so binding here moves them to this one.
        List<TameableCreature> mine = level.getEntitiesOfClass(TameableCreature.class,
                new AABB(pos).inflate(NestRules.BIND_REACH),
                creature -> creature.isAlive()
                        && NestRules.mayBind(
                                user.equals(creature.ownerId()),
                                store.contains(user, creature.getUUID()))
                        && !home.equals(NestHome.home(creature).orElse(null)));
        // With no candidates nothing is changed, and the player only gets the none message.
        if (mine.isEmpty()) {
            HabitatBlock.tell(player, Component.translatable("message.nerocreatures.nest.none"));
            return;
        }
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;
        // Only the nearest creature is bound per use.
        TameableCreature chosen = mine.stream()
                .min(Comparator.comparingDouble(creature -> creature.distanceToSqr(cx, cy, cz)))
                .orElseThrow();
        // NestHome.bind removes any earlier nest tag before adding this one, so a creature carries
        // at most one binding.
        NestHome.bind(chosen, home);
        HabitatBlock.tell(player, Component.translatable("message.nerocreatures.nest.bound",
                chosen.getDisplayName()));
    }

    /** Unbinds the player's creatures bound to this nest within reach. */
    private static void unbind(ServerLevel level, BlockPos pos, Player player) {
        UUID user = player.getUUID();
        NestRules.Home home = NestHome.homeAt(level, pos);
        // This filter checks only the entity's owner id and its nest tag. It does not consult the
        // ownership record or whether the creature is alive, and it reaches 32 blocks where bind
        // reaches 8.
        List<TameableCreature> mine = level.getEntitiesOfClass(TameableCreature.class,
                new AABB(pos).inflate(UNBIND_REACH),
                creature -> user.equals(creature.ownerId())
                        && home.equals(NestHome.home(creature).orElse(null)));
        for (TameableCreature creature : mine) {
            NestHome.clear(creature);
        }
        // The count is reported even when it is zero.
        HabitatBlock.tell(player, Component.translatable("message.nerocreatures.nest.cleared",
                mine.size()));
    }
}
