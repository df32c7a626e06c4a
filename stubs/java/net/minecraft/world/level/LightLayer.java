/* Stand-in for net.minecraft.world.level.LightLayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
