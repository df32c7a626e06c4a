/* Stand-in for net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    /** The server is about to stop; the host invokes it once, before the levels are saved. */
    public static final Event<ServerStopping> SERVER_STOPPING =
            new Event<>(listeners -> server -> listeners.forEach(listener -> listener.onServerStopping(server)));

    private ServerLifecycleEvents() {
    }

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
