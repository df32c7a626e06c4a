/*
 * Builds a six-legged crawler model. createBodyLayer lays out a 64 by 64 textured mesh in which
 * the head hangs from the body, and each leg hangs from the root as a thigh with a shin child. RIG
 * lists the same parts with the same parents, plus keyframed clips named idle, move, ability and
 * hurt. The constructor hands the baked root and RIG to CreatureModel. Because the legs are not
 * children of body, clips that move or tilt body carry the head along but leave every leg to its
 * own keyframes.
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
 * Void Crawler — flat six-legged crawler, legs splayed wide. Walk cycle:
 * alternating leg triples (l1, r2, l3 vs r1, l2, r3); ability: rear up,
 * then lunge forward with a glow pulse.
 */
public class VoidCrawlerModel extends CreatureModel {

    public VoidCrawlerModel(ModelPart root) {
        // RIG is a static field, so it is fully built when the class is initialized, before any
        // instance can reach this call.
        super(root, RIG);
    }

    /** Art settings and cull bounds. */
    public static final CreatureArt ART = new CreatureArt(
            "void_crawler", false, 1.0F, 0.6F, true, false,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.625F, 0.9375F, 0.375F));

    /**
     * Rot and pos tracks take values in groups of five, the first of each a time from 0 up to the
     * clip's length; glow takes groups of three the same way. In move, l1, r2 and l3 get a nonzero
     * third value at time 2 and r1, l2 and r3 at time 6, half of the 8-long clip later, so the
     * triples alternate, and within each triple opposite sides use opposite signs. In ability,
     * body rises 2.5 and gets rotation 8 at time 10, shifts -7 at 13, holds to 16 and returns by
     * 22, while glow climbs from 0.35 to 1.0 by 10, holds to 14, then falls back.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("head", "body")
            .part("leg_l1", null).part("shin_l1", "leg_l1")
            .part("leg_r1", null).part("shin_r1", "leg_r1")
            .part("leg_l2", null).part("shin_l2", "leg_l2")
            .part("leg_r2", null).part("shin_r2", "leg_r2")
            .part("leg_l3", null).part("shin_l3", "leg_l3")
            .part("leg_r3", null).part("shin_r3", "leg_r3")
            .look("head", 0.6, 0.5, 35.0)
            // ---- idle: faint breathe + slow head sway ----
            .clip("idle", 60.0, true)
                .rot("head", 0.0, 0.0, 0.0, 0.0, 0.0,   15.0, 0.0, 12.0, 0.0, 1.0,
                        30.0, 0.0, 0.0, 0.0, 1.0,   45.0, 0.0, -12.0, 0.0, 1.0,
                        60.0, 0.0, 0.0, 0.0, 1.0)
                .pos("body", 0.0, 0.0, -0.5,   0.0, 0.0, 30.0,   0.0, 0.5, 0.0,
                        1.0, 60.0, 0.0, -0.5, 0.0, 1.0)
            // ---- walk: compact alternating-triple scuttle ----
            .clip("move", 8.0, true)
                .rot("leg_l1", 0.0, 0.0, -18.0, 0.0, 0.0,   2.0, 0.0, 0.0, -14.0, 1.0,
                        4.0, 0.0, 18.0, 0.0, 1.0,   8.0, 0.0, -18.0, 0.0, 0.0)
                .rot("leg_r2", 0.0, 0.0, 18.0, 0.0, 0.0,   2.0, 0.0, 0.0, 14.0, 1.0,
                        4.0, 0.0, -18.0, 0.0, 1.0,   8.0, 0.0, 18.0, 0.0, 0.0)
                .rot("leg_l3", 0.0, 0.0, -18.0, 0.0, 0.0,   2.0, 0.0, 0.0, -14.0, 1.0,
                        4.0, 0.0, 18.0, 0.0, 1.0,   8.0, 0.0, -18.0, 0.0, 0.0)
                .rot("leg_r1", 0.0, 0.0, -18.0, 0.0, 0.0,   4.0, 0.0, 18.0, 0.0, 0.0,
                        6.0, 0.0, 0.0, 14.0, 1.0,   8.0, 0.0, -18.0, 0.0, 1.0)
                .rot("leg_l2", 0.0, 0.0, 18.0, 0.0, 0.0,   4.0, 0.0, -18.0, 0.0, 0.0,
                        6.0, 0.0, 0.0, -14.0, 1.0,   8.0, 0.0, 18.0, 0.0, 1.0)
                .rot("leg_r3", 0.0, 0.0, -18.0, 0.0, 0.0,   4.0, 0.0, 18.0, 0.0, 0.0,
                        6.0, 0.0, 0.0, 14.0, 1.0,   8.0, 0.0, -18.0, 0.0, 1.0)
                .rot("body", 0.0, 0.0, 0.0,      0.0, 0.0, 2.0,    0.0, 0.0, 3.0,
                        1.0, 4.0,  0.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, -3.0,  1.0,
                        8.0,  0.0, 0.0, 0.0, 1.0)
                .pos("body", 0.0, 0.0, -0.5,   0.0, 0.0, 4.0,   0.0, 0.5, 0.0,
                        1.0, 8.0, 0.0, -0.5, 0.0, 1.0)
            // ---- ability: rear up, then lunge forward; glow swells and fades ----
            .clip("ability", 22.0, false)
                .glow(0.0, 0.35, 0.0,  10.0, 1.0, 0.0,  14.0, 1.0, 0.0,  22.0, 0.35, 0.0)
                .rot("body", 0.0, 0.0, 0.0,      0.0, 0.0, 10.0,   8.0, 0.0, 0.0,
                        1.0, 13.0, -10.0,  0.0, 0.0, 1.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .pos("body", 0.0, 0.0, 0.0,     0.0, 0.0, 10.0,   0.0, 2.5, 1.5,
                        1.0, 13.0, 0.0, 0.0, -7.0, 1.0, 16.0, 0.0, 0.0, -7.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("head", 0.0, 0.0, 0.0,      0.0, 0.0, 10.0,  10.0, 0.0, 0.0,
                        1.0, 13.0, -16.0, 0.0, 0.0, 1.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .pos("head", 0.0, 0.0, 0.0,     0.0, 0.0, 10.0,   0.0, 0.0, 1.5,
                        1.0, 13.0, 0.0, 0.0, -1.0, 1.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l1", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,    0.0, 0.0, 14.0,
                        1.0, 13.0, 0.0, -22.0, -10.0, 1.0, 16.0, 0.0, -22.0, -10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r2", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,   0.0, 0.0, -14.0,
                        1.0, 13.0, 0.0, 22.0, 10.0, 1.0, 16.0, 0.0, 22.0, 10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l3", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,    0.0, 0.0, 14.0,
                        1.0, 13.0, 0.0, -22.0, -10.0, 1.0, 16.0, 0.0, -22.0, -10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r1", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,   0.0, 0.0, -14.0,
                        1.0, 13.0, 0.0, 22.0, 10.0, 1.0, 16.0, 0.0, 22.0, 10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l2", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,    0.0, 0.0, 14.0,
                        1.0, 13.0, 0.0, -22.0, -10.0, 1.0, 16.0, 0.0, -22.0, -10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r3", 0.0, 0.0, 0.0,    0.0, 0.0, 10.0,   0.0, 0.0, -14.0,
                        1.0, 13.0, 0.0, 22.0, 10.0, 1.0, 16.0, 0.0, 22.0, 10.0, 0.0, 22.0, 0.0, 0.0, 0.0, 1.0)
            // ---- hurt: jolt ----
            .clip("hurt", 6.0, false)
                .pos("body", 0.0, 0.0, 0.0,   0.0, 0.0, 2.0,   0.0, 2.0, 1.0,   1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("head", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,   -18.0,  0.0, 0.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l1", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,    0.0, 0.0, 20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r2", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,    0.0, 0.0, -20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l3", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,    0.0, 0.0, 20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r1", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,   0.0, 0.0, -20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_l2", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,   0.0, 0.0, 20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("leg_r3", 0.0, 0.0, 0.0,    0.0, 0.0, 2.0,   0.0, 0.0, -20.0,
                        1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .build();

    /** Bind pose. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root carries no cubes of its own; body and all six thighs are attached straight to
        // it, matching the null parents given in RIG.
        PartDefinition root = mesh.getRoot();

        // The body pivot sits at y 19, and the thorax spans -2 to 2 around it, so 17 to 21 in
        // model space, and z -6 to 1. The abdomen starts at z 1 and the gland fills z 8 to 10,
        // continuing the line backwards. The thigh pivots at y 18 and x ±3 lie on the thorax's
        // side faces.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(12, 0).addBox("thorax", -3, -2, -6, 6, 4, 7, CubeDeformation.NONE)
                        .texOffs(38, 0).addBox("abdomen", -2, -1.5f, 1, 4, 3, 7, CubeDeformation.NONE)
                        .texOffs(56, 10).addBox("gland", -1, -1, 8, 2, 2, 2, CubeDeformation.NONE),
                PartPose.offset(0, 19, 0));

        // The head pivot at z -6 is the thorax's front face. The skull spans z -5 to 0 from there,
        // and both fangs reach 2 further, to -7. As a child of body, the head inherits body's
        // shift and tilt in the ability and hurt clips on top of its own keyframes, and it starts
        // pitched 6 degrees.
        body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(38, 10).addBox("skull", -2, -1.5f, -5, 4, 3, 5, CubeDeformation.NONE)
                        .texOffs(12, 11).addBox("fang_l", 1, 0, -7, 1, 2, 2, CubeDeformation.NONE)
                        .texOffs(18, 11).addBox("fang_r", -2, 0, -7, 1, 2, 2, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 0, -6, (float) Math.toRadians(6), 0, 0));

        // TL: yaw forward, roll up so the tip reaches out and touches ground
        PartDefinition legL1 = root.addOrReplaceChild("leg_l1",
                CubeListBuilder.create().texOffs(24, 11).addBox("thigh", 0, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3, 18, -4.5f, 0, (float) Math.toRadians(32), (float) Math.toRadians(-60)));
        // The shin is fixed at the thigh's far end, x 5, because the thigh box runs from 0 to 5
        // along x; its 11-long box extends along its own y. Its 50 degree roll sits on top of the
        // thigh's -60 degree roll and 32 degree yaw.
        legL1.addOrReplaceChild("shin_l1",
                CubeListBuilder.create().texOffs(0, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(5, 0, 0, 0, 0, (float) Math.toRadians(50)));
        // TR
        PartDefinition legR1 = root.addOrReplaceChild("leg_r1",
                CubeListBuilder.create().mirror(true).texOffs(24, 11).addBox("thigh", -5, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3, 18, -4.5f, 0, (float) Math.toRadians(-32), (float) Math.toRadians(60)));
        // The right legs copy the left ones across x. The thigh box runs -5 to 0, the shin sits at
        // x -5, and yaw and roll change sign. mirror(true) flips the UVs, so the left texture
        // offsets are reused unchanged.
        legR1.addOrReplaceChild("shin_r1",
                CubeListBuilder.create().mirror(true).texOffs(0, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-5, 0, 0, 0, 0, (float) Math.toRadians(-50)));
        // ML
        PartDefinition legL2 = root.addOrReplaceChild("leg_l2",
                CubeListBuilder.create().texOffs(0, 12).addBox("thigh", 0, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3, 18, -2, 0, 0, (float) Math.toRadians(-60)));
        // The middle legs have no yaw, so the two rolls add directly: -60 + 50 leaves this shin at
        // -10 degrees in the root frame. The shins at u 0, 4 and 8 each take a 4 by 12 UV block,
        // 2×(1+1) by 1+11, which is why the middle thigh starts at v 12, just below them.
        legL2.addOrReplaceChild("shin_l2",
                CubeListBuilder.create().texOffs(4, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(5, 0, 0, 0, 0, (float) Math.toRadians(50)));
        // MR
        PartDefinition legR2 = root.addOrReplaceChild("leg_r2",
                CubeListBuilder.create().mirror(true).texOffs(0, 12).addBox("thigh", -5, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3, 18, -2, 0, 0, (float) Math.toRadians(60)));
        // This shin uses the same sum as shin_l2 with both signs flipped: 60 - 50 gives 10
        // degrees.
        legR2.addOrReplaceChild("shin_r2",
                CubeListBuilder.create().mirror(true).texOffs(4, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-5, 0, 0, 0, 0, (float) Math.toRadians(-50)));
        // BL
        PartDefinition legL3 = root.addOrReplaceChild("leg_l3",
                CubeListBuilder.create().texOffs(24, 13).addBox("thigh", 0, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3, 18, 0.5f, 0, (float) Math.toRadians(-32), (float) Math.toRadians(-60)));
        // The back thighs turn by the same 32 degrees as the front ones but in the opposite
        // direction, -32 against 32 on the left. The middle pair, with no yaw, sits between them.
        legL3.addOrReplaceChild("shin_l3",
                CubeListBuilder.create().texOffs(8, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(5, 0, 0, 0, 0, (float) Math.toRadians(50)));
        // BR
        PartDefinition legR3 = root.addOrReplaceChild("leg_r3",
                CubeListBuilder.create().mirror(true).texOffs(24, 13).addBox("thigh", -5, -0.5f, -0.5f, 5, 1, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3, 18, 0.5f, 0, (float) Math.toRadians(32), (float) Math.toRadians(60)));
        legR3.addOrReplaceChild("shin_r3",
                CubeListBuilder.create().mirror(true).texOffs(8, 0).addBox("shin", -0.5f, 0, -0.5f, 1, 11, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-5, 0, 0, 0, 0, (float) Math.toRadians(-50)));
        // The 64 by 64 texture size must cover every texOffs block. The gland at u 56 takes
        // 2×(2+2) = 8 columns and ends exactly at u 64, so a wider box at that offset would run
        // past the sheet.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
