/* Stand-in for net.minecraft.world.BossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: its title, colour and how full it is (0 to 1); the stand-in draws every bar the same way. */
public abstract class BossEvent {
    public static enum BossBarColor { BLUE, GREEN, PURPLE, RED }
    public static enum BossBarOverlay { PROGRESS }

    protected Component name;
    protected float progress = 1.0F;
    protected final BossBarColor color;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
    }

    public Component getName() {
        return name;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public BossBarColor getColor() {
        return color;
    }
}
