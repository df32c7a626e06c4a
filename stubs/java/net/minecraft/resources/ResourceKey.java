/* Stand-in for net.minecraft.resources.ResourceKey: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.resources;

public class ResourceKey<T> { }
