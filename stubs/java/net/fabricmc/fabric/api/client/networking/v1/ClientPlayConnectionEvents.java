/* Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    /** The client left the world; the host invokes it. */
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
            listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

    private ClientPlayConnectionEvents() {
    }

    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
