/* Stand-in for net.fabricmc.api.EnvType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.api;

public enum EnvType {
    /**
     * Fabric's EnvType also has SERVER.
     */
    CLIENT
}
