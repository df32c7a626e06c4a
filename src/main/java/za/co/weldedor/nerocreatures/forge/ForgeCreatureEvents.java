package za.co.weldedor.nerocreatures.forge;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.command.CreatureCommands;
import za.co.weldedor.nerocreatures.spawn.CreatureSpawns;

/** Forge-only creature runtime events. */
public final class ForgeCreatureEvents {
    private ForgeCreatureEvents() {
    }

    /** Registers Forge server tick and command hooks used by creature runtime systems. */
    public static void register() {
        // Spawn handling runs once per server tick, after the tick completes.
        TickEvent.ServerTickEvent.Post.BUS.addListener(ForgeCreatureEvents::onServerTick);
        RegisterCommandsEvent.BUS.addListener(ForgeCreatureEvents::onRegisterCommands);
        ServerStoppingEvent.BUS.addListener(event -> NeroCreaturesCommon.serverStopping());
    }

    /** Forwards the server tick to creature spawn handling. */
    private static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        CreatureSpawns.serverTick(event.server());
    }

    /** Registers creature command trees against Forge's command dispatcher. */
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // This runs each time the server builds its command dispatcher.
        CreatureCommands.register(event.getDispatcher());
    }
}
