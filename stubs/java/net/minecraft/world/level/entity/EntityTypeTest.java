/* Stand-in for net.minecraft.world.level.entity.EntityTypeTest: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.entity;

public class EntityTypeTest<B, T extends B> { }
