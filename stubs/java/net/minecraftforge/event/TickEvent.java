/* Stand-in for net.minecraftforge.event.TickEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** The game's tick events; the host posts each phase on its {@code BUS}. */
public final class TickEvent {
    private TickEvent() {
    }

    public static final class ServerTickEvent {
        private ServerTickEvent() {
        }

        /** After the server ticked its levels. */
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }

    public static final class ClientTickEvent {
        private ClientTickEvent() {
        }

        /** After the client tick. */
        public record Post() {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
