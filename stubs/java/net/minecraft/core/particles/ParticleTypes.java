/* Stand-in for net.minecraft.core.particles.ParticleTypes: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla particles the mod shows, registered under their ids. */
public class ParticleTypes {
    /**
     * Only these ten vanilla particle types are registered in this stub, while the game registers
     * many more, so any other particle id is missing here.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>(false) { });
    public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
    public static final SimpleParticleType CLOUD = simple("cloud");
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType ITEM_SNOWBALL = simple("item_snowball");
    public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
    public static final SimpleParticleType SMOKE = simple("smoke");

    private static SimpleParticleType simple(String path) {
        return register(path, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String path, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(path), type);
    }
}
