package za.co.weldedor.nerocreatures.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.HabitatDisplay;

/**
 * Draws the item a {@link HabitatDisplay} block entity shows, placed, scaled and optionally
 * spun as the display describes.
 *
 * <p>The spin is worked out in {@link #extractRenderState}, interpolated with the partial tick.
 */
public class HabitatDisplayRenderer<T extends BlockEntity & HabitatDisplay>
        implements BlockEntityRenderer<T, HabitatDisplayRenderer.State> {

    /** Distance in blocks beyond which the item isn't drawn. */
    private static final int VIEW_DISTANCE = 32;

    private final ItemModelResolver items;

    public static final class State extends BlockEntityRenderState {
        final ItemStackRenderState item = new ItemStackRenderState();
        float yaw;
        float height;
        float scale;
        float depth;
    }

    public HabitatDisplayRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T display, State state, float partialTicks, Vec3 cameraPosition,
            ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        // This fills the base fields, including lightCoords, which submit reads.
        BlockEntityRenderer.super.extractRenderState(display, state, partialTicks, cameraPosition, crumblingOverlay);
        // Clearing first leaves the item empty when the stack is empty, because the update below
        // is skipped then and submit returns early.
        state.item.clear();
        ItemStack stack = display.displayStack();
        if (!stack.isEmpty()) {
            // No owning entity; seed 0.
            items.updateForTopItem(state.item, stack, ItemDisplayContext.FIXED, display.getLevel(), null, 0);
        }
        // These values are copied here so submit reads only the state and never the block entity.
        state.yaw = yaw(display, partialTicks);
        state.height = display.displayHeight();
        state.scale = display.displayScale();
        state.depth = display.displayDepth();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.item.isEmpty()) {
            return;
        }
        // Push and pop keep this placement from leaking into later draws.
        pose.pushPose();
        place(pose, state.yaw, state.height, state.scale, state.depth);
        // OverlayTexture.NO_OVERLAY = no damage tint on the item.
        state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    /**
     * Empty stacks are rejected before the distance test, which measures from the block centre.
     */
    public boolean shouldRender(T display, Vec3 cameraPos) {
        return !display.displayStack().isEmpty()
                && Vec3.atCenterOf(display.getBlockPos()).closerThan(cameraPos, VIEW_DISTANCE);
    }

    /**
     * This is the same constant shouldRender uses, so both limits agree.
     */
    public int getViewDistance() {
        return VIEW_DISTANCE;
    }

    /**
     * Moves to the block's centre at the display height, turns by {@code yaw}, pushes out by
     * {@code depth} along the turned axis and scales the item.
     */
    private static void place(PoseStack pose, float yaw, float height, float scale, float depth) {
        pose.translate(0.5, height, 0.5);
        pose.rotate(Axis.YP.rotationDegrees(yaw));
        // Depth is applied after the turn, so it pushes along the turned z axis; at yaw 90 it
        // moves along x. Scaling comes last so the depth isn't scaled.
        pose.translate(0.0, 0.0, depth);
        pose.scale(scale, scale, scale);
    }

    /** Degrees in a full turn; the spin advances 1.5° per interpolated game tick. */
    private static final float FULL_TURN_DEGREES = 360.0f;

    private static float yaw(HabitatDisplay display, float partialTicks) {
        if (!display.displaySpins()) {
            return display.displayYaw();
        }
        // The parameter is typed as HabitatDisplay, so the level is reached through the
        // BlockEntity check.
        Level level = display instanceof BlockEntity blockEntity ? blockEntity.getLevel() : null;
        // Without a level the time is 0, and the spin only covers partialTicks × 1.5°. The modulo
        // is taken on the long before the float maths, so the float stays small. For example,
        // gameTime 1000 and partial 0.5 give 40.5 × 1.5 = 60.75°. At 239 with partial 1.0 the
        // result is 360, which wraps to 0.
        long gameTime = level == null ? 0L : level.getGameTime();
        // 240 ticks make one full turn at 1.5° per tick, so the wrap doesn't jump.
        return ((gameTime % 240L) + partialTicks) * 1.5f % FULL_TURN_DEGREES;
    }
}
