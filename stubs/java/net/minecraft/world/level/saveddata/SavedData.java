/* Stand-in for net.minecraft.world.level.saveddata.SavedData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.saveddata;

/** Data kept with the world. Marked dirty when it changes, so the next save writes it. */
public abstract class SavedData {
    boolean dirty;

    public void setDirty() {
        dirty = true;
    }
}
