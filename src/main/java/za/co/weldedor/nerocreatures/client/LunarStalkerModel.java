/*
 * Builds the client model for a four-legged creature from two static definitions: createBodyLayer
 * lays out the cube mesh, and RIG names the same parts with their parents and attaches procedural
 * motion and keyframed clips. The game bakes the LayerDefinition into a ModelPart tree, and the
 * constructor hands that root to CreatureModel together with RIG. Part names in the rig and in the
 * mesh must agree, and so must the parent each part has in both. ART holds further static settings
 * for the creature under the name "lunar_stalker".
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Lunar Stalker model driven by the shared creature rig. */
public class LunarStalkerModel extends CreatureModel {

    public LunarStalkerModel(ModelPart root) {
        // RIG is a static final field, so it is already built when any instance is constructed;
        // the root is expected to come from the layer built by createBodyLayer, whose part names
        // and parents match those declared in RIG.
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt("lunar_stalker", false, 1.0f, 0.6f, true, false,
            CreatureArt.Variants.NONE, new CreatureArt.Cull(1.75f, 2.3125f, 0.1875f));

    /**
     * The parent list mirrors the mesh tree: the legs and haunches have a null parent just as they
     * are root children in the mesh, so body bob and tilt in the clips never carry the legs along.
     * Diagonal legs share a swing value, 0 for front-left and rear-right and 180 for the other
     * pair. Keyframes come in groups of five numbers beginning with a time, and each clip's times
     * run from 0 up to its length, for example 0 to 120 for idle. In the move clip the rear-right
     * shin peaks at 28 at time 5 and the rear-left at time 15, half of the 20-unit cycle apart,
     * while body pos dips to -1 at times 5 and 15, so it bobs twice per cycle. Glow takes groups
     * of three starting with a time, rising from 0.35 to 1.0 by time 10 and falling back by time
     * 40. The clip flag is true only for idle and move.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null)
            .part("neck", "body")
            .part("head", "neck")
            .part("tail", "body")
            .part("tail_tip", "tail")
            .part("leg_fl", null)
            .part("leg_fr", null)
            .part("leg_rl", null)
            .part("shin_rl", "leg_rl")
            .part("leg_rr", null)
            .part("shin_rr", "leg_rr")
            .swing("leg_fl", 0, 36)
            .swing("leg_rr", 0, 36)
            .swing("leg_fr", 180, 36)
            .swing("leg_rl", 180, 36)
            .wave("tail", 'y', 0.09, 0, 12, true)
            .wave("tail_tip", 'y', 0.09, -50, 10, true)
            .look("neck", 0.4, 0.3, 30)
            .look("head", 0.60, 0.7, 45)
            // Idle: slow neck and head sway.
            .clip("idle", 120.0, true)
            .rot("neck", 0.0,0,0,0,0, 20.0,0,12,0,1, 45.0,0,12,0,0, 70.0,0,-10,0,1, 95.0,4,-10,0,1, 120.0,0,0,0,1)
            .rot("head", 0.0,0,0,0,0, 24.0,0,16,0,1, 45.0,-3,16,0,0, 74.0,0,-14,0,1, 95.0,5,-14,0,0, 120.0,0,0,0,1)
            // Movement: body bob, neck and tail sway, hind shin flex.
            .clip("move", 20.0, true)
            .rot("body", 0.0,2,0,0,0, 10.0,-2,0,0,1, 20.0,2,0,0,1)
            .pos("body", 0.0,0,0,0,0, 5.0,0,-1,0,1, 10.0,0,0,0,1, 15.0,0,-1,0,1, 20.0,0,0,0,1)
            .rot("neck", 0.0,10,0,0,0, 10.0,7,0,0,1, 20.0,10,0,0,1)
            .rot("tail", 0.0,-2,0,0,0, 10.0,2,0,0,1, 20.0,-2,0,0,1)
            .rot("shin_rr", 0.0,0,0,0,0, 5.0,28,0,0,1, 10.0,0,0,0,1, 20.0,0,0,0,0)
            .rot("shin_rl", 0.0,0,0,0,0, 10.0,0,0,0,0, 15.0,28,0,0,1, 20.0,0,0,0,1)
            // Ability: glow pulse with a body, neck, head and tail pose.
            .clip("ability", 40.0, false)
            .glow(0.0, 0.35, 0.0, 10.0, 1.0, 0.0, 30.0, 1.0, 0.0, 40.0, 0.35, 0.0)
            .rot("body", 0.0,0,0,0,0, 8.0,4,0,0,1, 14.0,-10,0,0,1, 30.0,-10,0,0,0, 40.0,0,0,0,1)
            .pos("body", 0.0,0,0,0,0, 8.0,0,1,0,1, 14.0,0,-1,-1,1, 30.0,0,-1,-1,0, 40.0,0,0,0,1)
            .rot("neck", 0.0,0,0,0,0, 8.0,14,0,0,1, 14.0,-42,0,0,1, 30.0,-42,0,0,0, 40.0,0,0,0,1)
            .rot("head", 0.0,0,0,0,0, 8.0,6,0,0,1, 14.0,-28,0,0,1, 22.0,-23,0,0,1, 30.0,-28,0,0,1, 40.0,0,0,0,1)
            .rot("tail", 0.0,0,0,0,0, 10.0,-6,0,0,1, 16.0,26,0,0,1, 30.0,26,0,0,0, 40.0,0,0,0,1)
            .rot("tail_tip", 0.0,0,0,0,0, 16.0,14,0,0,1, 30.0,14,0,0,0, 40.0,0,0,0,1)
            // Hurt: short flinch.
            .clip("hurt", 6.0, false)
            .rot("body", 0.0,0,0,0,0, 2.0,0,0,9,1, 6.0,0,0,0,1)
            .pos("body", 0.0,0,0,0,0, 2.0,1.5,0,0,1, 6.0,0,0,0,1)
            .rot("neck", 0.0,0,0,0,0, 2.0,-6,-18,0,1, 6.0,0,0,0,1)
            .rot("tail", 0.0,0,0,0,0, 2.0,0,22,0,1, 6.0,0,0,0,1)
            .build();

    /**
     * Each addOrReplaceChild name here must stay in step with the part names in RIG, so renaming a
     * part means changing both.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // body — 8x8x8 barrel chest + 6x6x8 loin + dorsal hump
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox("chest", -4, -4, -8, 8, 8, 8, CubeDeformation.NONE)
                .texOffs(32, 0).addBox("loin", -3, -3, 0, 6, 6, 8, CubeDeformation.NONE)
                .texOffs(0, 16).addBox("hump", -3, -7, -7, 6, 3, 6, CubeDeformation.NONE)
                .texOffs(40, 33).addBox("crest", -1, -9, -6, 2, 2, 5, CubeDeformation.NONE),
                PartPose.offset(0, 11, 0));

        // neck
        PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(32, 14).addBox("neck", -2, -3, -5, 4, 5, 5, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -2, -8, (float) Math.toRadians(8), 0, 0));

        // head — skull + snout + jaw + ears
        neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(24, 24).addBox("skull", -2, -2, -5, 4, 4, 5, CubeDeformation.NONE)
                .texOffs(40, 40).addBox("snout", -1, -1, -10, 2, 2, 5, CubeDeformation.NONE)
                .texOffs(0, 34).addBox("jaw", -1, 1, -9, 2, 1, 4, CubeDeformation.NONE)
                .texOffs(12, 25).addBox("ear_l", 2, -3, -2, 1, 3, 5, CubeDeformation.NONE)
                .texOffs(28, 33).addBox("ear_r", -3, -3, -2, 1, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0, -1, -5));

        // tail + inflated club tip
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(42, 24).addBox("tail", -1, -1, 0, 2, 2, 7, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -1, 8, (float) Math.toRadians(3), 0, 0));
        // The tip's z offset of 7 equals the tail box's depth of 7, so the tip hinges at the
        // tail's far end. The club is inflated by 0.5 on every side, so it draws as 3x3x4 over the
        // last three units of the tip.
        tail.addOrReplaceChild("tail_tip", CubeListBuilder.create()
                .texOffs(12, 33).addBox("tip", -1, -1, 0, 2, 2, 6, CubeDeformation.NONE)
                .texOffs(54, 39).addBox("club", -1, -1, 3, 2, 2, 3, new CubeDeformation(0.5f)),
                PartPose.offset(0, 0, 7));

        // Front legs: upper thigh + lower shank + paw.
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create()
                .texOffs(0, 25).addBox("upper", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE)
                .texOffs(54, 33).addBox("lower", -1f, 6, -1f, 2, 4, 2, CubeDeformation.NONE)
                .texOffs(0, 41).addBox("paw", -1.5f, 9, -3, 3, 2, 4, CubeDeformation.NONE),
                PartPose.offset(3, 13, -5));
        // The right-side legs use mirror(true) with the same texture offsets as the left side, so
        // one painted texture region serves both, with the x offset negated from 3 to -3.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror(true)
                .texOffs(0, 25).addBox("upper", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE)
                .texOffs(54, 33).addBox("lower", -1f, 6, -1f, 2, 4, 2, CubeDeformation.NONE)
                .texOffs(0, 41).addBox("paw", -1.5f, 9, -3, 3, 2, 4, CubeDeformation.NONE),
                PartPose.offset(-3, 13, -5));

        // Hind legs reach from the body (y 12) to the ground: haunch with a
        // child shin + paw hinged below it.
        PartDefinition rl = root.addOrReplaceChild("leg_rl", CubeListBuilder.create()
                .texOffs(50, 14).addBox("haunch", -1.5f, -1, -2, 3, 6, 4, CubeDeformation.NONE),
                PartPose.offset(3, 12, 5));
        // The haunch box spans y -1 to 5, so offset y 5 hinges the shin at the haunch's lower
        // edge. The ground point: the haunch pivot is at 12, plus 5 for the shin, plus the paw's
        // bottom at 7, gives 24, the same foot level as the front paws (13 plus 11).
        rl.addOrReplaceChild("shin_rl", CubeListBuilder.create()
                .texOffs(24, 16).addBox("shin", -1f, 0, -1f, 2, 5, 2, CubeDeformation.NONE)
                .texOffs(14, 41).addBox("paw", -1.5f, 5, -3, 3, 2, 4, CubeDeformation.NONE),
                PartPose.offset(0, 5, 1));
        // Offsets are in model units with y growing downward, so a pivot at y 12 sits just above
        // the front legs' pivot at 13 and both reach the same floor.
        PartDefinition rr = root.addOrReplaceChild("leg_rr", CubeListBuilder.create().mirror(true)
                .texOffs(50, 14).addBox("haunch", -1.5f, -1, -2, 3, 6, 4, CubeDeformation.NONE),
                PartPose.offset(-3, 12, 5));
        // The shin is mirrored as well, since mirroring the haunch does not carry over to a
        // child's separate cube list.
        rr.addOrReplaceChild("shin_rr", CubeListBuilder.create().mirror(true)
                .texOffs(24, 16).addBox("shin", -1f, 0, -1f, 2, 5, 2, CubeDeformation.NONE)
                .texOffs(14, 41).addBox("paw", -1.5f, 5, -3, 3, 2, 4, CubeDeformation.NONE),
                PartPose.offset(0, 5, 1));

        // Every texOffs region must fit in 64x64. The club at (54, 39), sized 2x2x3, takes a width
        // of 2*(3+2) = 10 and a height of 3+2 = 5, ending exactly at u 64 and v 44.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
