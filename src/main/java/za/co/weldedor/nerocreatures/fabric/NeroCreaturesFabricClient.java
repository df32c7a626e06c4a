package za.co.weldedor.nerocreatures.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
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

/**
 * Fabric client entrypoint. Wires up:
 *
 * <ul>
 *   <li>Network client-side receivers via {@link FabricCreatureNetwork#registerClient()}.</li>
 *   <li>Entity renderers via the common
 *       {@link za.co.weldedor.nerocreatures.client.ClientEntityRenderers} pass, fed through a
 *       Fabric-specific {@link EntityRendererRegistry} sink.</li>
 *   <li>Block-entity renderers, the disconnect cache sweep and the gallery harness ticker.</li>
 *   <li>The bestiary ({@link ClientBestiary}) and the scanner HUD.</li>
 *   <li>Creature-particle registration via {@link ParticleProviderRegistry}.</li>
 *   <li>The gallery capture client commands.</li>
 * </ul>
 */
public final class NeroCreaturesFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        NeroCreaturesCommon.LOGGER.info("[NeroCreatures] Fabric client bootstrap");

        // Safe to call here under Fabric because onInitializeClient runs AFTER
        // common onInitialize.
        FabricCreatureNetwork.registerClient();

        // Entity renderers, fed through a Fabric-specific EntityRendererRegistry sink.
        ClientEntityRenderers.registerAll(new ClientEntityRenderers.Sink() {
            // Bridges the loader-neutral Sink to Fabric. Each type and provider pair from the
            // shared renderer list is handed to EntityRendererRegistry unchanged.
            @Override
            public <E extends net.minecraft.world.entity.Entity> void register(
                    net.minecraft.world.entity.EntityType<? extends E> type,
                    net.minecraft.client.renderer.entity.EntityRendererProvider<E> provider) {
                EntityRendererRegistry.register(type, provider);
            }
        });

        // Block-entity renderers.
        BlockEntityRenderers.register(ModBlockEntities.APEX_ALTAR.get(), ApexAltarRenderer::new);
        // Reuse the generic habitat/display renderer for all three.
        BlockEntityRenderers.register(ModBlockEntities.INCUBATOR.get(), HabitatDisplayRenderer::new);
        // Terrarium and trophy plaque use the same renderer constructor as the incubator. Any
        // further habitat block entity type needs its own line here.
        BlockEntityRenderers.register(ModBlockEntities.TERRARIUM.get(), HabitatDisplayRenderer::new);
        BlockEntityRenderers.register(ModBlockEntities.TROPHY_PLAQUE.get(), HabitatDisplayRenderer::new);

        // Leaving a world with any creature client caches must empty them, not leak them
        // into the next join.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CreatureNetwork.clearClientCaches());

        // Gallery capture harness ticker.
        ClientTickEvents.END_CLIENT_TICK.register(client -> GalleryCaptureHarness.tick());

        // ── Bestiary + scanner HUD ──
        ClientBestiary.install();
        // The key mapping is registered during client init so that it is known before the controls
        // are loaded.
        KeyMappingHelper.registerKeyMapping(ClientBestiary.OPEN_BESTIARY);
        // Fabric runs END_CLIENT_TICK listeners in registration order, so the gallery harness
        // ticks before the bestiary on every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientBestiary.tick());
        // addLast = drawn after the other HUD elements, on top of them.
        HudElementRegistry.addLast(ScannerHud.LAYER_ID, (graphics, deltaTracker) -> ScannerHud.render(graphics));

        // Creature particles, each wired to a sprite-based provider.
        CreatureParticles.registerAll((type, id) ->
                ParticleProviderRegistry.getInstance().register(type,
                        sprites -> new CreatureParticle.Provider(sprites, id)));

        // Gallery capture client commands.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) ->
                GalleryCaptureHarness.registerClientCommands(dispatcher));
    }
}
