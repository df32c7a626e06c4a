/* Stand-in for net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;

/** Invoked when the client builds the dispatcher of the commands it runs itself. */
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess) ->
            listeners.forEach(listener -> listener.register(dispatcher, registryAccess)));

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext registryAccess);
}
