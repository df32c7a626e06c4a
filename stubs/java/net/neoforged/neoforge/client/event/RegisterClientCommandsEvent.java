/* Stand-in for net.neoforged.neoforge.client.event.RegisterClientCommandsEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.event;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;

/** Posted when the client builds the dispatcher of the commands it runs itself. */
public final class RegisterClientCommandsEvent extends Event {
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public RegisterClientCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }
}
