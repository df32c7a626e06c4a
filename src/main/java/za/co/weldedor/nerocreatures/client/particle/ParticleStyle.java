/*
 * Holds the tuning that CreatureParticle reads for each particle type: lifetime range, start and
 * end size, size jitter, gravity, friction, fullbright lighting and sway. A fixed table maps
 * particle type paths to styles. of() falls back to a default for unlisted paths, so every
 * registered type gets a style even without its own entry.
 */
package za.co.weldedor.nerocreatures.client.particle;

import java.util.Map;
import java.util.Set;

/**
 * A lifeMax not above lifeMin gives a fixed lifetime of lifeMin, and a friction of zero or below
 * holds the particle still every tick. sizeJitter adds up to that amount to the start size: for
 * example, lumen_mote at 0.10 with 0.04 starts between 0.10 and 0.14.
 */
public record ParticleStyle(int lifeMin, int lifeMax, float sizeStart, float sizeEnd,
                            float sizeJitter, float gravity, float friction,
                            boolean fullBright, float sway) {

    /**
     * Used for any unlisted path: 10 to 14 ticks of life, constant 0.12 size, no jitter, gravity
     * or sway, light drag, and fullbright.
     */
    private static final ParticleStyle DEFAULT = new ParticleStyle(10, 14, 0.12F, 0.12F, 0.0F, 0.0F, 0.96F, true, 0.0F);

    // Keyed by particle type path.
    private static final Map<String, ParticleStyle> STYLES = Map.ofEntries(
            Map.entry("lumen_mote",    new ParticleStyle(24, 36, 0.10F, 0.10F, 0.04F, -0.010F, 0.92F, true, 0.0F)),
            Map.entry("echo_ring",     new ParticleStyle(12, 16, 0.25F, 0.60F, 0.0F, 0.0F, 0.0F, true, 0.0F)),
            Map.entry("nodule_glint",  new ParticleStyle(10, 14, 0.12F, 0.12F, 0.0F, 0.0F, 0.0F, true, 0.0F)),
            Map.entry("dust_swirl",    new ParticleStyle(14, 20, 0.15F, 0.15F, 0.07F, -0.004F, 0.90F, false, 0.0F)),
            Map.entry("static_spark",  new ParticleStyle(5,  8,  0.10F, 0.10F, 0.06F, 0.0F, 0.80F, true, 0.0F)),
            Map.entry("slag_ember",    new ParticleStyle(16, 28, 0.08F, 0.08F, 0.04F, 0.030F, 0.96F, true, 0.0F)),
            Map.entry("rime_mote",     new ParticleStyle(30, 50, 0.08F, 0.08F, 0.04F, 0.003F, 0.96F, false, 0.01F)),
            Map.entry("spore_mote",    new ParticleStyle(30, 40, 0.06F, 0.04F, 0.03F, 0.020F, 0.96F, true, 0.004F)),
            Map.entry("spore_puff",    new ParticleStyle(12, 16, 0.20F, 0.35F, 0.0F, 0.0F, 0.90F, true, 0.0F)),
            Map.entry("bloom_mote",    new ParticleStyle(20, 26, 0.12F, 0.12F, 0.04F, -0.006F, 0.96F, true, 0.0F)),
            Map.entry("prism_glint",   new ParticleStyle(8,  12, 0.12F, 0.12F, 0.06F, 0.0F, 0.90F, true, 0.0F)),
            Map.entry("magnet_spark",  new ParticleStyle(8,  10, 0.14F, 0.14F, 0.0F, 0.0F, 0.90F, true, 0.0F)),
            Map.entry("gravity_ripple",new ParticleStyle(10, 14, 0.50F, 0.20F, 0.0F, 0.010F, 0.90F, true, 0.0F)),
            Map.entry("void_trail",    new ParticleStyle(10, 16, 0.12F, 0.12F, 0.06F, 0.0F, 0.80F, true, 0.0F)),
            Map.entry("void_blink",    new ParticleStyle(8,  10, 0.50F, 0.30F, 0.0F, 0.0F, 0.0F, true, 0.0F)),
            Map.entry("scan_beam",     new ParticleStyle(10, 12, 0.30F, 0.30F, 0.20F, 0.0F, 0.0F, true, 0.0F)));

    /** Style for {@code id}, or a neutral default for anything not listed. */
    public static ParticleStyle of(String id) {
        // STYLES is built with Map.ofEntries, so it is unmodifiable, and a duplicate path would
        // have failed when the class loaded.
        return STYLES.getOrDefault(id, DEFAULT);
    }

    /**
     * Returns the key set of the unmodifiable table, so callers can read the listed paths but
     * cannot add to them.
     */
    public static Set<String> ids() {
        return STYLES.keySet();
    }
}
