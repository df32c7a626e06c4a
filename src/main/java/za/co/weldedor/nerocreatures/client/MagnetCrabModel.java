/*
 * Describes a crab creature for the Minecraft client in two halves that must agree: a static rig
 * of named parts with keyframed clips, and a mesh builder that produces the matching part tree
 * with boxes and texture offsets. The rig lists each part with the same parent as the mesh (body
 * and both leg groups at the root, everything else under body). The constructor hands the baked
 * root part and the rig to the shared base model. Static fields initialise in textual order, ART
 * then RIG, before any instance is built.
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
 * Magnet crab: shell body, two eye stalks, two magnet claws, three
 * shell plates and two alternating leg groups.
 */
public class MagnetCrabModel extends CreatureModel {

    /**
     * These values pass straight to the shared art record; their meaning is defined there, not in
     * this class.
     */
    public static final CreatureArt ART = new CreatureArt(
            "magnet_crab", false, 1.0f, 0.50f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.1875f, 1.3125f, 0.0f)
    );

    /**
     * RIG is declared lower down but is a static field, so it is already set when the class
     * finishes initialising, before this constructor can run. In the rig, the move clip runs the
     * two leg groups half a cycle apart: at time 0 legs_a sits at x 1.5 and legs_b at -1.5, and at
     * time 4 they have swapped. The ability glow goes 0.35, 1.0 at 10, holds to 13, then back to
     * 0.35 at 20.
     */
    public MagnetCrabModel(ModelPart root) { super(root, RIG); }

    // Keyframes are (time, x, y, z, easing); glow keyframes are (time, value, easing).
    public static final CreatureRig RIG = CreatureRig.builder()
        .part("body", null)
        .part("eye_l", "body").part("eye_r", "body")
        .part("claw_l", "body").part("claw_r", "body")
        .part("plate_1", "body").part("plate_2", "body").part("plate_3", "body")
        .part("legs_a", null).part("legs_b", null)
        .wave("body", 'z', 0.08, 0.0, 1.5, true)
        // ---- idle: claws and eye stalks sway ----
        .clip("idle", 60, true)
        .rot("claw_l", 0, 0, 0, 0, 0,    8, 0, 16, 0, 1, 11, 0, -3, 0, 1, 19, 0, 16, 0, 1, 22, 0, 0, 0, 1, 60, 0, 0, 0, 0)
        .rot("claw_r", 0, 0, 0, 0, 0,    8, 0, -16, 0, 1, 11, 0, 3, 0, 1, 19, 0, -16, 0, 1, 22, 0, 0, 0, 1, 60, 0, 0, 0, 0)
        .rot("eye_l", 0, 0, 0, 0, 0,     18, 0, 26, 0, 1, 30, 0, 26, 0, 0, 44, 0, -22, 0, 1, 60, 0, 0, 0, 1)
        .rot("eye_r", 0, 0, 0, 0, 0,     12, 0, -24, 0, 1, 26, 0, -24, 0, 0, 40, 0, 18, 0, 1, 60, 0, 0, 0, 1)
        // ---- move: alternating leg groups ----
        .clip("move", 8, true)
        .pos("legs_a", 0, 1.5, 0, 0, 0,  2, 0.3, -1, 0, 1, 4, -1.5, 0, 0, 1, 8, 1.5, 0, 0, 0)
        .pos("legs_b", 0, -1.5, 0, 0, 0,  4, 1.5, 0, 0, 0, 6, 0.3, -1, 0, 1, 8, -1.5, 0, 0, 1)
        .rot("body", 0, 0, 0, 0, 0,  2, 0, 0, 5, 1, 4, 0, 0, 0, 1, 6, 0, 0, -5, 1, 8, 0, 0, 0, 1)
        .pos("body", 0, 0, -0.5, 0, 0,  2, 0, 0, 0, 1, 4, 0, 0.5, 0, 1, 6, 0, 0, 0, 1, 8, 0, -0.5, 0, 1)
        .rot("claw_l", 0, -3.21, 0, 0, 0,  2, 3.83, 0, 0, 1, 4, 3.21, 0, 0, 1, 6, -3.83, 0, 0, 1, 8, -3.21, 0, 0, 1)
        .rot("claw_r", 0, 3.21, 0, 0, 0,  2, -3.83, 0, 0, 1, 4, -3.21, 0, 0, 1, 6, 3.83, 0, 0, 1, 8, 3.21, 0, 0, 1)
        // ---- ability: claw snap ----
        .clip("ability", 20, false)
        .glow(0, 0.35, 0, 10, 1.0, 0, 13, 1.0, 0, 20, 0.35, 0)
        .rot("claw_l", 0, 0, 0, 0, 0,   8, -10, -26, 0, 1, 10, -10, -26, 0, 0,
             12, 14, 40, 0, 1, 16, 14, 40, 0, 0, 20, 0, 0, 0, 1)
        .rot("claw_r", 0, 0, 0, 0, 0,   8, -10, 26, 0, 1, 10, -10, 26, 0, 0,
             12, 14, -40, 0, 1, 16, 14, -40, 0, 0, 20, 0, 0, 0, 1)
        .rot("body", 0, 0, 0, 0, 0,  8, -6, 0, 0, 1, 12, 9, 0, 0, 1, 16, 9, 0, 0, 0, 20, 0, 0, 0, 1)
        .rot("eye_l", 0, 0, 0, 0, 0,  8, 18, 0, 0, 1, 16, 18, 0, 0, 0, 20, 0, 0, 0, 1)
        .rot("eye_r", 0, 0, 0, 0, 0,  8, 18, 0, 0, 1, 16, 18, 0, 0, 0, 20, 0, 0, 0, 1)
        // ---- ability_2: held magnetic charge ----
        .clip("ability_2", 20, true)
        .glow(0, 1.0, 0, 10, 0.8, 1, 20, 1.0, 1)
        .rot("claw_l", 0, -16, -34, 0, 0,   10, -20, -38, 0, 1, 20, -16, -34, 0, 1)
        .rot("claw_r", 0, -16, 34, 0, 0,   10, -20, 38, 0, 1, 20, -16, 34, 0, 1)
        .rot("body", 0, -8, 0, 0, 0,  20, -8, 0, 0, 0)
        // ---- hurt: flinch ----
        .clip("hurt", 6, false)
        .pos("body", 0, 0, 0, 0, 0,  2, 0, 2, 0, 1, 6, 0, 0, 0, 1)
        .pos("legs_a", 0, 0, 0, 0, 0,  2, 0, -2, 0, 1, 6, 0, 0, 0, 1)
        .pos("legs_b", 0, 0, 0, 0, 0,  2, 0, -2, 0, 1, 6, 0, 0, 0, 1)
        .rot("claw_l", 0, 0, 0, 0, 0,  2, 46, 30, 0, 1, 6, 0, 0, 0, 1)
        .rot("claw_r", 0, 0, 0, 0, 0,  2, 46, -30, 0, 1, 6, 0, 0, 0, 1)
        .rot("eye_l", 0, 0, 0, 0, 0,  2, 70, 0, 0, 1, 6, 0, 0, 0, 1)
        .rot("eye_r", 0, 0, 0, 0, 0,  2, 70, 0, 0, 1, 6, 0, 0, 0, 1)
        // ---- rest: settled low with a dim glow ----
        .clip("rest", 80, true)
        .glow(0, 0.15, 0, 40, 0.25, 1, 80, 0.15, 1)
        .pos("body", 0, 0, 2, 0, 0, 80, 0, 2, 0, 0)
        .pos("legs_a", 0, 0, -2, 0, 0, 80, 0, -2, 0, 0)
        .pos("legs_b", 0, 0, -2, 0, 0, 80, 0, -2, 0, 0)
        .rot("claw_l", 0, 50, 46, 0, 0, 80, 50, 46, 0, 0)
        .rot("claw_r", 0, 50, -46, 0, 0, 80, 50, -46, 0, 0)
        .rot("eye_l", 0, 40, 0, 0, 0,  40, 40, 30, 0, 1, 80, 40, 0, 0, 1)
        .rot("eye_r", 0, 75, 0, 0, 0, 80, 75, 0, 0, 0)
        // ---- shell plate visibility ----
        .visibleWhen("plate_1", 14, 0, 0, 0)
        .visibleWhen("plate_2", 12, 0, 0, 0)
        .visibleWhen("plate_3",  8, 0, 0, 0)
        .build();

    /**
     * Returns a fresh definition on each call; the part names and parents here must match the
     * names the rig uses.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Children added to this root move on their own. The leg groups hang here instead of under
        // body, so body's wave and rotation do not tilt them.
        PartDefinition root = mesh.getRoot();

        // Body: 12x4x8 shell with a dome and cap on top.
        PartDefinition bodyD = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox("shell", -6, -3, -4, 12, 4, 8, CubeDeformation.NONE)
                        .texOffs(0, 12)
                        .addBox("dome", -5, -5, -3, 10, 2, 6, CubeDeformation.NONE)
                        .texOffs(40, 18)
                        .addBox("cap", -3, -6, -2, 6, 1, 4, CubeDeformation.NONE),
                PartPose.offset(0, 19.0f, 0));

        // Eye stalks 1x5x1, tilted outward.
        bodyD.addOrReplaceChild("eye_l",
                CubeListBuilder.create().texOffs(60, 12).addBox("stalk", -0.5f, -5, -1, 1, 5, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(2.5f, -2, -4, (float) Math.toRadians(-18), 0, (float) Math.toRadians(14)));
        // Mirrors the left stalk: same box, x offset and roll sign flipped, and mirror(true) flips
        // the texture. Both stalks sit at z -4, the front face of the shell, which spans z -4 to
        // 4.
        bodyD.addOrReplaceChild("eye_r",
                CubeListBuilder.create().mirror(true).texOffs(60, 12).addBox("stalk", -0.5f, -5, -1, 1, 5, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-2.5f, -2, -4, (float) Math.toRadians(-18), 0, (float) Math.toRadians(-14)));

        // Magnet claws: arm, yoke and two prongs; the right claw is mirrored.
        bodyD.addOrReplaceChild("claw_l",
                CubeListBuilder.create()
                        .texOffs(50, 0).addBox("arm", -1, -1, -4, 2, 2, 4, CubeDeformation.NONE)
                        .texOffs(0, 20).addBox("yoke", -3, -1, -6, 6, 2, 2, CubeDeformation.NONE)
                        .texOffs(50, 6).addBox("prong_in", -3, -1, -10, 2, 2, 4, CubeDeformation.NONE)
                        .texOffs(32, 12).addBox("prong_out", 1, -1, -10, 2, 2, 4, CubeDeformation.NONE),
                PartPose.offsetAndRotation(6, -1, -3, (float) Math.toRadians(-52), (float) Math.toRadians(-22), 0));
        // The right claw swaps the prong boxes as well as mirroring, so before rotation the inner
        // prong faces the body centre on each side. The left inner prong spans local x -3 to -1
        // from an offset of 6; the right spans 1 to 3 from -6. Yaw is 22 degrees with the sign
        // flipped to match.
        bodyD.addOrReplaceChild("claw_r",
                CubeListBuilder.create().mirror(true)
                        .texOffs(50, 0).addBox("arm", -1, -1, -4, 2, 2, 4, CubeDeformation.NONE)
                        .texOffs(0, 20).addBox("yoke", -3, -1, -6, 6, 2, 2, CubeDeformation.NONE)
                        .texOffs(50, 6).addBox("prong_in", 1, -1, -10, 2, 2, 4, CubeDeformation.NONE)
                        .texOffs(32, 12).addBox("prong_out", -3, -1, -10, 2, 2, 4, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-6, -1, -3, (float) Math.toRadians(-52), (float) Math.toRadians(22), 0));

        // Three shell plates, each its own part so they can be shown separately.
        bodyD.addOrReplaceChild("plate_1", CubeListBuilder.create().texOffs(16, 20).addBox("plate", -1.5f, -1, -1.5f, 3, 1, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4.5f, -5, 0.5f, 0, (float) Math.toRadians(24), 0));
        // Offsets are relative to body, whose origin is at y 19. plate_1 spans y -6 to -5, resting
        // on the dome top at -5. This plate spans -7 to -6, resting on the cap top at -6.
        bodyD.addOrReplaceChild("plate_2", CubeListBuilder.create().texOffs(40, 23).addBox("plate", -2, -1, -1, 4, 1, 2, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-1, -6, 0, 0, (float) Math.toRadians(-16), 0));
        // Placed on the shell's left face at x -6, with its box extending outward to x -7. A
        // height of 4 centres it on the offset at y -1.
        bodyD.addOrReplaceChild("plate_3", CubeListBuilder.create().texOffs(40, 0).addBox("plate", -1, -2, -2, 1, 4, 4, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-6, -1, 1, 0, 0, (float) Math.toRadians(-8)));

        // Two leg groups that step alternately.
        root.addOrReplaceChild("legs_a",
                CubeListBuilder.create()
                        .texOffs(44, 12).addBox("front", 5, 0, -4, 2, 4, 2, CubeDeformation.NONE)
                        .texOffs(52, 12).addBox("mid", -7, 0, -1, 2, 4, 2, CubeDeformation.NONE)
                        .texOffs(32, 18).addBox("rear", 5, 0, 2, 2, 4, 2, CubeDeformation.NONE), PartPose.offset(0, 20.0f, 0));
        // The mirror of legs_a: each box's x range is flipped, so the front and rear legs of this
        // group are on the opposite side. The mid leg then lands on legs_a's front and rear side.
        // Both groups start at y 20 with four-pixel legs, reaching y 24. The body shell spans y 16
        // to 20, so it meets the top of the legs.
        root.addOrReplaceChild("legs_b",
                CubeListBuilder.create().mirror(true)
                        .texOffs(44, 12).addBox("front", -7, 0, -4, 2, 4, 2, CubeDeformation.NONE)
                        .texOffs(52, 12).addBox("mid", 5, 0, -1, 2, 4, 2, CubeDeformation.NONE)
                        .texOffs(32, 18).addBox("rear", -7, 0, 2, 2, 4, 2, CubeDeformation.NONE), PartPose.offset(0, 20.0f, 0));

        // Texture offsets above are laid out for this 64 by 64 sheet using the standard box
        // unwrap, width 2 times (depth plus width) and height depth plus height. The shell at
        // (0,0) takes 40 by 12, so the dome starts at row 12. The dome takes 32 by 8, so the yoke
        // starts at row 20. The claw arm at (50,0) takes 12 by 6, so the prong starts at row 6.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
