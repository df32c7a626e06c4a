package za.co.weldedor.nerocreatures.fabric;

import net.fabricmc.api.ModInitializer;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.platform.Services;

/**
 * Fabric mod entrypoint. Runs {@link NeroCreaturesCommon#init} for the shared registration, then
 * wires the Fabric-only pieces (networking, lifecycle events).
 */
public final class NeroCreaturesFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        NeroCreaturesCommon.LOGGER.info("[NeroCreatures] Fabric bootstrap");
        Services.PLATFORM = new FabricPlatformInfo();
        Services.NETWORK = new FabricCreatureNetwork();
        // Shared registration comes first. The Fabric network channels and event hooks below are
        // wired only after it.
        NeroCreaturesCommon.init();
        // Packet channels, registered after the shared init above.
        FabricCreatureNetwork.registerCommon();
        FabricCreatureEvents.register();
    }
}
