/* Stand-in for net.minecraftforge.network.NetworkDirection: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT,
    PLAY_TO_SERVER
}
