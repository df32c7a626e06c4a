/*
 * Describes a humanoid creature model in two matching halves: RIG gives each part its parent and
 * its animation clips, and createBodyLayer builds the cubes for the same part names on a 64 by 64
 * texture. The rig's parent links match the mesh. Head, arms, nacelles and coat panels hang from
 * body, while body and both legs sit directly on the root. The constructor passes the baked
 * ModelPart root and RIG to CreatureModel.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class PirateCaptainModel extends CreatureModel {

    /**
     * RIG is a static field, so it is fully built before any instance reaches this constructor.
     */
    public PirateCaptainModel(ModelPart root) { super(root, RIG); }

    /** Pirate captain: brimmed hat, mask, coat tails and twin nacelles. */
    public static final CreatureArt ART = new CreatureArt("pirate_captain", false, 1.0f, 0.55f, true, false,
            CreatureArt.Variants.NONE, new CreatureArt.Cull(2.0f, 3.0f, 0.3125f));

    /**
     * Keyframe lists come in groups of five numbers, and each group starts with a time inside the
     * clip's length. The idle clip of length 60 has groups at 0, 30 and 60, and its last group
     * repeats the first, so the loop closes without a jump. Glow lists use groups of three the
     * same way. The legs are not children of body, so the ability clip repeats body's offset
     * keyframes (0, 2, 0 at time 12, then 0, -1, 0 from 15) on leg_l and leg_r. In the move clip,
     * arm_r and body have equal values at 0 and 20, so they hold still.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            // Transform tree
            .part("body", null).part("head", "body").part("arm_l", "body")
            .part("arm_r", "body").part("nacelle_l", "body").part("nacelle_r", "body")
            .part("coat_l", "body").part("coat_r", "body")
            .part("leg_l", null).part("leg_r", null)
            // Procedural idle wiring
            .swing("leg_l", 0, 34).swing("leg_r", 180, 34).swing("arm_l", 180, 22)
            .wave("coat_l", 'x', 0.07, 0, 5, true).wave("coat_r", 'x', 0.07, 70, 5, true)
            .look("head", 0.8, 0.7, 50)
            // ---- IDLE clip ----
            .clip("idle", 60f, true)
            .rot("arm_r", 0f, -22f, 0f, -15f, 0f, 30f, -19f, 0f, -15f, 1f, 60f, -22f, 0f, -15f, 1f)
            .rot("body", 0f, -3f, 0f, 0f, 0f, 30f, -1f, 0f, 0f, 1f, 60f, -3f, 0f, 0f, 1f)
            .rot("head", 0f, -4f, 0f, 0f, 0f, 30f, -2f, 8f, 0f, 1f, 60f, -4f, 0f, 0f, 1f)
            // ---- MOVE clip — coat flares while moving ----
            .clip("move", 20f, true)
            .rot("coat_l", 0f, 26f, 0f, 0f, 0f, 10f, 14f, 0f, 0f, 1f, 20f, 26f, 0f, 0f, 1f)
            .rot("coat_r", 0f, 14f, 0f, 0f, 0f, 10f, 26f, 0f, 0f, 1f, 20f, 14f, 0f, 0f, 1f)
            .rot("arm_r", 0f, -22f, 0f, -15f, 0f, 20f, -22f, 0f, -15f, 0f)
            .rot("body", 0f, 4f, 0f, 0f, 0f, 20f, 4f, 0f, 0f, 0f)
            // ---- ABILITY clip ----
            .clip("ability", 20f, false)
            .glow(0f, 0.35f, 0f, 4f, 0.6f, 0f, 12f, 1f, 0f, 20f, 1f, 0f)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 12f, 18f, 0f, 0f, 1f, 15f, 74f, 0f, 0f, 1f, 20f, 74f, 0f, 0f, 1f)
            .pos("body", 0f, 0f, 0f, 0f, 0f, 12f, 0f, 2f, 0f, 1f, 15f, 0f, -1f, 0f, 1f, 20f, 0f, -1f, 0f, 1f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 12f, -10f, 0f, 0f, 1f, 15f, -60f, 0f, 0f, 1f, 20f, -60f, 0f, 0f, 1f)
            .rot("leg_l", 0f, 0f, 0f, 0f, 0f, 12f, -24f, 0f, 0f, 1f, 15f, 66f, 0f, 0f, 1f, 20f, 70f, 0f, 0f, 1f)
            .pos("leg_l", 0f, 0f, 0f, 0f, 0f, 12f, 0f, 2f, 0f, 1f, 15f, 0f, -1f, 0f, 1f, 20f, 0f, -1f, 0f, 1f)
            .rot("leg_r", 0f, 0f, 0f, 0f, 0f, 12f, 20f, 0f, 0f, 1f, 15f, 76f, 0f, 0f, 1f, 20f, 72f, 0f, 0f, 1f)
            .pos("leg_r", 0f, 0f, 0f, 0f, 0f, 12f, 0f, 2f, 0f, 1f, 15f, 0f, -1f, 0f, 1f, 20f, 0f, -1f, 0f, 1f)
            .rot("arm_l", 0f, 0f, 0f, 0f, 0f, 12f, 20f, 0f, -10f, 1f, 15f, -150f, 0f, 0f, 1f, 20f, -150f, 0f, 0f, 1f)
            .rot("arm_r", 0f, 0f, 0f, 0f, 0f, 12f, 20f, 0f, 10f, 1f, 15f, 30f, 0f, 14f, 1f, 20f, 30f, 0f, 14f, 1f)
            .rot("nacelle_l", 0f, 0f, 0f, 0f, 0f, 12f, -22f, 0f, -8f, 1f, 15f, 0f, 0f, -4f, 1f, 20f, 0f, 0f, -4f, 1f)
            .rot("nacelle_r", 0f, 0f, 0f, 0f, 0f, 12f, -22f, 0f, 8f, 1f, 15f, 0f, 0f, 4f, 1f, 20f, 0f, 0f, 4f, 1f)
            .rot("coat_l", 0f, 0f, 0f, 0f, 0f, 12f, -6f, 0f, 0f, 1f, 15f, -58f, 0f, -8f, 1f, 20f, -64f, 0f, -8f, 1f)
            .rot("coat_r", 0f, 0f, 0f, 0f, 0f, 12f, -6f, 0f, 0f, 1f, 15f, -64f, 0f, 8f, 1f, 20f, -58f, 0f, 8f, 1f)
            // ---- ABILITY 2 clip ----
            .clip("ability_2", 20f, false)
            .glow(0f, 0.35f, 0f, 6f, 1f, 0f, 9f, 0.5f, 0f, 13f, 1f, 0f, 16f, 0.5f, 0f, 20f, 0.35f, 0f)
            .rot("arm_l", 0f, 0f, 0f, 0f, 0f, 6f, -172f, 0f, -8f, 1f, 10f, -150f, 0f, -8f, 1f, 13f, -172f, 0f, -8f, 1f, 16f, -155f, 0f, -8f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("arm_r", 0f, 0f, 0f, 0f, 0f, 6f, -22f, 0f, -15f, 1f, 16f, -22f, 0f, -15f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 6f, -18f, 0f, 0f, 1f, 16f, -18f, 0f, 0f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 6f, -8f, 0f, 0f, 1f, 16f, -8f, 0f, 0f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("nacelle_l", 0f, 0f, 0f, 0f, 0f, 6f, 0f, 0f, -10f, 1f, 16f, 0f, 0f, -10f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("nacelle_r", 0f, 0f, 0f, 0f, 0f, 6f, 0f, 0f, 10f, 1f, 16f, 0f, 0f, 10f, 1f, 20f, 0f, 0f, 0f, 1f)
            // ---- HURT clip ----
            .clip("hurt", 6f, false)
            .glow(0f, 1f, 0f, 1f, 0.05f, 0f, 2f, 0.9f, 0f, 3f, 0.05f, 0f, 4f, 0.7f, 0f, 6f, 0.35f, 0f)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 2f, -12f, 0f, 6f, 1f, 6f, 0f, 0f, 0f, 1f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 2f, 8f, 0f, -6f, 1f, 6f, 0f, 0f, 0f, 1f)
            .rot("nacelle_l", 0f, 0f, 0f, 0f, 0f, 2f, 0f, 0f, -12f, 1f, 6f, 0f, 0f, 0f, 1f)
            .rot("nacelle_r", 0f, 0f, 0f, 0f, 0f, 3f, 0f, 0f, 12f, 1f, 6f, 0f, 0f, 0f, 1f)
            .build();

    /**
     * Sizes are in model units with y growing downward. Each texOffs sets the top-left corner of
     * the next box's texture patch, which spans 2×(width+depth) by depth+height texels. For
     * example, the torso at (32, 0) with size 8×13×4 covers columns 32–55 and rows 0–16. The
     * nozzle at (56, 0) with size 2×2×2 covers columns 56–63, reaching exactly to the edge of the
     * 64-wide texture.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Body's pivot at y 10 is where the legs attach, and the torso rises 13 units above it.
        // The frame bar lies across the back at z 2 to 4 and is wider than the torso, spanning x
        // -7 to 7.
        PartDefinition bodyPart = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(32, 0)
                        .addBox("torso", -4f, -13f, -2f, 8f, 13f, 4f, CubeDeformation.NONE).texOffs(32, 48)
                        .addBox("frame", -7f, -12f, 2f, 14f, 2f, 2f, CubeDeformation.NONE),
                PartPose.offset(0f, 10f, 0f));
        // The head pivot at -13 puts the head on top of the torso. The mask juts out in front (z
        // -6 to -4), the brim sits just above the head's top at y -9, and the crown stacks above
        // the brim from -12 to -9. The brim's patch is 2×(12+12)=48 wide and 1+12=13 tall, filling
        // rows 35–47, so the crown starting at row 48 does not overlap it.
        bodyPart.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 19)
                        .addBox("head", -4f, -8f, -4f, 8f, 8f, 8f, CubeDeformation.NONE).texOffs(48, 29)
                        .addBox("mask", -2f, -4f, -6f, 4f, 4f, 2f, CubeDeformation.NONE).texOffs(0, 35)
                        .addBox("brim", -6f, -9f, -6f, 12f, 1f, 12f, CubeDeformation.NONE).texOffs(0, 48)
                        .addBox("crown", -4f, -12f, -4f, 8f, 3f, 8f, CubeDeformation.NONE),
                PartPose.offset(0f, -13f, 0f));
        // The arm pivot sits at the shoulder, two units below the torso top, and the box hangs 11
        // units below it.
        bodyPart.addOrReplaceChild("arm_l",
                CubeListBuilder.create().texOffs(32, 17)
                        .addBox("arm", -2f, -2f, -2f, 4f, 13f, 4f, CubeDeformation.NONE),
                PartPose.offset(6f, -11f, 0f));
        // Mirroring reuses arm_l's texture patch at (32, 17) flipped, so both arms share one set
        // of texels.
        bodyPart.addOrReplaceChild("arm_r",
                CubeListBuilder.create().mirror(true).texOffs(32, 17)
                        .addBox("arm", -2f, -2f, -2f, 4f, 13f, 4f, CubeDeformation.NONE),
                PartPose.offset(-6f, -11f, 0f));
        // The pod extends 16 units upward from the pivot, and the nozzle is centred on the pivot.
        // At z 5 the pod spans z 3 to 7, behind the frame bar.
        bodyPart.addOrReplaceChild("nacelle_l",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox("pod", -2f, -16f, -2f, 4f, 15f, 4f, CubeDeformation.NONE).texOffs(56, 0)
                        .addBox("nozzle", -1f, -1f, -1f, 2f, 2f, 2f, CubeDeformation.NONE),
                PartPose.offset(8f, -11f, 5f));
        // Mirrors nacelle_l across x, using the same patches flipped.
        bodyPart.addOrReplaceChild("nacelle_r",
                CubeListBuilder.create().mirror(true).texOffs(0, 0)
                        .addBox("pod", -2f, -16f, -2f, 4f, 15f, 4f, CubeDeformation.NONE).texOffs(56, 0)
                        .addBox("nozzle", -1f, -1f, -1f, 2f, 2f, 2f, CubeDeformation.NONE),
                PartPose.offset(-8f, -11f, 5f));
        // coat panels hang from the back, tilted outwards
        bodyPart.addOrReplaceChild("coat_l",
                CubeListBuilder.create().texOffs(48, 17)
                        .addBox("back", -3f, 0f, 0f, 6f, 11f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3f, -1f, 2f, (float) Math.toRadians(8.0), 0f,
                        (float) Math.toRadians(-9.0)));
        // Rotations are written in degrees and converted, since PartPose takes radians. The z tilt
        // has the opposite sign to coat_l's, so the pair stays symmetric.
        bodyPart.addOrReplaceChild("coat_r",
                CubeListBuilder.create().mirror(true).texOffs(48, 17)
                        .addBox("back", -3f, 0f, 0f, 6f, 11f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3f, -1f, 2f, (float) Math.toRadians(8.0), 0f,
                        (float) Math.toRadians(9.0)));
        // Legs hang from the root at y 10 and run 14 units down to y 24, the level Minecraft
        // entity models treat as the ground.
        root.addOrReplaceChild("leg_l",
                CubeListBuilder.create().texOffs(16, 0)
                        .addBox("leg", -2f, 0f, -2f, 4f, 14f, 4f, CubeDeformation.NONE),
                PartPose.offset(2f, 10f, 0f));
        // Mirrors leg_l across x and reuses its patch at (16, 0).
        root.addOrReplaceChild("leg_r",
                CubeListBuilder.create().mirror(true).texOffs(16, 0)
                        .addBox("leg", -2f, 0f, -2f, 4f, 14f, 4f, CubeDeformation.NONE),
                PartPose.offset(-2f, 10f, 0f));
        // The 64 by 64 size has to cover the texture offsets above, and every patch used here ends
        // within 64 columns and 64 rows.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
