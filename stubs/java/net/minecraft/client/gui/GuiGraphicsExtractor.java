/* Stand-in for net.minecraft.client.gui.GuiGraphicsExtractor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipeline;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Records every draw of one GUI frame, in order, so what a screen shows can be read back. */
public class GuiGraphicsExtractor {
    /**
     * One draw: its kind (fill, gradient, blit, text, item, entity, tooltip, scissor, scissor_end),
     * its box (x0, y0)-(x1, y1), its colour, its text, and what it shows (the texture, item stack,
     * entity render state, tooltip lines, or a gradient's bottom colour).
     */
    public record Draw(String kind, int x0, int y0, int x1, int y1, int colour, String text, Object ref) { }

    public final List<Draw> draws = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    private void add(String kind, int x0, int y0, int x1, int y1, int colour, String text, Object ref) {
        draws.add(new Draw(kind, x0, y0, x1, y1, colour, text, ref));
    }

    public void fill(int x0, int y0, int x1, int y1, int colour) {
        add("fill", x0, y0, x1, y1, colour, null, null);
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        add("gradient", x0, y0, x1, y1, top, null, bottom);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int texWidth, int texHeight) {
        // The uv and the texture and region sizes are dropped; only the screen box and the texture
        // id are kept.
        add("blit", x, y, x + w, y + h, -1, null, texture);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int regionWidth, int regionHeight, int texWidth, int texHeight) {
        add("blit", x, y, x + w, y + h, -1, null, texture);
    }

    public void text(Font font, String text, int x, int y, int colour, boolean shadow) {
        add("text", x, y, x + font.width(text), y + font.lineHeight, colour, text, null);
    }

    public void text(Font font, Component text, int x, int y, int colour, boolean shadow) {
        text(font, text.getString(), x, y, colour, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        text(font, Font.plain(text), x, y, colour, shadow);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        // The box is only recorded, and later draws are kept whole even outside it, where
        // Minecraft clips them until disableScissor.
        add("scissor", x0, y0, x1, y1, 0, null, null);
    }

    public void disableScissor() {
        add("scissor_end", 0, 0, 0, 0, 0, null, null);
    }

    public void item(ItemStack stack, int x, int y) {
        add("item", x, y, x + 16, y + 16, -1, stack.getHoverName().getString(), stack);
    }

    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
            Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
        add("entity", x0, y0, x1, y1, -1, null, state);
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        add("tooltip", x, y, x, y, -1, String.join("\n", lines.stream().map(Font::plain).toList()), lines);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        add("tooltip", x, y, x, y, -1, stack.getHoverName().getString(), stack);
    }
}
