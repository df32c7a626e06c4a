/* Stand-in for net.minecraft.world.item.CreativeModeTab: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Builder { }
    public static enum Row { ; }
    public static interface Output { }
}
