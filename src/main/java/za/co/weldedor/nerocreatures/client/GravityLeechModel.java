/*
 * Defines the Gravity Leech model as three parts that use the same part names. ART holds fixed
 * render settings. RIG names the parts with their parents, adds a wave to each tail segment and
 * defines four keyframed clips. createBodyLayer builds the matching mesh and its 64×64 texture
 * layout. The constructor passes the baked root part and the shared RIG to CreatureModel. In the
 * mesh the four lips hang under the disc, and the three tail segments form a chain hung from the
 * root, not from the disc.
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
 * Gravity Leech — a disc-shaped body ringed by four lips, trailing a three-segment tail with a
 * fluke at the tip.
 */
public class GravityLeechModel extends CreatureModel {

    public GravityLeechModel(ModelPart root) {
        // RIG is a static field, so it is built once when the class loads, before any constructor
        // runs, even though it is declared further down.
        super(root, RIG);
    }

    /**
     * The Cull values are pixel counts divided by 16, the model-units-per-block scale: 37/16 ≈
     * 2.31 and 25/16 ≈ 1.56.
     */
    public static final CreatureArt ART = new CreatureArt(
            "gravity_leech", false, 1.0F, 0.3F, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(37.0F / 16.0F, 25.0F / 16.0F, 0.0F));

