/* Stand-in for net.minecraft.network.syncher.SynchedEntityData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder { }
}
