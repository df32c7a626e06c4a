package za.co.weldedor.nerocreatures.client.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * Walks every mod particle type and hands each one, with its registry path, to a Sink.
 */
public final class CreatureParticles {

    private CreatureParticles() {}

    /** Receives each particle type with its id so the caller can attach a factory. */
    public interface Sink {
        void register(SimpleParticleType type, String id);
    }

    public static void registerAll(Sink sink) {
        for (RegistrationProvider.RegistryEntry<SimpleParticleType> entry : ModParticles.all()) {
            SimpleParticleType type = entry.get();
            // Path-derived id keys both the factory and the style table.
            String id = BuiltInRegistries.PARTICLE_TYPE.getKey(type).getPath();
            sink.register(type, id);
        }
    }
}
