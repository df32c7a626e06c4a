/*
 * Builds the guard droid's mesh and animation for the creature renderer. RIG names each part with
 * its parent, adds walk swing and head look, and keys four clips (idle, move, ability, hurt)
 * against those part names. createBodyLayer builds a child for each of those names on a 128 by 128
 * texture. The constructor passes the baked root and the shared RIG to CreatureModel. Both legs
 * hang from the mesh root rather than from body, so the torso can bob and tilt above planted feet.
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
 * Guard droid: an armoured torso on a pair of piston legs. Hurt makes
 * it stagger, ability swings its guard plates forward (shielding).
 */
public class RogueAndroidModel extends CreatureModel {

    public RogueAndroidModel(ModelPart root) { super(root, RIG); }

    public static final CreatureArt ART = new CreatureArt(
            "rogue_android", false, 1.0F, 0.6F, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.25F, 2.6875F, 0.1875F));

    /**
     * The parent names match createBodyLayer: sensor, head, plates and arms hang from body, and
     * the legs from the root. In the swing calls, leg_l and arm_r share 0 and leg_r and arm_l
     * share 180, pairing each arm with the opposite leg; the arms use 18 against the legs' 28. In
     * the ability clip the two plates use mirrored values (98 and -98 settling to 90 and -90, x -3
     * and 3), so they close symmetrically. In the idle clip the sensor track returns to 0,0,0 at
     * 60, the clip's length.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("sensor", "body")
            .part("head", "body").part("plate_l", "body").part("plate_r", "body")
            .part("arm_l", "body").part("arm_r", "body").part("leg_l", null).part("leg_r", null)
            .swing("leg_l", 0, 28).swing("leg_r", 180, 28)
            .swing("arm_l", 180, 18).swing("arm_r", 0, 18)
            .look("head", 0.5, 0.3, 30)
            // ---- idle: sensor scans, body drifts ----
            .clip("idle", 60, true)
            .pos("sensor", 0,0,0, 0,0,15, 2,0,0, 1,45, -2,0,0, 1,60, 0,0,0, 1)
            .pos("body", 0,0,0, 0,0,30, 0,0.5,0, 1,60, 0,0,0, 1)
            // ---- walk: body bobs, plates sway, arms counterswing ----
            .clip("move", 20, true)
            .rot("body", 0,3,0, -2,0,10, 3,0,2, 1,20, 3,0,-2, 1)
            .pos("body", 0,0,1, 0,0,5, 0,-0.5,0, 1,10, 0,1,0, 1, 15,0,-0.5,0, 1,20, 0,1,0,1)
            .rot("plate_l", 0,0,0, 0,0,5, 0,0,-3, 1,10, 0,0,0, 1,20,0,0,0,1)
            .rot("plate_r", 0,0,0, 0,0,10, 0,0,0, 1,15, 0,0,3, 1,20,0,0,0,1)
            // ---- ability: brace the guard plates + raise the arms, glow ramps up to full ----
            .clip("ability", 12, false)
            .glow(0, 0.35, 0, 12, 1, 0)
            .rot("plate_l", 0,0,0, 0,0,8, 0,98,0, 1,12, 0,90,0, 1)
            .pos("plate_l", 0,0,0, 0,0,8, -3,2,-7, 1,12, -3,2,-6, 1)
            .rot("plate_r", 0,0,0, 0,0,8, 0,-98,0, 1,12, 0,-90,0, 1)
            .pos("plate_r", 0,0,0, 0,0,8, 3,2,-7, 1,12, 3,2,-6, 1)
            .rot("body", 0,0,0, 0,0,8, 8,0,0, 1,12, 6,0,0, 1)
            .rot("arm_l", 0,0,0, 0,0,12, -30,0,0, 1)
            .rot("arm_r", 0,0,0, 0,0,12, -30,0,0, 1)
            // ---- hurt: stagger back and wobble ----
            .clip("hurt", 6, false)
            .rot("plate_l", 0,0,0, 0,0,1, 0,0,-9, 1,3, 0,0,5, 1, 6,0,0,0,1)
            .rot("plate_r", 0,0,0, 0,0,2, 0,0,5, 1, 6,0,0,0,1)
            .rot("body", 0,0,0, 0,0,2, -4,0,0, 1,6, 0,0,0,1)
            .build();

    /**
     * Model units grow downward in y. The legs pivot at y 12 and their boxes run 12 units down, so
     * the foot plates end at y 24, the usual ground line for entity models.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body pivots at y 10, so the chassis rises to y -8 and the pelvis fills y 10 to 13, just
        // over the leg pivots at y 12. The chassis spans x -6 to 6, so plates and arms pivoted at
        // x 8 or -8, with boxes two units either side, start right at its flanks.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 0).addBox("chassis", -6f, -18f, -4f, 12f, 18f, 8f, CubeDeformation.NONE)
            .texOffs(66, 26).addBox("pelvis", -5f, 0f, -3f, 10f, 3f, 6f, CubeDeformation.NONE)     // pelvis ring seated on the leg tops
            .texOffs(84, 13).addBox("pack", -4f, -16f, 4f, 8f, 10f, 3f, CubeDeformation.NONE)      // power pack on the back
            .texOffs(68, 17).addBox("housing", -3f, -14f, -5f, 6f, 6f, 1f, CubeDeformation.NONE),  // chest housing panel
            PartPose.offset(0, 10, 0));

        // The eye box starts at z -1 from a pivot at z -5, so it spans z -6 to -5, just ahead of
        // the housing panel (z -5 to -4). The idle pos track shifts it sideways across that face.
        body.addOrReplaceChild("sensor", CubeListBuilder.create()
            .texOffs(116, 6).addBox("eye", -1f, -1f, -1f, 2f, 2f, 1f, CubeDeformation.NONE),
            PartPose.offset(0, -11, -5));                                    // forward sensor anchor

        // The head pivots on the chassis top (y -18 in body space), with its box running from 3
        // above to 2 below that point.
        body.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(84, 0).addBox("head", -4f, -3f, -4f, 8f, 5f, 8f, CubeDeformation.NONE)         // boxy head
            .texOffs(106, 22).addBox("visor", -3f, -2f, -5f, 6f, 2f, 1f, CubeDeformation.NONE),     // forward sensor band
            PartPose.offset(0, -18, 0));

        // In body space the plate spans y -22 to -7 and z -5 to 5, so it overlaps the top of the
        // arm box, which starts at y -8.
        body.addOrReplaceChild("plate_l", CubeListBuilder.create()
            .texOffs(40, 0).addBox("plate", -2f, -9f, -5f, 4f, 15f, 10f, CubeDeformation.NONE),     // guard plate, vertical at rest
            PartPose.offset(8, -13, 0));                                      // outer-left shoulder
        // This reuses the left plate's texture offset with mirror(true), so one texture region
        // serves both sides.
        body.addOrReplaceChild("plate_r", CubeListBuilder.create().mirror(true)
            .texOffs(40, 0).addBox("plate", -2f, -9f, -5f, 4f, 15f, 10f, CubeDeformation.NONE),
            PartPose.offset(-8, -13, 0));

        // The arm box and fist together run from y -8 to 9 in body space, 19 in root space; the
        // fist is two units wider than the arm on every side.
        body.addOrReplaceChild("arm_l", CubeListBuilder.create()
            .texOffs(68, 0).addBox("arm", -2f, -4f, -2f, 4f, 13f, 4f, CubeDeformation.NONE)         // arm below the shoulder
            .texOffs(0, 26).addBox("fist", -3f, 9f, -3f, 6f, 4f, 6f, CubeDeformation.NONE),         // end plate / fist at the tip
            PartPose.offset(8, -4, 0));                                        // shoulder-left of the torso
        body.addOrReplaceChild("arm_r", CubeListBuilder.create().mirror(true)
            .texOffs(68, 0).addBox("arm", -2f, -4f, -2f, 4f, 13f, 4f, CubeDeformation.NONE)
            .texOffs(0, 26).addBox("fist", -3f, 9f, -3f, 6f, 4f, 6f, CubeDeformation.NONE),
            PartPose.offset(-8, -4, 0));

        // Thigh, piston and foot stack without gaps at y 0 to 5, 5 to 9 and 9 to 12. The foot
        // reaches to z -4, one unit further forward than back.
        root.addOrReplaceChild("leg_l", CubeListBuilder.create()
            .texOffs(106, 13).addBox("thigh", -2f, 0f, -2f, 4f, 5f, 4f, CubeDeformation.NONE)      // thigh
            .texOffs(116, 0).addBox("piston", -1f, 5f, -1f, 2f, 4f, 2f, CubeDeformation.NONE)       // piston, mid-leg
            .texOffs(40, 25).addBox("foot", -3f, 9f, -4f, 6f, 3f, 7f, CubeDeformation.NONE),        // foot plate
            PartPose.offset(3, 12, 0));                                        // legs tucked under the pelvis
        root.addOrReplaceChild("leg_r", CubeListBuilder.create().mirror(true)
            .texOffs(106, 13).addBox("thigh", -2f, 0f, -2f, 4f, 5f, 4f, CubeDeformation.NONE)
            .texOffs(116, 0).addBox("piston", -1f, 5f, -1f, 2f, 4f, 2f, CubeDeformation.NONE)
            .texOffs(40, 25).addBox("foot", -3f, 9f, -4f, 6f, 3f, 7f, CubeDeformation.NONE),
            PartPose.offset(-3, 12, 0));

        // The texture offsets used above reach u 116, within this 128-wide sheet.
        return LayerDefinition.create(mesh, 128, 128);
    }
}
