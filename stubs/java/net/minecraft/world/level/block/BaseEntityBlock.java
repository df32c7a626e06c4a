/* Stand-in for net.minecraft.world.level.block.BaseEntityBlock: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements net.minecraft.world.level.block.EntityBlock { }
