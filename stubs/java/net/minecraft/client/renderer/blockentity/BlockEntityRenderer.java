/* Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

/** Copies a block entity into a render state each frame, then submits what that state shows. */
public interface BlockEntityRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity, S extends net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState> {
    S createRenderState();

    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // breakProgress is ignored here, while the game copies it into the state for the crumbling
        // overlay.
        state.blockPos = blockEntity.getBlockPos();
        state.lightCoords = blockEntity.getLevel() == null ? 0 : LevelRenderer.getLightColor(blockEntity.getLevel(), state.blockPos);
    }

    void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);

    default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
        return Vec3.atCenterOf(blockEntity.getBlockPos()).closerThan(cameraPos, getViewDistance());
    }

    /** Blocks beyond which nothing is drawn. */
    default int getViewDistance() {
        return 64;
    }
}
