/*
 * Attaches three server-side listeners to the game bus: each post-tick drives creature spawning
 * for the whole server, command registration adds the creature commands, and server stopping runs
 * the common shutdown step.
 */
package za.co.weldedor.nerocreatures.neoforge;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.command.CreatureCommands;
import za.co.weldedor.nerocreatures.spawn.CreatureSpawns;

public final class NeoForgeCreatureEvents {

    private NeoForgeCreatureEvents() {
    }

    /**
     * Every call adds the three listeners again, so a second call would run spawning twice per
     * tick.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) ->
                CreatureSpawns.serverTick(event.getServer()));
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) ->
                CreatureCommands.register(event.getDispatcher()));
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> NeroCreaturesCommon.serverStopping());
    }
}
