package za.co.weldedor.nerocreatures.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Eye glow: a single fullbright pass of the per-creature {@code <id>_glow.png} texture, tinted by the
 * rig's glow intensity. Alpha creatures pulse their glow over time.
 */
public class CreatureGlowLayer extends RenderLayer<CreatureRenderState, CreatureModel> {

    /** Default glow tint (white). */
    public static final int TINT_NORMAL = 0x00FFFFFF;
    /** Radiant glow tint. */
    public static final int TINT_RADIANT = 0x00FFF6D6;
    /** Alpha glow tint. */
    public static final int TINT_ALPHA = 0x00FF2E4D;

    /**
     * This is the packed light at full block and sky level, so the glow ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final Identifier texture;
    private final CreatureArt.Variants variants;

    public CreatureGlowLayer(RenderLayerParent<CreatureRenderState, CreatureModel> parent, CreatureArt art) {
        super(parent);
        this.texture = art.glowTexture();
        this.variants = art.variants();
    }

    static int color(double glow, boolean radiant, boolean alpha, double age) {
        return color(glow, radiant, alpha, age, -1);
    }

    /**
     * Glow colour: the tint (alpha, else the variant's glow tint, else radiant / normal) scaled by the
     * intensity. Alpha pulses between 60 % and 100 % with a 20-tick period. {@code variantTint == -1}
     * means no variant tint.
     */
    static int color(double glow, boolean radiant, boolean alpha, double age, int variantTint) {
        // Precedence is alpha, then variant, then radiant, then normal. The tint's alpha byte is
        // dropped because the result always forces alpha to 0xFF.
        int tint = alpha ? TINT_ALPHA : variantTint != -1 ? variantTint & 0x00FFFFFF : radiant ? TINT_RADIANT : TINT_NORMAL;
        double k = glow;
        if (alpha) {
            // sin(age*PI/10) has a 20-tick period, so the factor runs from 0.6 to 1.0. For
            // example, age 5 gives 1.0 and age 15 gives 0.6.
            k *= 0.6D + 0.4D * (0.5D + 0.5D * Math.sin(age * Math.PI / 10.0D));
        }
        // Clamping keeps every channel within 0 to 255, so a glow above 1 saturates instead of
        // overflowing into the next byte.
        k = Math.max(0.0D, Math.min(1.0D, k));
        // Example: the TINT_ALPHA red byte 0xFF at k = 0.6 gives 153.
        int r = (int) Math.round(((tint >> 16) & 0xFF) * k);
        int g = (int) Math.round(((tint >> 8) & 0xFF) * k);
        int b = (int) Math.round((tint & 0xFF) * k);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private int color(CreatureRenderState state) {
        AnimInput anim = state.anim;
        return color(state.glow, anim.flag(AnimInput.FLAG_RADIANT), anim.flag(AnimInput.FLAG_ALPHA), anim.age,
                variants.glowTint(anim.variant));
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
            CreatureRenderState state, float yRot, float xRot) {
        if (state.isInvisible) {
            return;
        }
        collector.submitModel(getParentModel(), state, poseStack, RenderTypes.eyes(texture), FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, color(state));
    }
}
