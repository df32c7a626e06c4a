/* Stand-in for net.minecraft.server.level.ServerLevel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.ServerLevelAccessor { }
