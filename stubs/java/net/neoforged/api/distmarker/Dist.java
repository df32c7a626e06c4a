/* Stand-in for net.neoforged.api.distmarker.Dist: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
