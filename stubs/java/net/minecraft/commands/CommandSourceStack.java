/* Stand-in for net.minecraft.commands.CommandSourceStack: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Who runs a command, where, and with which permission level; feedback goes to its player. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final @Nullable Entity entity;
    private final Vec3 position;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable Entity entity, Vec3 position,
                              int permission, boolean silent) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permission = permission;
        this.silent = silent;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public @Nullable Entity getEntity() {
        return entity;
    }

    public @Nullable ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, level, entity, position, permission, silent);
    }

    /** The same source with its feedback (successes and failures) dropped. */
    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, level, entity, position, permission, true);
    }

    /**
     * broadcastToOps is ignored and feedback reaches only a player source; Minecraft also informs
     * other sources such as the console and, when the flag is true, other operators and the log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (!silent && getPlayer() != null) getPlayer().sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent && getPlayer() != null) {
            getPlayer().sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED));
        }
    }
}
