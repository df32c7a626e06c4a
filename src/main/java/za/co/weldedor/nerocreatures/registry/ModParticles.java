/*
 * Registers the mod's simple particle types through a shared provider and records each entry in a
 * private list as it is created. Every public field calls simple() during static initialization,
 * which registers the type and appends its entry. all() then exposes that list read-only, in
 * declaration order.
 */
package za.co.weldedor.nerocreatures.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

public final class ModParticles {
    public static final RegistrationProvider<ParticleType<?>> PARTICLES =
            RegistrationProvider.get(Registries.PARTICLE_TYPE, "nerocreatures");
    /**
     * Must stay declared above the particle fields. Static initializers run in order and simple()
     * appends to this list, so moving it lower would make the first simple() call hit a null list.
     */
    private static final List<RegistrationProvider.RegistryEntry<SimpleParticleType>> ALL =
            new ArrayList<>();

    private ModParticles() {}

    /**
     * Registers one particle type with its limiter-override flag set to false. The entry is added
     * to ALL as it is created, which keeps ALL in field declaration order.
     */
    private static RegistrationProvider.RegistryEntry<SimpleParticleType> simple(String name) {
        RegistrationProvider.RegistryEntry<SimpleParticleType> entry =
                PARTICLES.register(name, k -> new SimpleParticleType(false) {});
        ALL.add(entry);
        return entry;
    }

    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> LUMEN_MOTE =
            simple("lumen_mote");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> ECHO_RING =
            simple("echo_ring");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> NODULE_GLINT =
            simple("nodule_glint");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> DUST_SWIRL =
            simple("dust_swirl");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> STATIC_SPARK =
            simple("static_spark");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> SLAG_EMBER =
            simple("slag_ember");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> RIME_MOTE =
            simple("rime_mote");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> SPORE_MOTE =
            simple("spore_mote");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> SPORE_PUFF =
            simple("spore_puff");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> BLOOM_MOTE =
            simple("bloom_mote");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> PRISM_GLINT =
            simple("prism_glint");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> MAGNET_SPARK =
            simple("magnet_spark");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> GRAVITY_RIPPLE =
            simple("gravity_ripple");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> VOID_TRAIL =
            simple("void_trail");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> VOID_BLINK =
            simple("void_blink");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> SCAN_BEAM =
            simple("scan_beam");

    /**
     * The body does nothing. Calling it triggers class initialization, which runs every simple()
     * call in the fields above.
     */
    public static void init() {
    }

    /**
     * Returns a read-only view over ALL rather than a copy, so callers cannot add or remove
     * entries. Iteration runs from LUMEN_MOTE to SCAN_BEAM.
     */
    public static List<RegistrationProvider.RegistryEntry<SimpleParticleType>> all() {
        return Collections.unmodifiableList(ALL);
    }
}
