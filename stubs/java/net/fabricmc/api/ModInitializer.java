/* Stand-in for net.fabricmc.api.ModInitializer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.api;

/** A mod's "main" entrypoint, run on both sides. */
public interface ModInitializer {
    void onInitialize();
}
