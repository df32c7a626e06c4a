/* Stand-in for net.minecraft.world.level.gameevent.EntityPositionSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gameevent;

public class EntityPositionSource implements PositionSource { }
