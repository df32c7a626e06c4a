/*
 * Defines the altar block, whose single blockstate property records which sigil, if any, is
 * socketed. That property drives the light level and whether survival players can mine it. Each
 * altar gets an ApexAltarBlockEntity, ticked only on the server through the ticker returned here.
 * Right-clicking with a SigilItem forwards the stack, the player and the sigil's kind to that
 * block entity's trySummon on the server.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.item.SigilItem;
import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The Apex Altar. Using a {@link SigilItem} on it hands the summon attempt to the altar's block
 * entity.
 */
public class ApexAltarBlock extends BaseEntityBlock {
  public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "apex_altar");

  /** Sigil sockets: which rite this altar is dressed for. NONE = an undistinguished altar. */
  public enum Sigil implements StringRepresentable {
    NONE("none"), CINDARA("cindara"), GLACIRA("glacira"), GREENXERTZ("greenxertz"), NYXARA("nyxara");

    private final String name;

    Sigil(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }

    /**
     * Linear, case-sensitive match on the serialized name, so "glacira" gives GLACIRA but
     * "Glacira", an unknown name or null all fall back to NONE.
     */
    public static Sigil byName(String name) {
      for (Sigil s : values()) if (s.name.equals(name)) return s;
      return NONE;
    }
  }

  public static final EnumProperty<Sigil> SIGIL = EnumProperty.create("sigil", Sigil.class);

  public static final MapCodec<ApexAltarBlock> CODEC = BlockCodecs.simple(ApexAltarBlock::new);

  public ApexAltarBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // Every altar starts unsocketed, so a freshly placed one gives no light and can be mined
    // normally.
    this.registerDefaultState(this.stateDefinition.any().setValue(SIGIL, Sigil.NONE));
  }

  /** Shared altar properties. The altar gives off light while a sigil is socketed. */
  public static BlockBehaviour.Properties altarProperties() {
    // Hardness 25 with blast resistance 1200. The light lambda reads SIGIL per state, so CINDARA
    // yields 7 and NONE yields 0.
    return BlockBehaviour.Properties.of()
        .mapColor(MapColor.DEEPSLATE)
        .strength(25.0F, 1200.0F)
        .requiresCorrectToolForDrops()
        .sound(SoundType.DEEPSLATE_BRICKS)
        .lightLevel(state -> state.getValue(SIGIL) == Sigil.NONE ? 0 : 7);
  }

  @Override
  protected MapCodec<ApexAltarBlock> codec() {
    return CODEC;
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(SIGIL);
  }

  @Override
  public RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  @Nullable
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new ApexAltarBlockEntity(pos, state);
  }

  @Override
  @Nullable
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    // Client levels get no ticker at all, so serverTick runs only in the server world.
    if (level.isClientSide()) return null;
    return (tickLevel, pos, tickState, blockEntity) -> {
      // The ticker is generic over any block entity type, so these pattern checks skip any entity
      // that is not an altar instead of casting blindly.
      if (blockEntity instanceof ApexAltarBlockEntity altar && tickLevel instanceof ServerLevel server) {
        altar.serverTick(server, pos, tickState);
      }
    };
  }

  /** A socketed altar cannot be broken except in creative. */
  @Override
  public float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
    // Zero progress means survival mining never advances on a socketed altar. Creative players
    // (instabuild) fall through to the normal calculation.
    if (state.getValue(SIGIL) != Sigil.NONE && !player.getAbilities().instabuild) return 0.0F;
    return super.getDestroyProgress(state, player, level, pos);
  }

  @Override
  protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    // PASS lets other handlers process any item that is not a sigil.
    if (!(stack.getItem() instanceof SigilItem sigil)) return InteractionResult.PASS;
    // On the client both checks fail and no summon is attempted, yet SUCCESS below still reports
    // the interaction as handled on both sides.
    if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
      if (level.getBlockEntity(pos) instanceof ApexAltarBlockEntity altar) {
        altar.trySummon(server, pos, serverPlayer, stack, sigil.kind());
      }
    }
    // Returned even when no altar block entity is found at pos.
    return InteractionResult.SUCCESS;
  }
}
