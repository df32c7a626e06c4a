/* Stand-in for net.minecraft.client.particle.ParticleEngine: a plain host stand-in, the client's particles as the host keeps them. */
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * The client's particles. Each type's provider is made when it registers, from the sprites listed in
 * {@code assets/<namespace>/particles/<path>.json}; a provider whose type has no texture list there is refused.
 * The particles the server sends are made by their type's provider, then tick with the client until they die.
 */
public class ParticleEngine {
    /** Each particle type's provider, in registration order. */
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    /** The particles alive now. */
    public final List<Particle> particles = new ArrayList<>();

    /** Makes {@code type}'s provider from the sprites its particle file lists; refused when it lists none. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> factory) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        JsonArray textures = null;
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                textures = json.getAsJsonArray("textures");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (textures == null || textures.isEmpty()) {
            throw new IllegalStateException("No texture list for particle " + id + " in " + path);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Each listed texture becomes a blank sprite and no image is read, unlike the game, which
        // takes each from the particle atlas.
        textures.forEach(texture -> sprites.add(new TextureAtlasSprite()));
        // The frame index is age × (frames − 1) / lifetime, so age 10 of 20 with 4 frames gives 10
        // × 3 / 20 = 1; the max(1, …) keeps a lifetime of 0 from dividing by zero, which the
        // game's sprite set does not guard.
        providers.put(type, factory.apply((age, lifetime) -> sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime))));
    }

    /**
     * A group of particles the server sent: {@code count} of them, each at a Gaussian offset scaled by the spread and
     * moving at Gaussian speeds scaled by {@code speed}; for a count of 0, one at the spot moving by the spread times
     * {@code speed}. Its type's provider makes each; a type with no provider (the game's own, here) makes none.
     */
    @SuppressWarnings("unchecked")
    public void add(ClientLevel level, ParticleOptions options, double x, double y, double z, int count,
                    double xDist, double yDist, double zDist, double speed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return;
        RandomSource random = level.getRandom();
        if (count == 0) {
            add(provider.createParticle(options, level, x, y, z, xDist * speed, yDist * speed, zDist * speed, random));
        }
        for (int i = 0; i < count; i++) {
            add(provider.createParticle(options, level, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist,
                    z + random.nextGaussian() * zDist, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed, random));
        }
    }

    private void add(Particle particle) {
        if (particle != null) particles.add(particle);
    }

    /** Ticks each particle; those that died leave. */
    public void tick() {
        List.copyOf(particles).forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }
}
