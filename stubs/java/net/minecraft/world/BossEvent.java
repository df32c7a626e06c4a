/* Stand-in for net.minecraft.world.BossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: its title, colour and how full it is; the host draws none, so what it would show is read back. */
public abstract class BossEvent {
    /**
     * Only some of vanilla's colours and overlays, and the constructor takes no id or overlay.
     */
    public static enum BossBarColor { BLUE, GREEN, PURPLE, RED }
    public static enum BossBarOverlay { PROGRESS }

    private final Component name;
    private final BossBarColor color;
    private float progress = 1.0F;

    protected BossEvent(Component name, BossBarColor color) {
        this.name = name;
        this.color = color;
    }

    public Component getName() {
        return name;
    }

    public BossBarColor getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    /** How full the bar is (0 to 1). */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
