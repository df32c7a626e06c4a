/* Stand-in for net.minecraftforge.api.distmarker.Dist: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.api.distmarker;

/**
 * The real Dist also has DEDICATED_SERVER.
 */
public enum Dist {
    CLIENT
}
