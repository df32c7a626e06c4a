/*
 * Defines the geometry and animation data for a creature made of a stacked mushroom-like canopy
 * with six two-box tendrils hanging from it. createBodyLayer builds the mesh, RIG declares the
 * same seven part names with their parent links, per-part waves and keyframed clips, and ART
 * carries the render settings. The constructor pairs a baked root with RIG and passes both to
 * CreatureModel, which does the posing. RIG and createBodyLayer spell the part names
 * independently, so renaming a part means changing both.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Spore Drifter model (data-driven). The mushroom canopy {@code canopy} with
 * six hanging {@code tendril} segments.
 */
public class SporeDrifterModel extends CreatureModel {

    /**
     * Expects the ModelPart baked from createBodyLayer, so every name RIG refers to exists under
     * it as a child of the same parent.
     */
    public SporeDrifterModel(ModelPart root) {
        // In RIG's clips the five-number groups read as tick, three axis values and a trailing 0
        // or 1, and glow groups as tick, level and a trailing value. Each clip ends on a tick
        // equal to its length, such as 60 for idle. The six tendril waves are phased 55 apart (0
        // to 275). In move and hurt the front and rear tendrils take 0.7 of their z angle on x (16
        // gives 11.2, 30 gives 21). Ability holds its tick-10 pose unchanged until tick 30, and
        // rest repeats its first tendril key at tick 80.
        super(root, RIG);
    }

