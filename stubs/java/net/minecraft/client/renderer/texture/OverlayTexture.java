/* Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.texture;

/**
 * NO_OVERLAY is 0 here, while Minecraft's is a packed non-zero value.
 */
public class OverlayTexture {
    /** No hurt flash or white overlay. */
    public static final int NO_OVERLAY = 0;
}
