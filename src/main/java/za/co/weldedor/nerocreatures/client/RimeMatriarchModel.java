/*
 * Defines one creature model in three static pieces: ART, a CreatureArt value built from fixed
 * settings; RIG, a CreatureRig built once by chaining part, wave, look, clip and keyframe calls;
 * and createBodyLayer, which builds the cube mesh. RIG declares the same seventeen-part tree as
 * the mesh, matching each part by name and parent, with body as the only part that has no parent.
 * It also defines seven clips: idle, move, ability, hurt and three phase clips. The constructor
 * takes a ModelPart root and passes it with RIG to CreatureModel. ART and RIG are static finals,
 * so they are built once when the class initialises and every instance shares them.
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
 * Rime Matriarch: the art settings, the animation rig and the baked body layer.
 */
public class RimeMatriarchModel extends CreatureModel {
    /** The Matriarch's per-creature art settings. */
    public static final CreatureArt ART = new CreatureArt(
        "rime_matriarch",
        false,
        1.0f,
        1.2f,
        true,
        false,
        CreatureArt.Variants.NONE,
        new CreatureArt.Cull(2.875f, 6.5f, 0.5f));

    /** The rig: part tree, skirt waves, head look and the animation clips. */
    public static final CreatureRig RIG = CreatureRig.builder()
        .part("body", null).part("head", "body")
        .part("hood", "head")
        .part("crown_l", "head").part("crown_r", "head")
        .part("arm_l", "body").part("forearm_l", "arm_l")
        .part("arm_r", "body").part("forearm_r", "arm_r")
        .part("skirt_f", "body").part("skirt_b", "body")
        .part("skirt_l", "body").part("skirt_r", "body")
        .part("skirt_fl", "body").part("skirt_fr", "body")
        .part("skirt_bl", "body").part("skirt_br", "body")
        // skirt panels sway on x, each with its own phase
        .wave("skirt_f", 'x', 0.05, 0, 2.0, false).wave("skirt_b", 'x', 0.05, 135, 2.0, false)
        .wave("skirt_l", 'x', 0.05, 270, 2.0, false).wave("skirt_r", 'x', 0.05, 45, 2.0, false)
        .wave("skirt_fl", 'x', 0.05, 180, 2.0, false).wave("skirt_fr", 'x', 0.05, 315, 2.0, false)
        .wave("skirt_bl", 'x', 0.05, 90, 2.0, false).wave("skirt_br", 'x', 0.05, 225, 2.0, false)
        .look("head", 0.6, 0.4, 35)

        // --- idle ---
        .clip("idle", 100, true)
        .glow(0, 0.35, 0,   20, 0.6, 0,   30, 0.35, 0,   70, 0.6, 0,   80, 0.35, 0,   100, 0.35, 0)
        .pos("body", 0, 0, 0,   0, 0, 50,   0, -1.0, 0,   1.0, 100, 0, 0, 0,   1)
        .rot("head", 0, 0, 0,   0, 0, 25,   0, 10, 0,   1.0, 50, 4, 0, 0,   1.0, 75, 0, -10, 0,   1.0, 100, 0, 0, 0,  1)
        .rot("arm_l", 0, 0, 0,   0, 0, 50,   0, 0, -4,  1.0, 100, 0, 0, 0,  1)
        .rot("arm_r", 0, 0, 0,   0, 0, 50,   0, 0, 4,  1.0, 100, 0, 0, 0,  1)

