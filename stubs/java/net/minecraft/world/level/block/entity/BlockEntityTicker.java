/* Stand-in for net.minecraft.world.level.block.entity.BlockEntityTicker: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T extends BlockEntity> { }
