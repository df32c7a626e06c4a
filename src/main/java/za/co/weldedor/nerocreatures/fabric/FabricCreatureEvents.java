package za.co.weldedor.nerocreatures.fabric;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.command.CreatureCommands;
import za.co.weldedor.nerocreatures.spawn.CreatureSpawns;

/**
 * Wires Fabric's lifecycle events to the shared game logic: the server tick (spawn timers) and the
 * command registration callback.
 */
public final class FabricCreatureEvents {

    private FabricCreatureEvents() {}

    public static void register() {
        // END_SERVER_TICK fires once per server tick, after the worlds have ticked, so spawn
        // timers advance at that rate.
        ServerTickEvents.END_SERVER_TICK.register(CreatureSpawns::serverTick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> NeroCreaturesCommon.serverStopping());
        // This is called whenever a dispatcher is built. It ignores the environment, so these
        // commands exist on dedicated and integrated servers alike.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CreatureCommands.register(dispatcher));
    }
}
