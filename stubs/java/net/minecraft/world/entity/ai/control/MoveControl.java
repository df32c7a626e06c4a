/* Stand-in for net.minecraft.world.entity.ai.control.MoveControl: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    public static enum Operation { ; }
}
