/* Stand-in for net.minecraft.server.MinecraftServer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server;

public class MinecraftServer { }
