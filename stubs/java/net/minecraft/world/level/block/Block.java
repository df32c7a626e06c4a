/* Stand-in for net.minecraft.world.level.block.Block: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike { }
