/* Stand-in for net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Each particle type's provider, made by the game's particle engine from the type's sprites. */
public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();

    private ParticleProviderRegistry() {
    }

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleProvider<T> provider) {
        // Registers into the particle engine at once, where Fabric holds it until the engine
        // registers its own providers.
        Minecraft.getInstance().particleEngine.register(type, provider::create);
    }

    /** Makes a particle type's provider from its sprites. */
    public interface PendingParticleProvider<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
