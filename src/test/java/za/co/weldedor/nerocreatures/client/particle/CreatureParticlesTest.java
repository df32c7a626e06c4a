package za.co.weldedor.nerocreatures.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

import standin.host.Host;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/** Each creature particle type gets a provider through Fabric; its particles live out their own style's lifetime. */
class CreatureParticlesTest {

    @Test
    @SuppressWarnings("unchecked")
    void everyTypeHasAProviderMakingParticlesOfItsOwnStyle() throws Exception {
        Minecraft mc = Host.boot("fabric").client();
        ClientLevel level = mc.level;
        assertEquals(16, ModParticles.all().size());
        for (RegistrationProvider.RegistryEntry<SimpleParticleType> entry : ModParticles.all()) {
            String id = BuiltInRegistries.PARTICLE_TYPE.getKey(entry.get()).getPath();
            List<Integer> lifetimes = new ArrayList<>();
            ParticleProvider<SimpleParticleType> provider = (ParticleProvider<SimpleParticleType>) mc.particleProviders
                    .get(entry.get()).apply((age, life) -> {
                        lifetimes.add(life);
                        return new TextureAtlasSprite();
                    });
            Particle particle = provider.createParticle(entry.get(), level, 0, 65, 0, 0, 0.1, 0, level.getRandom());
            int ticks = 0;
            for (; particle.isAlive(); ticks++) particle.tick();
            ParticleStyle style = ParticleStyle.of(id);
            assertNotEquals(ParticleStyle.of("unlisted"), style, id);
            int life = lifetimes.get(lifetimes.size() - 1);
            assertTrue(life >= style.lifeMin() && life <= style.lifeMax(), id + " lives " + life);
            assertEquals(life + 1, ticks, id);
        }
    }
}
