/*
 * Builds the boss's cube geometry and a keyframed rig, and hands both to the CreatureModel base
 * through the constructor. createBodyLayer lays out a textured mesh in which hips and both legs
 * hang directly from the root while everything else hangs from body, so tilting or lifting body
 * carries head, crown, shoulders, arms and doors but leaves the legs where they are. RIG names the
 * same parts with the same parents and attaches motion to them, clip by clip. ART is a separate
 * static value built from fixed arguments.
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
 * Cube model and animation rig for the Cinder Tyrant boss: idle, move, ability
 * and hurt clips plus one looping clip per boss phase.
 */
public class CinderTyrantModel extends CreatureModel {

    /**
     * RIG is a static field, set when the class is initialised and before any instance exists, so
     * its declaration below the constructor does not leave it null here.
     */
    public CinderTyrantModel(ModelPart root) {
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt(
            "cinder_tyrant", false, 1.15F, 1.6F, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(3.125F, 5.375F, 0.25F));

    /**
     * Each part name and parent here matches a child of the same name added in createBodyLayer,
     * with null standing for the root. The legs take swing values 0 and 180, and each arm takes
     * the value of the leg on the opposite side. After each clip call, every rot and pos call
     * carries groups of five numbers whose first entries climb from 0 to that clip's length, and
     * glow carries groups of three. In the looping clips each track's last group repeats its
     * first, so the loop closes without a jump. The ability and hurt rot and pos tracks end on
     * zeros.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("hips", null)
            .part("body", null)
            .part("head", "body")
            .part("jaw", "head")
            .part("shoulder_l", "body").part("shoulder_r", "body")
            .part("crown", "body")
            .part("spike_li", "crown").part("spike_lo", "crown")
            .part("spike_ri", "crown").part("spike_ro", "crown")
            .part("arm_l", "body")
            .part("forearm_l", "arm_l")
            .part("arm_r", "body")
            .part("forearm_r", "arm_r")
            .part("door_l", "body").part("door_r", "body")
            .part("leg_l", null).part("leg_r", null)
            .swing("leg_l", 0, 26).swing("leg_r", 180, 26)
            .swing("arm_l", 180, 16).swing("arm_r", 0, 16)
            .wave("crown", 'x', 0.07, 70, 3, false)
            .look("head", 0.6, 0.5, 30)
            .clip("idle", 80, true)
            .glow(0, 0.35, 0, 34, 0.6, 1, 80, 0.35, 1)
            .rot("body", 0, 0, 0, 0, 0, 40, 2.5F, 0, 0, 1, 80, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 40, 0, -1, 0, 1, 80, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 40, -4F, 0, 0, 1, 80, 0, 0, 0, 1)
            .pos("crown", 0, 0, 0, 0, 0, 30, 0, -1.5F, 0, 1, 50, 0, -1.5F, 0, 1, 80, 0, 0, 0, 1)
            .rot("spike_lo", 0, 0, 0, 0, 0, 30, 0, 0, 14, 1, 50, 0, 0, 10, 1, 80, 0, 0, 0, 1)
            .rot("spike_ro", 0, 0, 0, 0, 0, 30, 0, 0, -14, 1, 50, 0, 0, -10, 1, 80, 0, 0, 0, 1)
            .rot("spike_li", 0, 0, 0, 0, 0, 34, 0, 0, 6, 1, 54, 0, 0, 4, 1, 80, 0, 0, 0, 1)
            .rot("spike_ri", 0, 0, 0, 0, 0, 34, 0, 0, -6, 1, 54, 0, 0, -4, 1, 80, 0, 0, 0, 1)
            .pos("shoulder_l", 0, 0, 0, 0, 0, 40, 0, -1, 0, 1, 80, 0, 0, 0, 1)
            .pos("shoulder_r", 0, 0, 0, 0, 0, 40, 0, -1, 0, 1, 80, 0, 0, 0, 1)
            .rot("forearm_l", 0, 0, 0, 0, 0, 40, -4F, 0, 0, 1, 80, 0, 0, 0, 1)
            .rot("forearm_r", 0, 0, 0, 0, 0, 40, -4F, 0, 0, 1, 80, 0, 0, 0, 1)

            .clip("move", 30, true)
            .rot("body", 0, 5, 0, 3, 0, 15, 5, 0, -3, 1, 30, 5, 0, 3, 1)
            .pos("body", 0, 0, 1.5F, 0, 0, 8, 0, -0.5F, 0, 1, 15, 0, 1.5F, 0, 1, 23, 0, -0.5F, 0, 1, 30, 0, 1.5F, 0, 1)
            .pos("hips", 0, 0, 1, 0, 0, 8, 0, 0, 0, 1, 15, 0, 1, 0, 1, 23, 0, 0, 0, 1, 30, 0, 1, 0, 1)
            .rot("head", 0, -5, 0, -3, 0, 15, -5, 0, 3, 1, 30, -5, 0, -3, 1)
            .rot("crown", 0, 0, 0, -3, 0, 15, 0, 0, 3, 1, 30, 0, 0, -3, 1)
            .rot("forearm_l", 0, -10, 0, 0, 0, 30, -10, 0, 0, 0)
            .rot("forearm_r", 0, -10, 0, 0, 0, 30, -10, 0, 0, 0)

            .clip("ability", 32, false)
            .glow(0, 0.35, 0, 10, 1, 0, 14, 1, 0, 32, 0.35, 0)
            .rot("body", 0, 0, 0, 0, 0, 9, -14, 0, 0, 1, 10, -14, 0, 0, 0, 12, 28, 0, 0, 1, 20, 28, 0, 0, 0, 32, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 9, 0, -1, 1, 1, 10, 0, -1, 1, 0, 12, 0, 3, -2, 1, 20, 0, 3, -2, 0, 32, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 9, -10, 0, 0, 1, 10, -10, 0, 0, 0, 12, -14, 0, 0, 1, 20, -14, 0, 0, 0, 32, 0, 0, 0, 1)
            .rot("jaw", 0, 0, 0, 0, 0, 9, 22, 0, 0, 1, 20, 22, 0, 0, 0, 32, 0, 0, 0, 1)
            .pos("crown", 0, 0, 0, 0, 0, 9, 0, -2, 0, 1, 20, 0, -2, 0, 0, 32, 0, 0, 0, 1)
            .rot("arm_l", 0, 0, 0, 0, 0, 9, -165, 0, -10, 1, 10, -165, 0, -10, 0, 12, -52, 0, 6, 1, 20, -52, 0, 6, 0, 32, 0, 0, 0, 1)
            .rot("arm_r", 0, 0, 0, 0, 0, 9, -165, 0, 10, 1, 10, -165, 0, 10, 0, 12, -52, 0, -6, 1, 20, -52, 0, -6, 0, 32, 0, 0, 0, 1)
            .rot("forearm_l", 0, 0, 0, 0, 0, 9, -25, 0, 0, 1, 10, -25, 0, 0, 0, 12, -8, 0, 0, 1, 20, -8, 0, 0, 0, 32, 0, 0, 0, 1)
            .rot("forearm_r", 0, 0, 0, 0, 0, 9, -25, 0, 0, 1, 10, -25, 0, 0, 0, 12, -8, 0, 0, 1, 20, -8, 0, 0, 0, 32, 0, 0, 0, 1)
            .rot("spike_lo", 0, 0, 0, 0, 0, 9, 0, 0, 22, 1, 20, 0, 0, 22, 0, 32, 0, 0, 0, 1)
            .rot("spike_ro", 0, 0, 0, 0, 0, 9, 0, 0, -22, 1, 20, 0, 0, -22, 0, 32, 0, 0, 0, 1)
            .rot("shoulder_l", 0, 0, 0, 0, 0, 9, 0, 0, -8, 1, 12, 0, 0, 6, 1, 32, 0, 0, 0, 1)
            .rot("shoulder_r", 0, 0, 0, 0, 0, 9, 0, 0, 8, 1, 12, 0, 0, -6, 1, 32, 0, 0, 0, 1)

            .clip("hurt", 6, false)
            .glow(0, 0.35, 0, 2, 0.1, 0, 6, 0.35, 0)
            .rot("body", 0, 0, 0, 0, 0, 2, -8, 0, 7, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 1, 0, 2, 1, 6, 0, 0, 0, 1)
            .pos("hips", 0, 0, 0, 0, 0, 2, 0.5F, 0, 1, 1, 6, 0, 0, 0, 1)
            .rot("leg_l", 0, 0, 0, 0, 0, 2, 18, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_l", 0, 0, 0, 0, 0, 2, 0, 0, 2, 1, 6, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 2, -12, 0, -8, 1, 6, 0, 0, 0, 1)
            .pos("crown", 0, 0, 0, 0, 0, 2, 0, 2, 0, 1, 6, 0, 0, 0, 1)
            .rot("spike_lo", 0, 0, 0, 0, 0, 2, 0, 0, -16, 1, 6, 0, 0, 0, 1)
            .rot("spike_ro", 0, 0, 0, 0, 0, 2, 0, 0, 16, 1, 6, 0, 0, 0, 1)
            .rot("spike_li", 0, 0, 0, 0, 0, 2, 0, 0, -6, 1, 6, 0, 0, 0, 1)
            .rot("spike_ri", 0, 0, 0, 0, 0, 2, 0, 0, 6, 1, 6, 0, 0, 0, 1)
            .rot("arm_l", 0, 0, 0, 0, 0, 2, -14, 0, -8, 1, 6, 0, 0, 0, 1)
            .rot("arm_r", 0, 0, 0, 0, 0, 2, -14, 0, 8, 1, 6, 0, 0, 0, 1)

            .clip("phase_1", 80, true)
            .glow(0, 0.35, 0, 40, 0.45, 1, 80, 0.35, 1)
            .rot("body", 0, -3, 0, 0, 0, 40, -1, 0, 0, 1, 80, -3, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 40, 0, -1, 0, 1, 80, 0, 0, 0, 1)
            .rot("head", 0, 3, 0, 0, 0, 40, 0, 0, 0, 1, 80, 3, 0, 0, 1)
            .pos("crown", 0, 0, 2, 0, 0, 80, 0, 2, 0, 0)
            .rot("spike_lo", 0, 0, 0, -18, 0, 80, 0, 0, -18, 0)
            .rot("spike_ro", 0, 0, 0, 18, 0, 80, 0, 0, 18, 0)
            .rot("spike_li", 0, 0, 0, -6, 0, 80, 0, 0, -6, 0)
            .rot("spike_ri", 0, 0, 0, 6, 0, 80, 0, 0, 6, 0)
            .rot("arm_l", 0, 5, 0, 2, 0, 80, 5, 0, 2, 0)
            .rot("arm_r", 0, 5, 0, -2, 0, 80, 5, 0, -2, 0)
            .rot("forearm_l", 0, 4, 0, 0, 0, 80, 4, 0, 0, 0)
            .rot("forearm_r", 0, 4, 0, 0, 0, 80, 4, 0, 0, 0)

            .clip("phase_2", 60, true)
            .glow(0, 0.65, 0, 30, 0.85, 1, 60, 0.65, 1)
            .rot("body", 0, 18, 0, 0, 0, 30, 20, 0, 0, 1, 60, 18, 0, 0, 1)
            .pos("body", 0, 0, 1, -2, 0, 30, 0, 0, -2, 1, 60, 0, 1, -2, 1)
            .rot("head", 0, -16, 0, 0, 0, 30, -18, 0, 0, 1, 60, -16, 0, 0, 1)
            .rot("jaw", 0, 10, 0, 0, 0, 60, 10, 0, 0, 0)
            .pos("crown", 0, 0, -0.5F, 0, 0, 60, 0, -0.5F, 0, 0)
            .rot("shoulder_l", 0, 0, 0, 26, 0, 30, 0, 0, 32, 1, 60, 0, 0, 26, 1)
            .pos("shoulder_l", 0, 2, -1, 0, 0, 60, 2, -1, 0, 0)
            .rot("shoulder_r", 0, 0, 0, -26, 0, 30, 0, 0, -32, 1, 60, 0, 0, -26, 1)
            .pos("shoulder_r", 0, -2, -1, 0, 0, 60, -2, -1, 0, 0)
            .rot("arm_l", 0, -22, 0, -6, 0, 60, -22, 0, -6, 0)
            .rot("arm_r", 0, -22, 0, 6, 0, 60, -22, 0, 6, 0)
            .rot("forearm_l", 0, -18, 0, 0, 0, 60, -18, 0, 0, 0)
            .rot("forearm_r", 0, -18, 0, 0, 0, 60, -18, 0, 0, 0)
            .rot("spike_lo", 0, 0, 0, 6, 0, 60, 0, 0, 6, 0)
            .rot("spike_ro", 0, 0, 0, -6, 0, 60, 0, 0, -6, 0)

            .clip("phase_3", 40, true)
            .glow(0, 1, 0, 4, 0.8, 0, 8, 1, 0, 20, 1, 0, 24, 0.8, 0, 28, 1, 0, 40, 1, 0)
            .rot("body", 0, 9, 0, 0, 0, 20, 12, 0, 0, 1, 40, 9, 0, 0, 1)
            .pos("body", 0, 0, 2, 0, 0, 20, 0, 1, 0, 1, 40, 0, 2, 0, 1)
            .pos("crown", 0, 0, -2.5F, 0, 0, 40, 0, -2.5F, 0, 0)
            .rot("arm_l", 0, 10, 0, -16, 0, 20, 14, 0, -18, 1, 40, 10, 0, -16, 1)
            .rot("arm_r", 0, 10, 0, 16, 0, 20, 14, 0, 18, 1, 40, 10, 0, 16, 1)
            .rot("spike_lo", 0, 0, 0, 36, 0, 10, 0, 0, 42, 1, 20, 0, 0, 36, 1, 30, 0, 0, 42, 1, 40, 0, 0, 36, 1)
            .rot("spike_ro", 0, 0, 0, -36, 0, 10, 0, 0, -42, 1, 20, 0, 0, -36, 1, 30, 0, 0, -42, 1, 40, 0, 0, -36, 1)
            .rot("spike_li", 0, 0, 0, 16, 0, 10, 0, 0, 20, 1, 20, 0, 0, 16, 1, 30, 0, 0, 20, 1, 40, 0, 0, 16, 1)
            .rot("spike_ri", 0, 0, 0, -16, 0, 10, 0, 0, -20, 1, 20, 0, 0, -16, 1, 30, 0, 0, -20, 1, 40, 0, 0, -16, 1)

            .rot("door_l", 0, 0, -105, 0, 0, 40, 0, -105, 0, 0)
            .rot("door_r", 0, 0, 105, 0, 0, 40, 0, 105, 0, 0)
            .rot("shoulder_l", 0, 0, 0, 14, 0, 40, 0, 0, 14, 0)
            .rot("shoulder_r", 0, 0, 0, -14, 0, 40, 0, 0, -14, 0)
            .build();

    /**
     * Y grows downward in this space, and each PartPose offset places a child's pivot relative to
     * its parent's pivot, so positions add along the chain: the head pivot sits at root y 5 +
     * (-20) = -15. Angles are written in degrees and converted with Math.toRadians because
     * PartPose takes radians.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis is a root part, separate from the body.
        root.addOrReplaceChild("hips", CubeListBuilder.create()
                .texOffs(32, 46).addBox("pelvis", -7, -2, -5, 14, 6, 10, CubeDeformation.NONE), PartPose.offset(0, 6, 0));

        // With the body pivot at y 5, the chest box from -22 to -8 covers root y -17 to -3, and
        // the abdomen from -8 to 0 reaches root y 5. That overlaps the pelvis, which spans root y
        // 4 to 10 around the hips pivot at 6. Every body rotation in the clips turns about this
        // pivot.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox("chest", -10, -22, -6, 20, 14, 12, CubeDeformation.NONE)
                .texOffs(0, 26).addBox("abdomen", -7, -8, -5, 14, 8, 10, CubeDeformation.NONE)
                // smokestack on the back (+Z = creature rear)
                .texOffs(0, 44).addBox("stack", -6, -21, 6, 12, 14, 4, CubeDeformation.NONE)
                .texOffs(116, 28).addBox("vent_l", 2, -24, 6, 3, 3, 3, CubeDeformation.NONE).texOffs(48, 34).addBox("vent_r", -5, -24, 6, 3, 3, 3, CubeDeformation.NONE)
                // furnace at the belly (-Z = front)
                .texOffs(52, 90).addBox("furnace", -6, -15, -7, 12, 7, 1, CubeDeformation.NONE)
                .texOffs(28, 62).addBox("core_l", 9, -24, -4, 3, 7, 8, CubeDeformation.NONE)
                .texOffs(50, 62).addBox("core_r", -12, -24, -4, 3, 7, 8, CubeDeformation.NONE),
                PartPose.offset(0, 5, 0));

        // The head pivot sits 20 above and 4 in front of the body pivot. Because head is a child
        // of body, body rotations also carry it, and the rig's own head rotations and look
        // settings add on top.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(80, 61).addBox("skull", -4, -6, -7, 8, 8, 8, CubeDeformation.NONE)
                .texOffs(18, 91).addBox("brow", -5, -7, -8, 10, 3, 3, CubeDeformation.NONE),
                PartPose.offset(0, -20, -4));
        // The jaw box runs from y 0 to 3 below its pivot, which sits 1 below and 3 forward of the
        // head pivot. Rotating it about x, as ability (22) and phase_2 (10) do, swings it around
        // that hinge line. The tusks belong to the same part, so they move with it.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(88, 87).addBox("jaw", -4, 0, -5, 8, 3, 6, CubeDeformation.NONE)
                .texOffs(116, 34).addBox("tusk_l", 3, -2, -6, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(116, 39).addBox("tusk_r", -5, -2, -6, 2, 3, 2, CubeDeformation.NONE),
                PartPose.offset(0, 1, -3));

        // The slag box spans x -1 to 9 around a pivot at body x 10, so it covers body x 9 to 19
        // and overlaps the chest's edge at 10 by one unit.
        body.addOrReplaceChild("shoulder_l", CubeListBuilder.create()
                .texOffs(64, 0).addBox("slag", -1, -9, -7, 10, 11, 14, CubeDeformation.NONE)
                .texOffs(88, 77).addBox("lump", 2, -11, -4, 6, 2, 8, CubeDeformation.NONE)
                .texOffs(0, 78).addBox("spur", 7, -7, -3, 4, 4, 6, CubeDeformation.NONE),
                PartPose.offset(10, -17, 0));
        // The right shoulder negates every x range of the left one, so -1 to 9 becomes -9 to 1. It
        // reuses the same texOffs with mirror() so the texture flips to match.
        body.addOrReplaceChild("shoulder_r", CubeListBuilder.create().mirror()
                .texOffs(64, 0).addBox("slag", -9, -9, -7, 10, 11, 14, CubeDeformation.NONE)
                .texOffs(88, 77).addBox("lump", -8, -11, -4, 6, 2, 8, CubeDeformation.NONE)
                .texOffs(0, 78).addBox("spur", -11, -7, -3, 4, 4, 6, CubeDeformation.NONE),
                PartPose.offset(-10, -17, 0));

        // The crown sits on the upper back at z 3 and starts tilted -8 degrees about x. The four
        // spikes are its children, so the crown's pos and rot tracks move all of them together.
        PartDefinition crown = body.addOrReplaceChild("crown", CubeListBuilder.create()
                .texOffs(78, 96).addBox("collar", -8, -2, -2, 16, 3, 4, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -22, 3, (float) Math.toRadians(-8.0), 0, 0));
        // Each spike box runs from its length up to y 0, which puts the pivot at the spike's base
        // so a z rotation fans it sideways. The inner spikes start at 10 degrees and the outer
        // ones at 30. In every clip the left and right spikes of a pair get z values of opposite
        // sign, which keeps the crown symmetric.
        crown.addOrReplaceChild("spike_li", CubeListBuilder.create()
                .texOffs(112, 0).addBox("spike", -1.5F, -12, -1.5F, 3, 12, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3, -2, 0, 0, 0, (float) Math.toRadians(10.0)));
        crown.addOrReplaceChild("spike_lo", CubeListBuilder.create()
                .texOffs(116, 15).addBox("spike", -1.5F, -10, -1.5F, 3, 10, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(7, -1, 0, 0, 0, (float) Math.toRadians(30.0)));
        // The right-side spikes negate the x offset and the z angle of their left partners and
        // reuse the same texOffs with mirror().
        crown.addOrReplaceChild("spike_ri", CubeListBuilder.create().mirror()
                .texOffs(112, 0).addBox("spike", -1.5F, -12, -1.5F, 3, 12, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3, -2, 0, 0, 0, (float) Math.toRadians(-10.0)));
        crown.addOrReplaceChild("spike_ro", CubeListBuilder.create().mirror()
                .texOffs(116, 15).addBox("spike", -1.5F, -10, -1.5F, 3, 10, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-7, -1, 0, 0, 0, (float) Math.toRadians(-30.0)));

        // The upper arm box hangs 15 down from its pivot at body x 15, y -15, with a base tilt of
        // -5 degrees about x and -9 about z. The ability clip lifts it to -165 on x and then drops
        // it to -52.
        PartDefinition armL = body.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(64, 25).addBox("upper", -3, 0, -3, 6, 15, 6, CubeDeformation.NONE),
                PartPose.offsetAndRotation(15, -15, 0, (float) Math.toRadians(-5.0), 0, (float) Math.toRadians(-9.0)));
        // The forearm pivot at y 14 sits one unit inside the 15-long upper arm, so the elbow stays
        // closed when it bends. The fist starts at y 12 of the forearm's 13 and ends at 19, the
        // lowest point of the arm.
        armL.addOrReplaceChild("forearm_l", CubeListBuilder.create()
                .texOffs(88, 25).addBox("forearm", -3.5F, 0, -3.5F, 7, 13, 7, CubeDeformation.NONE)
                .texOffs(88, 45).addBox("fist", -4.5F, 12, -4.5F, 9, 7, 9, CubeDeformation.NONE)
                .texOffs(48, 26).addBox("elbow", -1.5F, -2, 3, 3, 5, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 14, 0, (float) Math.toRadians(-6.0), 0, (float) Math.toRadians(3.0)));

        // This mirrors arm_l: x 15 becomes -15 and the z tilt of -9 becomes 9. Likewise the
        // forearm's z tilt of 3 becomes -3 below.
        PartDefinition armR = body.addOrReplaceChild("arm_r", CubeListBuilder.create().mirror()
                .texOffs(64, 25).addBox("upper", -3, 0, -3, 6, 15, 6, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-15, -15, 0, (float) Math.toRadians(-5.0), 0, (float) Math.toRadians(9.0)));
        armR.addOrReplaceChild("forearm_r", CubeListBuilder.create().mirror()
                .texOffs(88, 25).addBox("forearm", -3.5F, 0, -3.5F, 7, 13, 7, CubeDeformation.NONE)
                .texOffs(88, 45).addBox("fist", -4.5F, 12, -4.5F, 9, 7, 9, CubeDeformation.NONE)
                .texOffs(48, 26).addBox("elbow", -1.5F, -2, 3, 3, 5, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 14, 0, (float) Math.toRadians(-6.0), 0, (float) Math.toRadians(-3.0)));

        // Furnace doors on the belly, swung open in the phase_3 clip.
        body.addOrReplaceChild("door_l", CubeListBuilder.create()
                .texOffs(0, 88).addBox("door", -7, -4, -2, 7, 7, 2, CubeDeformation.NONE),
                PartPose.offset(8, -11, -6));
        // Each door box extends from its pivot toward the centre line. door_l covers body x 1 to 8
        // and door_r covers -8 to -1, and both span y -15 to -8 and z -8 to -6. That places them
        // directly in front of the furnace plate (x -6 to 6, y -15 to -8, z -7 to -6), leaving
        // only a 2-wide gap at the centre. The ±105 degree y rotations in phase_3 therefore swing
        // each door around its outer edge and uncover the plate.
        body.addOrReplaceChild("door_r", CubeListBuilder.create().mirror()
                .texOffs(0, 88).addBox("door", 0, -4, -2, 7, 7, 2, CubeDeformation.NONE),
                PartPose.offset(-8, -11, -6));

        // The leg pivots at root y 8, and thigh, shin and foot stack to y 16 below it, so the sole
        // reaches root y 24, the lowest point of the model. The legs hang from the root rather
        // than from hips, so the hips offsets in move and hurt leave the legs where they are. Only
        // hurt gives leg_l its own rot and pos.
        root.addOrReplaceChild("leg_l", CubeListBuilder.create()
                .texOffs(0, 62).addBox("thigh", -3, 0, -4, 6, 8, 8, CubeDeformation.NONE)
                .texOffs(28, 77).addBox("shin", -2.5F, 7, -3, 5, 7, 7, CubeDeformation.NONE)
                .texOffs(52, 77).addBox("foot", -4, 13, -6, 8, 3, 10, CubeDeformation.NONE),
                PartPose.offset(6, 8, 0));
        // This matches leg_l at x -6 and uses mirror() on the same texOffs, so both legs share one
        // texture region.
        root.addOrReplaceChild("leg_r", CubeListBuilder.create().mirror()
                .texOffs(0, 62).addBox("thigh", -3, 0, -4, 6, 8, 8, CubeDeformation.NONE)
                .texOffs(28, 77).addBox("shin", -2.5F, 7, -3, 5, 7, 7, CubeDeformation.NONE)
                .texOffs(52, 77).addBox("foot", -4, 13, -6, 8, 3, 10, CubeDeformation.NONE),
                PartPose.offset(-6, 8, 0));

        // Minecraft computes every texOffs coordinate above against this 128 by 128 size, so the
        // texture image must use the same layout.
        return LayerDefinition.create(mesh, 128, 128);
    }
}
