/* Stand-in for net.minecraftforge.forgespi.language.IModFileInfo: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.forgespi.language;

public interface IModFileInfo {
    String versionString();
}
