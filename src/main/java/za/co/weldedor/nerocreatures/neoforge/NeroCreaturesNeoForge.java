/*
 * NeoForge constructs this once at mod loading. It binds the NeoForge services, runs the shared
 * init, and then attaches registration, networking, game-event and client hooks to the buses. The
 * order matters, because Services must be set before anything reached from
 * NeroCreaturesCommon.init reads it.
 */
package za.co.weldedor.nerocreatures.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerolandcore.entity.EntityRegistrationSupport;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * NeoForge entrypoint. Runs the common bootstrap in NeroCreaturesCommon, then sets up
 * registration, networking, game events and the client-only wiring.
 */
@Mod("nerocreatures")
public final class NeroCreaturesNeoForge {

    /** NeoForge hands the mod its event bus and the physical side it runs on. */
    public NeroCreaturesNeoForge(IEventBus modBus, Dist dist) {
        NeroCreaturesCommon.LOGGER.info("[NeroCreatures] NeoForge bootstrap");
        Services.PLATFORM = new NeoForgePlatformInfo();
        Services.NETWORK = new NeoForgeCreatureNetwork();
        // Common bootstrap runs before any registration is attached to the mod bus.
        NeroCreaturesCommon.init();

        // Attaches the shared registrations and the entity attributes to the mod bus.
        RegistrationProvider.attach(modBus);
        EntityRegistrationSupport.attach(modBus);

        // Registers the creatures' payloads.
        NeoForgeCreatureNetwork.register(modBus);

        // Game-bus logic — server-tick spawning and commands.
        NeoForgeCreatureEvents.register();

        // Client-only wiring, referenced only on the physical client.
        if (dist == Dist.CLIENT) {
            // The side check keeps NeoForgeClientSetup from being loaded on a dedicated server,
            // where client classes are absent.
            NeoForgeClientSetup.init(modBus);
        }
    }
}
