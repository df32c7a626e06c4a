/* Stand-in for net.minecraft.client.renderer.SubmitNodeCollector: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Takes what renderers submit for a frame. */
public interface SubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay, int tint);

    void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay, int outlineColor);

    /**
     * One submission: "model" or "item", the model or stack, the render state or display context, the
     * transform it was given and, for a model, every part's pose at that moment (root first, parents
     * before children).
     */
    record Submission(String kind, Object subject, Object state, RenderType type, Matrix4f pose,
            int light, int overlay, int tint, List<PartPose> parts) { }

    /** The host's collector: keeps every submission so it can be read back. */
    class Recorder implements SubmitNodeCollector {
        public final List<Submission> submissions = new ArrayList<>();

        @Override
        public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light,
                int overlay, int tint) {
            List<PartPose> parts = model.root().getAllParts().stream().map(ModelPart::storePose).toList();
            submissions.add(new Submission("model", model, state, type, pose.last(), light, overlay, tint, parts));
        }

        @Override
        public void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay,
                int outlineColor) {
            submissions.add(new Submission("item", stack, context, null, pose.last(), light, overlay, -1, List.of()));
        }
    }
}
