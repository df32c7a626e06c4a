/* Stand-in for net.minecraft.world.level.gameevent.DynamicGameEventListener: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gameevent;

import net.minecraft.server.level.ServerLevel;

/** Registers a listener with a level while its owner is in it. */
public class DynamicGameEventListener<T extends GameEventListener> {
    private final T listener;

    public DynamicGameEventListener(T listener) {
        this.listener = listener;
    }

    public void add(ServerLevel level) {
        // This adds to one flat list per level, not to Minecraft's per-section listener
        // registries.
        level.gameEventListeners.add(listener);
    }

    public void remove(ServerLevel level) {
        level.gameEventListeners.remove(listener);
    }
}
