/* Stand-in for net.minecraft.server.level.ServerPlayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player { }
