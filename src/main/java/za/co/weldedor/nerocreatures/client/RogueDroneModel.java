/*
 * Builds the flying drone's mesh and animation. RIG parents the lens and four rotors to body,
 * spins the rotors, points the lens with look, and keys idle, move, ability and hurt clips by part
 * name. createBodyLayer builds the matching children on a 64 by 64 texture. Only body and lens
 * appear in the clips, so the rotors move only through their spin entries and ride along with
 * body.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Flying surveillance drone: a small body with four spinning rotors. Ability pitches it into a dart. */
public class RogueDroneModel extends CreatureModel {

    public RogueDroneModel(ModelPart root) { super(root, RIG); }

    public static final CreatureArt ART = new CreatureArt(
            "rogue_drone", false, 1.0F, 0.35F, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(0.9375F, 1.3125F, 0.3125F));

    /**
     * Diagonal rotors share a spin setting: front-left and back-right use 40 with 0, front-right
     * and back-left use -40 with 180, so each diagonal pair turns opposite to the other. In the
     * ability clip the body rotation goes -16, then 24, then 12, and the glow values run 0.35, 1,
     * 1, 0.35, with the last at 16, the clip length. The hurt clip keys body at 0,0,90 at 3 and
     * returns it to 0,0,0 at 6.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("lens", "body")
            .part("rotor_fl", "body").part("rotor_fr", "body").part("rotor_bl", "body").part("rotor_br", "body")
            .look("lens", 0.5, 0.5, 30)
            .spin("rotor_fl", 'y', 40, 0).spin("rotor_fr", 'y', -40, 180)
            .spin("rotor_bl", 'y', -40, 180).spin("rotor_br", 'y', 40, 0)
            // surveillance hover: a slow bank, lens scans side to side
            .clip("idle", 60, true)
            .rot("lens", 0,0,0, 0,0,15, 0,28,0, 1,45, 0,-28,0, 1,60, 0,0,0, 1)
            .rot("body", 0,0,0, 0,0,30, 0,0,2, 1,60, 0,0,0, 1)
            // pitch and bob as it moves about
            .clip("move", 20, true)
            .rot("body", 0,0,0, 0,0,4, -8,0,0, 1,10, 16,0,0, 1, 16,10,0,0,1, 20,0,0,0,1)
            .pos("body", 0,0,0, 0,0,4, 0,1,0, 1,10, 0,-5,0, 1, 16,0,-3,0,1, 20,0,0,0,1)
            // ---- ability: pitch back -> dart forward -> settle ----
            .clip("ability", 16, false)
            .glow(0, 0.35, 0, 10, 1, 0, 13, 1, 0, 16, 0.35, 0)
            .rot("body", 0,0,0, 0,0,10, -16,0,0, 1,13, 24,0,0, 1, 16,12,0,0,1)
            .pos("body", 0,0,0, 0,0,10, 0,1,1, 1,13, 0,-6,-3, 1, 16,0,-4,-2,1)
            .rot("lens", 0,0,0, 0,0,10, 10,0,0, 1,16, 0,0,0, 1)
            // ---- hurt ----
            .clip("hurt", 6, false)
            .rot("body", 0,0,0, 0,0,3, 0,0,90, 1,6, 0,0,0,1)
            .pos("body", 0,0,0, 0,0,3, 0,-3,0, 1,6, 0,0,0,1)
            .build();

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body pivots at y 19. The skid boxes run from 2 to 5 below that pivot, so their base sits
        // at y 24, the ground line. The booms' outer ends at x 6 and -6 mark where the rotors are
        // pivoted.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 0).addBox("chassis", -4f, -2f, -4f, 8f, 4f, 8f, CubeDeformation.NONE)      // central chassis
            .texOffs(0, 12).addBox("pod", -2f, 2f, -2f, 4f, 2f, 4f, CubeDeformation.NONE)         // underslung camera pod
            .texOffs(50, 11).addBox("boom_fl", 4f, -1f, -4f, 2f, 1f, 2f, CubeDeformation.NONE)    // arm to front-left rotor
            .texOffs(50, 14).addBox("boom_fr", -6f, -1f, -4f, 2f, 1f, 2f, CubeDeformation.NONE)
            .texOffs(54, 5).addBox("boom_bl", 4f, -1f, 2f, 2f, 1f, 2f, CubeDeformation.NONE)
            .texOffs(54, 8).addBox("boom_br", -6f, -1f, 2f, 2f, 1f, 2f, CubeDeformation.NONE)
            .texOffs(32, 0).addBox("skid_l", 3f, 2f, -4f, 1f, 3f, 8f, CubeDeformation.NONE)        // landing skids
            .texOffs(32, 11).addBox("skid_r", -4f, 2f, -4f, 1f, 3f, 8f, CubeDeformation.NONE)
            .texOffs(50, 5).addBox("mast", 2f, -5f, 2f, 1f, 3f, 1f, CubeDeformation.NONE),        // antenna mast
            PartPose.offset(0, 19, 0));

        // With its pivot on the chassis front (z -4), the housing spans z -6 to -4 and the eye z
        // -7 to -6, so the eye stays the forwardmost box as the lens turns.
        body.addOrReplaceChild("lens", CubeListBuilder.create()
            .texOffs(50, 0).addBox("housing", -2f, -2f, -2f, 4f, 3f, 2f, CubeDeformation.NONE)     // forward sensor housing
            .texOffs(58, 11).addBox("eye", -1f, -1f, -3f, 2f, 2f, 1f, CubeDeformation.NONE),
            PartPose.offset(0, 0, -4));                                      // at the front of the chassis

        // Each rotor pivots at x 6 or -6 and z 3 or -3, the centre line of a boom's outer end.
        // Each disc is centred on its pivot in x and z, so spinning it about the pivot keeps it
        // over its boom.
        body.addOrReplaceChild("rotor_fl", CubeListBuilder.create().texOffs(16, 12).addBox("disc", -2f, -1f, -2f, 4f, 1f, 4f, CubeDeformation.NONE), PartPose.offset(6, -2, -3));
        body.addOrReplaceChild("rotor_fr", CubeListBuilder.create().mirror(true).texOffs(16, 12).addBox("disc", -2f, -1f, -2f, 4f, 1f, 4f, CubeDeformation.NONE), PartPose.offset(-6, -2, -3));
        body.addOrReplaceChild("rotor_bl", CubeListBuilder.create().mirror(true).texOffs(16, 12).addBox("disc", -2f, -1f, -2f, 4f, 1f, 4f, CubeDeformation.NONE), PartPose.offset(6, -2, 3));
        body.addOrReplaceChild("rotor_br", CubeListBuilder.create().mirror(true).texOffs(16, 12).addBox("disc", -2f, -1f, -2f, 4f, 1f, 4f, CubeDeformation.NONE), PartPose.offset(-6, -2, 3));

        // The texture offsets above reach u 58, inside this 64-wide sheet.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
