/* Stand-in for net.minecraft.client.renderer.entity.layers.RenderLayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;

/** An extra pass drawn on top of its parent renderer's model. */
public abstract class RenderLayer<S extends net.minecraft.client.renderer.entity.state.EntityRenderState, M extends net.minecraft.client.model.EntityModel<? super S>> {
    private final RenderLayerParent<S, M> parent;

    public RenderLayer(RenderLayerParent<S, M> parent) {
        this.parent = parent;
    }

    public M getParentModel() {
        return parent.getModel();
    }

    public abstract void submit(PoseStack pose, SubmitNodeCollector collector, int light, S state, float yRot, float xRot);
}
