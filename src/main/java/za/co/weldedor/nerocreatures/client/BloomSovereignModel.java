/*
 * Defines one creature's shape and motion. createBodyLayer builds a textured mesh of named parts
 * on a 128 by 128 atlas. RIG describes, under those same part names, the sway, look-tracking and
 * keyframed clips that move them. The constructor hands the baked root part and RIG to
 * CreatureModel. RIG's seventeen names and parent links match the mesh's one for one, so renaming
 * or reparenting a part means changing both places. ART holds a separate fixed set of settings
 * under the id bloom_sovereign.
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
 * The Bloom Sovereign: a tree creature with a petalled crown, bark doors
 * over its heart and four vines, animated through a three-phase rig.
 */
public class BloomSovereignModel extends CreatureModel {

    /**
     * Pairs the root baked from createBodyLayer's layer with RIG. RIG is a static field, so it is
     * fully built before any instance exists, even though it is declared further down.
     */
    public BloomSovereignModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Static settings under the id bloom_sovereign, with no texture variants and a Cull built from
     * three numbers. Each positional argument's meaning is set by CreatureArt's constructor order,
     * so keep the order when editing.
     */
    public static final CreatureArt ART = new CreatureArt(
            "bloom_sovereign", false, 1.0f, 2.0f, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(2.6875f, 4.5625f, 0.0f));

    /**
     * Each part call names a part and its parent, with null marking trunk as the top, and every
     * parent is declared before its children. The fourth wave argument steps by 80 across the
     * stems (0, 80, 160, 240), and each tip sits 50 behind its stem (-50, 30, 110, 190). Every
     * glow list starts at time 0 and ends at its clip's length, e.g. 120 for idle and 6 for hurt.
     * In the phase clips the middle angle is the rest angle times 1.08, 1.12 and 1.15 in turn: 42
     * × 1.12 gives 47.040000000000006 in double arithmetic.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("trunk", null).part("bark_l", "trunk").part("bark_r", "trunk")
            .part("crown", "trunk").part("petal_n", "crown").part("petal_s", "crown")
            .part("petal_e", "crown").part("petal_w", "crown").part("pods", "crown")
            .part("vine_fl", "trunk").part("vine_fl_tip", "vine_fl")
            .part("vine_fr", "trunk").part("vine_fr_tip", "vine_fr")
            .part("vine_rl", "trunk").part("vine_rl_tip", "vine_rl")
            .part("vine_rr", "trunk").part("vine_rr_tip", "vine_rr")

            // ambient sway: the four vines sway about z and their tips about x
            .wave("vine_fl", 'z', 0.05, 0, 6, false)
            .wave("vine_fr", 'z', 0.05, 80, 6, false)
            .wave("vine_rl", 'z', 0.05, 160, 6, false)
            .wave("vine_rr", 'z', 0.05, 240, 6, false)
            .wave("vine_fl_tip", 'x', 0.07, -50, 10, false)
            .wave("vine_fr_tip", 'x', 0.07, 30, 10, false)
            .wave("vine_rl_tip", 'x', 0.07, 110, 10, false)
            .wave("vine_rr_tip", 'x', 0.07, 190, 10, false)

            // the crown follows the look target
            .look("crown", 0.8, 0.4, 50.0)

            // ambient: slow crown sway
            .clip("idle", 120, true)
                .glow(0.0, 0.35, 0.00, 60.0, 0.50, 1.0, 120.0, 0.35, 1.00)
                .rot("crown", 0.0, 0, 0, 0.0, 0, 30, 4.0, 0, 3, 1.0, 60.0, 0, 0, 0.0, 1.0, 90.0, 4.0, 0, -3, 1.0, 120.0, 0, 0, 0, 1.0)

            // move: no keyframes of its own
            .clip("move", 20, true)

            // ability: front vines lash forward while the crown dips
            .clip("ability", 30, false)
                .glow(0.0, 0.35, 0.00, 10.0, 1.00, 0.0, 20.0, 1.00, 0.0, 30.0, 0.35, 0.00)
                .rot("vine_fl", 0, 0, 0, 0.0, 0, 10, -30.0, 0, 30, 1.0, 14.0, 70.0, 0, -38.0, 0, 20.0, 70.0, 0, -38.0, 0, 30.0, 0, 0, 0.0, 1.0)
                .rot("vine_fr", 0, 0, 0, 0.0, 0, 10, -30.0, 0, -30, 1.0, 14.0, 70.0, 0, 38.0, 0, 20.0, 70.0, 0, 38.0, 0, 30.0, 0, 0, 0.0, 1.0)
                .rot("vine_fl_tip", 0, 0, 0, 0.0, 0, 10, 0, 0, 40.0, 1.0, 14.0, -20.0, 0, -34.0, 0, 20.0, -20.0, 0, -34.0, 0, 30.0, 0, 0, 0.0, 1.0)
                .rot("vine_fr_tip", 0, 0, 0, 0.0, 0, 10, 0, 0, -40.0, 1.0, 14.0, -20.0, 0, 34.0, 0, 20.0, -20.0, 0, 34.0, 0, 30.0, 0, 0, 0.0, 1.0)
                .rot("crown", 0, 0, 0, 0.0, 0, 10, -10.0, 0, 0, 1.0, 14.0, 14.0, 0, 0, 0, 20.0, 14.0, 0, 0, 0, 30.0, 0, 0, 0.0, 1.0)

            // ability 2: petals fold wide open, pods bob, vines spread
            .clip("ability_2", 60, false)
                .glow(0.0, 0.35, 0.00, 14.0, 1.00, 0.0, 22.0, 0.60, 0.0, 30.0, 1.00, 0.0, 38.0, 0.60, 0.0, 46.0, 1.00, 0.0, 60.0, 0.35, 0.00)
                .rot("petal_n", 0, 0, 0, 0.0, 0, 14, -74.0, 0, 0, 1.0, 46.0, -74.0, 0, 0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("petal_s", 0, 0, 0, 0.0, 0, 14, 74.0, 0, 0, 1.0, 46.0, 74.0, 0, 0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("petal_e", 0, 0, 0, 0.0, 0, 14, 0, 0, -74.0, 1.0, 46.0, 0, 0, -74.0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("petal_w", 0, 0, 0, 0.0, 0, 14, 0, 0, 74.0, 1.0, 46.0, 0, 0, 74.0, 0, 60.0, 0, 0, 0, 1.0)
                .pos("pods", 0, 0, 0, 0.0, 0, 14, 0, 6, 0, 1.0, 22.0, 0, 4, 0, 1.0, 30.0, 0, 7, 0, 1.0, 38.0, 0, 4, 0, 1.0, 46.0, 0, 7, 0, 1.0, 60.0, 0, 0, 0, 1.0)
                .rot("vine_fl", 0, 0, 0, 0.0, 0, 14, 0, 0, 30.0, 1.0, 46.0, 0, 0, 30.0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("vine_fr", 0, 0, 0, 0.0, 0, 14, 0, 0, -30.0, 1.0, 46.0, 0, 0, -30.0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("vine_rl", 0, 0, 0, 0.0, 0, 14, 0, 0, 30.0, 1.0, 46.0, 0, 0, 30.0, 0, 60.0, 0, 0, 0, 1.0)
                .rot("vine_rr", 0, 0, 0, 0.0, 0, 14, 0, 0, -30.0, 1.0, 46.0, 0, 0, -30.0, 0, 60.0, 0, 0, 0, 1.0)

            // hurt: crown recoils and petals fold in for a beat
            .clip("hurt", 6, false)
                .glow(0.0, 0.35, 0.00, 2.0, 0.10, 0.0, 6.0, 0.35, 0.00)
                .rot("crown", 0, 0, 0, 0.0, 0, 2, -14.0, 0, 5.0, 0, 6.0, 0, 0, 0.0, 1.0)
                .pos("crown", 0, 0, 0, 0.0, 0, 2, 0, 1.0, 1.0, 0, 6.0, 0, 0, 0.0, 1.0)
                .rot("petal_n", 0, 0, 0, 0.0, 0, 2, 24.0, 0, 0, 0, 6.0, 0, 0, 0.0, 1.0)
                .rot("petal_s", 0, 0, 0, 0.0, 0, 2, -24.0, 0, 0, 0, 6.0, 0, 0, 0.0, 1.0)
                .rot("petal_e", 0, 0, 0, 0.0, 0, 2, 0, 0, 24.0, 0, 6.0, 0, 0, 0.0, 1.0)
                .rot("petal_w", 0, 0, 0, 0.0, 0, 2, 0, 0, -24.0, 0, 6.0, 0, 0, 0.0, 1.0)

            // phase 1: petals and vines pulse slowly
            .clip("phase_1", 80, true)
                .glow(0.0, 0.35, 0.00, 40.0, 0.45, 1.0, 80.0, 0.35, 1.00)
                .rot("petal_n", 0, -42, 0, 0.0, 0, 40, -45.36, 0, 0, 1.0, 80.0, -42, 0, 0, 1.0)
                .rot("petal_s", 0, 42, 0, 0.0, 0, 40, 45.36, 0, 0, 1.0, 80.0, 42, 0, 0, 1.0)
                .rot("petal_e", 0, 0, 0, -42, 0, 40, 0, 0, -45.36, 1.0, 80.0, 0, 0, -42, 1.0)
                .rot("petal_w", 0, 0, 0, 42, 0, 40, 0, 0, 45.36, 1.0, 80.0, 0, 0, 42, 1.0)
                .rot("vine_fl", 0, 0, 0, 34, 0, 40, 0, 0, 36.72, 1.0, 80.0, 0, 0, 34, 1.0)
                .rot("vine_fl_tip", 0, 0, 0, 58, 0, 40, 0, 0, 62.64, 1.0, 80.0, 0, 0, 58, 1.0)
                .rot("vine_fr", 0, 0, 0, -34, 0, 40, 0, 0, -36.72, 1.0, 80.0, 0, 0, -34, 1.0)
                .rot("vine_fr_tip", 0, 0, 0, -58, 0, 40, 0, 0, -62.64, 1.0, 80.0, 0, 0, -58, 1.0)
                .rot("vine_rl", 0, 0, 0, 34, 0, 40, 0, 0, 36.72, 1.0, 80.0, 0, 0, 34, 1.0)
                .rot("vine_rl_tip", 0, 0, 0, 58, 0, 40, 0, 0, 62.64, 1.0, 80.0, 0, 0, 58, 1.0)
                .rot("vine_rr", 0, 0, 0, -34, 0, 40, 0, 0, -36.72, 1.0, 80.0, 0, 0, -34, 1.0)
                .rot("vine_rr_tip", 0, 0, 0, -58, 0, 40, 0, 0, -62.64, 1.0, 80.0, 0, 0, -58, 1.0)

            // phase 2: brighter glow, vines swing the other way, pods lift
            .clip("phase_2", 60, true)
                .glow(0.0, 0.65, 0.00, 30.0, 0.85, 1.0, 60.0, 0.65, 1.00)
                .rot("petal_n", 0, -4, 0, 0.0, 0, 30, -4.48, 0, 0, 1.0, 60.0, -4, 0, 0, 1.0)
                .rot("petal_s", 0, 4, 0, 0.0, 0, 30, 4.48, 0, 0, 1.0, 60.0, 4, 0, 0, 1.0)
                .rot("petal_e", 0, 0, 0, -4, 0, 30, 0, 0, -4.48, 1.0, 60.0, 0, 0, -4, 1.0)
                .rot("petal_w", 0, 0, 0, 4, 0, 30, 0, 0, 4.48, 1.0, 60.0, 0, 0, 4, 1.0)
                .rot("vine_fl", 0, 0, 0, -42, 0, 30, 0, 0, -47.040000000000006, 1.0, 60.0, 0, 0, -42, 1.0)
                .rot("vine_fr", 0, 0, 0, 42, 0, 30, 0, 0, 47.040000000000006, 1.0, 60.0, 0, 0, 42, 1.0)
                .rot("vine_rl", 0, 0, 0, -42, 0, 30, 0, 0, -47.040000000000006, 1.0, 60.0, 0, 0, -42, 1.0)
                .rot("vine_rr", 0, 0, 0, 42, 0, 30, 0, 0, 47.040000000000006, 1.0, 60.0, 0, 0, 42, 1.0)
                .pos("pods", 0, 0, 6, 0.0, 0, 30, 0, 7, 0, 1.0, 60.0, 0, 6, 0, 1.0)
                .rot("crown", 0, 0, 0, 0.0, 0, 30, 3.0, 0, 0, 1.0, 60.0, 0, 0, 0, 1.0)

            // phase 3: bark doors swing open, petals flare, vines lash wild
            .clip("phase_3", 40, true)
                .glow(0.0, 1.00, 0.00, 4.0, 0.80, 0.0, 8.0, 1.00, 0.0, 20.0, 1.00, 0.0, 24.0, 0.80, 0.0, 28.0, 1.00, 0.0, 40.0, 1.00, 0.00)
                .rot("petal_n", 0, 38, 0, 0.0, 0, 10, 43.699999999999996, 0, 0, 1.0, 40.0, 38, 0, 0, 1.0)
                .rot("petal_s", 0, -38, 0, 0.0, 0, 10, -43.699999999999996, 0, 0, 1.0, 40.0, -38, 0, 0, 1.0)
                .rot("petal_e", 0, 0, 0, 38, 0, 10, 0, 0, 43.699999999999996, 1.0, 40.0, 0, 0, 38, 1.0)
                .rot("petal_w", 0, 0, 0, -38, 0, 10, 0, 0, -43.699999999999996, 1.0, 40.0, 0, 0, -38, 1.0)
                .rot("bark_l", 0, 0, -88, 0.0, 0, 40, 0, -88, 0, 0)
                .rot("bark_r", 0, 0, 88, 0.0, 0, 40, 0, 88, 0, 0)
                .pos("pods", 0, 0, 6, 0.0, 0, 40, 0, 6, 0, 0)
                .rot("crown", 0, 6, 0, -4, 0, 20, 6, 0, 4, 1.0, 40.0, 6, 0, -4, 1.0)
                .rot("vine_fl", 0, 0, 0, -70, 0, 10, -30.0, 0, -10, 1.0, 20.0, 0, 0, -70, 1.0, 30.0, 30.0, 0, -10, 1.0, 40.0, 0, 0, -70, 1.0)
                .rot("vine_fr", 0, 0, 0, 10, 0, 10, -30.0, 0, 70, 1.0, 20.0, 0, 0, 10, 1.0, 30.0, 30.0, 0, 70, 1.0, 40.0, 0, 0, 10, 1.0)
                .rot("vine_rl", 0, 0, 0, -70, 0, 10, 30.0, 0, -10, 1.0, 20.0, 0, 0, -70, 1.0, 30.0, -30.0, 0, -10, 1.0, 40.0, 0, 0, -70, 1.0)
                .rot("vine_rr", 0, 0, 0, 10, 0, 10, 30.0, 0, 70, 1.0, 20.0, 0, 0, 10, 1.0, 30.0, -30.0, 0, 70, 1.0, 40.0, 0, 0, 10, 1.0)
            .build();

    /**
     * Builds the mesh as a tree. Each PartPose offset is a part's pivot in its parent's space.
     * Model y grows downward, so boxes with negative y rise from the trunk origin, which the
     * offset of 24 puts at ground level. Box names such as base or door only label cubes; the part
     * names passed to addOrReplaceChild are the ones RIG animates.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Only trunk hangs off this root, and every other part is reached through it, so moving
        // trunk carries the whole body. In trunk space, base spans y -4..0, lower -24..-4 and
        // upper -44..-24. The crown is pivoted at -44, the top of upper.
        PartDefinition root = mesh.getRoot();

        // 128x128 atlas.
        PartDefinition trunk = root.addOrReplaceChild("trunk", CubeListBuilder.create()
                .texOffs(40, 28)
                    .addBox("base",        -8.0f, -4.0f, -8.0f, 16.0f, 4.0f, 16.0f,  CubeDeformation.NONE)
                .texOffs(0, 0)
                    .addBox("lower",       -5.0f, -24.0f, -5.0f, 10.0f, 20.0f, 10.0f, CubeDeformation.NONE)
                .texOffs(40, 0)
                    .addBox("upper",       -4.0f, -44.0f, -4.0f,  8.0f, 20.0f,  8.0f, CubeDeformation.NONE)
                .texOffs(56, 48)
                    .addBox("collar",      -6.0f, -26.0f, -6.0f, 12.0f,  2.0f, 12.0f, CubeDeformation.NONE) // bark flare between lower and upper trunk
                .texOffs(10, 30)
                    .addBox("heart",       -3.0f, -41.0f, -5.0f,  6.0f, 10.0f,  1.0f, CubeDeformation.NONE) // heart plate behind the bark doors
                .texOffs(72, 20)
                    .addBox("root_n",      -2.0f, -2.0f, -14.0f,  4.0f,  2.0f,  6.0f, CubeDeformation.NONE) // exposed-roots cluster
                .texOffs(104, 54)
                    .addBox("root_s",      -2.0f, -2.0f,   8.0f,  4.0f,  2.0f,  6.0f,  CubeDeformation.NONE)
                .texOffs(96, 62)
                    .addBox("root_e",       8.0f, -2.0f,  -2.0f,  6.0f,  2.0f,  4.0f, CubeDeformation.NONE)
                .texOffs(0, 64)
                    .addBox("root_w",     -14.0f, -2.0f,  -2.0f,  6.0f,  2.0f,  4.0f, CubeDeformation.NONE),
                PartPose.offset(0, 24.0f, 0));

        // bark doors in front of the heart; phase 3 swings them open
        trunk.addOrReplaceChild("bark_l", CubeListBuilder.create().texOffs(0, 30)
                .addBox("door",   -4.0f, -6.0f, -1.0f,  4.0f, 12.0f,  1.0f, CubeDeformation.NONE),
                PartPose.offset(4.0f, -36.0f, -4.5f));
        // bark_r mirrors bark_l. Its box spans x 0..4 from a pivot at x -4, so it covers -4..0,
        // while bark_l covers 0..4 from its pivot at 4. The doors therefore meet at x 0, hinge at
        // their outer edges and together cover the heart plate's -3..3. Their front face at z -5.5
        // lies ahead of the heart's at -5. mirror() flips the texture of boxes added after it, so
        // both doors share offset 0, 30.
        trunk.addOrReplaceChild("bark_r", CubeListBuilder.create().mirror().texOffs(0, 30)
                .addBox("door",    0.0f, -6.0f, -1.0f,  4.0f, 12.0f,  1.0f, CubeDeformation.NONE),
                PartPose.offset(-4.0f, -36.0f, -4.5f));

        // Crown anchored at trunk top; petals + pods are children so
        // they move with the crown.
        PartDefinition crown = trunk.addOrReplaceChild("crown", CubeListBuilder.create()
                .texOffs(72, 0)
                    .addBox("calyx",     -7.0f, -6.0f, -7.0f, 14.0f,  6.0f, 14.0f,  CubeDeformation.NONE)
                .texOffs(56, 62)
                    .addBox("disc",      -5.0f, -8.0f, -5.0f, 10.0f,  2.0f, 10.0f,  CubeDeformation.NONE),
                PartPose.offset(0, -44.0f, 0));
        // Each petal's pivot sits on an edge of the 14-wide calyx (±7), and its box extends
        // outward from that pivot, so rotating the part hinges the petal on the crown. Here the
        // box runs z -14..0 from pivot z -7. The 15-degree rest tilt takes opposite signs on
        // opposite petals, like the sign pairs in RIG's petal tracks.
        crown.addOrReplaceChild("petal_n", CubeListBuilder.create()
                .texOffs(0, 48)
                    .addBox("petal",     -7.0f, -1.0f,-14.0f, 14.0f,  2.0f, 14.0f,  CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -5.0f, -7.0f, (float) Math.toRadians(-15.0), 0, 0));
        // The opposite petal: its box runs z 0..14 from pivot z 7, with the tilt sign reversed and
        // the texture mirrored.
        crown.addOrReplaceChild("petal_s", CubeListBuilder.create().mirror()
                .texOffs(0, 48)
                    .addBox("petal",     -7.0f, -1.0f,  0.0f, 14.0f,  2.0f, 14.0f,  CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -5.0f,  7.0f, (float) Math.toRadians(15.0), 0, 0));
        // The east and west petals hinge about z rather than x, because their pivot edge runs
        // along z. This one extends x 0..14 from pivot x 7 with a -15 degree tilt.
        crown.addOrReplaceChild("petal_e", CubeListBuilder.create().mirror()
                .texOffs(0, 48)
                    .addBox("petal",     0.0f, -1.0f, -7.0f, 14.0f,  2.0f, 14.0f,  CubeDeformation.NONE),
                PartPose.offsetAndRotation(7.0f, -5.0f, 0, 0, 0, (float) Math.toRadians(-15.0)));
        // Mirror of petal_e: its box runs x -14..0 from pivot x -7, with a tilt of +15 degrees.
        crown.addOrReplaceChild("petal_w", CubeListBuilder.create().mirror()
                .texOffs(0, 48)
                    .addBox("petal",   -14.0f, -1.0f, -7.0f, 14.0f,  2.0f, 14.0f,  CubeDeformation.NONE),
                PartPose.offsetAndRotation(-7.0f, -5.0f, 0, 0, 0, (float) Math.toRadians(15.0)));
        // All four pods share one part, so a single pos track moves them together. Offset y -6
        // with boxes at y 0..5 puts them at -6..-1 in crown space. That lies within the calyx's y
        // range of -6..0, and every pod stays inside its x and z range of ±7.
        crown.addOrReplaceChild("pods", CubeListBuilder.create()
                .texOffs(24, 30)
                    .addBox("pod_a",      3.0f,  0.0f, -6.0f, 4.0f, 5.0f, 4.0f, CubeDeformation.NONE)
                .texOffs(112, 36)
                    .addBox("pod_b",     -7.0f,  0.0f, -5.0f, 4.0f, 5.0f, 4.0f, CubeDeformation.NONE)
                .texOffs(24, 39)
                    .addBox("pod_c",      2.0f,  0.0f,  3.0f, 4.0f, 5.0f, 4.0f, CubeDeformation.NONE)
                .texOffs(104, 45)
                    .addBox("pod_d",     -6.0f,  0.0f,  2.0f, 4.0f, 5.0f, 4.0f, CubeDeformation.NONE),
                PartPose.offset(0, -6.0f, 0));

        // Living vines: four two-segment vines, each tip ending in a bud.
        PartDefinition vineFl = trunk.addOrReplaceChild("vine_fl", CubeListBuilder.create()
                .texOffs(104, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 16.0f,  2.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4.0f, -32.0f, -4.0f, (float) Math.toRadians(-28.0), 0, (float) Math.toRadians(-52.0)));
        // A tip is pivoted at y 16, the far end of its parent's 16-long stem, so it bends at that
        // joint. Its own stem is 14 long, and the 3-wide bud spans y 13..16, overlapping the
        // stem's last unit and reaching 2 beyond it. The tip's 34-degree z angle has the opposite
        // sign to the stem's -52, so it curls back against the stem's lean.
        vineFl.addOrReplaceChild("vine_fl_tip", CubeListBuilder.create()
                .texOffs(112, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 14.0f,  2.0f, CubeDeformation.NONE)
                .texOffs(92, 20)
                    .addBox("bud",   -1.5f, 13.0f, -1.5f,  3.0f,  3.0f,  3.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 16.0f, 0, 0, 0, (float) Math.toRadians(34.0)));
        // The stems attach at the upper trunk's corners, x ±4 and z ±4, at y -32, which is 12
        // below the crown pivot. The x angle is -28 for the front vines and 28 for the rear ones.
        // The z angle is -52 on the +x side and 52 on the -x side.
        PartDefinition vineFr = trunk.addOrReplaceChild("vine_fr", CubeListBuilder.create().mirror()
                .texOffs(104, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 16.0f,  2.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4.0f, -32.0f, -4.0f, (float) Math.toRadians(-28.0), 0, (float) Math.toRadians(52.0)));
        // Same geometry as vine_fl_tip, with the z angle negated to follow vine_fr's opposite
        // lean.
        vineFr.addOrReplaceChild("vine_fr_tip", CubeListBuilder.create().mirror()
                .texOffs(112, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 14.0f,  2.0f, CubeDeformation.NONE)
                .texOffs(92, 20)
                    .addBox("bud",   -1.5f, 13.0f, -1.5f,  3.0f,  3.0f,  3.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 16.0f, 0, 0, 0, (float) Math.toRadians(-34.0)));
        // Rear stem on the +x side: the z offset and x angle are negated from vine_fl, and the -52
        // z angle is kept.
        PartDefinition vineRl = trunk.addOrReplaceChild("vine_rl", CubeListBuilder.create().mirror()
                .texOffs(104, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 16.0f,  2.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4.0f, -32.0f, 4.0f, (float) Math.toRadians(28.0), 0, (float) Math.toRadians(-52.0)));
        vineRl.addOrReplaceChild("vine_rl_tip", CubeListBuilder.create().mirror()
                .texOffs(112, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 14.0f,  2.0f, CubeDeformation.NONE)
                .texOffs(92, 20)
                    .addBox("bud",   -1.5f, 13.0f, -1.5f,  3.0f,  3.0f,  3.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 16.0f, 0, 0, 0, (float) Math.toRadians(34.0)));
        // Rear stem on the -x side, combining vine_fr's x offset and z angle with vine_rl's z
        // offset and x angle.
        PartDefinition vineRr = trunk.addOrReplaceChild("vine_rr", CubeListBuilder.create().mirror()
                .texOffs(104, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 16.0f,  2.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4.0f, -32.0f, 4.0f, (float) Math.toRadians(28.0), 0, (float) Math.toRadians(52.0)));
        // Its -34 matches vine_fr_tip, since both parent stems lean +52 about z.
        vineRr.addOrReplaceChild("vine_rr_tip", CubeListBuilder.create().mirror()
                .texOffs(112, 20)
                    .addBox("stem",  -1.0f,  0.0f, -1.0f,  2.0f, 14.0f,  2.0f, CubeDeformation.NONE)
                .texOffs(92, 20)
                    .addBox("bud",   -1.5f, 13.0f, -1.5f,  3.0f,  3.0f,  3.0f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 16.0f, 0, 0, 0, (float) Math.toRadians(-34.0)));

        // The 128 by 128 size has to hold every texOffs region. A box of width w, height h and
        // depth d takes 2(d+w) by d+h texels. So pod_b at 112, 36 with size 4x5x4 ends exactly at
        // u 128, and root_s at 104, 54 with size 4x2x6 ends at u 124, v 62.
        return LayerDefinition.create(mesh, 128, 128);
    }

}
