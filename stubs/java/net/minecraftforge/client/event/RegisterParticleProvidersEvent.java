/* Stand-in for net.minecraftforge.client.event.RegisterParticleProvidersEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once at client start; each particle type's provider is made by the game's particle engine from its sprites. */
public final class RegisterParticleProvidersEvent {
    public static final EventBus<RegisterParticleProvidersEvent> BUS = new EventBus<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Minecraft.getInstance().particleEngine.register(type, registration::create);
    }

    /** Makes a particle type's provider from its sprites. */
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
