/* Stand-in for net.neoforged.neoforge.common.NeoForge: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game's event bus (ticks, commands); the host posts on it. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
