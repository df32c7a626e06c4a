/* Stand-in for net.minecraft.world.BossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

public abstract class BossEvent {
    public static enum BossBarColor { ; }
    public static enum BossBarOverlay { ; }
}
