/* Stand-in for net.minecraft.core.component.DataComponentType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.component;

public class DataComponentType<T> { }
