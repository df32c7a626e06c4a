/* Stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Draws a living entity's model, posed from its render state, then its layers. */
public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, S extends net.minecraft.client.renderer.entity.state.LivingEntityRenderState, M extends net.minecraft.client.model.EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Body and head yaw are read as they stand; Minecraft interpolates them from the previous
        // tick with the partial tick.
        state.bodyRot = entity.yBodyRot;
        state.yRot = wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
    }

    private static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        return d >= 180.0F ? d - 360.0F : d < -180.0F ? d + 360.0F : d;
    }

    /** Extra scaling applied before the model is submitted. */
    protected void scale(S state, PoseStack pose) {
    }

    /** ARGB multiplied into the model; -1 is untinted. */
    protected int getModelTint(S state) {
        return -1;
    }

    /** Translucent when seen through invisibility, the plain entity pass when visible, else nothing. */
    protected RenderType getRenderType(S state, boolean visible, boolean transparent, boolean glowing) {
        Identifier texture = getTextureLocation(state);
        return transparent ? RenderTypes.entityTranslucent(texture) : visible ? new RenderType("entity", texture) : null;
    }

    /** Turns to the body's yaw, scales, poses the model from the state and submits it, then each layer. */
    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        // Only this yaw turn is applied; Minecraft also flips the model with scale(-1, -1, 1) and
        // lowers it by 1.501 after scale.
        pose.rotate(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        scale(state, pose);
        model.setupAnim(state);
        RenderType type = getRenderType(state, !state.isInvisible, false, state.outlineColor != 0);
        if (type != null) {
            // The overlay is always NO_OVERLAY here, so there is no red hurt flash, which
            // Minecraft draws from the state.
            collector.submitModel(model, state, pose, type, state.lightCoords, OverlayTexture.NO_OVERLAY, getModelTint(state));
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        pose.popPose();
    }
}
