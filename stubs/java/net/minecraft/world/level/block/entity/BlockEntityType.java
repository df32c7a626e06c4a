/* Stand-in for net.minecraft.world.level.block.entity.BlockEntityType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> { }
