/* Stand-in for net.minecraft.world.level.gameevent.GameEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static record Context(net.minecraft.world.entity.Entity sourceEntity, net.minecraft.world.level.block.state.BlockState affectedState) { }
}
