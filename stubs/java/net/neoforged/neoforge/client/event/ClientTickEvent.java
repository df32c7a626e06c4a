/* Stand-in for net.neoforged.neoforge.client.event.ClientTickEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Before the client tick. */
    public static final class Pre extends ClientTickEvent {
    }
}
