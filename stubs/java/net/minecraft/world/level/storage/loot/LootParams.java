/* Stand-in for net.minecraft.world.level.storage.loot.LootParams: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder { }
}
