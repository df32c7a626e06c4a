/*
 * Defines the lode tortoise's client model through two static descriptions that share eleven part
 * names: RIG, which holds the part parents, leg swings, tail wave, head look, five keyframe clips
 * and three nodule visibility rules, and createBodyLayer, which builds the matching cube geometry.
 * The constructor hands the baked root part and RIG to CreatureModel. ART is a separate static
 * descriptor that this class never reads.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** The lode tortoise: a shelled walker with ore nodules on its back. */
public class LodeTortoiseModel extends CreatureModel {

    /**
     * RIG is static and final, so it is set during class initialisation, before any constructor
     * can run. Every instance therefore shares the same non-null rig.
     */
    public LodeTortoiseModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Both int tables in Variants hold eight entries each. The string key "lode_tortoise" and the
     * remaining arguments are passed through to CreatureArt unchanged.
     */
    public static final CreatureArt ART = new CreatureArt("lode_tortoise", false, 1.0f, 0.70f, true, true,
            new CreatureArt.Variants(
                    new int[]{-1776406, -4640, -265754, -2344, -6944, -1906433, -2032904, -2033432},
                    new int[]{11120316, 15764043, 15255976, 16767050, 16726830, 5932799, 6285536, 3926138}, 0),
            new CreatureArt.Cull(1.375f, 1.5625f, 0.25f));

    /** Nodules sit on the shell, legs hang off the root. Each nodule layer is shown only
     *  under its own visibility condition. */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("shell", null)
            .part("head", "shell")
            .part("jaw", "head")
            .part("tail", "shell")
            .part("nodules_1", "shell")
            .part("nodules_2", "shell")
            .part("nodules_3", "shell")
            .part("leg_fl", null)
            .part("leg_fr", null)
            .part("leg_rl", null)
            .part("leg_rr", null)

            .swing("leg_fl", 0.0, 20.0)
            .swing("leg_rr", 90.0, 20.0)
            .swing("leg_fr", 180.0, 20.0)
            .swing("leg_rl", 270.0, 20.0)

            .wave("tail", 'y', 0.05, 0.0, 8.0, true)
            .look("head", 0.5, 0.4, 25.0)

            .clip("idle", 160.0, true)
                .rot("head", 0.0, 0, 0, 0, 0, 40, 3, 12, 0, 1, 80, 0, 0, 0, 1, 120, -2, -12, 0, 1, 160, 0, 0, 0, 1)
                .pos("head", 0.0, 0, 0, 0, 0, 80, 0, 0, -1, 1, 160, 0, 0, 0, 1)
                .rot("jaw", 0.0, 0, 0, 0, 0, 96, 0, 0, 0, 0, 104, 14, 0, 0, 1, 112, 0, 0, 0, 1, 160, 0, 0, 0, 0)

            .clip("move", 40.0, true)
                .rot("shell", 0.0, 0, 0, 2.5, 0, 20, 0, 0, -2.5, 1, 40, 0, 0, 2.5, 1)
                .pos("shell", 0.0, 0, 0, 0, 0, 10, 0, -1, 0, 1, 20, 0, 0, 0, 1, 30, 0, -1, 0, 1, 40, 0, 0, 0, 1)
                .rot("head", 0.0, 4, 0, 0, 0, 20, -3, 0, 0, 1, 40, 4, 0, 0, 1)
                .rot("tail", 0.0, 0, 8, 0, 0, 20, 0, -8, 0, 1, 40, 0, 8, 0, 1)

            .clip("ability", 48.0, false)
                .glow(0, 0.35, 0, 10, 0.7, 0, 40, 0.7, 0, 48, 0.35, 0)
                .rot("head", 0.0, 0, 0, 0, 0, 10, 26, 0, 0, 1, 40, 26, 0, 0, 0, 48, 0, 0, 0, 1)
                .pos("head", 0.0, 0, 0, 0, 0, 10, 0, 2, -3, 1, 40, 0, 2, -3, 0, 48, 0, 0, 0, 1)
                .rot("jaw", 0.0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 16, 26, 0, 0, 0, 20, 0, 0, 0, 0, 24, 26, 0, 0, 0, 28, 0, 0, 0, 0, 32, 26, 0, 0, 0, 36, 0, 0, 0, 0)
                .rot("shell", 0.0, 0, 0, 0, 0, 10, 3, 0, 0, 1, 40, 3, 0, 0, 0, 48, 0, 0, 0, 1)

