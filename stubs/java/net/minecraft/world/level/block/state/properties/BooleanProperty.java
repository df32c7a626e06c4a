/* Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> { }
