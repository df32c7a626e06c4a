/* Stand-in for net.minecraft.world.level.Level: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One dimension's blocks (air where none was set), block entities, entities, biomes, clock and weather.
 * There is no light engine, physics or world generation: the sky is open above the highest block that
 * blocks motion, block light falls off by one per block from each light-emitting block, and every block
 * with a collision shape is a full cube to rays. Sounds are recorded for reading back.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    /** The stand-in's registries are the static ones, so one empty lookup serves every level. */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    public record Sound(@Nullable Entity source, SoundEvent sound, SoundSource category, Vec3 at, float volume, float pitch) { }

    /** Host side: sounds played here, oldest first. */
    public final List<Sound> sounds = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    private final boolean clientSide;
    protected final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Set<BlockPos> randomTicking = new HashSet<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private Holder<Biome> defaultBiome = biome(Identifier.withDefaultNamespace("plains"));
    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;
    private float rainLevel;
    private float thunderLevel;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
        // Every dimension gets min Y -64 and height 384 here; Minecraft takes them from the
        // dimension's own type, so the Nether and End use 0 and 256.
        this.dimensionType = new Holder.Reference<>(ResourceKey.create(Registries.DIMENSION_TYPE, dimension.identifier()),
                new DimensionType(-64, 384));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return dimensionType;
    }

    public DimensionType dimensionType() {
        return dimensionType.value();
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    /** The server running this level; none on the client. */
    public @Nullable MinecraftServer getServer() {
        return null;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    public void setRainLevel(float level) {
        this.rainLevel = level;
    }

    public void setThunderLevel(float level) {
        this.thunderLevel = level;
    }

    public boolean isThundering() {
        // Rain and thunder are tested separately; Minecraft multiplies them and needs the product
        // above 0.9 in a dimension with sky light and no ceiling, so rain 0.5 with thunder 1.0 is
        // thundering here but not there.
        return rainLevel > 0.2F && thunderLevel > 0.9F;
    }

    /** Night (day time 13000 to 23000 of each day) or a thunderstorm. */
    public boolean isDarkOutside() {
        long time = Math.floorMod(dayTime, 24000L);
        // Minecraft instead asks whether the sky has darkened enough, and never calls a dimension
        // with fixed time dark.
        return time >= 13000L && time < 23000L || isThundering();
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    // ---- Height ----------------------------------------------------------------------------

    @Override
    public int getMinY() {
        return dimensionType().minY();
    }

    @Override
    public int getHeight() {
        return dimensionType().height();
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() >= getMinY() + getHeight();
    }

    /** Every position inside the build height is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    /** One above the highest block in the column that blocks motion or holds fluid; the bottom when there is none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is not read: every type uses this rule, whereas Minecraft's
        // WORLD_SURFACE, for one, counts any non-air block.
        for (int y = getMinY() + getHeight() - 1; y >= getMinY(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (!state.getCollisionShape(this, pos).isEmpty() || !state.getFluidState().isEmpty()) return y + 1;
        }
        return getMinY();
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    /** Sky light: 15 under open sky, else 0. Block light: the brightest source's emission less its block distance. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing here; in Minecraft it also spreads sideways under overhangs,
        // losing one per block.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int light = 0;
        for (BlockPos source : lightSources) {
            // Distance is taxicab, with nothing in between counted, so light passes through walls,
            // unlike Minecraft's light engine; an emission of 14 three blocks off gives 11 here
            // even behind stone.
            int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY())
                    + Math.abs(source.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(source).getLightEmission() - distance);
        }
        return light;
    }

    // ---- Blocks ----------------------------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Stores the state; false when the position is outside the build height or already holds it. A
     * block entity stays while the block stays; otherwise it is told of its removal and the new block
     * makes its own. The flags are not read: no neighbours are updated and no clients are watching.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        pos = pos.immutable();
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.isRandomlyTicking()) randomTicking.add(pos);
        else randomTicking.remove(pos);
        if (state.getLightEmission() > 0) lightSources.add(pos);
        else lightSources.remove(pos);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() == state.getBlock()) {
            blockEntity.setBlockState(state);
        } else {
            if (blockEntity != null) {
                blockEntity.preRemoveSideEffects(pos, old);
                blockEntity.setRemoved();
                blockEntities.remove(pos);
            }
            if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock block) {
                blockEntity = block.newBlockEntity(pos, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(pos, blockEntity);
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air here, and isMoving is dropped; Minecraft leaves the block's fluid behind, so
        // a waterlogged block becomes water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** No clients watch the stand-in's blocks, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** True when no block with a collision shape meets the box. */
    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any non-empty shape fills its whole block here, so a box just above a bottom
                    // slab collides; Minecraft tests against the shape itself.
                    if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) return false;
                }
        return true;
    }

    @Override
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        return noCollision(box);
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity.getBoundingBox());
    }

    /** Walks the ray block by block and stops at the first block with a collision shape, hit on the face it entered. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), d = context.getTo().subtract(from);
        int[] at = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] start = {from.x, from.y, from.z}, step = {d.x, d.y, d.z}, next = new double[3], delta = new double[3];
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        for (int i = 0; i < 3; i++) {
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / step[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : ((step[i] > 0 ? at[i] + 1 : at[i]) - start[i]) / step[i];
        }
        double t = 0;
        Direction face = null;
        while (t <= 1) {
            BlockPos pos = new BlockPos(at[0], at[1], at[2]);
            if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) {
                return new BlockHitResult(from.add(d.scale(t)), face == null ? Direction.UP : face, pos, face == null);
            }
            int i = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[i];
            next[i] += delta[i];
            at[i] += step[i] > 0 ? 1 : -1;
            face = faces[i][step[i] > 0 ? 1 : 0];
        }
        return BlockHitResult.miss(context.getTo(), face == null ? Direction.UP : face, BlockPos.containing(context.getTo()));
    }

    // ---- Biomes ----------------------------------------------------------------------------

    private static Holder<Biome> biome(Identifier id) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome());
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault(column(pos), defaultBiome);
    }

    /** Host side: the biome of the whole column at {@code pos}. */
    public void setBiome(BlockPos pos, Identifier id) {
        biomes.put(column(pos), biome(id));
    }

    /** Host side: the biome of every column not set on its own. */
    public void setDefaultBiome(Identifier id) {
        defaultBiome = biome(id);
    }

    private static long column(BlockPos pos) {
        return (long) pos.getX() << 32 | pos.getZ() & 0xFFFFFFFFL;
    }

    // ---- Entities --------------------------------------------------------------------------

    /** Adds the entity unless one with its UUID is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != null) return false;
        entities.add(entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id && !entity.isRemoved()) return entity;
        return null;
    }

    public @Nullable Entity getEntity(UUID id) {
        for (Entity entity : entities) if (entity.getUUID().equals(id) && !entity.isRemoved()) return entity;
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof Player player && !player.isRemoved()) players.add(player);
        return players;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double distance) {
        for (Player player : players()) {
            // A negative distance is squared here, so it still acts as a limit; in Minecraft a
            // negative distance matches any player.
            if (player.isAlive() && !player.isSpectator() && player.position().distanceToSqr(new Vec3(x, y, z)) < distance * distance) return true;
        }
        return false;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        collect(EntityTypeTest.forClass(Entity.class), box, e -> e != except && filter.test(e), found, Integer.MAX_VALUE);
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        collect(EntityTypeTest.forClass(type), box, filter, found, Integer.MAX_VALUE);
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** Adds the matching entities meeting the box to {@code out}, until it holds {@code limit}. */
    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter,
                                               List<? super T> out, int limit) {
        collect(test, box, filter, out, limit);
    }

    /** The entities the test accepts that meet the box (any box when null) and pass the filter. */
    protected <T extends Entity> void collect(EntityTypeTest<Entity, T> test, @Nullable AABB box, Predicate<? super T> filter,
                                              List<? super T> out, int limit) {
        for (Entity entity : List.copyOf(entities)) {
            if (out.size() >= limit) return;
            T match = test.tryCast(entity);
            if (match != null && !entity.isRemoved() && (box == null || entity.getBoundingBox().intersects(box))
                    && filter.test(match)) out.add(match);
        }
    }

    // ---- Ticking ---------------------------------------------------------------------------

    /** Ticks every entity that is still here, then lets the level drop those removed. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) onEntityRemoved(entity);
        }
    }

    protected void onEntityRemoved(Entity entity) {
        entities.remove(entity);
    }

    /** Ticks every block entity through its block's ticker. */
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) tick(block, state, blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    // ---- Sounds and events -----------------------------------------------------------------

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
                          float volume, float pitch) {
        // Every sound is kept, along with its source; Minecraft's server does not send a sound to
        // the player passed as its source.
        sounds.add(new Sound(source, sound, category, new Vec3(x, y, z), volume, pitch));
    }

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    /** A client-side effect (particles, a sound) for those watching; no client watches here. */
    public void levelEvent(int type, BlockPos pos, int data) {
    }
}
