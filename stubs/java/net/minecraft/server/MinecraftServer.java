/* Stand-in for net.minecraft.server.MinecraftServer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

/**
 * An integrated server with one level, the overworld. {@link #tickServer} counts a tick and ticks each
 * level; data files come from the classpath.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ResourceManager resourceManager = new ResourceManager(MinecraftServer.class.getClassLoader());
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder(resourceManager);
    private final RecipeManager recipes = new RecipeManager();
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    /** Host side: the overworld spawn, and how far around it players may not build (0: nowhere, as on an integrated server). */
    public BlockPos spawnPos = new BlockPos(0, 64, 0);
    public int spawnProtection;

    public MinecraftServer(long seed) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
    }

    /** One server tick: counts it and ticks every level. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Runs as the server itself: at the spawn, in the overworld, with every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, Vec3.atBottomCenterOf(spawnPos), 4, false);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public boolean isUnderSpawnProtection(ServerLevel level, BlockPos pos, Player player) {
        // The player is ignored here. A dedicated Minecraft server exempts operators and applies
        // no protection while there are no operators at all.
        return spawnProtection > 0 && level.dimension() == Level.OVERWORLD
                && Math.max(Math.abs(pos.getX() - spawnPos.getX()), Math.abs(pos.getZ() - spawnPos.getZ())) <= spawnProtection;
    }
}
