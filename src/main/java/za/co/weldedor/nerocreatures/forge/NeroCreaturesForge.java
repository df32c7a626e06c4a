package za.co.weldedor.nerocreatures.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerolandcore.entity.EntityRegistrationSupport;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * Forge entrypoint. Runs the common bootstrap in NeroCreaturesCommon, then sets up
 * registration, networking, game events and the client-only wiring.
 */
@Mod("nerocreatures")
public final class NeroCreaturesForge {

    public NeroCreaturesForge() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();

        NeroCreaturesCommon.LOGGER.info("[NeroCreatures] Forge bootstrap");
        Services.PLATFORM = new ForgePlatformInfo();
        Services.NETWORK = new ForgeCreatureNetwork();
        // Common bootstrap runs before any registration is attached to the mod bus.
        NeroCreaturesCommon.init();

        IEventBus modBus = context.getModEventBus();

        // Attaches the shared registrations to the mod bus.
        RegistrationProvider.attach(modBus);
        // Attaches entity registration to the mod bus.
        EntityRegistrationSupport.attach(modBus);

        // Registers the creatures' packets.
        ForgeCreatureNetwork.register();

        // Game-bus logic — server-tick spawning and commands.
        ForgeCreatureEvents.register();

        // Client-only wiring.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // ForgeClientSetup is referenced only on the physical client. Its client-only classes
            // are therefore not loaded on a dedicated server.
            ForgeClientSetup.init();
        }
    }
}
