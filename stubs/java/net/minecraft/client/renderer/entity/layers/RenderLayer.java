/* Stand-in for net.minecraft.client.renderer.entity.layers.RenderLayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<S extends net.minecraft.client.renderer.entity.state.EntityRenderState, M extends net.minecraft.client.model.EntityModel<? super S>> { }
