/* Stand-in for net.fabricmc.api.ClientModInitializer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.api;

/** A mod's "client" entrypoint, run on the client after every "main" one. */
public interface ClientModInitializer {
    void onInitializeClient();
}
