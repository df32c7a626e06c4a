/* Stand-in for net.minecraft.world.level.block.RenderShape: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

public enum RenderShape { MODEL }
