/* Stand-in for net.minecraft.world.BossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

/** A boss bar; the host draws none, so its title, colour and fill are not kept. */
public abstract class BossEvent {
    public static enum BossBarColor { BLUE, GREEN, PURPLE, RED }
    public static enum BossBarOverlay { PROGRESS }

    /** How full the bar is (0 to 1). */
    public void setProgress(float progress) {
    }
}
