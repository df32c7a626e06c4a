package za.co.weldedor.nerocreatures.client;

import net.minecraft.resources.Identifier;

/**
 * Per-creature rendering setup. {@link CreatureRenderer} builds the body / glow / translucent passes
 * from it.
 *
 * @param id           base texture path under {@code textures/entity/} (glow texture: {@code <id>_glow.png})
 * @param translucent  render the body through the translucent entity pipeline
 * @param scale        uniform model scale
 * @param shadow       shadow radius
 * @param glow         register the glow layer ({@code <id>_glow.png})
 * @param radiant      radiant mode swaps the body to {@code <id>_radiant.png}
 * @param variants     per-variant body / glow tints and dedicated variant textures
 * @param cull         extra reach unioned into the culling box
 */
public record CreatureArt(String id, boolean translucent, float scale, float shadow, boolean glow,
        boolean radiant, Variants variants, Cull cull) {

    public CreatureArt(String id, boolean translucent, float scale, float shadow, boolean glow, boolean radiant) {
        // Creatures without variants or cull reach use the NONE defaults.
        this(id, translucent, scale, shadow, glow, radiant, Variants.NONE, Cull.NONE);
    }

    /** A texture-only creature: no body translucency, no glow, no radiant texture. */
    public static CreatureArt legacy(String id, float scale, float shadow) {
        return new CreatureArt(id, false, scale, shadow, false, false);
    }

    public Identifier texture() {
        return entityTexture(id);
    }

    public Identifier glowTexture() {
        return entityTexture(id + "_glow");
    }

    public Identifier radiantTexture() {
        return entityTexture(id + "_radiant");
    }

    public Identifier variantTexture(int variant) {
        return entityTexture(id + "_v" + variant);
    }

    /**
     * Channel-wise multiplication of two ARGB colours, each channel rounded:
     * {@code out = round(x * y / 255)}.
     */
    public static int multiplyArgb(int body, int glow) {
        int out = 0;
        // All four bytes are multiplied, alpha included, so a tint's alpha scales the output
        // alpha.
        for (int shift = 0; shift < 32; shift += 8) {
            int x = (body >>> shift) & 0xFF;
            int y = (glow >>> shift) & 0xFF;
            // Adding 127 before dividing rounds to the nearest value rather than down. For
            // example, 128*128 = 16384 gives 64 (64.25), and 255*255 gives 255. Each result is at
            // most 255, so channels never spill into each other.
            out |= (((x * y) + 127) / 255) << shift;
        }
        return out;
    }

    /**
     * Per-variant tints. Bit i of {@code textures} set = variant i renders a dedicated
     * {@code <id>_v<i>.png} body texture; unset bits draw the base texture.
     */
    public record Variants(int[] bodyTints, int[] glowTints, int textures) {

        public static final Variants NONE = new Variants(null, null, 0);

        /** Multiplicative body ARGB for the variant; out-of-range / unauthored = {@code 0xFFFFFFFF} (no-op). */
        public int bodyTint(int variant) {
            // 0xFFFFFFFF is the int -1, which the renderer treats as "untinted".
            return bodyTints != null && variant >= 0 && variant < bodyTints.length ? bodyTints[variant] : 0xFFFFFFFF;
        }

        /** Glow tint for the variant; out-of-range / unauthored = {@code 0xFFFFFFFF} (keeps the default tint). */
        public int glowTint(int variant) {
            // Because 0xFFFFFFFF equals -1, the glow layer takes this as "no variant tint" and
            // falls back to the radiant or normal tint.
            return glowTints != null && variant >= 0 && variant < glowTints.length ? glowTints[variant] : 0xFFFFFFFF;
        }

        /** Whether this variant renders its dedicated {@code <id>_v<i>.png} body texture. */
        public boolean texture(int variant) {
            // Only bits 0 to 7 are read, matching the renderer's eight texture slots. A negative
            // variant or one of 8 or more is always false.
            return variant >= 0 && variant < 8 && (textures & (1 << variant)) != 0;
        }
    }

    /**
     * Near-cull reach: a horizontal radius about the entity's position plus vertical offsets (up above,
     * down below), scaled by {@code Entity#getScale} and unioned into the cull box. {@link #NONE}
     * leaves the box untouched.
     */
    public record Cull(float radius, float up, float down) {
        public static final Cull NONE = new Cull(0.0F, 0.0F, 0.0F);

        public boolean active() {
            // Zero or negative values in every field mean no reach, so the cull box is left alone.
            return radius > 0.0F || up > 0.0F || down > 0.0F;
        }
    }

    private static Identifier entityTexture(String name) {
        return Identifier.fromNamespaceAndPath("nerocreatures", "textures/entity/" + name + ".png");
    }
}
