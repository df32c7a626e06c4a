/* Stand-in for net.minecraft.core.GlobalPos: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public record GlobalPos(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, BlockPos pos) {
    public static GlobalPos of(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
