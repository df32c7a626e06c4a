/* Stand-in for net.minecraft.client.model.EntityModel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<T extends net.minecraft.client.renderer.entity.state.EntityRenderState> extends net.minecraft.client.model.Model<T> {
    protected EntityModel(ModelPart root) {
        super(root);
    }
}
