/*
 * Defines the terraforming drone's client model: createBodyLayer builds the static mesh, and RIG
 * holds the parts, leg swings and keyframed clips that the constructor passes to CreatureModel
 * with the baked root. Part names in RIG match those in the mesh, and the parent links follow the
 * mesh tree. The hopper and both arms hang off body, while the four legs hang off the root. Body
 * keyframes therefore don't carry the legs, and the rest clip poses them on their own tracks.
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
 * Quadruped rig for the terraforming drone + its art declaration (64x64 texture,
 * UV offsets in brackets).
 * body      : chassis 14x4x10 (0,0) + front bar 6x2x1 (0,25) +
 *             rear vent 4x2x1 (14,25).
 * hopper    : neck 6x2x6 (32,14), bin 8x3x8 (0,14), seed head 6x1x6 (32,22),
 *             sitting on the chassis.
 * arm_l/_r  : 2x2x6 arm (48,0) + 2x3x2 claw (48,8) per side.
 * leg_fl..br: legs 2x5x2 (56,8) at the four corners.
 * glow      : pulses while the `ability` clip plays and fades out in `rest`.
 */
public class TerraformingDroneModel extends CreatureModel {

    public TerraformingDroneModel(ModelPart root) {
        // RIG is a static field, so it is already built when any instance reaches this call.
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt(
            "terraforming_drone",
            false,
            1.0f, 0.4f,
            true,
            false,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.0f, 1.25f, 0.0f));

