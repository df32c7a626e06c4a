/*
 * Builds the model and animation rig for one creature. createBodyLayer creates a tree of twelve
 * named parts, each with boxes, texture offsets and a rest pose. RIG names the same twelve parts
 * with the same parents, one for one. It then adds swing, wave and spin entries and five keyframed
 * clips. The constructor hands the root ModelPart and RIG to CreatureModel, so renaming or
 * reparenting a part means changing both RIG and createBodyLayer.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ScrapHulkModel extends CreatureModel {
    /**
     * RIG is a static field, so it is fully built during class initialization, before this
     * constructor can run, even though it is declared below it.
     */
    public ScrapHulkModel(ModelPart root) { super(root, RIG); }

    /** Shared art contract. */
    public static final CreatureArt ART = new CreatureArt(
            "scrap_hulk", false, 1.0F, 0.9F, true,
            false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(4.625F, 4.875F, 0.25F));

    /**
     * In every rot and pos call, the numbers after the part name fall into groups of five. The
     * first number of each group climbs from 0 and never passes the clip length. In hurt, the
     * chassis rot reads (0,0,0,0,0), (2,-5,0,7,1), (6,0,0,0,1) and ends at the clip's 6. glow
     * calls use groups of three, so line breaks in ability_2 land mid-group. In ability, leg_l
     * holds (14,-6,8) from 0 to 3, then returns to zero by 10.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("chassis", null).part("chest_plate", "chassis")
            .part("back_drone", "chassis").part("shoulder_pad", "chassis")
            .part("arm_big", null).part("fore", "arm_big")
            .part("arm_plates", "fore")
            .part("arm_boom", null).part("rotor", "arm_boom")
            .part("rotor_blades", "rotor")
            .part("leg_l", null).part("leg_r", null)
            .swing("leg_l", 0, 26).swing("leg_r", 180, 26)
            .swing("arm_big", 180, 20)
            .wave("back_drone", 'z', 0.9, 0, 2.5, false)
            .wave("shoulder_pad", 'x', 0.7, 40, 2, false)
            .wave("chest_plate", 'z', 1.1, 90, 1.5, false)
            .spin("rotor_blades", 'y', 36, 0)
            // idle (60t): glow pulse and slow sway
            .clip("idle", 60, true)
            .glow(0, 0.35, 0, 14, 0.35, 0, 16, 0.75, 0, 18, 0.20, 0,
                  22, 0.50, 0, 26, 0.35, 0, 60, 0.35, 0)
            .rot("chassis", 0,0,0, 0,0,30, 2.5,0,0,1, 60,0,0,0,1)
            .rot("arm_boom", 0,0,0, 0,0,30, 5,0,0,1, 60,0,0,0,1)
            // move (24t): crane arm sway snaps & chassis lumbers
            .clip("move", 24, true)
            .rot("chassis", 0,3,0, -6,0,12, -2,0,4,1, 24,3,0,-6,1)
            .pos("chassis", 0,0,1.5, 0,0,6, 0,-1,0,1, 12,0,0.5,0,1, 18,0,-1,0,1, 24,0,1.5,0,1)
            .rot("fore", 0,8,0, 0,0,12, -10,0,0,1, 24,8,0,0,1)
            .rot("arm_boom", 0,-8,0, 0,0,12, 10,0,0,1, 24,-8,0,0,1)
            // ability (30t): displaced parts snap back into place, glow builds
            .clip("ability", 30, false)
            .glow(0, 0, 0, 19, 0.10, 0, 27, 0.60, 0, 30, 1.0, 0)
            .pos("leg_l", 0,14,-6, 8,0,3, 14,-6,8,1, 10,0,0,0,1)
            .pos("leg_r", 0,-14,-4, 10,0,5, -14,-4,10,1, 12,0,0,0,1)
            .rot("chassis", 0,-40,30, 0,0,8, -40,30,0,1, 16,0,0,0,1)
            .pos("chassis", 0,0,-22, 6,0,8, 0,-22,6,1, 16,0,2,0,1, 19,0,0,0,1)
            .rot("arm_big", 0,0,0, -70,0,13, 0,0,-70,1, 21,0,0,0,1)
            .pos("arm_big", 0,22,-10, -10,0,13, 22,-10,-10,1, 21,-1,0,0,1, 24,0,0,0,1)
            .rot("arm_boom", 0,40,0, 80,0,16, 40,0,80,1, 24,0,0,0,1)
            .pos("arm_boom", 0,-22,-14, -6,0,16, -22,-14,-6,1, 24,0,0,0,1)
            .rot("back_drone", 0,0,0, 120,0,20, 0,0,120,1, 27,0,0,0,1)
            .pos("back_drone", 0,6,-10, 26,0,20, 6,-10,26,1, 27,0,0,0,1)
            .pos("shoulder_pad", 0,-16,-14, 0,0,22, -16,-14,0,1, 28,0,0,0,1)
            .pos("chest_plate", 0,0,-6, -22,0,23, 0,-6,-22,1, 30,0,0,0,1)
            .pos("arm_plates", 0,0,-16, -12,0,21, 0,-16,-12,1, 28,0,0,0,1)
            // ability_2 (20t): wind-up and swing, glow peak
            .clip("ability_2", 20, false)
            .glow(0, 0.35, 0, 4, 0.35, 0, 14, 1.0, 0, 17, 1.0, 0, 20, 0.35, 0)
            .rot("chassis", 0,0,0, 0,0,10,
                    -6,-34,6,1, 14, -6,-38,6,1, 17, 8,40,-6,1, 20, 4,14,0,1)
            .rot("arm_big", 0,0,0, 0,0,10,
                    16,0,-52,1, 14, 18,0,-56,1, 17, -44,0,26,1, 20, -16,0,8,1)
            .rot("fore", 0,0,0, 0,0,10,
                    -34,0,0,1, 14, -36,0,0,1, 17, -18,0,0,1, 20, 0,0,0,1)
            .rot("arm_boom", 0,0,0, 0,0,10,
                    24,0,0,1, 14, 26,0,0,1, 17, -12,0,0,1, 20, 0,0,0,1)
            .rot("leg_l", 0,0,0, 0,0,10,
                    -12,0,0,1, 14, -12,0,0,1, 20, 0,0,0,1)
            // hurt (6t): chassis flinch, parts jolt
            .clip("hurt", 6, false)
            .rot("chassis", 0,0,0, 0,0,2,  -5,0,7,1, 6, 0,0,0,1)
            .pos("back_drone", 0,0,0, 0,0,2,  0,-1,3,1, 6, 0,0,0,1)
            .pos("shoulder_pad",0,0,0, 0,0,2,-2,-2,0,1, 6, 0,0,0,1)
            .pos("chest_plate", 0,0,0, 0,0,2, 0,0,-2,1, 6, 0,0,0,1)
            .pos("arm_plates",  0,0,0, 0,0,2, 0,-2,0,1, 6, 0,0,0,1)
            .visibleWhen("chest_plate", 0b111, 0, 0, 0)
            .visibleWhen("back_drone", 0b001, 0, 0, 0)
            .visibleWhen("shoulder_pad", 0b011, 0, 0, 0)
            .visibleWhen("arm_plates", 0b111, 0, 0, 0)
            .visibleWhen("rotor_blades", 0b011, 0, 0, 0)
            .build();

    /**
     * Rotations are passed in radians through Math.toRadians. The final 128 by 128 is the texture
     * size that every texOffs below is measured against.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Chassis rests at offset (0,8,3), pitched 20 degrees about x. Its three children are
        // added to chassis rather than root, so they inherit this tilt and any chassis keyframes.
        PartDefinition chassis = root.addOrReplaceChild("chassis", CubeListBuilder.create()
                .texOffs(0, 0).addBox("torso", -8, -15, -7, 16, 15, 13, CubeDeformation.NONE)
                .texOffs(0, 47).addBox("pelvis", -6, 0, -5, 12, 6, 9, CubeDeformation.NONE)
                .texOffs(0, 75).addBox("core", -3, -11, -8, 6, 6, 2, CubeDeformation.NONE)
                .texOffs(48, 28).addBox("pipe_l", -7, -17, 3, 2, 4, 2, CubeDeformation.NONE)
                .texOffs(48, 34).addBox("pipe_r", -4, -16, 4, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(48, 41).addBox("rib", -9, -6, -6, 1, 5, 11, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 8, 3, (float) Math.toRadians(20), 0, 0));
        // The slit spans z -3 to -2, just in front of the plate's -2 to 0 depth, so it stands one
        // unit proud of the plate face.
        chassis.addOrReplaceChild("chest_plate", CubeListBuilder.create()
                .texOffs(66, 73).addBox("plate", -6, -5, -2, 12, 10, 2, CubeDeformation.NONE)
                .texOffs(108, 80).addBox("slit", -4, -2, -3, 5, 2, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -8, -8, 0, 0,
                        (float) Math.toRadians(-4)));
        // Each boom starts exactly at a hull edge: boom_a runs from x 5 to 8 and boom_b from -8 to
        // -5. This puts them on opposite sides of the hull.
        chassis.addOrReplaceChild("back_drone", CubeListBuilder.create()
                .texOffs(76, 59).addBox("hull", -5, -5, 0, 10, 10, 4, CubeDeformation.NONE)
                .texOffs(90, 54).addBox("boom_a", 5, -4, 1, 3, 2, 1, CubeDeformation.NONE)
                .texOffs(120, 59).addBox("boom_b", -8, 2, 1, 3, 2, 1, CubeDeformation.NONE)
                .texOffs(76, 54).addBox("lens", -2, -6, 1, 4, 1, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(2, -8, 6, 0, 0,
                        (float) Math.toRadians(14)));
        chassis.addOrReplaceChild("shoulder_pad", CubeListBuilder.create()
                .texOffs(0, 28).addBox("pad", -4, -4, -6, 6, 7, 12, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-8, -12, -1, 0, 0,
                        (float) Math.toRadians(-10)));

        // arm_big hangs from root, not chassis, so chassis rot and pos keyframes do not carry it.
        // That is why the ability and ability_2 clips give it tracks of its own.
        PartDefinition armBig = root.addOrReplaceChild("arm_big", CubeListBuilder.create()
                .texOffs(98, 0).addBox("upper", -3, -2, -4, 7, 13, 8, CubeDeformation.NONE),
                PartPose.offsetAndRotation(12, -3, -4, (float) Math.toRadians(-32), 0,
                        (float) Math.toRadians(-6)));
        // Offset y 10 lands inside the upper box, which spans y -2 to 11, so the elbow overlaps by
        // one unit. This box set is also where fore's own rot tracks apply.
        PartDefinition fore = armBig.addOrReplaceChild("fore", CubeListBuilder.create()
                .texOffs(58, 0).addBox("torso", -6, 0, -4, 12, 14, 8, CubeDeformation.NONE)
                .texOffs(94, 80).addBox("housing", -3, 3, -5, 6, 6, 1, CubeDeformation.NONE)
                .texOffs(0, 62).addBox("head", -4, 13, -4, 8, 5, 8, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 10, 0, (float) Math.toRadians(30), 0,
                        (float) Math.toRadians(6)));
        // The plates span x 6 to 9 and -9 to -6. They sit flush against both sides of fore's
        // torso, which runs from x -6 to 6.
        fore.addOrReplaceChild("arm_plates", CubeListBuilder.create()
                .texOffs(98, 40).addBox("plate_out", 6, -5, -5, 3, 9, 10, CubeDeformation.NONE)
                .texOffs(98, 21).addBox("plate_in", -9, -5, -5, 3, 9, 10, CubeDeformation.NONE),
                PartPose.offset(0, 9, 0));
        // The boom box spans y -1 to 15. The collar, 5 wide around the 3-wide boom, wraps its top
        // end.
        PartDefinition armBoom = root.addOrReplaceChild("arm_boom", CubeListBuilder.create()
                .texOffs(36, 28).addBox("boom", -2, -1, -2, 3, 16, 3, CubeDeformation.NONE)
                .texOffs(104, 71).addBox("collar", -3, -2, -3, 5, 4, 5, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-10, -3, -3, (float) Math.toRadians(-62), 0,
                        (float) Math.toRadians(8)));
        // Offset y 15 is the boom's far end. The -0.5 on x and z centres the hub on the boom,
        // whose x and z both run from -2 to 1, with midpoint -0.5.
        PartDefinition rotor = armBoom.addOrReplaceChild("rotor", CubeListBuilder.create()
                .texOffs(16, 75).addBox("hub", -2, 0, -2, 4, 3, 4, CubeDeformation.NONE),
                PartPose.offset(-0.5F, 15, -0.5F));
        // The two blades are 18-long bars, one along x and one along z, both centred on the hub.
        // Together they form a cross that the RIG spins about y.
        rotor.addOrReplaceChild("rotor_blades", CubeListBuilder.create()
                .texOffs(0, 83).addBox("blade_a", -9, 0, -1, 18, 1, 2, CubeDeformation.NONE)
                .texOffs(58, 22).addBox("blade_b", -1, 0, -9, 2, 1, 18, CubeDeformation.NONE),
                PartPose.offset(0, 2, 0));
        // The thigh covers y 0 to 7 and the foot 7 to 11. With the offset at y 13, the sole lands
        // at 24.
        root.addOrReplaceChild("leg_l", CubeListBuilder.create()
                .texOffs(72, 41).addBox("thigh", -3, 0, -3, 6, 7, 6, CubeDeformation.NONE)
                .texOffs(42, 57).addBox("foot", -3, 7, -6, 7, 4, 10, CubeDeformation.NONE),
                PartPose.offset(5, 13, 5));
        // Piston 0 to 8 plus foot 8 to 11 gives the same sole height of 24 as leg_l. The offsets
        // mirror at x -5 and 5.
        root.addOrReplaceChild("leg_r", CubeListBuilder.create()
                .texOffs(104, 59).addBox("piston", -2, 0, -2, 4, 8, 4, CubeDeformation.NONE)
                .texOffs(32, 71).addBox("foot", -4, 8, -5, 8, 3, 9, CubeDeformation.NONE),
                PartPose.offset(-5, 13, 5));
        return LayerDefinition.create(mesh, 128, 128);
    }
}
