package za.co.weldedor.nerocreatures.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The shared renderer for creature entities. Data-driven through {@link CreatureArt}: creatures with
 * a glow texture register {@link CreatureGlowLayer}, and translucent creatures render the body through
 * the translucent entity pipeline.
 */
public class CreatureRenderer extends MobRenderer<Mob, CreatureRenderState, CreatureModel> {

    /** Model scale factor for alpha creatures. */
    public static final float ALPHA_MODEL_SCALE = 1.0F;
    /** Multiplicative body tint for alpha creatures. */
    public static final int ALPHA_BODY_TINT = 0xFFD9D9D9;

    private final CreatureArt art;
    private final Identifier texture;
    private final Identifier radiantTexture;
    private final Identifier[] variantTextures;
    public CreatureRenderer(EntityRendererProvider.Context context, CreatureModel model, CreatureArt art) {
        super(context, model, art.shadow());
        this.art = art;
        this.texture = art.texture();
        // Non-radiant art maps the radiant flag to the base texture, so that flag never asks for a
        // radiant file.
        this.radiantTexture = art.radiant() ? art.radiantTexture() : art.texture();
        // There are eight slots because Variants.texture only reads bits 0 to 7. Unset slots hold
        // the base texture, so no slot is null.
        this.variantTextures = new Identifier[8];
        for (int v = 0; v < this.variantTextures.length; v++) {
            this.variantTextures[v] = art.variants().texture(v) ? art.variantTexture(v) : this.texture;
        }
        if (art.glow()) {
            this.addLayer(new CreatureGlowLayer(this, art));
        }
    }

    /** The data entry this renderer was built from. */
    public CreatureArt art() {
        return this.art;
    }

    private static RenderType translucentType(Identifier texture) {
        return RenderTypes.entityTranslucent(texture);
    }

    private float scaleFor(boolean alpha) {
        float scale = this.art.scale();
        if (alpha) {
            scale *= ALPHA_MODEL_SCALE;
        }
        return scale;
    }

    /** Radiant ({@link AnimInput#FLAG_RADIANT}) uses the radiant texture; otherwise the variant's texture. */
    private Identifier textureFor(AnimInput anim) {
        // Radiant wins over variant. The "& 7" keeps any variant, including a negative one, inside
        // the array; for example, variant 9 picks slot 1.
        return anim.flag(AnimInput.FLAG_RADIANT) ? this.radiantTexture : this.variantTextures[anim.variant & 7];
    }

    /**
     * Total body tint for this frame in ARGB: the per-variant tint, multiplied by
     * {@link #ALPHA_BODY_TINT} for alpha creatures ({@link AnimInput#FLAG_ALPHA}). {@code -1} = untinted.
     */
    int bodyTint(AnimInput anim) {
        int tint = this.art.variants().bodyTint(anim.variant);
        if (anim.flag(AnimInput.FLAG_ALPHA)) {
            // -1 (0xFFFFFFFF) is the multiply identity, so skipping the multiply gives the same
            // result as multiplying by white.
            tint = tint == -1 ? ALPHA_BODY_TINT : CreatureArt.multiplyArgb(tint, ALPHA_BODY_TINT);
        }
        return tint;
    }

    /** The data-declared reach box around the entity, scaled by {@code Entity#getScale}. */
    private AABB reach(Mob entity) {
        CreatureArt.Cull cull = this.art.cull();
        double s = entity.getScale();
        double r = (double) cull.radius() * s;
        return new AABB(entity.getX() - r, entity.getY() - cull.down() * s, entity.getZ() - r,
                entity.getX() + r, entity.getY() + cull.up() * s, entity.getZ() + r);
    }

    @Override
    protected AABB getBoundingBoxForCulling(Mob entity, float tickDelta) {
        AABB box = super.getBoundingBoxForCulling(entity, tickDelta);
        // Inactive cull data returns the default box untouched.
        if (!this.art.cull().active()) {
            return box;
        }
        // minmax only grows the box, so the reach can extend culling but never shrink it.
        return box.minmax(this.reach(entity));
    }

    @Override
    public CreatureRenderState createRenderState() {
        return new CreatureRenderState();
    }

    @Override
    public void extractRenderState(Mob entity, CreatureRenderState state, float tickProgress) {
        // Super must run first, because it fills ageInTicks, the walk values and the rotations
        // copied below.
        super.extractRenderState(entity, state, tickProgress);
        // The state object is reused across frames, so it must be cleared before filling to drop
        // last frame's values.
        AnimInput anim = state.anim.reset();
        anim.age = state.ageInTicks;
        anim.walkPos = state.walkAnimationPos;
        anim.walkSpeed = state.walkAnimationSpeed;
        anim.headYaw = state.yRot;
        anim.headPitch = state.xRot;
        CreatureModel.fillVisuals(anim, entity, tickProgress);
        CreatureRig rig = this.getModel().rig();
        // Without a rig, fall back to a flat glow intensity.
        state.glow = rig == null ? 0.35F : (float) rig.evaluate(anim, null, null);
    }

    @Override
    protected void scale(CreatureRenderState state, PoseStack poseStack) {
        float scale = this.scaleFor(state.anim.flag(AnimInput.FLAG_ALPHA));
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public Identifier getTextureLocation(CreatureRenderState state) {
        return this.textureFor(state.anim);
    }

    @Override
    protected int getModelTint(CreatureRenderState state) {
        // The base tint carries the alpha the superclass computes, and multiplying keeps that
        // alpha.
        int alpha = super.getModelTint(state);
        int tint = this.bodyTint(state.anim);
        if (tint == -1) {
            return alpha;
        }
        return CreatureArt.multiplyArgb(alpha, tint);
    }

    @Override
    @Nullable
    protected RenderType getRenderType(CreatureRenderState state, boolean visible, boolean transparent,
            boolean glowing) {
        // The translucent pipeline is used only for visible bodies. Other cases keep the
        // superclass choice.
        if (this.art.translucent() && visible) {
            // Going through getTextureLocation keeps the radiant and variant texture selection.
            return translucentType(this.getTextureLocation(state));
        }
        return super.getRenderType(state, visible, transparent, glowing);
    }

}
