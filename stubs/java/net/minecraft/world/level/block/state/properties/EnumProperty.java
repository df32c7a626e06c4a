/* Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> { }
