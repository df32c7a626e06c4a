/* Stand-in for net.neoforged.neoforgespi.language.IModInfo: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
