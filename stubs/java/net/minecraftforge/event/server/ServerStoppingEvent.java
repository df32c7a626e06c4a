/* Stand-in for net.minecraftforge.event.server.ServerStoppingEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once when the server is about to stop, before the levels are saved. */
public final class ServerStoppingEvent {
    public static final EventBus<ServerStoppingEvent> BUS = new EventBus<>();
}
