/* Stand-in for Forge's mod loading (net.minecraftforge.fml.ModLoader): a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import standin.fml.ModLoading;

/** Host side: what Forge does to load a mod, up to the end of registration. */
public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Constructs the {@code @Mod} class on {@code dist} while the game's registries are frozen, then fires
     * {@link RegisterEvent} on its mod bus for each registry (lifting that registry's freeze meanwhile) and
     * then {@link EntityAttributeCreationEvent}. Answers the mod bus.
     */
    public static IEventBus load(Class<?> modClass, Dist dist) throws ReflectiveOperationException {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || ModList.get().getModFileById(mod.value()) == null) {
            throw new IllegalArgumentException(modClass + " is no @Mod named in META-INF/mods.toml");
        }
        FMLEnvironment.dist = dist;
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoading.register(() -> modClass.getConstructor().newInstance(), key -> modBus.post(new RegisterEvent(key)));
        modBus.post(new EntityAttributeCreationEvent());
        return modBus;
    }
}