    /**
     * Declared before RIG, but the constructor only reads RIG after class initialisation has set
     * both fields.
     */
    public static final CreatureArt ART = new CreatureArt("spore_drifter", true,
            1.0f, 0.3f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.25f, 1.8125f, 0.1875f));

    /** Structure: canopy root; six tendrils depend from canopy. */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("canopy", null)
            .part("tendril_fl", "canopy")
            .part("tendril_fr", "canopy")
            .part("tendril_ml", "canopy")
            .part("tendril_mr", "canopy")
            .part("tendril_rl", "canopy")
            .part("tendril_rr", "canopy")
            .wave("tendril_fl", 'z', 0.07, 0, 7, false)
            .wave("tendril_fr", 'z', 0.07, 55, 7, false)
            .wave("tendril_ml", 'x', 0.07, 110, 7, false)
            .wave("tendril_mr", 'x', 0.07, 165, 7, false)
            .wave("tendril_rl", 'z', 0.07, 220, 7, false)
            .wave("tendril_rr", 'z', 0.07, 275, 7, false)
            .wave("canopy", 'z', 0.04, 0, 3, true)
            // idle: 3s loop (60t), emissive 0.35
            .clip("idle", 60, true)
                .glow(0, 0.35, 0,   15, 0.55, 1.00,   30, 0.35, 1.00,   60, 0.35, 0)
                .pos("canopy", 0,0,0,0,0,  15,0,-1,0,1,  30,0,0,0,1,  45,0,1,0,1,  60,0,0,0,1)
            // move: 1s loop (20t) bob + canopy sway
            .clip("move", 20, true)
                .rot("canopy", 0,6,0,0,0,  20,6,0,0,0)
                .pos("canopy", 0,0,0,0,0,  5,0,2,0,1,  10,0,-1,0,1,  20,0,0,0,1)
                .rot("tendril_fl", 0,0,0,0,0,  5,11.2,0,16,1,  12,-5.6,0,-8,1,  20,0,0,0,1)
                .rot("tendril_fr", 0,0,0,0,0,  5,11.2,0,-16,1,  12,-5.6,0,8,1,  20,0,0,0,1)
                .rot("tendril_ml", 0,0,0,0,0,  5,0,0,16,1,  12,0,0,-8,1,  20,0,0,0,1)
                .rot("tendril_mr", 0,0,0,0,0,  5,0,0,-16,1,  12,0,0,8,1,  20,0,0,0,1)
                .rot("tendril_rl", 0,0,0,0,0,  5,-11.2,0,16,1,  12,5.6,0,-8,1,  20,0,0,0,1)
                .rot("tendril_rr", 0,0,0,0,0,  5,-11.2,0,-16,1,  12,5.6,0,8,1,  20,0,0,0,1)
            // ability: 2s clip (40t), emissive peaks at 1.0
            .clip("ability", 40, false)
                .glow(0, 0.35, 0,   10, 1.00, 0,   30, 1.00, 0,   40, 0.35, 0)
                .pos("canopy", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_fl", 0,0,0,0,0,  10,8.4,0,12,1,  30,8.4,0,12,0,  40,0,0,0,1)
                .pos("tendril_fl", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_fr", 0,0,0,0,0,  10,8.4,0,-12,1,  30,8.4,0,-12,0,  40,0,0,0,1)
                .pos("tendril_fr", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_ml", 0,0,0,0,0,  10,0,0,12,1,  30,0,0,12,0,  40,0,0,0,1)
                .pos("tendril_ml", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_mr", 0,0,0,0,0,  10,0,0,-12,1,  30,0,0,-12,0,  40,0,0,0,1)
                .pos("tendril_mr", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_rl", 0,0,0,0,0,  10,-8.4,0,12,1,  30,-8.4,0,12,0,  40,0,0,0,1)
                .pos("tendril_rl", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
                .rot("tendril_rr", 0,0,0,0,0,  10,-8.4,0,-12,1,  30,-8.4,0,-12,0,  40,0,0,0,1)
                .pos("tendril_rr", 0,0,0,0,0,  10,0,2,0,1,  30,0,2,0,0,  40,0,0,0,1)
            // hurt: 0.3s clip (6t)
            .clip("hurt", 6, false)
                .pos("canopy", 0,0,0,0,0,  2,0,3,0,0,  6,0,0,0,1)
                .rot("tendril_fl", 0,0,0,0,0,  2,-21,0,-30,0,  6,0,0,0,1)
                .rot("tendril_fr", 0,0,0,0,0,  2,-21,0,30,0,  6,0,0,0,1)
                .rot("tendril_ml", 0,0,0,0,0,  2,0,0,-30,0,  6,0,0,0,1)
                .rot("tendril_mr", 0,0,0,0,0,  2,0,0,30,0,  6,0,0,0,1)
                .rot("tendril_rl", 0,0,0,0,0,  2,21,0,-30,0,  6,0,0,0,1)
                .rot("tendril_rr", 0,0,0,0,0,  2,21,0,30,0,  6,0,0,0,1)
            // rest: 4s loop (80t), emissive 0.20
            .clip("rest", 80, true)
                .glow(0, 0.20, 0,   40, 0.35, 1.00,   80, 0.20, 1.00)
                .pos("canopy", 0,0,1,0,0,  40,0,2,0,1,  80,0,1,0,1)
                .rot("tendril_fl", 0,23.8,0,34,0,  80,23.8,0,34,0)
                .rot("tendril_fr", 0,23.8,0,-34,0,  80,23.8,0,-34,0)
                .rot("tendril_ml", 0,0,0,34,0,  80,0,0,34,0)
                .rot("tendril_mr", 0,0,0,-34,0,  80,0,0,-34,0)
                .rot("tendril_rl", 0,-23.8,0,34,0,  80,-23.8,0,34,0)
                .rot("tendril_rr", 0,-23.8,0,-34,0,  80,-23.8,0,-34,0)
            .build();

    /**
     * Every part uses CubeDeformation.NONE, so the box sizes below are the exact drawn sizes.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The four canopy boxes stack without gaps from y -6 down to 3, local to the pivot at y 7:
        // crown -6 to -4, dome -4 to -1, rim -1 to 1, gland 1 to 3. Their widths are 6, 10, 14 and
        // 4.
        PartDefinition canopy = root.addOrReplaceChild("canopy", CubeListBuilder.create()
                .texOffs(40, 20).addBox("crown", -3f, -6f, -3f, 6f, 2f, 6f, CubeDeformation.NONE)
                .texOffs(0, 14).addBox("dome", -5f, -4f, -5f, 10f, 3f, 10f, CubeDeformation.NONE)
                .texOffs(0, 33).addBox("rim", -7f, -1f, -7f, 14f, 2f, 14f, CubeDeformation.NONE)
                .texOffs(0, 27).addBox("gland", -2f, 1f, -2f, 4f, 2f, 4f, CubeDeformation.NONE),
                PartPose.offset(0f, 7f, 0f));

        // Each tendril is a 2x8x2 strand from its pivot down to y 8 and a 1x4x1 tip from 8 to 12,
        // so it reaches 12 units below its attachment. The front-left pivot sits at (4, 1, -5) in
        // canopy space, on the rim's bottom face, and tilts -6 degrees on both x and z.
        canopy.addOrReplaceChild("tendril_fl", CubeListBuilder.create()
                .texOffs(48, 0).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(56, 10).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4f, 1f, -5f,
                        (float) Math.toRadians(-6), 0f,
                        (float) Math.toRadians(-6)));
        // Mirror copy of tendril_fl: the x offset and z tilt change sign, the x tilt stays the
        // same, and mirror(true) flips the shared texture region instead of using a separate one.
        canopy.addOrReplaceChild("tendril_fr", CubeListBuilder.create().mirror(true)
                .texOffs(48, 0).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(56, 10).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4f, 1f, -5f,
                        (float) Math.toRadians(-6), 0f,
                        (float) Math.toRadians(6)));
        // The middle pair hang at x = ±6 with z = 0 and tilt only on z, so they splay sideways and
        // not forward or back.
        canopy.addOrReplaceChild("tendril_ml", CubeListBuilder.create()
                .texOffs(56, 0).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(60, 10).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(6f, 1f, 0f,
                        0f, 0f, (float) Math.toRadians(-6)));
        // Mirror of tendril_ml, with a negated x offset and z tilt and the same texture offsets.
        canopy.addOrReplaceChild("tendril_mr", CubeListBuilder.create().mirror(true)
                .texOffs(56, 0).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(60, 10).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-6f, 1f, 0f,
                        0f, 0f, (float) Math.toRadians(6)));
        // The rear pair sit at z = 5 with a +6 degree x tilt, the opposite of the front pair's -6,
        // so front and rear lean apart.
        canopy.addOrReplaceChild("tendril_rl", CubeListBuilder.create()
                .texOffs(48, 10).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(40, 14).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4f, 1f, 5f,
                        (float) Math.toRadians(6), 0f,
                        (float) Math.toRadians(-6)));
        // Mirror of tendril_rl, with a negated x offset and z tilt.
        canopy.addOrReplaceChild("tendril_rr", CubeListBuilder.create().mirror(true)
                .texOffs(48, 10).addBox("strand", -1f, 0f, -1f, 2f, 8f, 2f, CubeDeformation.NONE)
                .texOffs(40, 14).addBox("tip", -0.5f, 8f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4f, 1f, 5f,
                        (float) Math.toRadians(6), 0f,
                        (float) Math.toRadians(6)));

        // Every texOffs region fits the 64x64 sheet: the rim's 14x2x14 unwrap at (0, 33) spans 56
        // by 16, and the 1x4x1 tip unwrap at (60, 10) spans 4 wide, ending exactly at column 64.
        return LayerDefinition.create(mesh, 64, 64);
    }

}
