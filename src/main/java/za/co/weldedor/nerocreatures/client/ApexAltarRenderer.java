/*
 * Draws the sigil held by an apex altar as an item spinning above the block, using the usual
 * two-step flow of block entity renderers. extractRenderState reads the altar's SIGIL block
 * property, turns it into a registered item stack through sigilFor, loads that stack's model into
 * the reusable State and stores a spin angle. submit then draws the stored item at the altar with
 * that angle. shouldRender lets an altar through only when its sigil is not NONE and the camera is
 * within VIEW_DISTANCE.
 */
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.ApexAltarBlock;
import za.co.weldedor.nerocreatures.block.ApexAltarBlockEntity;
import za.co.weldedor.nerocreatures.item.SigilItem;

/**
 * Renders the sigil set into an apex altar as a spinning item above the block.
 */
public class ApexAltarRenderer implements BlockEntityRenderer<ApexAltarBlockEntity, ApexAltarRenderer.State> {
    /**
     * Serves as both the radius in shouldRender and the value of getViewDistance, so the two
     * always agree.
     */
    private static final int VIEW_DISTANCE = 48;

    private final ItemModelResolver items;

    public static final class State extends BlockEntityRenderState {
        /**
         * The same State object is refilled on every extract, so this item state must be cleared
         * before each update.
         */
        final ItemStackRenderState item = new ItemStackRenderState();
        float spin;
    }

    public ApexAltarRenderer(final BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            final ApexAltarBlockEntity altar,
            final State state,
            final float pt,
            final Vec3 cameraPos,
            final @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress
    ) {
        BlockEntityRenderer.super.extractRenderState(altar, state, pt, cameraPos, breakProgress);
        // When the altar holds no sigil, updateForTopItem is skipped, so without this clear the
        // previous frame's item would still be drawn.
        state.item.clear();
        final ItemStack sigil = sigilFor(altar.getBlockState());
        if (!sigil.isEmpty()) {
            this.items.updateForTopItem(
                    state.item, sigil, ItemDisplayContext.FIXED, altar.getLevel(), null, 0
            );
        }
        state.spin = spin(altar.getLevel(), pt);
    }

    @Override
    public void submit(
            final State state,
            final PoseStack pose,
            final SubmitNodeCollector collector,
            final CameraRenderState cameraRenderState
    ) {
        // The item state is empty when the altar has no sigil or its item could not be resolved.
        if (state.item.isEmpty()) {
            return;
        }

        // Push and pop keep this translate, rotate and scale from leaking into the pose of
        // whatever is rendered next.
        pose.pushPose();
        place(pose, state.spin);
        state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    @Override
    public boolean shouldRender(final ApexAltarBlockEntity altar, final Vec3 cameraPos) {
        final BlockState state = altar.getBlockState();
        return state.hasProperty(ApexAltarBlock.SIGIL)
                && state.getValue(ApexAltarBlock.SIGIL) != ApexAltarBlock.Sigil.NONE
                && Vec3.atCenterOf(altar.getBlockPos()).closerThan(cameraPos, VIEW_DISTANCE);
    }

    @Override
    public int getViewDistance() {
        return VIEW_DISTANCE;
    }

    private static void place(final PoseStack pose, final float spin) {
        // Translation comes first, so the turn and the scale happen about a point 1.25 blocks
        // above the block's center, not about its corner.
        pose.translate(0.5D, 1.25D, 0.5D);
        pose.rotate(Axis.YP.rotationDegrees(spin));
        pose.scale(0.6F, 0.6F, 0.6F);
    }

    /** Two degrees per tick, carrying the partial tick so it does not stutter. */
    private static float spin(final @Nullable Level level, final float pt) {
        // With no level, the angle depends only on the partial tick.
        final long gameTime = level == null ? 0L : level.getGameTime();
        // At 2° per tick, gameTime 1000 with pt 0.5 gives 1000 % 360 = 280, then 280.5 × 2 = 561,
        // then 561 % 360 = 201°. Taking the remainder first keeps the float small, and because 360
        // ticks is exactly two turns, the angle has no jump at the wrap.
        return ((gameTime % 360L) + pt) * 2.0F % 360.0F;
    }

    private static ItemStack sigilFor(final BlockState state) {
        if (!state.hasProperty(ApexAltarBlock.SIGIL)) {
            return ItemStack.EMPTY;
        }
        final SigilItem.Kind kind = SigilItem.Kind.forGlow(state.getValue(ApexAltarBlock.SIGIL));
        // A sigil value that maps to no item kind gives an empty stack, so nothing is drawn.
        if (kind == null) {
            return ItemStack.EMPTY;
        }
        final Identifier id = Identifier.fromNamespaceAndPath("nerocreatures", kind.itemPath());
        // An item path that is not registered also gives an empty stack, so no stack is built.
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            return ItemStack.EMPTY;
        }

        final ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
        // Air is turned into the canonical empty stack so that submit's isEmpty check skips it.
        return stack.is(Items.AIR) ? ItemStack.EMPTY : stack;
    }
}
