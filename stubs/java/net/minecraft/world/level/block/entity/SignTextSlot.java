/* Stand-in for net.minecraft.world.level.block.entity.SignTextSlot: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

public enum SignTextSlot { FRONT }
