/* Stand-in for net.minecraft.world.level.material.Fluids: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private static Fluid register(String path) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(path), new Fluid());
    }
}