    /**
     * Each pos and rot track reads as groups of five numbers. The first number of each group is a
     * time rising from 0 to the clip's length. Glow tracks use groups of three. In clips flagged
     * true, the last group repeats the first group's values. For example, move's body rot goes -3
     * at 0, 3 at 10 and -3 at 20. Rest's tracks end elsewhere. In ability, arm_l moves between 6
     * and 14 and arm_r between 26 and 34, the same shape shifted by 20, half the clip.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null)
            .part("hopper", "body")
            .part("arm_l", "body")
            .part("arm_r", "body")
            .part("leg_fl", null)
            .part("leg_fr", null)
            .part("leg_bl", null)
            .part("leg_br", null)
            .swing("leg_fl", 0.0, 30.0)
            .swing("leg_br", 0.0, 30.0)
            .swing("leg_fr", 180.0, 30.0)
            .swing("leg_bl", 180.0, 30.0)
            .clip("idle", 40.0, true)
                .pos("hopper", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, -1.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
                .rot("arm_l", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 18.0, 0.0, 1.0, 30.0, 0.0, 0.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
                .rot("arm_r", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 0.0, 1.0, 30.0, 0.0, -18.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
            .clip("move", 20.0, true)
                .rot("body", 0.0, 0.0, 0.0, -3.0, 0.0, 10.0, 0.0, 0.0, 3.0, 1.0, 20.0, 0.0, 0.0, -3.0, 1.0)
                .pos("hopper", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, 0.0, -1.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0, 15.0, 0.0, -1.0, 0.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0)
            .clip("ability", 40.0, true)
                .glow(0.0, 0.6, 0.0, 10.0, 1.0, 0.0, 20.0, 0.6, 0.0, 30.0, 1.0, 0.0, 40.0, 0.6, 0.0)
                .rot("arm_l", 0.0, 0.0, 0.0, 0.0, 0.0, 6.0, -34.0, 0.0, 0.0, 1.0, 11.0, 36.0, 0.0, 0.0, 1.0, 14.0, 36.0, 0.0, 0.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
                .rot("arm_r", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 0.0, 1.0, 26.0, -34.0, 0.0, 0.0, 1.0, 31.0, 36.0, 0.0, 0.0, 1.0, 34.0, 36.0, 0.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
                .rot("hopper", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 4.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 30.0, 0.0, 0.0, -4.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
                .rot("body", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 4.0, 0.0, 0.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 30.0, 4.0, 0.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0)
            .clip("hurt", 6.0, false)
                .rot("arm_l", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, -14.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("arm_r", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 14.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
                .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 1.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
            .clip("rest", 20.0, false)
                .glow(0.0, 0.35, 0.0, 20.0, 0.0, 0.0)
                .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 3.0, 0.0, 1.0)
                .pos("hopper", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 1.0, 0.0, 1.0)
                .rot("leg_fl", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, -50.0, 1.0)
                .pos("leg_fl", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 1.0, 1.0, 0.0, 1.0)
                .rot("leg_bl", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, -50.0, 1.0)
                .pos("leg_bl", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 1.0, 1.0, 0.0, 1.0)
                .rot("leg_fr", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 50.0, 1.0)
                .pos("leg_fr", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, -1.0, 1.0, 0.0, 1.0)
                .rot("leg_br", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 50.0, 1.0)
                .pos("leg_br", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, -1.0, 1.0, 0.0, 1.0)
            .build();

    /**
     * Returns the mesh with a 64x64 texture size, the size the UV offsets in the class comment
     * assume.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body pivots at y 19 and the chassis spans -4 to 0 from there, so it fills y 15 to 19.
        // The bar sticks out past the front face at z -5, and the vent past the rear face at z 5.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox("chassis", -7.0f, -4.0f, -5.0f, 14.0f, 4.0f, 10.0f, CubeDeformation.NONE)
                .texOffs(0, 25).addBox("bar", -3.0f, -3.0f, -6.0f, 6.0f, 2.0f, 1.0f, CubeDeformation.NONE)
                .texOffs(14, 25).addBox("vent", -2.0f, -3.0f, 5.0f, 4.0f, 2.0f, 1.0f, CubeDeformation.NONE),
                PartPose.offset(0, 19, 0));

        // Seed hopper: neck, bin and seed head stacked on the chassis.
        body.addOrReplaceChild("hopper", CubeListBuilder.create()
                .texOffs(32, 14).addBox("neck", -3.0f, -2.0f, -3.0f, 6.0f, 2.0f, 6.0f, CubeDeformation.NONE)
                .texOffs(0, 14).addBox("bin", -4.0f, -5.0f, -4.0f, 8.0f, 3.0f, 8.0f, CubeDeformation.NONE)
                .texOffs(32, 22).addBox("seed", -3.0f, -6.0f, -3.0f, 6.0f, 1.0f, 6.0f, CubeDeformation.NONE),
                PartPose.offset(0, -4, 1));

        // Manipulator arms reaching forward.
        body.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(48, 0).addBox("upper", -1.0f, -1.0f, -6.0f, 2.0f, 2.0f, 6.0f, CubeDeformation.NONE)
                .texOffs(48, 8).addBox("claw", -1.0f, 1.0f, -6.0f, 2.0f, 3.0f, 2.0f, CubeDeformation.NONE),
                PartPose.offset(8, -3, 1));
        // Arm pivots sit at x ±8 with boxes from -1 to 1, so each arm spans 7 to 9 and lies flush
        // against the chassis sides at ±7. The claw hangs below the front two units of the arm.
        // mirror(true) flips the texture for the boxes added after it.
        body.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .mirror(true).texOffs(48, 0).addBox("upper", -1.0f, -1.0f, -6.0f, 2.0f, 2.0f, 6.0f, CubeDeformation.NONE)
                .texOffs(48, 8).addBox("claw", -1.0f, 1.0f, -6.0f, 2.0f, 3.0f, 2.0f, CubeDeformation.NONE),
                PartPose.offset(-8, -3, 1));

        // Legs hang from y 19, the body's pivot height, and run 5 units down to y 24. Pivots at x
        // ±6 and z ±4 put them inside the chassis corners at ±7, ±5. Rest rotates the left legs by
        // -50 and the right legs by 50, and shifts each leg one unit outward, so leg_fl moves from
        // x 6 to 7.
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create().texOffs(56, 8).addBox("leg", -1.0f, 0.0f, -1.0f, 2.0f, 5.0f, 2.0f, CubeDeformation.NONE), PartPose.offset(6, 19, -4));
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror(true).texOffs(56, 8).addBox("leg", -1.0f, 0.0f, -1.0f, 2.0f, 5.0f, 2.0f, CubeDeformation.NONE), PartPose.offset(-6, 19, -4));
        root.addOrReplaceChild("leg_bl", CubeListBuilder.create().mirror(true).texOffs(56, 8).addBox("leg", -1.0f, 0.0f, -1.0f, 2.0f, 5.0f, 2.0f, CubeDeformation.NONE), PartPose.offset(6, 19, 4));
        root.addOrReplaceChild("leg_br", CubeListBuilder.create().mirror(true).texOffs(56, 8).addBox("leg", -1.0f, 0.0f, -1.0f, 2.0f, 5.0f, 2.0f, CubeDeformation.NONE), PartPose.offset(-6, 19, 4));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
