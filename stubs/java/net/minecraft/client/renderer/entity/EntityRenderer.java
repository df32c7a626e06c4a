/* Stand-in for net.minecraft.client.renderer.entity.EntityRenderer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity, S extends net.minecraft.client.renderer.entity.state.EntityRenderState> { }
