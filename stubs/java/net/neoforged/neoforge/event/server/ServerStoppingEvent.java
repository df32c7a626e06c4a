/* Stand-in for net.neoforged.neoforge.event.server.ServerStoppingEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted on the game bus once when the server is about to stop, before the levels are saved. */
public final class ServerStoppingEvent extends Event {
}
