/* Stand-in for net.minecraft.server.level.ServerPlayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A player on the server. Its client moves it, so the server's tick never moves it on its own; its
 * statistics count the kinds of entities it killed.
 */
public class ServerPlayer extends Player {
    private final ServerStatsCounter stats = new ServerStatsCounter();
    /** The link to the client playing this player. */
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(new Connection(this));
    /** Where the actions its client sends are dispatched. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** This player running commands: at its position, in its level, with every permission (the integrated server's owner). */
    public CommandSourceStack createCommandSourceStack() {
        // The permission is fixed at 4. Minecraft uses the player's own operator level and also
        // records the player's rotation.
        return new CommandSourceStack(level().getServer(), level(), this, position(), 4, false);
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) {
        stats.increment(this, Stats.ENTITY_KILLED.get(victim.getType()), 1);
        return super.killedEntity(level, victim, source);
    }

    /** Its client moves it; the server only learns whether it stands on the ground there. */
    @Override
    public void travel(Vec3 input) {
        move(MoverType.SELF, Vec3.ZERO);
    }
}