            .clip("hurt", 6.0, false)
                .pos("shell", 0.0, 0, 0, 0, 0, 2, 0, 3, 0, 1, 6, 0, 0, 0, 1)
                .pos("head", 0.0, 0, 0, 0, 0, 2, 0, 0, 4, 1, 6, 0, 0, 0, 1)
                .pos("tail", 0.0, 0, 0, 0, 0, 2, 0, 0, -2, 1, 6, 0, 0, 0, 1)

            .clip("rest", 18.0, false)
                .glow(0, 0.35, 0, 18, 0.2, 0)
                .pos("shell", 0.0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 18, 0, 6, 0, 1)
                .rot("head", 0.0, 0, 0, 0, 0, 10, 0, 0, 0, 0)
                .pos("head", 0.0, 0, 0, 0, 0, 10, 0, 0, 8, 1)
                .pos("tail", 0.0, 0, 0, 0, 0, 10, 0, 0, -3, 1)
                .pos("leg_fl", 0.0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 18, -1, 1, 1, 1)
                .pos("leg_fr", 0.0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 18, 1, 1, 1, 1)
                .pos("leg_rl", 0.0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 18, -1, 1, -1, 1)
                .pos("leg_rr", 0.0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 18, 1, 1, -1, 1)

            .visibleWhen("nodules_1", 14, 0, 0, 0)
            .visibleWhen("nodules_2", 12, 0, 0, 0)
            .visibleWhen("nodules_3", 8, 0, 0, 0)
            .build();

