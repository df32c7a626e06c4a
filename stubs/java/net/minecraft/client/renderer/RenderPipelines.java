/* Stand-in for net.minecraft.client.renderer.RenderPipelines: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer;

public class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline();
}
