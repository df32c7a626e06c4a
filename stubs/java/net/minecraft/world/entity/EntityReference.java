/* Stand-in for net.minecraft.world.entity.EntityReference: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

public class EntityReference<T> { }
