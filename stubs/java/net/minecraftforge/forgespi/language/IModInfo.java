/* Stand-in for net.minecraftforge.forgespi.language.IModInfo: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();
}