        // --- move ---
        .clip("move", 30, true)
        .rot("body", 0, 8, 0,   0, 0, 15,   10, 0, 0,  1.0, 30, 8, 0, 0,  1)
        .pos("body", 0, 0.0, 0,   0, 0, 15,   0, -0.5, 0,  1.0, 30, 0.0, 0, 0,  1)
        .rot("head", 0, -7, 0,   0, 0, 30,  -7, 0, 0,  0)
        .rot("skirt_f", 0, -9, 0,   0, 0, 15,  -7, 0, 0,  1.0, 30, -9, 0, 0,  1)
        .rot("skirt_fl", 0, -6, 0,   0, 0, 15,  -4, 0, 0,  1.0, 30, -6, 0, 0,  1)
        .rot("skirt_fr", 0, -4, 0,   0, 0, 15,  -6, 0, 0,  1.0, 30, -4, 0, 0,  1)
        .rot("skirt_b", 0, 14, 0,   0, 0, 15,  20, 0, 0,  1.0, 30, 14, 0, 0,  1)
        .rot("skirt_bl", 0, 12, 0,   0, 0, 15,  8, 0, 0,  1.0, 30, 12, 0, 0,  1)
        .rot("skirt_br", 0, 8, 0,   0, 0, 15,  12, 0, 0,  1.0, 30, 8, 0, 0,  1)
        // Arms tilted forward, swinging together
        .rot("arm_l", 0, 22, 0,   -6, 0, 15,  26, 0, -6,  1.0, 30, 22, 0, -6,  1)
        .rot("arm_r", 0, 22, 0,   6, 0, 15,  26, 0, 6,  1.0, 30, 22, 0, 6,  1)

        // --- ability ---
        .clip("ability", 50, false)
        .glow(0, 0.35, 0,   10, 0.6, 0,   20, 1.0, 0,   40, 1.0, 0,   50, 0.35, 0)
        .rotAdd("body", 0, 0, 0,   0, 0, 10,  -6, 0, 0,  1.0, 20, 9, 0, 0,  1,   40, 9, 0, 0,  0,   50, 0, 0, 0,  1)
        .posAdd("body", 0, 0, 0,   0, 0, 10,   0, -2.0, 0,  1.0, 20, 0, 0, 0,  1,   50, 0, 0, 0,  1)
        .rot("head", 0, 0, 0,   0, 0, 10,   -10, 0, 0,  1.0, 20, 34, 0, 0,  1,  30, 32, 0, 0,  1,  40, 34, 0, 0,  1,  50, 0, 0, 0,  1)
        .rotAdd("crown_l", 0, 0, 0,   0, 0, 20,   0, 0, 8,  1.0, 40, 0, 0, 8,   0, 50, 0, 0, 0,  1)
        .rotAdd("crown_r", 0, 0, 0,   0, 0, 20,   0, 0, -8,  1.0, 40, 0, 0, -8,   0, 50, 0, 0, 0,  1)
        // Both arms rise and open wide, then release
        .rot("arm_l", 0, 0, 0,   0, 0, 12,  -20, 0, -70,  1.0, 20, -30, 0, -112,  1,  40, -30, 0, -112,  0, 50, 0, 0, 0,  1)
        .rot("arm_r", 0, 0, 0,   0, 0, 12,  -20, 0, 70,  1.0, 20, -30, 0, 112,  1,  40, -30, 0, 112,  0, 50, 0, 0, 0,  1)
        .rot("forearm_l", 0, 0, 0,   0, 0, 12,  -30, 0, 0,  1.0, 20, -18, 0, -20,  1,  40, -18, 0, -20,  0, 50, 0, 0, 0,  1)
        .rot("forearm_r", 0, 0, 0,   0, 0, 12,  -30, 0, 0,  1.0, 20, -18, 0, 20,  1,  40, -18, 0, 20,  0, 50, 0, 0, 0,  1)
        // Front and back hem flare out
        .rotAdd("skirt_f", 0, 0, 0,   0, 0, 20,  8, 0, 0,  1.0, 40, 8, 0, 0,   0, 50, 0, 0, 0,  1)
        .rotAdd("skirt_b", 0, 0, 0,   0, 0, 20,  10, 0, 0,  1.0, 40, 10, 0, 0,   0, 50, 0, 0, 0,  1)

