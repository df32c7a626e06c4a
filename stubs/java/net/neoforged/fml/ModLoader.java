/* Stand-in for NeoForge's mod loading (net.neoforged.fml.ModLoader): a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.fml;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.fml.ModLoading;

/** Host side: what NeoForge does to load a mod, up to the end of registration. */
public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Constructs the {@code @Mod} class (its constructor takes the mod bus and the side) on {@code dist}
     * while the game's registries are frozen, then posts {@link RegisterEvent} on the mod bus for each
     * registry (lifting that registry's freeze meanwhile), {@link EntityAttributeCreationEvent} and
     * {@link RegisterPayloadHandlersEvent}. Answers the mod bus.
     */
    public static IEventBus load(Class<?> modClass, Dist dist) throws ReflectiveOperationException {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || ModList.get().getModFileById(mod.value()) == null) {
            throw new IllegalArgumentException(modClass + " is no @Mod named in META-INF/neoforge.mods.toml");
        }
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        ModLoading.register(() -> modClass.getConstructor(IEventBus.class, Dist.class).newInstance(modBus, dist),
                key -> modBus.post(new RegisterEvent(key)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        return modBus;
    }
}
