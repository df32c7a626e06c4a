/* Stand-in for net.minecraft.server.level.ServerBossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent { }
