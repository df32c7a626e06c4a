/*
 * Builds the geometry and animation data for one large, finned, segmented creature model.
 * createBodyLayer assembles a mesh tree under a single hull part, all mapped onto one 256 by 256
 * texture. That tree holds ten deck halves in five rows, a head with a hinged jaw, a tail carrying
 * a fluke and three ribbons, four fins each with a tip, and three stacked barnacle groups. RIG
 * names the same parts with the same parents and attaches waves, a head look, four keyframed clips
 * and barnacle visibility rules to them. The constructor pairs the baked root with RIG through
 * CreatureModel, so part names in the two must agree.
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
 * Holds no instance state of its own; its behaviour comes from CreatureModel driven by the static
 * RIG.
 */
public class DriftLeviathanModel extends CreatureModel {
    /**
     * root is expected to be the baked form of createBodyLayer, since RIG refers to its parts by
     * name.
     */
    public DriftLeviathanModel(ModelPart root) {
        // RIG is declared further down, but as a static final field it is initialized when the
        // class loads, before any constructor can run, so it is already set here.
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt("drift_leviathan", false, 1.0f, 3.0f, true, false, CreatureArt.Variants.NONE, new CreatureArt.Cull(10.75f, 4.125f, 0.0f));
    /**
     * Parents match the mesh tree in createBodyLayer, so jaw follows head and each tip follows its
     * fin. In the waves, the two fins of a pair differ by 180 in the fourth argument, and each tip
     * trails its fin by 60 (fin_rr 90, tip 30). Clip keys come in groups of five starting with a
     * tick, and looping clips end on the values they start with: in move, the hull goes -1, 1, -1
     * at ticks 0, 50, 100. In ability, the jaw stays shut to tick 20, opens to 20 by 40, holds to
     * 90 and closes at 110, ten ticks before the clip ends.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("hull", null)
            .part("hull_1_l", "hull")
            .part("hull_1_r", "hull")
            .part("hull_2_l", "hull")
            .part("hull_2_r", "hull")
            .part("hull_3_l", "hull")
            .part("hull_3_r", "hull")
            .part("hull_4_l", "hull")
            .part("hull_4_r", "hull")
            .part("hull_5_l", "hull")
            .part("hull_5_r", "hull")
            .part("head", "hull")
            .part("jaw", "head")
            .part("tail", "hull")
            .part("fluke", "tail")
            .part("streamer_l", "tail")
            .part("streamer_r", "tail")
            .part("streamer_c", "tail")
            .part("fin_fl", "hull")
            .part("fin_fl_tip", "fin_fl")
            .part("fin_fr", "hull")
            .part("fin_fr_tip", "fin_fr")
            .part("fin_rl", "hull")
            .part("fin_rl_tip", "fin_rl")
            .part("fin_rr", "hull")
            .part("fin_rr_tip", "fin_rr")
            .part("barnacles_1", "hull")
            .part("barnacles_2", "hull")
            .part("barnacles_3", "hull")
            .wave("fin_fl", 'z', 0.035, 0.0, 9.0, false)
            .wave("fin_fl_tip", 'z', 0.035, -60.0, 12.0, false)
            .wave("fin_fr", 'z', 0.035, 180.0, 9.0, false)
            .wave("fin_fr_tip", 'z', 0.035, 120.0, 12.0, false)
            .wave("fin_rl", 'z', 0.035, -90.0, 9.0, false)
            .wave("fin_rl_tip", 'z', 0.035, -150.0, 12.0, false)
            .wave("fin_rr", 'z', 0.035, 90.0, 9.0, false)
            .wave("fin_rr_tip", 'z', 0.035, 30.0, 12.0, false)
            .wave("streamer_l", 'y', 0.045, 0.0, 14.0, false)
            .wave("streamer_c", 'y', 0.045, 70.0, 14.0, false)
            .wave("streamer_r", 'y', 0.045, 140.0, 14.0, false)
            .wave("tail", 'x', 0.03, 0.0, 3.0, false)
            .wave("fluke", 'x', 0.03, -70.0, 6.0, false)
            .look("head", 0.15, 0.1, 8.0)
            // idle — 200 ticks, loop: slow hull rotation and bob, gentle head nod
            .clip("idle", 200, true)
                .rot("hull", 0, 0, 0, 0, 0, 100, 1.0f, 0, 0, 1, 200, 0, 0, 0, 1)
                .pos("hull", 0, 0, 0, 0, 0, 50, 0, -2, 0, 1, 100, 0, 0, 0, 1, 150, 0, 2, 0, 1, 200, 0, 0, 0, 1)
                .rot("head", 0, 0, 0, 0, 0, 100, -2, 0, 0, 1, 200, 0, 0, 0, 1)
            // move — 100 ticks, loop: undulating cruise; tail + fluke carry the thrust
            .clip("move", 100, true)
                .rot("hull", 0, -1, 0, 0, 0, 50, 1, 0, 0, 1, 100, -1, 0, 0, 1)
                .rot("tail", 0, -5, 0, 0, 0, 50, 5, 0, 0, 1, 100, -5, 0, 0, 1)
                .rot("fluke", 0, 6, 0, 0, 0, 25, -8, 0, 0, 1, 75, 8, 0, 0, 1, 100, 6, 0, 0, 1)
                // pectoral gliders open as the body undulates
                .rot("fin_fl", 0, 0, 0, 0, 0, 25, 0, 0, -8, 1, 75, 0, 0, 8, 1, 100, 0, 0, 0, 1)
                .rot("fin_fr", 0, 0, 0, 0, 0, 25, 0, 0, 8, 1, 75, 0, 0, -8, 1, 100, 0, 0, 0, 1)
                .rot("fin_rl", 0, 0, 0, 8, 0, 50, 0, 0, -8, 1, 100, 0, 0, 8, 1)
                .rot("fin_rr", 0, 0, 0, -8, 0, 50, 0, 0, 8, 1, 100, 0, 0, -8, 1)
            // ability — 120 ticks, play once: glow pulse while the hull rises, head lifts, jaw opens
            // and tail and fins flex, then everything settles back
            .clip("ability", 120, false)
                .glow(0, 0.35, 0, 30, 1, 1, 90, 1.0f, 0, 120, 0.35, 1)
                .pos("hull", 0, 0, 0, 0, 0, 30, 0, 3, 0, 1, 90, 0, 3, 0, 0, 120, 0, 0, 0, 1)
                .rot("head", 0, 0, 0, 0, 0, 30, -11, 0, 0, 1, 90, -11, 0, 0, 0, 120, 0, 0, 0, 1)
                .rot("jaw", 0, 0, 0, 0, 0, 20, 0, 0, 0, 0, 40, 20, 0, 0, 1, 90, 20, 0, 0, 0, 110, 0, 0, 0, 1)
                .rot("tail", 0, 0, 0, 0, 0, 30, 10, 0, 0, 1, 90, 10, 0, 0, 0, 120, 0, 0, 0, 1)
                .rot("fluke", 0, 0, 0, 0, 0, 30, 14, 0, 0, 1, 90, 14, 0, 0, 0, 120, 0, 0, 0, 1)
                .rot("fin_fl", 0, 0, 0, 0, 0, 30, 0, 0, 14, 1, 90, 0, 0, 14, 0, 120, 0, 0, 0, 1)
                .rot("fin_fr", 0, 0, 0, 0, 0, 30, 0, 0, -14, 1, 90, 0, 0, -14, 0, 120, 0, 0, 0, 1)
                .rot("fin_rl", 0, 0, 0, 0, 0, 30, 0, 0, 14, 1, 90, 0, 0, 14, 0, 120, 0, 0, 0, 1)
                .rot("fin_rr", 0, 0, 0, 0, 0, 30, 0, 0, -14, 1, 90, 0, 0, -14, 0, 120, 0, 0, 0, 1)
            // hurt — 6 ticks, play once: brief shudder + tail/fin flinch
            .clip("hurt", 6, false)
                .rot("hull", 0, 0, 0, 0, 0, 2, 0, 0, 2, 0, 4, 0, 0, -1.5f, 0, 6, 0, 0, 0, 0)
                .pos("hull", 0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 6, 0, 0, 0, 1)
                .rot("tail", 0, 0, 0, 0, 0, 3, -6, 0, 0, 1, 6, 0, 0, 0, 1)
                .rot("fin_fl", 0, 0, 0, 0, 0, 3, 0, 0, -10, 1, 6, 0, 0, 0, 1)
                .rot("fin_fr", 0, 0, 0, 0, 0, 3, 0, 0, 10, 1, 6, 0, 0, 0, 1)
            .visibleWhen("barnacles_1", 14, 0, 0, 0)
            .visibleWhen("barnacles_2", 12, 0, 0, 0)
            .visibleWhen("barnacles_3", 8, 0, 0, 0)
            .build();

    /**
     * Returns a fresh definition on each call; every child's offset is relative to its parent, so
     * anything that moves hull carries every other part with it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The mesh root gets no boxes and hull is its only child, so hull is the single top-level
        // part.
        PartDefinition root = mesh.getRoot();
        // Hull's own box is a thin spine from y -11 to -10, one unit beyond the deck tops at -10;
        // the offset of -14 on y shifts the whole body.
        PartDefinition hull = root.addOrReplaceChild("hull", CubeListBuilder.create()
                .texOffs(224, 0).addBox("spine", -2, -11, -6, 4, 1, 12, CubeDeformation.NONE),
                PartPose.offset(0, -14, 0));
        // The hull is five segments along z, each split into a left and a right half;
        // segments 2 to 4 also carry a belly keel.
        hull.addOrReplaceChild("hull_1_l", CubeListBuilder.create().texOffs(0, 0).addBox("deck", 0, -10, -14, 28, 20, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, -56));
        // Each right half mirrors its left: the box runs x -28 to 0 instead of 0 to 28, and
        // mirror(true) flips its texture so both halves share one texOffs.
        hull.addOrReplaceChild("hull_1_r", CubeListBuilder.create().mirror(true).texOffs(0, 0).addBox("deck", -28, -10, -14, 28, 20, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, -56));
        // Decks are 28 deep and centred on their offsets, so z offsets -56, -28, 0, 28 and 56 make
        // the rows touch and span z -70 to 70; the belly sits under the deck from y 10 to 20 and
        // is 18 wide per side against the deck's 28.
        hull.addOrReplaceChild("hull_2_l", CubeListBuilder.create().texOffs(112, 0).addBox("deck", 0, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", 0, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, -28));
        hull.addOrReplaceChild("hull_2_r", CubeListBuilder.create().mirror(true).texOffs(112, 0).addBox("deck", -28, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", -18, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, -28));
        // The middle row sits at the hull origin and shares texOffs 112, 0 with rows 2 and 4.
        hull.addOrReplaceChild("hull_3_l", CubeListBuilder.create().texOffs(112, 0).addBox("deck", 0, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", 0, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 0));
        hull.addOrReplaceChild("hull_3_r", CubeListBuilder.create().mirror(true).texOffs(112, 0).addBox("deck", -28, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", -18, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 0));
        hull.addOrReplaceChild("hull_4_l", CubeListBuilder.create().texOffs(112, 0).addBox("deck", 0, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", 0, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 28));
        hull.addOrReplaceChild("hull_4_r", CubeListBuilder.create().mirror(true).texOffs(112, 0).addBox("deck", -28, -10, -14, 28, 20, 28, CubeDeformation.NONE).texOffs(132, 48).addBox("belly", -18, 10, -14, 18, 10, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 28));
        // The end rows reuse texOffs 0, 0 from row 1 and have no belly box.
        hull.addOrReplaceChild("hull_5_l", CubeListBuilder.create().texOffs(0, 0).addBox("deck", 0, -10, -14, 28, 20, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 56));
        hull.addOrReplaceChild("hull_5_r", CubeListBuilder.create().mirror(true).texOffs(0, 0).addBox("deck", -28, -10, -14, 28, 20, 28, CubeDeformation.NONE),
                PartPose.offset(0, 0, 56));
        // The head offset of z -70 is the front edge of row 1 (-56 - 14), and the cranium runs z
        // -22 to 0 so it meets the hull; the snout continues from -36 to -22. The eye boxes sit
        // just outside the cranium's half-width of 24, at x 24 to 26 and -26 to -24.
        PartDefinition head = hull.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 91).addBox("cranium", -24, -9, -22, 48, 17, 22, CubeDeformation.NONE)
                .texOffs(0, 223).addBox("snout", -18, -6, -36, 36, 12, 14, CubeDeformation.NONE)
                .texOffs(224, 13).addBox("eye_l", 24, -3, -15, 2, 5, 6, CubeDeformation.NONE)
                .texOffs(240, 13).addBox("eye_r", -26, -3, -15, 2, 5, 6, CubeDeformation.NONE),
                PartPose.offset(0, 0, -70));
        // The jaw's pivot is at y 7, z -2 in head space, and its box runs from 2 to 30 units in
        // front of that point, so any jaw rotation hinges at the box's rear edge.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(124, 130).addBox("jaw", -16, 0, -30, 32, 4, 28, CubeDeformation.NONE),
                PartPose.offset(0, 7, -2));
        // The tail offset of z 70 is the rear edge of row 5 (56 + 14); root spans z 0 to 22 and
        // mid continues from 22 to 44, each narrower than the one before.
        PartDefinition tail = hull.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 130).addBox("root", -20, -7, 0, 40, 14, 22, CubeDeformation.NONE)
                .texOffs(140, 86).addBox("mid", -12, -5, 22, 24, 10, 22, CubeDeformation.NONE),
                PartPose.offset(0, -2, 70));
        // The fluke starts at z 42, overlapping the last 2 units of mid, so its hinge lies inside
        // mid rather than past its end.
        tail.addOrReplaceChild("fluke", CubeListBuilder.create()
                .texOffs(100, 223).addBox("fluke", -26, -1, 0, 52, 2, 14, CubeDeformation.NONE),
                PartPose.offset(0, 0, 42));
        // Three thin ribbons trailing off the tail.
        tail.addOrReplaceChild("streamer_l", CubeListBuilder.create()
                .texOffs(0, 166).addBox("ribbon", -1, 0, 0, 2, 1, 30, CubeDeformation.NONE),
                PartPose.offset(18, 0, 46));
        // The same ribbon as streamer_l moved to x -18; both side ribbons start at z 46, 2 units
        // past the end of mid.
        tail.addOrReplaceChild("streamer_r", CubeListBuilder.create()
                .mirror().texOffs(0, 166).addBox("ribbon", -1, 0, 0, 2, 1, 30, CubeDeformation.NONE),
                PartPose.offset(-18, 0, 46));
        // The centre ribbon is offset by 1 on y and starts 8 units further back than the side
        // ribbons.
        tail.addOrReplaceChild("streamer_c", CubeListBuilder.create()
                .mirror().texOffs(0, 166).addBox("ribbon", -1, 0, 0, 2, 1, 30, CubeDeformation.NONE),
                PartPose.offset(0, 1, 54));
        // Front and rear fins on each side, each with a hinged tip; the right side mirrors the left.
        PartDefinition finFl = hull.addOrReplaceChild("fin_fl", CubeListBuilder.create()
                .texOffs(0, 48).addBox("panel", 0, -1, -18, 26, 3, 40, CubeDeformation.NONE),
                PartPose.offsetAndRotation(28, -2, -34, 0, (float) Math.toRadians(-22), (float) Math.toRadians(-4)));
        // Front and rear fins sit at x 28, the deck's half-width, so they attach at the hull's
        // side. The tip's x offset of 26 equals the panel width, so it hinges at the panel's outer
        // edge and adds its own -12 and -6 degree tilt on top of the fin's.
        finFl.addOrReplaceChild("fin_fl_tip", CubeListBuilder.create()
                .texOffs(64, 193).addBox("tip", 0, -1, -12, 20, 2, 28, CubeDeformation.NONE),
                PartPose.offsetAndRotation(26, 0, 0, 0, (float) Math.toRadians(-12), (float) Math.toRadians(-6)));
        // The offset x, the box's x range and both angles are the negatives of fin_fl's.
        PartDefinition finFr = hull.addOrReplaceChild("fin_fr", CubeListBuilder.create()
                .mirror().texOffs(0, 48).addBox("panel", -26, -1, -18, 26, 3, 40, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-28, -2, -34, 0, (float) Math.toRadians(22), (float) Math.toRadians(4)));
        // The tip box runs x -20 to 0, so it extends outward on this side as fin_fl_tip does on
        // the other.
        finFr.addOrReplaceChild("fin_fr_tip", CubeListBuilder.create()
                .mirror().texOffs(64, 193).addBox("tip", -20, -1, -12, 20, 2, 28, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-26, 0, 0, 0, (float) Math.toRadians(12), (float) Math.toRadians(6)));
        // The rear fins sit at z 34, opposite the front fins' -34, and sweep by 30 degrees instead
        // of 22.
        PartDefinition finRl = hull.addOrReplaceChild("fin_rl", CubeListBuilder.create()
                .texOffs(124, 162).addBox("panel", 0, -1, -12, 18, 3, 28, CubeDeformation.NONE),
                PartPose.offsetAndRotation(28, -2, 34, 0, (float) Math.toRadians(-30), (float) Math.toRadians(-4)));
        // The offset of 18 matches the rear panel's width of 18, hinging the tip at the panel's
        // outer edge.
        finRl.addOrReplaceChild("fin_rl_tip", CubeListBuilder.create()
                .texOffs(160, 193).addBox("tip", 0, -1, -8, 14, 2, 20, CubeDeformation.NONE),
                PartPose.offsetAndRotation(18, 0, 0, 0, (float) Math.toRadians(-12), (float) Math.toRadians(-6)));
        // The negated counterpart of fin_rl, as fin_fr is of fin_fl.
        PartDefinition finRr = hull.addOrReplaceChild("fin_rr", CubeListBuilder.create()
                .mirror().texOffs(124, 162).addBox("panel", -18, -1, -12, 18, 3, 28, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-28, -2, 34, 0, (float) Math.toRadians(30), (float) Math.toRadians(4)));
        // Same layout as fin_rl_tip, negated on x and on both angles.
        finRr.addOrReplaceChild("fin_rr_tip", CubeListBuilder.create()
                .mirror().texOffs(160, 193).addBox("tip", -14, -1, -8, 14, 2, 20, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-18, 0, 0, 0, (float) Math.toRadians(12), (float) Math.toRadians(6)));
        // Barnacle growths on the back, in three groups whose visibility the rig controls.
        hull.addOrReplaceChild("barnacles_1", CubeListBuilder.create()
                .texOffs(224, 52).addBox("b1_a", -20, -3, -50, 5, 3, 5, CubeDeformation.NONE)
                .texOffs(232, 97).addBox("b1_b",  12, -2, -30, 4, 2, 4, CubeDeformation.NONE)
                .texOffs(224, 76).addBox("b1_c",  -8, -3,   2, 5, 3, 4, CubeDeformation.NONE)
                .texOffs(224, 60).addBox("b1_d",  16, -3,  24, 4, 3, 5, CubeDeformation.NONE)
                .texOffs(232, 103).addBox("b1_e", -22, -2,  40, 4, 2, 4, CubeDeformation.NONE)
                .texOffs(242, 72).addBox("b1_f",   4, -2, -62, 4, 2, 3, CubeDeformation.NONE)
                .texOffs(242, 60).addBox("b1_g",   6, -2,  60, 3, 2, 4, CubeDeformation.NONE)
                .texOffs(244, 55).addBox("b1_h", -25, -2,  -8, 3, 2, 3, CubeDeformation.NONE),
                PartPose.offset(0, -10, 0));
        // Every group is offset to y -10, the deck top, and barnacles_2 boxes build on
        // barnacles_1: b2_a spans y -6 to -3, directly over b1_a at -3 to 0 and inside its x and z
        // footprint.
        hull.addOrReplaceChild("barnacles_2", CubeListBuilder.create()
                .texOffs(244, 43).addBox("b2_a", -19,  -6, -49, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(224, 43).addBox("b2_b",  18,  -4, -12, 5, 4, 5, CubeDeformation.NONE)
                .texOffs(232, 109).addBox("b2_c", -7,  -5,   3, 3, 2, 2, CubeDeformation.NONE)
                .texOffs(224, 68).addBox("b2_d", -14,  -4,  56, 5, 4, 4, CubeDeformation.NONE)
                .texOffs(232, 83).addBox("b2_e",   8,  -3,  46, 4, 3, 4, CubeDeformation.NONE)
                .texOffs(232, 90).addBox("b2_f", -24,  -3, -22, 4, 3, 4, CubeDeformation.NONE)
                .texOffs(246, 33).addBox("b2_g",  17,  -5,  25, 2, 2, 3, CubeDeformation.NONE)
                .texOffs(224, 34).addBox("b2_h",  -2,  -4, -42, 6, 4, 5, CubeDeformation.NONE),
                PartPose.offset(0, -10, 0));
        // barnacles_3 stacks on the lower groups in places: b3_f spans y -8 to -5 and rests on
        // b2_c at -5 to -3, which in turn rests on b1_c.
        hull.addOrReplaceChild("barnacles_3", CubeListBuilder.create()
                .texOffs(244, 49).addBox("b3_a",  19,  -7, -11, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(246, 38).addBox("b3_b", -13,  -7,  57, 3, 3, 2, CubeDeformation.NONE)
                .texOffs(242, 66).addBox("b3_c",  -1,  -7, -41, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(242, 77).addBox("b3_d",   9,  -6,  47, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(248, 82).addBox("b3_e", -23,  -6, -21, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(132, 86).addBox("b3_f",  -6,  -8,   4, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(240, 24).addBox("b3_g",  22,  -5,  52, 4, 5, 4, CubeDeformation.NONE)
                .texOffs(224, 24).addBox("b3_h",  10,  -6, -58, 4, 6, 4, CubeDeformation.NONE),
                PartPose.offset(0, -10, 0));
        // The 256 by 256 size must cover each texOffs plus its cube's texture layout of 2 × (width
        // + depth) across: the spine at u 224 needs 2 × (4 + 12) = 32, ending exactly at 256.
        return LayerDefinition.create(mesh, 256, 256);
    }
}
