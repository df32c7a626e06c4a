/* Stand-in for net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus after registration, to register payload types. */
public final class RegisterPayloadHandlersEvent extends Event {
    /**
     * A registrar for payloads of protocol {@code version}. The client the host connects runs this same
     * mod in the same process, so the versions always match.
     */
    public PayloadRegistrar registrar(String version) {
        // Ignores the version, which NeoForge checks against the other end's.
        return new PayloadRegistrar();
    }
}
