package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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
  public static final ResourceLocation ID = new ResourceLocation("nerocreatures", "apex_altar");

  /** Sigil sockets: which rite this altar is dressed for. NONE = an undistinguished altar. */
  public enum Sigil implements StringRepresentable {
    /**
     * These strings are the persisted state values, so renaming one changes how saved altars load.
     */
    NONE("none"), CINDARA("cindara"), GLACIRA("glacira"), GREENXERTZ("greenxertz"), NYXARA("nyxara");

    private final String name;

    Sigil(String name) { this.name = name; }

    @Override public String m_7912_() { return name; }

    public static Sigil byName(String name) {
      for (Sigil s : values()) if (s.name.equals(name)) return s;
      // Unknown names fall back to NONE instead of failing.
      return NONE;
    }
  }

  public static final EnumProperty<Sigil> SIGIL = EnumProperty.m_61587_("sigil", Sigil.class);

  public static final MapCodec<ApexAltarBlock> CODEC = BlockCodecs.simple(ApexAltarBlock::new);

  public ApexAltarBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // New altars start unsocketed.
    this.m_49959_(this.f_49792_.m_61090_().m_61124_(SIGIL, Sigil.NONE));
  }

  /** Shared altar properties. The altar gives off light while a sigil is socketed. */
  public static BlockBehaviour.Properties altarProperties() {
    return BlockBehaviour.Properties.m_284310_()
        .m_284180_(MapColor.f_283889_)
        .m_60913_(25.0F, 1200.0F)
        .m_60999_()
        .m_60918_(SoundType.f_154678_)
        .m_60953_(state -> state.m_61143_(SIGIL) == Sigil.NONE ? 0 : 7);
  }

  @Override
  protected MapCodec<ApexAltarBlock> m_304657_() {
    return CODEC;
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    builder.m_61104_(SIGIL);
  }

  @Override
  public RenderShape m_7514_(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  @Nullable
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new ApexAltarBlockEntity(pos, state);
  }

  @Override
  @Nullable
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
    // Altars tick only on the server; the client never gets a ticker.
    if (level.m_5776_()) return null;
    return (tickLevel, pos, tickState, blockEntity) -> {
      if (blockEntity instanceof ApexAltarBlockEntity altar && tickLevel instanceof ServerLevel server) {
        altar.serverTick(server, pos, tickState);
      }
    };
  }

  /** A socketed altar cannot be broken except in creative. */
  @Override
  public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
    // Returning 0 means mining never progresses on a socketed altar, except for players with
    // instant build.
    if (state.m_61143_(SIGIL) != Sigil.NONE && !player.m_150110_().f_35937_) return 0.0F;
    return super.m_5880_(state, player, level, pos);
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    return useItemOnLegacy(player.m_21120_(hand), state, level, pos, player, hand, hit);
  }

  private InteractionResult useItemOnLegacy(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    // Anything other than a sigil passes, so normal item use on the block still happens.
    if (!(stack.m_41720_() instanceof SigilItem sigil)) return InteractionResult.PASS;
    // The summon runs only on the server. The client still returns SUCCESS below so the hand
    // swings.
    if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
      if (level.m_7702_(pos) instanceof ApexAltarBlockEntity altar) {
        altar.trySummon(server, pos, serverPlayer, stack, sigil.kind());
      }
    }
    // A sigil use is consumed even when no altar block entity is found.
    return InteractionResult.SUCCESS;
  }
}
