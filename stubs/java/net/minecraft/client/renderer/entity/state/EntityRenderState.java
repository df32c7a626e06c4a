/* Stand-in for net.minecraft.client.renderer.entity.state.EntityRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState { }
