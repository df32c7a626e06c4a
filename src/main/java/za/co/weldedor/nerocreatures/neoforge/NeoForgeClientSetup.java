/*
 * Hooks the client side into NeoForge. Registration work goes on the mod event bus: entity and
 * block-entity renderers, the bestiary key mapping, the scanner GUI layer and creature particle
 * providers. Per-tick work, client commands and logout cleanup go on the game bus,
 * NeoForge.EVENT_BUS. Gallery capture and the bestiary both poll from ClientTickEvent.Pre. init is
 * the only entry point, and it must run before the registration events fire, because a listener
 * added afterwards never receives them.
 */
package za.co.weldedor.nerocreatures.neoforge;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;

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

public final class NeoForgeClientSetup {

    private NeoForgeClientSetup() {
    }

    /**
     * Each call adds another full set of listeners. Calling it twice would make both ticks, the
     * logout cache clear and every registration run twice.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(NeoForgeClientSetup::onRegisterEntityRenderers);

        // Gallery capture runs off the client tick.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre event) -> GalleryCaptureHarness.tick());

        // The gallery capture client commands.
        NeoForge.EVENT_BUS.addListener((RegisterClientCommandsEvent event) ->
                GalleryCaptureHarness.registerClientCommands(event.getDispatcher()));

        // Bestiary: client hooks, the open keybind and its per-tick polling.
        ClientBestiary.install();
        // The key mapping only exists once it has been registered through this mod-bus event, so
        // the bestiary's keybind depends on this listener.
        modEventBus.addListener((RegisterKeyMappingsEvent event) ->
                event.register(ClientBestiary.OPEN_BESTIARY));
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre event) -> ClientBestiary.tick());
        // Leaving a world empties the creature client caches, so they don't leak into the next join.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> CreatureNetwork.clearClientCaches());

        // The scanner's readout is drawn above every other GUI layer.
        modEventBus.addListener((RegisterGuiLayersEvent event) ->
                event.registerAboveAll(ScannerHud.LAYER_ID,
                        (GuiGraphicsExtractor graphics, DeltaTracker delta) -> ScannerHud.render(graphics)));

        // Each creature particle type gets a sprite-set provider bound to its id.
        modEventBus.addListener((RegisterParticleProvidersEvent event) ->
                CreatureParticles.registerAll((type, id) -> event.registerSpriteSet(type,
                        (SpriteSet sprites) -> new CreatureParticle.Provider(sprites, id))));
    }

    private static void onRegisterEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // This is an anonymous class rather than a lambda because Sink.register is a generic
        // method, and a Java lambda cannot implement a generic method. It forwards each type and
        // provider pair unchanged, so both stay bound to the same E.
        ClientEntityRenderers.registerAll(new ClientEntityRenderers.Sink() {
            @Override
            public <E extends Entity> void register(
                    EntityType<? extends E> type,
                    EntityRendererProvider<E> provider) {
                event.registerEntityRenderer(type, provider);
            }
        });

        // The .get() calls run only when this event fires, not when init runs, so the block-entity
        // types are looked up at that later point.
        event.registerBlockEntityRenderer(ModBlockEntities.APEX_ALTAR.get(), ApexAltarRenderer::new);

        // The habitat and trophy block entities share one renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.INCUBATOR.get(), HabitatDisplayRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TERRARIUM.get(), HabitatDisplayRenderer::new);
        // Each registration passes its own constructor reference, so each of these three types
        // builds its own HabitatDisplayRenderer from the same class.
        event.registerBlockEntityRenderer(ModBlockEntities.TROPHY_PLAQUE.get(), HabitatDisplayRenderer::new);
    }
}
