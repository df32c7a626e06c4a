/* Stand-in for net.minecraft.core.registries.Registries: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.registries;

public class Registries { }
