/* Stand-in for net.minecraftforge.fml.loading.FMLEnvironment: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Where the game runs; set by {@link net.minecraftforge.fml.ModLoader#load}. */
public final class FMLEnvironment {
    /**
     * Mutable here, CLIENT by default, and set by ModLoader.load. In Forge it is final and taken
     * from the loader.
     */
    public static Dist dist = Dist.CLIENT;
    /** False in a development environment. */
    public static boolean production = true;

    private FMLEnvironment() {
    }
}
