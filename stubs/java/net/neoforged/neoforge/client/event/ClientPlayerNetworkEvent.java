/* Stand-in for net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted on the game bus when the client left the world. */
    public static final class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
