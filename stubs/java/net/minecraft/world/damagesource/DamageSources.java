/* Stand-in for net.minecraft.world.damagesource.DamageSources: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.damagesource;

public class DamageSources { }
