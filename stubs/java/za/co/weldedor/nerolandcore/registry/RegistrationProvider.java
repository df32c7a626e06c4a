/* Replacement for nerolandcore's RegistrationProvider (the maker's library can't be had): registers a mod's entries into the game's registries. */
package za.co.weldedor.nerolandcore.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * One mod's entries of one registry. An entry goes into an open registry at once (Fabric); while the
 * registry is frozen (Forge, NeoForge) it waits, in declaration order, for that registry's registration
 * event on the mod bus given to {@link #attach}.
 */
public final class RegistrationProvider<T> {
    private static final List<Pending> PENDING = new ArrayList<>();

    private final Registry<T> registry;
    private final String modId;

    private RegistrationProvider(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistrationProvider<T> get(ResourceKey<? extends Registry<T>> key, String modId) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (registry == null) {
            throw new IllegalArgumentException("No registry " + key.identifier());
        }
        return new RegistrationProvider<>(registry, modId);
    }

    /** Registers {@code modId:name}; the factory is handed the entry's key when the entry is made. */
    public <I extends T> RegistryEntry<I> register(String name, Function<ResourceKey<T>, ? extends I> factory) {
        ResourceKey<T> key = ResourceKey.create(registry.key(), Identifier.fromNamespaceAndPath(modId, name));
        RegistryEntry<I> entry = new RegistryEntry<>(key);
        Runnable registration = () -> entry.value = Registry.register(registry, key.identifier(), factory.apply(key));
        if (registry.isFrozen()) {
            PENDING.add(new Pending(registry.key(), registration));
        } else {
            registration.run();
        }
        return entry;
    }

    /** Registers the waiting entries when Forge fires each registry's registration event. */
    public static void attach(net.minecraftforge.eventbus.api.IEventBus modBus) {
        modBus.addListener(net.minecraftforge.registries.RegisterEvent.class,
                event -> registerPending(event.getRegistryKey()));
    }

    /** Registers the waiting entries when NeoForge fires each registry's registration event. */
    public static void attach(net.neoforged.bus.api.IEventBus modBus) {
        modBus.addListener(net.neoforged.neoforge.registries.RegisterEvent.class,
                event -> registerPending(event.getRegistryKey()));
    }

    private static void registerPending(ResourceKey<? extends Registry<?>> registryKey) {
        for (Pending pending : List.copyOf(PENDING)) {
            if (pending.registry().equals(registryKey)) {
                PENDING.remove(pending);
                pending.registration().run();
            }
        }
    }

    private record Pending(ResourceKey<? extends Registry<?>> registry, Runnable registration) {
    }

    /** A registered (or waiting) entry. */
    public static final class RegistryEntry<I> {
        private final ResourceKey<?> key;
        private I value;

        private RegistryEntry(ResourceKey<?> key) {
            this.key = key;
        }

        /** The registered value; fails while the entry still waits for its registration event. */
        public I get() {
            if (value == null) {
                throw new IllegalStateException("Registry entry " + key.identifier() + " is not registered yet");
            }
            return value;
        }
    }
}
