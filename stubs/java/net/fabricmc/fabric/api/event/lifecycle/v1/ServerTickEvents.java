/* Stand-in for net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    /** After the server ticked its levels; the host invokes it once per server tick. */
    public static final Event<EndTick> END_SERVER_TICK =
            new Event<>(listeners -> server -> listeners.forEach(listener -> listener.onEndTick(server)));

    private ServerTickEvents() {
    }

    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