        // --- hurt ---
        .clip("hurt", 6, false)
        .rot("body", 0, 0, 0,   0, 0, 2,   -9, 0, 3,  1.0, 6, 0, 0, 0,  1)
        .pos("body", 0, 0, 0,   0, 0, 2,   0, -1.0, 2.0,  1.0, 6, 0, 0, 0,  1)
        .rot("head", 0, 0, 0,   0, 0, 2,   -14, 8, 0,  1.0, 6, 0, 0, 0,  1)
        .rot("arm_l", 0, 0, 0,   0, 0, 2,   0, 0, -30,  1.0, 6, 0, 0, 0,  1)
        .rot("arm_r", 0, 0, 0,   0, 0, 2,   0, 0, 30,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_f", 0, 0, 0,   0, 0, 2,   12, 0, 6,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_b", 0, 0, 0,   0, 0, 3,   10, 0, -6,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_l", 0, 0, 0,   0, 0, 2,   8, 0, -8,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_r", 0, 0, 0,   0, 0, 3,   12, 0, 8,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_fl", 0, 0, 0,   0, 0, 3,   14, 0, 0,  1.0, 6, 0, 0, 0,  1)
        .pos("skirt_fl", 0, 0, 0,   0, 0, 3,   0.0, 0, 1.5,  1.0, 6, 0, 0, 0,  1)
        .rot("skirt_br", 0, 0, 0,   0, 0, 2,   14, 0, 0,  1.0, 6, 0, 0, 0,  1)
        .pos("skirt_br", 0, 0, 0,   0, 0, 2,   0.0, 0, 1.5,  1.0, 6, 0, 0, 0,  1)

        // --- phase clips ---
        .clip("phase_1", 80, true)
        .rot("body", 0, 0, 0,   -1, 0, 40,   0, 0, 1,  1.0, 80, 0, 0, -1,  1)
        .pos("body", 0, 0, 0,   0, 0, 40,   0, -0.75, 0,   1.0, 80, 0, 0, 0,  1)
        .rot("head", 0, 15, 0,   0, 0, 40,  18, 0, 0,  1.0, 80, 15, 0, 0,  1)
        // Arms and forearms held in a fixed pose
        .rot("arm_l", 0, -24, 0,   16, 0, 80,  -24, 0, 16,   0)
        .rot("arm_r", 0, -24, 0,   -16, 0, 80,  -24, 0, -16,   0)
        .rot("forearm_l", 0, -34, 0,   44, 0, 80,  -34, 0, 44,   0)
        .rot("forearm_r", 0, -34, 0,   -44, 0, 80,  -34, 0, -44,   0)
        .clip("phase_2", 60, true)
        .pos("body", 0, 0, 5.0, 0, 0, 30,   0.0, 4.5, 0,  1.0, 60, 0, 5.0, 0,  1)
        .rot("hood", 0, -85, 0,   0, 0, 60,   -85, 0, 0,  0)
        .rot("arm_l", 0, 0, 0,   -62, 0, 30,   0, 0, -68,  1.0, 60, 0, 0, -62,  1)
        .rot("arm_r", 0, 0, 0,   62, 0, 30,   0, 0, 68,  1.0, 60, 0, 0, 62,  1)
        .rot("skirt_f", 0, 23, 0,   0, 0, 30,   21, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_b", 0, 23, 0,   0, 0, 30,   25, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_l", 0, 23, 0,   0, 0, 30,   21, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_r", 0, 23, 0,   0, 0, 30,   25, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_fl", 0, 23, 0,   0, 0, 30,   21, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_fr", 0, 23, 0,   0, 0, 30,   25, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_bl", 0, 23, 0,   0, 0, 30,   21, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .rot("skirt_br", 0, 23, 0,   0, 0, 30,   25, 0, 0,  1.0, 60, 23, 0, 0,  1)
        .clip("phase_3", 40, true)
        .glow(0, 0.8, 0,   20, 1.0, 0,   40, 0.8, 0)
        .pos("body", 0, 0, -16.0, 0, 0, 20,   0.0, -17.5, 0,  1.0, 40, 0, -16.0, 0,  1)
        .rot("hood", 0, -85, 0,   0, 0, 40,   -85, 0, 0,  0)
        .rot("crown_l", 0, 0, 0,   -30, 0, 20,   0, 0, -36,  1.0, 40, 0, 0, -30,  1)
        .rot("crown_r", 0, 0, 0,   30, 0, 20,   0, 0, 36,  1.0, 40, 0, 0, 30,  1)
        .rot("skirt_f", 0, 14, 0,   -12, 0, 20,   22, 0, 12,  1.0, 40, 14, 0, -12,  1)
        .pos("skirt_f", 0, 0, -6.0, 8, 0, 10,   2.5, -8.0, 10.5,  1.0, 20, 0, -10.0, 13,  1,   30, -2.5, -8.0, 10.5,  1,   40, 0, -6.0, 8,  1)
        .rot("skirt_b", 0, 19, 0,   12, 0, 20,   27, 0, -12,  1.0, 40, 19, 0, 12,  1)
        .pos("skirt_b", 0, -2.5, -11.0, 12.5, 0, 10,   0, -9.0, 10,  1.0, 20, 2.5, -11.0, 12.5,  1,   30, 0, -13.0, 15,  1,   40, -2.5, -11.0, 12.5,  1)
        .rot("skirt_l", 0, 24, 0,   -12, 0, 20,   32, 0, 12,  1.0, 40, 24, 0, -12,  1)
        .pos("skirt_l", 0, 0, -16.0, 17, 0, 10,   -2.5, -14.0, 14.5,  1.0, 20, 0, -12.0, 12,  1,   30, 2.5, -14.0, 14.5,  1,   40, 0, -16.0, 17,  1)
        .rot("skirt_r", 0, 14, 0,   12, 0, 20,   22, 0, -12,  1.0, 40, 14, 0, 12,  1)
        .pos("skirt_r", 0, 2.5, -17.0, 10.5, 0, 10,   0, -19.0, 13,  1.0, 20, -2.5, -17.0, 10.5,  1,   30, 0, -15.0, 8,  1,   40, 2.5, -17.0, 10.5,  1)
        .rot("skirt_fl", 0, 19, 0,   -12, 0, 20,   27, 0, 12,  1.0, 40, 19, 0, -12,  1)
        .pos("skirt_fl", 0, 0, -6.0, 10, 0, 10,   2.5, -8.0, 12.5,  1.0, 20, 0, -10.0, 15,  1,   30, -2.5, -8.0, 12.5,  1,   40, 0, -6.0, 10,  1)
        .rot("skirt_fr", 0, 24, 0,   12, 0, 20,   32, 0, -12,  1.0, 40, 24, 0, 12,  1)
        .pos("skirt_fr", 0, -2.5, -11.0, 14.5, 0, 10,   0, -9.0, 12,  1.0, 20, 2.5, -11.0, 14.5,  1,   30, 0, -13.0, 17,  1,   40, -2.5, -11.0, 14.5,  1)
        .rot("skirt_bl", 0, 14, 0,   -12, 0, 20,   22, 0, 12,  1.0, 40, 14, 0, -12,  1)
        .pos("skirt_bl", 0, 0, -16.0, 13, 0, 10,   -2.5, -14.0, 10.5,  1.0, 20, 0, -12.0, 8,  1,   30, 2.5, -14.0, 10.5,  1,   40, 0, -16.0, 13,  1)
        .rot("skirt_br", 0, 19, 0,   12, 0, 20,   27, 0, -12,  1.0, 40, 19, 0, 12,  1)
        .pos("skirt_br", 0, 2.5, -17.0, 12.5, 0, 10,   0, -19.0, 15,  1.0, 20, -2.5, -17.0, 12.5,  1,   30, 0, -15.0, 10,  1,   40, 2.5, -17.0, 12.5,  1)
        .build();

    /**
     * Hands the given root and the shared RIG to CreatureModel, so no per-instance rig is built.
     * RIG names the same seventeen parts that createBodyLayer creates, so a part that is renamed
     * or reparented in one must be changed in the other too, or the two trees no longer match.
     */
    public RimeMatriarchModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Builds a fresh MeshDefinition on each call and fills it top-down. Each child is added
     * through its parent's PartDefinition, so a parent such as body, head or an arm must exist
     * before its children are added. Offsets are relative to the parent's pivot, and in this model
     * space a larger y lies lower, so negative y values place parts upward. Angles are written in
     * degrees and converted with Math.toRadians because PartPose takes radians.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The body pivot sits 6 units above the root. From that pivot the chest spans y -16 to -6
        // and the waist -6 to 0. The stem boxes run 0 to 9, 9 to 18, 18 to 26 and 26 to 30,
        // narrowing from 8 to 6 to 4 to 2 wide, so the stem ends 24 below the root (-6 + 30). The
        // head pivot is 17 above the body pivot. Its 8-tall face spans -25 to -17 in body space
        // and overlaps the shoulder top at -18 by one unit.
        PartDefinition root = mesh.getRoot();

        // body — torso, shoulders, frostcore and the tapering stem below.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(48, 0).addBox("chest", -6.0F, -16.0F, -3.5F, 12.0F, 10.0F, 7.0F, CubeDeformation.NONE)
            .texOffs(40, 47).addBox("waist", -4.5F, -6.0F, -3.0F, 9.0F, 6.0F, 6.0F, CubeDeformation.NONE)
            .texOffs(48, 34).addBox("shoulders", -9.0F, -18.0F, -4.5F, 18.0F, 4.0F, 9.0F, CubeDeformation.NONE)
            .texOffs(120, 29).addBox("frostcore", -1.5F, -13.0F, -4.25F, 3.0F, 3.0F, 1.0F, CubeDeformation.NONE)
            .texOffs(86, 0).addBox("stem_a", -4.0F, 0.0F, -4.0F, 8.0F, 9.0F, 8.0F, CubeDeformation.NONE)
            .texOffs(24, 30).addBox("stem_b", -3.0F, 9.0F, -3.0F, 6.0F, 9.0F, 6.0F, CubeDeformation.NONE)
            .texOffs(102, 33).addBox("stem_c", -2.0F, 18.0F, -2.0F, 4.0F, 8.0F, 4.0F, CubeDeformation.NONE)
            .texOffs(120, 23).addBox("stem_d", -1.0F, 26.0F, -1.0F, 2.0F, 4.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offset(0.0F, -6.0F, 0.0F));

        // head — the face cube, parent of the hood and both crowns.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(88, 17).addBox("face", -4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.NONE),
            PartPose.offset(0.0F, -17.0F, 0.0F));

        // hood — attached to the head.
        head.addOrReplaceChild("hood",
            CubeListBuilder.create()
                .texOffs(0, 45).addBox("top", -5.0F, -5.5F, -9.5F, 10.0F, 2.0F, 10.0F, CubeDeformation.NONE)
                .texOffs(102, 45).addBox("back", -5.0F, -3.5F, -0.25F, 10.0F, 9.0F, 2.0F, CubeDeformation.NONE)
                .texOffs(48, 17).addBox("side_l", 4.25F, -3.5F, -8.75F, 1.0F, 8.0F, 9.0F, CubeDeformation.NONE)
                .texOffs(68, 17).addBox("side_r", -5.25F, -3.5F, -8.75F, 1.0F, 8.0F, 9.0F, CubeDeformation.NONE)
                .texOffs(70, 47).addBox("peak", -3.0F, -7.0F, -4.5F, 6.0F, 2.0F, 7.0F, CubeDeformation.NONE),
            PartPose.offset(0.0F, -4.0F, 4.5F));

        // crowns — antler-like beams with two tines each, resting at z -10° / +10°.
        head.addOrReplaceChild("crown_l",
            CubeListBuilder.create()
                .texOffs(86, 56).addBox("beam", 0.0F, -1.0F, -1.0F, 13.0F, 2.0F, 2.0F, CubeDeformation.NONE)
                .texOffs(118, 0).addBox("tine_out", 12.0F, -13.0F, -1.0F, 2.0F, 12.0F, 2.0F, CubeDeformation.NONE)
                .texOffs(120, 14).addBox("tine_in", 5.0F, -8.0F, -1.0F, 2.0F, 7.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(3.0F, -9.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(-10.0)));
        // Mirrors crown_l across x. The boxes are negated: the beam spans -13 to 0 instead of 0 to
        // 13, the outer tine -14 to -12 instead of 12 to 14, and the inner tine -7 to -5 instead
        // of 5 to 7. The pivot moves from x 3 to -3, and the resting z angle flips from -10° to
        // +10°. mirror() flips the texture on the following boxes, so both crowns reuse the same
        // UV regions. On each crown the outer tine overlaps the beam's last unit, and the inner
        // tine rises from the beam's top face at y -1.
        head.addOrReplaceChild("crown_r",
            CubeListBuilder.create().mirror()
                .texOffs(86, 56).addBox("beam", -13.0F, -1.0F, -1.0F, 13.0F, 2.0F, 2.0F, CubeDeformation.NONE)
                .texOffs(118, 0).addBox("tine_out", -14.0F, -13.0F, -1.0F, 2.0F, 12.0F, 2.0F, CubeDeformation.NONE)
                .texOffs(120, 14).addBox("tine_in", -7.0F, -8.0F, -1.0F, 2.0F, 7.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-3.0F, -9.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(10.0)));

        // arms — upper arm with a forearm and claw below (rest z ∓8°).
        PartDefinition armL = body.addOrReplaceChild("arm_l", CubeListBuilder.create()
            .texOffs(0, 32).addBox("upper", -0.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(8.0F, -15.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(-8.0)));
        // The forearm pivot (1, 10, 0) sits at the bottom of the 10-tall upper box and at that
        // box's x centre (-0.5 + 3/2 = 1), so the 3-wide fore box, centred on its own pivot, lines
        // up with the upper arm. The claw starts at y 9, where the 9-tall fore box ends. It is 4
        // wide against the fore box's 3, so it overhangs by half a unit on each side.
        armL.addOrReplaceChild("forearm_l", CubeListBuilder.create()
            .texOffs(12, 32).addBox("fore", -1.5F, 0.0F, -1.5F, 3.0F, 9.0F, 3.0F, CubeDeformation.NONE)
            .texOffs(70, 56).addBox("claw", -2.0F, 9.0F, -2.0F, 4.0F, 3.0F, 4.0F, CubeDeformation.NONE),
            PartPose.offset(1.0F, 10.0F, 0.0F));
        // Mirrors the left arm: the pivot is at x -8 instead of 8, the resting z angle is +8°
        // instead of -8°, and the upper box spans x -2.5 to 0.5, which puts its centre at -1.
        PartDefinition armR = body.addOrReplaceChild("arm_r", CubeListBuilder.create().mirror()
            .texOffs(0, 32).addBox("upper", -2.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-8.0F, -15.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(8.0)));
        // Pivot x -1 matches arm_r's upper-box centre, as x 1 does on the left; the fore and claw
        // boxes are symmetric about the pivot, so only its sign changes.
        armR.addOrReplaceChild("forearm_r", CubeListBuilder.create().mirror()
            .texOffs(12, 32).addBox("fore", -1.5F, 0.0F, -1.5F, 3.0F, 9.0F, 3.0F, CubeDeformation.NONE)
            .texOffs(70, 56).addBox("claw", -2.0F, 9.0F, -2.0F, 4.0F, 3.0F, 4.0F, CubeDeformation.NONE),
            PartPose.offset(-1.0F, 10.0F, 0.0F));

        // skirt — eight hem panels around the waist, each tipped out 14° and
        // turned to face outward.
        body.addOrReplaceChild("skirt_f", CubeListBuilder.create()
            .texOffs(0, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 30.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0.0F, 0.0F, -4.5F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(180.0), 0.0F));
        // Each panel's yaw equals atan2(x, z) of its pivot, in degrees, so the same local box
        // faces away from the waist wherever it sits. For example, back (0, 4.5) gives 0°, left
        // (4.5, 0) gives 90°, front (0, -4.5) gives 180° and right (-4.5, 0) gives -90°. A panel
        // placed at any other angle needs its yaw worked out the same way.
        body.addOrReplaceChild("skirt_b", CubeListBuilder.create().mirror()
            .texOffs(0, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 30.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0.0F, 0.0F, 4.5F, (float) Math.toRadians(14.0), 0.0F, 0.0F));
        // Left panel at x 4.5 on the same radius; atan2(4.5, 0) gives its 90° yaw.
        body.addOrReplaceChild("skirt_l", CubeListBuilder.create().mirror()
            .texOffs(0, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 30.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(4.5F, 0.0F, 0.0F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(90.0), 0.0F));
        // Right panel at x -4.5; atan2(-4.5, 0) gives -90°.
        body.addOrReplaceChild("skirt_r", CubeListBuilder.create().mirror()
            .texOffs(0, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 30.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-4.5F, 0.0F, 0.0F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(-90.0), 0.0F));
        // The four diagonal panels sit at (±3.2, ±3.2), a radius of about 4.53 (3.2 × √2), close
        // to the 4.5 of the cardinal panels. They use a shorter 28-unit panel from its own texture
        // region at u 24. Front-left at (3.2, -3.2) gives atan2(3.2, -3.2) = 135°.
        body.addOrReplaceChild("skirt_fl", CubeListBuilder.create()
            .texOffs(24, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 28.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(3.2F, 0.0F, -3.2F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(135.0), 0.0F));
        // Front-right at (-3.2, -3.2): atan2 gives -135°.
        body.addOrReplaceChild("skirt_fr", CubeListBuilder.create().mirror()
            .texOffs(24, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 28.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-3.2F, 0.0F, -3.2F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(-135.0), 0.0F));
        // Back-left at (3.2, 3.2): atan2 gives 45°, halfway between the back (0°) and left (90°)
        // panels.
        body.addOrReplaceChild("skirt_bl", CubeListBuilder.create().mirror()
            .texOffs(24, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 28.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(3.2F, 0.0F, 3.2F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(45.0), 0.0F));
        // Back-right at (-3.2, 3.2): atan2 gives -45°, so the eight yaws are 45° apart all the way
        // round.
        body.addOrReplaceChild("skirt_br", CubeListBuilder.create().mirror()
            .texOffs(24, 0).addBox("panel", -5.0F, 0.0F, -1.0F, 10.0F, 28.0F, 2.0F, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-3.2F, 0.0F, 3.2F, (float) Math.toRadians(14.0),
                (float) Math.toRadians(-45.0), 0.0F));

        // Every texOffs region must fit in this 128 by 128 texture. A box of size w, h, d takes
        // 2(w+d) columns and d+h rows from its offset. The top row packs edge to edge: cardinal
        // panel at u 0 to 24, diagonal panel 24 to 48, chest 48 to 86, stem_a 86 to 118 and outer
        // tine 118 to 126. The u 120 column stacks the inner tine in rows 14 to 23, stem_d in 23
        // to 29 and frostcore in 29 to 33, each ending exactly at column 128, so widening a box
        // there or shrinking the texture would push it past the edge.
        return LayerDefinition.create(mesh, 128, 128);
    }
}
