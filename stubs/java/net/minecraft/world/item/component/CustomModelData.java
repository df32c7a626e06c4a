/* Stand-in for net.minecraft.world.item.component.CustomModelData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.component;

public record CustomModelData(java.util.List<Float> floats, java.util.List<Boolean> flags, java.util.List<String> strings, java.util.List<Integer> colors) { }