    /**
     * Part names and parents here follow the hierarchy built in createBodyLayer, with disc and
     * tail_1 both at the top level. Each key in rot, pos and glow is a group of numbers that
     * begins with its time. The looping clips end on the same values they start with, so they have
     * no seam. In move, tail_2 starts and ends at -21.67 and tail_3 at -9.58. The wave calls step
     * their fourth argument by -70 per segment, and their fifth grows 7, 12, 16 toward the tip.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("disc", null)
            .part("lip_t", "disc").part("lip_b", "disc").part("lip_l", "disc").part("lip_r", "disc")
            .part("tail_1", null).part("tail_2", "tail_1").part("tail_3", "tail_2")
            // Swim idle: the segments trail and lash, more toward the tip.
            .wave("tail_1", 'x', 0.12, 0.0, 7.0, true)
            .wave("tail_2", 'x', 0.12, -70.0, 12.0, true)
            .wave("tail_3", 'x', 0.12, -140.0, 16.0, true)
            // Resting loop — the lips flex and the disc bobs.
            .clip("idle", 60.0, true)
                .rot("lip_t", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, -12.0, 0.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_b", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 12.0, 0.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_l", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 0.0, -12.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_r", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 0.0, 12.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0)
                .pos("disc",  0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 0.0, -1.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0)
            // Swim stroke — the disc rocks while the tail segments lash in sequence.
            .clip("move", 16.0, true)
                .rot("disc", 0.0, 0.0, 0.0, 0.0, 0.0, 4.0, -5.0, 0.0, 0.0, 1.0, 8.0, 0.0, 0.0, 0.0, 1.0,
                        12.0, 5.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
                .rot("tail_1", 0.0, 0.0, 0.0, 0.0, 0.0, 4.0, 14.0, 0.0, 0.0, 1.0, 8.0, 0.0, 0.0, 0.0, 1.0,
                        12.0, -14.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
                .rot("tail_2", 0.0, -21.67, 0.0, 0.0, 0.0, 4.0, 3.82, 0.0, 0.0, 1.0, 8.0, 21.67, 0.0, 0.0, 1.0,
                        12.0, -3.82, 0.0, 0.0, 1.0, 16.0, -21.67, 0.0, 0.0, 1.0)
                .rot("tail_3", 0.0, -9.58, 0.0, 0.0, 0.0, 4.0, -26.31, 0.0, 0.0, 1.0, 8.0, 9.58, 0.0, 0.0, 1.0,
                        12.0, 26.31, 0.0, 0.0, 1.0, 16.0, -9.58, 0.0, 0.0, 1.0)
            // Ability — the disc glows and lunges while the lips flare open and then clamp.
            .clip("ability", 16.0, false)
                .glow(0.0, 0.35, 0.0, 10.0, 1.0, 0.0, 16.0, 1.0, 0.0)
                .pos("disc", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 1.5, 1.0, 13.0, 0.0, 0.0, -3.0, 1.0,
                        16.0, 0.0, 0.0, -3.0, 0.0)
                .rot("lip_t", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 34.0, 0.0, 0.0, 1.0, 13.0, -22.0, 0.0, 0.0, 1.0,
                        16.0, -22.0, 0.0, 0.0, 0.0)
                .pos("lip_t", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 13.0, 0.0, -1.0, 0.0, 1.0,
                        16.0, 0.0, -1.0, 0.0, 0.0)
                .rot("lip_b", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, -34.0, 0.0, 0.0, 1.0, 13.0, 22.0, 0.0, 0.0, 1.0,
                        16.0, 22.0, 0.0, 0.0, 0.0)
                .pos("lip_b", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 13.0, 0.0, 1.0, 0.0, 1.0,
                        16.0, 0.0, 1.0, 0.0, 0.0)
                .rot("lip_l", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 34.0, 0.0, 1.0, 13.0, 0.0, -22.0, 0.0, 1.0,
                        16.0, 0.0, -22.0, 0.0, 0.0)
                .pos("lip_l", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 13.0, 1.0, 0.0, 0.0, 1.0,
                        16.0, 1.0, 0.0, 0.0, 0.0)
                .rot("lip_r", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, -34.0, 0.0, 1.0, 13.0, 0.0, 22.0, 0.0, 1.0,
                        16.0, 0.0, 22.0, 0.0, 0.0)
                .pos("lip_r", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 13.0, -1.0, 0.0, 0.0, 1.0,
                        16.0, -1.0, 0.0, 0.0, 0.0)
                .rot("tail_1", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, -12.0, 0.0, 0.0, 1.0, 13.0, 0.0, 0.0, 0.0, 1.0,
                        16.0, 0.0, 0.0, 0.0, 0.0)
                .pos("tail_1", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, -0.5, 1.0, 13.0, 0.0, 0.0, 0.5, 1.0,
                        16.0, 0.0, 0.0, 0.5, 0.0)
                .rot("tail_2", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 16.0, 0.0, 0.0, 1.0, 13.0, 0.0, 0.0, 0.0, 1.0,
                        16.0, 0.0, 0.0, 0.0, 0.0)
                .pos("tail_2", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, -0.5, 1.0, 13.0, 0.0, 0.0, 1.5, 1.0,
                        16.0, 0.0, 0.0, 1.5, 0.0)
                .rot("tail_3", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, -18.0, 0.0, 0.0, 1.0, 13.0, 0.0, 0.0, 0.0, 1.0,
                        16.0, 0.0, 0.0, 0.0, 0.0)
                .pos("tail_3", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, -0.5, 1.0, 13.0, 0.0, 0.0, 1.5, 1.0,
                        16.0, 0.0, 0.0, 1.5, 0.0)
            // Recoil — quick flinch: the lips curl in and the disc jolts back, then it settles.
            .clip("hurt", 6.0, false)
                .rot("lip_t", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 48.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_b", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -48.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_l", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 48.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("lip_r", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, -48.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .pos("disc", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 1.5, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("tail_2", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -25.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("tail_3", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 35.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
            .build();

    // ───────────────── layer definition ─────────────────

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The 8×8×2 plate covers local z -2..0 around the pivot, and the 6×6×5 bulb runs backward
        // from z 0 to 5. With the offset, they reach root z -3 and 4.
        PartDefinition disc = root.addOrReplaceChild("disc",
                CubeListBuilder.create()
                        .texOffs(0, 21)
                        .addBox("plate", -4f, -4f, -2f, 8f, 8f, 2f, CubeDeformation.NONE)
                        .texOffs(28, 0)
                        .addBox("bulb", -3f, -3f, 0f, 6f, 6f, 5f, CubeDeformation.NONE),
                PartPose.offset(0f, 12f, -1f));

        // The pivot sits on the plate's top edge (the plate spans y -4..4) at the middle of its
        // depth (z -1). The box lies above the pivot, and the lip rests tilted 22° about x.
        disc.addOrReplaceChild("lip_t", CubeListBuilder.create()
                        .texOffs(48, 12).addBox("lip", -3f, -1f, -1f, 6f, 1f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -4f, -1f, (float) Math.toRadians(22), 0f, 0f));
        // This box shares lip_t's texture region, with mirror() flipping its UVs. The box hangs
        // below the pivot, and the rest tilt has the opposite sign so the two lips flare apart
        // evenly.
        disc.addOrReplaceChild("lip_b", CubeListBuilder.create().mirror()
                        .texOffs(48, 12).addBox("lip", -3f, 0f, -1f, 6f, 1f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, 4f, -1f, (float) Math.toRadians(-22), 0f, 0f));
        // The pivot is on the plate's +x edge, the 1-wide box extends outward from it, and the
        // resting turn is about y.
        disc.addOrReplaceChild("lip_l", CubeListBuilder.create()
                        .texOffs(50, 0).addBox("lip", 0f, -3f, -1f, 1f, 6f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4f, 0f, -1f, 0f, (float) Math.toRadians(22), 0f));
        // This is the mirrored partner of lip_l at the -x edge: the box runs -1..0 and the turn is
        // -22°.
        disc.addOrReplaceChild("lip_r", CubeListBuilder.create().mirror()
                        .texOffs(50, 0).addBox("lip", -1f, -3f, -1f, 1f, 6f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4f, 0f, -1f, 0f, (float) Math.toRadians(-22), 0f));

        // tail_1 is added to the root, not the disc, so the disc's keyed moves don't carry the
        // tail. Its box spans root z 2..11, which overlaps the bulb's back end at z 4.
        PartDefinition t1 = root.addOrReplaceChild("tail_1",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox("seg", -2.5f, -1f, -1f, 5f, 2f, 9f, CubeDeformation.NONE),
                PartPose.offset(0f, 12f, 3f));
        // The offset is 7, but tail_1's box is 9 deep (-1..8), so the two segments overlap by 2
        // units and no gap shows when they bend. tail_2 inherits tail_1's rotation and sits at
        // root z 10.
        PartDefinition t2 = t1.addOrReplaceChild("tail_2",
                CubeListBuilder.create()
                        .texOffs(0, 11)
                        .addBox("seg", -2f, -0.5f, -1f, 4f, 1f, 9f, CubeDeformation.NONE),
                PartPose.offset(0f, 0f, 7f));

        // The tip box ends at local z 8, which is exactly where the 4-wide fluke starts, so the
        // fluke extends the tail to root z 28.
        t2.addOrReplaceChild("tail_3", CubeListBuilder.create()
                        .texOffs(26, 11).addBox("tip", -1f, -0.5f, -1f, 2f, 1f, 9f, CubeDeformation.NONE)
                        .texOffs(50, 8).addBox("fluke", -2f, -0.5f, 8f, 4f, 1f, 3f, CubeDeformation.NONE),
                PartPose.offset(0f, 0f, 7f));

        // The regions pack into the 64×64 sheet using the standard box UV size of 2·(w+d) by h+d.
        // For example, tail_1 at (0,0) takes 28×11, tail_2 starts at row 11 and takes 26×10, and
        // the plate starts at row 21.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
