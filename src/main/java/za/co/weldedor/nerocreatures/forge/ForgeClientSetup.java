package za.co.weldedor.nerocreatures.forge;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.TickEvent;

import za.co.weldedor.nerocreatures.client.ApexAltarRenderer;
import za.co.weldedor.nerocreatures.client.ClientEntityRenderers;
import za.co.weldedor.nerocreatures.client.GalleryCaptureHarness;
import za.co.weldedor.nerocreatures.client.HabitatDisplayRenderer;
import za.co.weldedor.nerocreatures.client.bestiary.ClientBestiary;
import za.co.weldedor.nerocreatures.client.bestiary.ScannerHud;
import za.co.weldedor.nerocreatures.client.particle.CreatureParticle;
import za.co.weldedor.nerocreatures.client.particle.CreatureParticles;
import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.registry.ModBlockEntities;

/** Forge client setup for entity renderers, client tick, and client command registration. */
public final class ForgeClientSetup {
    /**
     * Holds only static hooks and is never instantiated.
     */
    private ForgeClientSetup() {
    }

    /** Hooks Forge client-only lifecycle, input, HUD, particle, and renderer events. */
    public static void init() {
        // All listeners must be attached before Forge fires these events during client startup; a
        // listener added afterwards never runs.
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ForgeClientSetup::onRegisterEntityRenderers);
        TickEvent.ClientTickEvent.Post.BUS.addListener(ForgeClientSetup::onClientTick);
        RegisterClientCommandsEvent.BUS.addListener(ForgeClientSetup::onRegisterClientCommands);
        // The bestiary key only appears in the controls and receives input if it is registered in
        // this event.
        RegisterKeyMappingsEvent.BUS.addListener(event -> event.register(ClientBestiary.OPEN_BESTIARY));
        AddGuiOverlayLayersEvent.BUS.addListener(ForgeClientSetup::onAddGuiLayers);
        RegisterParticleProvidersEvent.BUS.addListener(ForgeClientSetup::onRegisterParticles);
        ClientBestiary.install();
        // Leaving a world empties the creature client caches, so they don't leak into the next join.
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> CreatureNetwork.clearClientCaches());
    }

    /** Ticks the gallery capture harness and the client bestiary after the client tick completes. */
    private static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        // The capture harness ticks before the bestiary on every client tick.
        GalleryCaptureHarness.tick();
        ClientBestiary.tick();
    }

    private static void onAddGuiLayers(AddGuiOverlayLayersEvent event) {
        // The layer draws only the scanner HUD; the partial-tick delta is ignored.
        event.getLayeredDraw().add(ScannerHud.LAYER_ID,
                (graphics, delta) -> ScannerHud.render(graphics));
    }

    /** Registers the shared creature sprite particle factory for Forge client particle discovery. */
    private static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Each particle type gets its own sprite set, and its provider is bound to that type's id.
        CreatureParticles.registerAll((type, id) -> event.registerSpriteSet(type,
                sprites -> new CreatureParticle.Provider(sprites, id)));
    }

    /** Registers Forge-only client commands. */
    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        GalleryCaptureHarness.registerClientCommands(event.getDispatcher());
    }

    /** Registers entity renderers from the shared dispatch table and loader-owned BlockEntity renderers. */
    private static void onRegisterEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // An anonymous class is used because Sink.register is a generic method, and a lambda
        // cannot implement a generic method.
        ClientEntityRenderers.registerAll(new ClientEntityRenderers.Sink() {
            @Override
            public <E extends Entity> void register(EntityType<? extends E> type,
                                                     EntityRendererProvider<E> provider) {
                event.registerEntityRenderer(type, provider);
            }
        });
        // The block entity types are resolved with get() here because registries are filled before
        // renderers are registered.
        event.registerBlockEntityRenderer(ModBlockEntities.APEX_ALTAR.get(), ApexAltarRenderer::new);
        // Incubator, Terrarium, and Trophy Plaque share one renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.INCUBATOR.get(), HabitatDisplayRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TERRARIUM.get(), HabitatDisplayRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TROPHY_PLAQUE.get(), HabitatDisplayRenderer::new);
    }
}
