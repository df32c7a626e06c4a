package za.co.weldedor.nerocreatures.client.bestiary;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The bestiary screen's and scanner HUD's rendering primitives. See {@link BestiaryScreen}.
 */
public final class BestiaryGfx {
    private BestiaryGfx() {}

    /** The currently open screen, or {@code null}. */
    @Nullable
    public static Screen screen(Minecraft mc) {
        return mc.gui.screen();
    }

    /** Whether the HUD is hidden. Always {@code false} here. */
    public static boolean hudHidden(Minecraft mc) {
        return false;
    }

    // -----------------------------------------------------------------------
    // Sprites
    // -----------------------------------------------------------------------

    /**
     * Draw a {@code w}x{@code h} region of {@code texture}, starting at ({@code u}, {@code v}),
     * at ({@code x}, {@code y}).
     */
    public static void blit(GuiGraphicsExtractor graphics, Identifier texture,
            int x, int y, int u, int v, int w, int h, int texWidth, int texHeight) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, w, h, texWidth, texHeight);
    }

    /**
     * Stretch a region of {@code texture} across {@code w}x{@code h} at ({@code x}, {@code y}).
     * Zero-area destinations are skipped.
     */
    public static void blitScaled(GuiGraphicsExtractor graphics, Identifier texture,
            int x, int y, int w, int h,
            int u, int v, int regionWidth, int regionHeight, int texWidth, int texHeight) {
        if (w <= 0 || h <= 0) {
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture,
                x, y, u, v, w, h, regionWidth, regionHeight, texWidth, texHeight);
    }

    /**
     * 9-slice panel. {@code corner} is the corner size in the source sheet.
     *
     * <p>The destination corner is clamped to half the destination rect, so a rect smaller
     * than two corners does not invert. Edges and the body stretch; the corners do not.
     */
    public static void nineSlice(GuiGraphicsExtractor graphics, Identifier texture,
            int x, int y, int w, int h,
            int u, int v, int regionWidth, int regionHeight, int corner,
            int texWidth, int texHeight) {
        // Worked example: corner 8, w 10, h 40 gives c = min(8, min(5, 20)) = 5. The two corners
        // meet with no gap and iw = 0, so for w >= 0 the inner sizes never go negative.
        int c = Math.min(corner, Math.min(w / 2, h / 2));
        int iw = w - 2 * c;
        int ih = h - 2 * c;
        // The source inner sizes use the full corner and not c. For example, region 32 with corner
        // 8 gives siw = 16. When c is clamped below corner, each corner blit takes only the outer
        // c x c pixels of the source corner.
        int siw = regionWidth - 2 * corner;
        int sih = regionHeight - 2 * corner;
        // Corners.
        blitScaled(graphics, texture, x, y, c, c, u, v, c, c, texWidth, texHeight);
        blitScaled(graphics, texture, x + w - c, y, c, c, u + regionWidth - c, v, c, c, texWidth, texHeight);
        blitScaled(graphics, texture, x, y + h - c, c, c, u, v + regionHeight - c, c, c, texWidth, texHeight);
        blitScaled(graphics, texture, x + w - c, y + h - c, c, c, u + regionWidth - c, v + regionHeight - c, c, c, texWidth, texHeight);
        // Edges.
        blitScaled(graphics, texture, x + c, y, iw, c, u + corner, v, siw, c, texWidth, texHeight);
        blitScaled(graphics, texture, x + c, y + h - c, iw, c, u + corner, v + regionHeight - c, siw, c, texWidth, texHeight);
        blitScaled(graphics, texture, x, y + c, c, ih, u, v + corner, c, sih, texWidth, texHeight);
        blitScaled(graphics, texture, x + w - c, y + c, c, ih, u + regionWidth - c, v + corner, c, sih, texWidth, texHeight);
        // Body.
        blitScaled(graphics, texture, x + c, y + c, iw, ih, u + corner, v + corner, siw, sih, texWidth, texHeight);
    }

    /** A 1px rectangle outline, drawn as four fills. */
    public static void outline(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int colour) {
        // The top and bottom rows span the full width. The side fills run only from y + 1 to y + h
        // - 1, so no pixel is filled twice and a translucent colour blends evenly.
        graphics.fill(x, y, x + w, y + 1, colour);
        graphics.fill(x, y + h - 1, x + w, y + h, colour);
        graphics.fill(x, y + 1, x + 1, y + h - 1, colour);
        graphics.fill(x + w - 1, y + 1, x + w, y + h - 1, colour);
    }

    // -----------------------------------------------------------------------
    // Tooltips
    // -----------------------------------------------------------------------

    /** Queue a text tooltip for the next frame. */
    public static void tooltip(Screen screen, GuiGraphicsExtractor graphics, Font font,
            List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        graphics.setTooltipForNextFrame(font, lines, mouseX, mouseY);
    }

    /** Queue an item tooltip for the next frame. */
    public static void itemTooltip(Screen screen, GuiGraphicsExtractor graphics, Font font,
            ItemStack stack, int mouseX, int mouseY) {
        graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
    }

    // -----------------------------------------------------------------------
    // Entity portraits
    // -----------------------------------------------------------------------

    /**
     * Draw {@code entity} inside the box ({@code x0}, {@code y0})-({@code x1}, {@code y1}),
     * turned by {@code yaw}, tilted by {@code pitchDeg}, with its feet at {@code feetY}.
     */
    public static void entity(GuiGraphicsExtractor graphics, LivingEntity entity,
            int x0, int y0, int x1, int y1, float yaw, float pitchDeg, float scale, int feetY) {
        // The translation is in model units, hence the division by scale. Box 20..120 gives
        // centreY 70; feetY 110 at scale 40 gives an offset of 1.0.
        float centreY = (y0 + y1) / 2.0F;
        Quaternionf pitch = new Quaternionf().rotateX(pitchDeg * (float) (Math.PI / 180.0));
        // A half-turn about Z, then the pitch. The pitch is also passed to graphics.entity on its
        // own.
        Quaternionf rotation = new Quaternionf().rotateZ(3.1415927F).mul(pitch);
        Vector3f translation = new Vector3f(0.0F, (feetY - centreY) / scale, 0.0F);

        graphics.entity(renderState(entity, yaw), scale, translation, rotation, pitch, x0, y0, x1, y1);
    }

    private static EntityRenderState renderState(LivingEntity entity, float yaw) {
        EntityRenderer<? super LivingEntity, ?> renderer =
                Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        // Partial tick 1.0 takes the entity's current state with no blend toward the previous
        // tick.
        EntityRenderState state = renderer.createRenderState(entity, 1.0F);
        // No shadow or outline in a portrait.
        state.shadowPieces.clear();
        state.outlineColor = 0;
        if (state instanceof LivingEntityRenderState living) {
            // The body faces the viewer at yaw 0. Head yaw and pitch are zeroed, so the head
            // follows the body and looks level.
            living.bodyRot = 180.0F + yaw;
            living.yRot = 0.0F;
            living.xRot = 0.0F;
        }
        return state;
    }

    /** Saves an entity's rotations, turns it to face the viewer, and puts them back. */
    private record Turn(float bodyRot, float bodyRotO, float yRot, float xRot, float headRot, float headRotO) {
        static Turn apply(LivingEntity entity, float yaw) {
            // The six values captured here are exactly the six that apply changes and restore
            // writes back.
            Turn saved = new Turn(entity.yBodyRot, entity.yBodyRotO, entity.getYRot(), entity.getXRot(),
                    entity.yHeadRot, entity.yHeadRotO);
            entity.yBodyRot = 180.0F + yaw;
            // The previous-tick values are set equal to the new ones, so an interpolated frame
            // shows no sweep from the old rotation.
            entity.yBodyRotO = entity.yBodyRot;
            entity.setYRot(180.0F + yaw);
            entity.setXRot(0.0F);
            entity.yHeadRot = entity.getYRot();
            entity.yHeadRotO = entity.getYRot();
            return saved;
        }

        void restore(LivingEntity entity) {
            entity.yBodyRot = bodyRot;
            entity.yBodyRotO = bodyRotO;
            entity.setYRot(yRot);
            entity.setXRot(xRot);
            entity.yHeadRot = headRot;
            entity.yHeadRotO = headRotO;
        }
    }
}
