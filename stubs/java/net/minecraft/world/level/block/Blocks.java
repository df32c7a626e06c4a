/* Stand-in for net.minecraft.world.level.block.Blocks: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, each registered under its minecraft: id. */
public class Blocks {
    /**
     * AIR is a plain Block here, so only its collision is empty and its outline shape from
     * getShape stays a full cube. Minecraft's air block has an empty outline shape as well.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollision().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().noCollision()));
    public static final Block GRASS_BLOCK = register("grass_block", new Grass(Properties.of()));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of()));
    /**
     * Water and lava carry no level property here, so every state is a still source. Minecraft's
     * liquid blocks keep a level from 0 to 15 and flow.
     */
    public static final Block WATER = register("water", liquid(Fluids.WATER));
    public static final Block LAVA = register("lava", liquid(Fluids.LAVA));
    /** Melts back to water when its scheduled tick comes. */
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of()) {
        @Override
        protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Any scheduled tick melts it at once. Minecraft's frosted ice first ages through
            // several stages and melts only where the light is bright enough.
            level.setBlock(pos, WATER.defaultBlockState(), UPDATE_ALL);
        }
    });
    public static final Block LIGHT = register("light", new LightBlock(Properties.of()));
    public static final Block LIGHT_WEIGHTED_PRESSURE_PLATE = register("light_weighted_pressure_plate", new Block(Properties.of().noCollision()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollision().randomTicks()));

    /*
     * Further blocks the gallery places by id. Their state properties are left out, so a spec such as
     * "[layers=2]" keeps the default state. Signs carry a SignBlockEntity, the lectern a LecternBlockEntity.
     */
    static {
        for (String path : ("amethyst_block amethyst_cluster azalea_leaves basalt black_concrete blackstone blue_concrete "
                + "blue_ice calcite cauldron chiseled_deepslate cobbled_deepslate crying_obsidian cut_red_sandstone "
                + "dark_oak_fence dark_oak_fence_gate dead_bush dead_tube_coral_block deepslate deepslate_bricks "
                + "deepslate_iron_ore deepslate_tiles end_rod end_stone farmland flowering_azalea gilded_blackstone "
                + "glow_lichen glowstone gravel ice iron_bars iron_block iron_ore light_blue_concrete light_gray_concrete "
                + "lime_concrete magenta_concrete magma_block mangrove_roots moss_block moss_carpet mud mud_brick_slab "
                + "mud_bricks netherrack oak_sapling obsidian ochre_froglight orange_concrete orange_terracotta packed_ice "
                + "pearlescent_froglight polished_andesite polished_basalt polished_blackstone polished_deepslate "
                + "polished_diorite prismarine_bricks purple_concrete purple_stained_glass quartz_block raw_iron_block "
                + "red_concrete sea_lantern shroomlight smooth_basalt smooth_quartz smooth_red_sandstone smooth_stone snow "
                + "snow_block target terracotta tinted_glass tuff tuff_bricks verdant_froglight waxed_copper_bulb "
                + "waxed_copper_grate waxed_exposed_cut_copper waxed_weathered_copper white_concrete white_stained_glass "
                + "yellow_concrete").split(" ")) {
            register(path, new Block(Properties.of()));
        }
        Set<Block> signs = new HashSet<>();
        for (String wood : "oak birch spruce jungle acacia dark_oak mangrove cherry crimson warped".split(" ")) {
            signs.add(register(wood + "_sign", new WithEntity(SignBlockEntity::new)));
            signs.add(register(wood + "_wall_sign", new WithEntity(SignBlockEntity::new)));
        }
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace("sign"),
                new BlockEntityType<>(SignBlockEntity::new, signs));
        Block lectern = register("lectern", new WithEntity(LecternBlockEntity::new));
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace("lectern"),
                new BlockEntityType<>(LecternBlockEntity::new, Set.of(lectern)));
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }

    /** A still fluid: no collision, and its fluid state is the fluid's source. */
    private static Block liquid(Fluid fluid) {
        return new Block(Properties.of().noCollision().noLootTable()) {
            @Override
            protected FluidState getFluidState(BlockState state) {
                return fluid.defaultFluidState();
            }
        };
    }

    /** Bone meal on grass grows short grass in the air above it. */
    private static final class Grass extends Block implements BonemealableBlock {
        Grass(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) {
            return level.getBlockState(pos.above()).isAir();
        }

        @Override
        public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            // Only the block straight above changes. Minecraft's grass bone meal scatters short
            // grass and flowers over the grass blocks around it.
            level.setBlock(pos.above(), SHORT_GRASS.defaultBlockState(), UPDATE_ALL);
        }
    }

    /** A block whose block entity the given factory makes. */
    private static final class WithEntity extends Block implements EntityBlock {
        private final BlockEntityType.BlockEntitySupplier<?> factory;

        WithEntity(BlockEntityType.BlockEntitySupplier<?> factory) {
            super(Properties.of());
            this.factory = factory;
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return factory.create(pos, state);
        }
    }
}