    /**
     * Each part name here must match a name in RIG, because the rig refers to parts only by
     * string. Texture offsets are packed to fit a 64x64 sheet using the standard box unwrap of
     * 2*(depth+width) by depth+height. For example, the skirt at (0,0) with size 14x3x16 fills
     * 60x19, so it ends at v=19, which is exactly where the dome's offset begins.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root has no cubes of its own. The shell and the four legs are its direct children,
        // so a shell position or rotation key never carries the legs along. This is why the "rest"
        // clip moves each leg separately.
        PartDefinition root = mesh.getRoot();

        // Shell: skirt, dome and crown stacked on top of each other.
        PartDefinition shell = root.addOrReplaceChild("shell", CubeListBuilder.create()
                        .texOffs(0, 0).addBox("skirt", -7, -1, -8, 14, 3, 16, CubeDeformation.NONE)         // lower skirt
                        .texOffs(0, 19).addBox("dome", -6, -5, -7, 12, 4, 14, CubeDeformation.NONE)          // dome
                        .texOffs(0, 37).addBox("crown", -4, -8, -5, 8, 3, 10, CubeDeformation.NONE),         // crown arch
                PartPose.offset(0, 16, 0));

        // With the shell pivot at y=16, the head pivot lands at z=-7, which is the front face of
        // the dome. In model space the neck spans z -11 to -4 and the skull spans z -15 to -11.
        PartDefinition head = shell.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(36, 48).addBox("neck", -1.5f, -1.5f, -4, 3, 3, 7, CubeDeformation.NONE)
                        .texOffs(0, 50).addBox("skull", -2, -2, -8, 4, 4, 4, CubeDeformation.NONE),
                PartPose.offset(0, 0, -7));
        // The jaw hinge sits at y=2, the underside of the skull, so jaw rotation keys open the
        // mouth downward around that edge. The jaw box spans z -7.5 to -4.5 in head space, inside
        // the skull's -8 to -4.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                        .texOffs(16, 55).addBox("jaw", -1.5f, -0.5f, -3, 3, 1, 3, CubeDeformation.NONE),
                PartPose.offset(0, 2, -4.5f));

        // The offset z=8 is the skirt's back edge. PartPose takes radians, so the -25 degree tilt
        // becomes about -0.436.
        shell.addOrReplaceChild("tail", CubeListBuilder.create()
                        .texOffs(16, 50).addBox("tail", -1, -1, -0.5f, 2, 2, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 0.5f, 8, (float) Math.toRadians(-25), 0, 0));

        // Ore nodules on the shell, each layer shown or hidden through the rig.
        shell.addOrReplaceChild("nodules_1", CubeListBuilder.create()
                        .texOffs(52, 37).addBox("nod_a", 0.5f, -1.5f, -3.5f, 3, 2, 3, CubeDeformation.NONE)
                        .texOffs(52, 42).addBox("nod_b", -3.5f, -1.5f, 0.5f, 3, 2, 3, CubeDeformation.NONE)
                        .texOffs(52, 19).addBox("nod_c", 3.5f, 0.5f, -1, 3, 3, 3, CubeDeformation.NONE),
                PartPose.offset(0, -8, 0));
        // All nodule layers share the (0,-8,0) origin, the top of the crown. cap_a (x 1 to 3, z -3
        // to -1) starts at y=-1.5, the top of nod_a, and lies within nod_a's footprint. cap_b
        // rests on nod_b in the same way, so these caps stack onto nodules_1 geometry.
        shell.addOrReplaceChild("nodules_2", CubeListBuilder.create()
                        .texOffs(56, 47).addBox("cap_a", 1, -3.5f, -3, 2, 2, 2, CubeDeformation.NONE)
                        .texOffs(26, 50).addBox("cap_b", -3, -3.5f, 1, 2, 2, 2, CubeDeformation.NONE)
                        .texOffs(52, 25).addBox("nod_d", -6.5f, 0.5f, -3.5f, 3, 3, 3, CubeDeformation.NONE),
                PartPose.offset(0, -8, 0));
        // These caps stack onto other layers. cap_d starts at y=0.5, the top of nod_d in
        // nodules_2, and lies inside its x -6.5 to -3.5 footprint. cap_c rests on nod_c from
        // nodules_1.
        shell.addOrReplaceChild("nodules_3", CubeListBuilder.create()
                        .texOffs(28, 54).addBox("cap_d", -6, -1.5f, -3, 2, 2, 2, CubeDeformation.NONE)
                        .texOffs(56, 51).addBox("cap_c", 4, -1.5f, -0.5f, 2, 2, 2, CubeDeformation.NONE)
                        .texOffs(52, 31).addBox("nod_e", -1.5f, 0.5f, 3.5f, 3, 3, 3, CubeDeformation.NONE),
                PartPose.offset(0, -8, 0));

        // Four short root-anchored legs; all but the front-left one are mirrored.
        for (String leg : new String[]{"leg_fl", "leg_fr", "leg_rl", "leg_rr"}) {
            // The front legs are the ones at z=-5, on the head's side. The "fl" and "rl" legs sit
            // at x=+5. A pivot of y=17 plus the 7-high pillar puts the feet at y=24. The toe box
            // spans z -3 to -2, just in front of the pillar's z -2 to 2.
            root.addOrReplaceChild(leg, CubeListBuilder.create().mirror(!leg.equals("leg_fl"))
                            .texOffs(36, 37).addBox("pillar", -2, 0, -2, 4, 7, 4, CubeDeformation.NONE)
                            .texOffs(0, 58).addBox("toes", -2, 6, -3, 4, 1, 1, CubeDeformation.NONE),
                    PartPose.offset(leg.endsWith("fl") || leg.endsWith("rl") ? 5 : -5, 17,
                            leg.startsWith("leg_fl") || leg.startsWith("leg_fr") ? -5 : 5));
        }
        // The sheet size must match the offsets above. The lowest box is the toes at v=58, which
        // unwrap to 10x2 and so end at v=60.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
