/* Stand-in for net.minecraft.server.level.ServerLevel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTicks;

/**
 * A level on the server. Each {@link #tick}: the clock advances, due block ticks run, randomly ticking
 * blocks each get a random tick with chance 3/4096 (three picks per 16x16x16 section), then entities and
 * block entities tick. Particles sent are recorded for reading back and handed to the client.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    /**
     * Fixed here. Minecraft reads the randomTickSpeed game rule instead, so changing that rule has
     * no effect on this level.
     */
    private static final int RANDOM_TICK_SPEED = 3;

    public record Particles(ParticleOptions options, Vec3 at, int count, double xDist, double yDist, double zDist, double speed) { }

    /** Host side: particles sent here, oldest first. */
    public final List<Particles> particles = new ArrayList<>();
    /** Host side: the listeners registered by {@link DynamicGameEventListener#add}. */
    public final Set<GameEventListener> gameEventListeners = new LinkedHashSet<>();

    private final MinecraftServer server;
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public Difficulty getDifficulty() {
        return server.getDifficulty();
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Ignores the position and the level's state. Minecraft derives the instance from
        // difficulty, day time, moon phase and how long the chunk has been inhabited.
        return new DifficultyInstance();
    }

    /** A player may not change blocks under spawn protection or outside the world border. */
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return !(entity instanceof Player player && server.isUnderSpawnProtection(this, pos, player))
                && getWorldBorder().isWithinBounds(pos);
    }

    public void tick() {
        gameTime++;
        // Day time always advances here, while Minecraft advances it only while the daylight-cycle
        // game rule is on.
        dayTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) state.tick(this, pos, random);
        });
        for (BlockPos pos : List.copyOf(randomTicking)) {
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED) state.randomTick(this, pos, random);
        }
        tickEntities();
        tickBlockEntities();
    }

    // ---- Block ticks -----------------------------------------------------------------------

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    // ---- Entities --------------------------------------------------------------------------

    /** Adds the entity and registers its game-event listeners. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        entity.updateDynamicGameEventListener(DynamicGameEventListener::add);
        return true;
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        entity.updateDynamicGameEventListener(DynamicGameEventListener::remove);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player player : super.players()) if (player instanceof ServerPlayer serverPlayer) players.add(serverPlayer);
        return players;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        collect(test, null, filter, found, Integer.MAX_VALUE);
        return found;
    }

    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter, List<? super T> out) {
        collect(test, null, filter, out, Integer.MAX_VALUE);
    }

    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter, List<? super T> out, int limit) {
        collect(test, null, filter, out, limit);
    }

    // ---- Particles and game events ---------------------------------------------------------

    /** Recorded, and sent to the client when its player is in this level. */
    public void sendParticles(ParticleOptions options, double x, double y, double z, int count,
                              double xDist, double yDist, double zDist, double speed) {
        particles.add(new Particles(options, new Vec3(x, y, z), count, xDist, yDist, zDist, speed));
        Minecraft client = Minecraft.getInstance();
        Connection link = client.getConnection().getConnection();
        // No distance check is made. Minecraft sends particles only to players within 32 blocks of
        // the point, while here the local client gets them anywhere in this level.
        if (link != null && link.getPlayer().level() == this && client.level != null) {
            client.particleEngine.add(client.level, options, x, y, z, count, xDist, yDist, zDist, speed);
        }
    }

    /** Delivers the event to each registered listener whose position is within its radius of {@code pos}. */
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        for (GameEventListener listener : List.copyOf(gameEventListeners)) {
            double radius = listener.getListenerRadius();
            listener.getListenerSource().getPosition(this)
                    .filter(at -> at.distanceToSqr(pos) <= radius * radius)
                    .ifPresent(at -> listener.handleGameEvent(this, event, context, pos));
        }
    }

    public void gameEvent(@Nullable Entity source, Holder<GameEvent> event, Vec3 pos) {
        gameEvent(event, pos, GameEvent.Context.of(source));
    }
}
