/*
 * Describes a worm-shaped creature in two matched halves: createBodyLayer builds a mesh with a
 * head carrying four petals and seven segments hung directly off the root, and RIG declares the
 * same part names and parents with segment waves, a head look track and idle, move, ability and
 * hurt clips. The constructor hands the baked root and RIG to CreatureModel, so renaming a part in
 * one half means renaming it in the other. The segment waves share amplitude and period and step
 * their phase by -45 from seg_1 (0) to seg_7 (-270). In hurt, the head and seg_1 to seg_3 move
 * toward +z, seg_5 to seg_7 move toward -z, and seg_4 stays still.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Asteroid worm: a chain of seven body segments behind a head that carries four hinged petals. */
public class AsteroidWormModel extends CreatureModel {

    /**
     * RIG is declared below this constructor. Because it is a static final set during class
     * initialisation, it is already built before any instance runs this line, and every instance
     * receives that same rig.
     */
    public AsteroidWormModel(ModelPart root) { super(root, RIG); }

    /**
     * The positional arguments are handed to CreatureArt as they stand, so their order must follow
     * its constructor. No member of this class reads ART.
     */
    public static final CreatureArt ART =
            new CreatureArt("asteroid_worm", false, 1.0f, 1.0f, true, false,
                    CreatureArt.Variants.NONE, new CreatureArt.Cull(2.25f, 2.9375f, 0.25f));

    /* ---- declarative rig: structure + every animation track ---- */
    /* keyframes are (time, x, y, z, easing) */
    public static final CreatureRig RIG = CreatureRig.builder()
        .part("head", null)
        .part("petal_t", "head").part("petal_b", "head")
        .part("petal_l", "head").part("petal_r", "head")
        .part("seg_1", null).part("seg_2", null).part("seg_3", null)
        .part("seg_4", null).part("seg_5", null).part("seg_6", null)
        .part("seg_7", null)

        .wave("seg_1", 'y', 0.070, 0, 4.0, true)
        .wave("seg_2", 'y', 0.070, -45, 4.0, true)
        .wave("seg_3", 'y', 0.070, -90, 4.0, true)
        .wave("seg_4", 'y', 0.070, -135, 4.0, true)
        .wave("seg_5", 'y', 0.070, -180, 4.0, true)
        .wave("seg_6", 'y', 0.070, -225, 4.0, true)
        .wave("seg_7", 'y', 0.070, -270, 4.0, true)
        .look("head", 0.5, 0.4, 30)

        .clip("idle", 50, true)
        /* petals rock open and shut while the head nods */
        .rot("petal_t", 0.0,  0,0,0, 0, 12.0,  -14,0,0, 1, 25.0,  0,0,0, 1, 37.0,  14,0,0, 1, 50.0,  0,0,0, 1)
        .rot("petal_l", 0.0,  0,14,0, 0, 12.0, 0,0,0, 1, 25.0,   0,-14,0, 1, 37.0, 0,0,0, 1, 50.0,    0,14,0, 1)
        .rot("petal_b", 0.0,  0,0,0, 0, 12.0,  14,0,0, 1, 25.0, 0,0,0, 1, 37.0,  -14,0,0, 1, 50.0,  0,0,0, 1)
        .rot("petal_r", 0.0,  0,-14,0, 0, 12.0, 0,0,0, 1, 25.0,   0,14,0, 1, 37.0, 0,0,0, 1, 50.0,   0,-14,0, 1)
        .rot("head", 0.0, -2.83,0,0, 0, 12.0, 2.83,0,0, 1, 25.0, 2.83,0,0, 1, 37.0, -2.83,0,0, 1, 50.0, -2.83,0,0, 1)
        .clip("move", 20, true)
        /* head swings side to side */
        .rot("head", 0.0, 0,-7,0, 0, 5.0, 0,0,0, 1, 10.0, 0,7,0, 1, 15.0, 0,0,0, 1, 20.0, 0,-7,0, 1)
        /* head bobs up and down */
        .pos("head", 0.0, 0,0,0, 0, 5.0, 0,-1.5,0, 1, 10.0, 0,0,0, 1, 15.0, 0,1.5,0, 1, 20.0, 0,0,0, 1)
        /* horizontal snake chain */
        .rot("seg_1", 0.0,  0,-4.95,0, 0, 5.0, 0,-4.95,0, 1, 10.0, 0,4.95,0, 1, 15.0, 0,4.95,0, 1, 20.0, 0,-4.95,0, 1)
        .pos("seg_1", 0.0,  0,1.06,0, 0, 5.0, 0,-1.06,0, 1, 10.0, 0,-1.06,0, 1, 15.0, 0,1.06,0, 1, 20.0, 0,1.06,0, 1)
        .rot("seg_2", 0.0,  0,0,0, 0, 5.0, 0,-7,0, 1, 10.0, 0,0,0, 1, 15.0, 0,7,0, 1, 20.0, 0,0,0, 1)
        .pos("seg_2", 0.0,  0,1.5,0, 0, 5.0, 0,0,0, 1, 10.0, 0,-1.5,0, 1, 15.0, 0,0,0, 1, 20.0, 0,1.5,0, 1)
        .rot("seg_3", 0.0,  0,4.95,0, 0, 5.0, 0,-4.95,0, 1, 10.0, 0,-4.95,0, 1, 15.0, 0,4.95,0, 1, 20.0, 0,4.95,0, 1)
        .pos("seg_3", 0.0,  0,1.06,0, 0, 5.0, 0,1.06,0, 1, 10.0, 0,-1.06,0, 1, 15.0, 0,-1.06,0, 1, 20.0, 0,1.06,0, 1)
        .rot("seg_4", 0.0,  0,7,0, 0, 5.0, 0,0,0, 1, 10.0, 0,-7,0, 1, 15.0, 0,0,0, 1, 20.0, 0,7,0, 1)
        .pos("seg_4", 0.0,  0,0,0, 0, 5.0, 0,1.5,0, 1, 10.0, 0,0,0, 1, 15.0, 0,-1.5,0, 1, 20.0, 0,0,0, 1)
        .rot("seg_5", 0.0,  0,4.95,0, 0, 5.0, 0,4.95,0, 1, 10.0, 0,-4.95,0, 1, 15.0, 0,-4.95,0, 1, 20.0, 0,4.95,0, 1)
        .pos("seg_5", 0.0,  0,-1.06,0, 0, 5.0, 0,1.06,0, 1, 10.0, 0,1.06,0, 1, 15.0, 0,-1.06,0, 1, 20.0, 0,-1.06,0, 1)
        .rot("seg_6", 0.0,  0,0,0, 0, 5.0, 0,7,0, 1, 10.0, 0,0,0, 1, 15.0, 0,-7,0, 1, 20.0, 0,0,0, 1)
        .pos("seg_6", 0.0,  0,-1.5,0, 0, 5.0, 0,0,0, 1, 10.0, 0,1.5,0, 1, 15.0, 0,0,0, 1, 20.0, 0,-1.5,0, 1)
        .rot("seg_7", 0.0,  0,-4.95,0, 0, 5.0, 0,4.95,0, 1, 10.0, 0,4.95,0, 1, 15.0, 0,-4.95,0, 1, 20.0, 0,-4.95,0, 1)
        .pos("seg_7", 0.0,  0,-1.06,0, 0, 5.0, 0,-1.06,0, 1, 10.0, 0,1.06,0, 1, 15.0, 0,1.06,0, 1, 20.0, 0,-1.06,0, 1)

        .clip("ability", 40, false)
        /* glow keyframes are (time, value, easing) */
        .glow(0.0, 0.35, 0, 12.0, 1, 0, 28.0, 1, 0, 40.0, 0.35, 0)
        /* the front of the body rears up and back, holds, then settles while the petals snap open and shut */
        .rot("seg_5", 0.0,  0,0,0, 0, 12.0, 0,0,0, 1, 17.0, -10,0,0, 1, 30.0, -10,0,0, 0, 40.0,  0,0,0, 1)
        .pos("seg_5", 0.0,  0,0,0, 0, 12.0,  0,0,0, 1, 17.0,  0,-0.02,0.05, 1, 30.0,  0,-0.02,0.05, 0, 40.0,  0,0,0, 1)
        .rot("seg_4", 0.0,  0,0,0, 0, 12.0, 0,0,0, 1, 17.0, -34,0,0, 1, 30.0, -34,0,0, 0, 40.0,  0,0,0, 1)
        .pos("seg_4", 0.0,  0,0,0, 0, 12.0,  0,0,0, 1, 17.0,  0,-1.72,0.6, 1, 30.0,  0,-1.72,0.6, 0, 40.0,  0,0,0, 1)
        .rot("seg_3", 0.0,  0,0,0, 0, 12.0, 8,0,0, 1, 17.0, -50,0,0, 1, 30.0, -50,0,0, 0, 40.0,  0,0,0, 1)
        .pos("seg_3", 0.0,  0,0,0, 0, 12.0,  0,0.41,-0.06, 1, 17.0,  0,-5.42,2.64, 1, 30.0,  0,-5.42,2.64, 0, 40.0,  0,0,0, 1)
        .rot("seg_2", 0.0,  0,0,0, 0, 12.0, 22,0,0, 1, 17.0, -46,0,0, 1, 30.0, -46,0,0, 0, 40.0,  0,0,0, 1)
        .pos("seg_2", 0.0,  0,0,0, 0, 12.0,  0,1.87,-0.6, 1, 17.0,  0,-8.65,6.18, 1, 30.0,  0,-8.65,6.18, 0, 40.0,  0,0,0, 1)
        .rot("seg_1", 0.0,  0,0,0, 0, 12.0, 34,0,0, 1, 17.0, -30,0,0, 1, 30.0, -30,0,0, 0, 40.0,  0,0,0, 1)
        .pos("seg_1", 0.0,  0,0,0, 0, 12.0,  0,4.23,-2.24, 1, 17.0,  0,-10.32,9.67, 1, 30.0,  0,-10.32,9.67, 0, 40.0,  0,0,0, 1)
        .rot("head", 0.0, 0,0,0, 0, 12.0, 24,0,0, 1, 17.0, -22,0,0, 1, 30.0, -22,0,0, 0, 40.0,  0,0,0, 1)
        .pos("head", 0.0, 0,0,0, 0, 12.0,  0,6.94,-3.84, 1, 17.0,  0,-11.78,12.03, 1, 30.0,  0,-11.78,12.03, 0, 40.0,  0,0,0, 1)
        .rot("petal_t",0.0, 0,0,0, 0, 12.0, 27.6,0,0, 1, 17.0, -46,0,0, 1, 24.0, -46,0,0, 0, 28.0, 32.2,0,0, 1, 40.0, 0,0,0, 1)
        .rot("petal_b",0.0, 0,0,0, 0, 12.0, -27.6,0,0, 1, 17.0, 46,0,0, 1, 24.0, 46,0,0, 0, 28.0, -32.2,0,0, 1, 40.0, 0,0,0, 1)
        .rot("petal_l",0.0, 0,0,0, 0, 12.0, 0,27.6,0, 1, 17.0, 0,-46,0, 1, 24.0, 0,-46,0, 0, 28.0, 0,32.2,0, 1, 40.0, 0,0,0, 1)
        .rot("petal_r",0.0, 0,0,0, 0, 12.0, 0,-27.6,0, 1, 17.0, 0,46,0, 1, 24.0, 0,46,0, 0, 28.0, 0,-32.2,0, 1, 40.0, 0,0,0, 1)
        .clip("hurt", 6, false)
        .rot("head", 0.0, 0,0,0, 0, 2.0, -14,0,0, 1, 6.0, 0,0,0, 1)
        .pos("head", 0.0, 0,0,0, 0, 2.0, 0,1,3, 1, 6.0, 0,0,0, 1)
        .pos("seg_1", 0.0, 0,0,0, 0, 2.0, 0,1,2.5, 1, 6.0, 0,0,0, 1)
        .pos("seg_2", 0.0, 0,0,0, 0, 2.0, 0,0.5,2.0, 1, 6.0, 0,0,0, 1)
        .pos("seg_3", 0.0, 0,0,0, 0, 2.0, 0,0,1.0, 1, 6.0, 0,0,0, 1)
        .pos("seg_5", 0.0, 0,0,0, 0, 2.0, 0,0,-1.0, 1, 6.0, 0,0,0, 1)
        .pos("seg_6", 0.0, 0,0,0, 0, 2.0, 0,0,-2.0, 1, 6.0, 0,0,0, 1)
        .pos("seg_7", 0.0, 0,0,0, 0, 2.0, 0,0,-3.0, 1, 6.0, 0,0,0, 1)
        .rot("petal_t", 0.0, 0,0,0, 0, 2.0,  28,0,0, 1, 6.0, 0,0,0, 1)
        .rot("petal_b", 0.0, 0,0,0, 0, 2.0, -28,0,0, 1, 6.0, 0,0,0, 1)
        .rot("petal_l", 0.0, 0,0,0, 0, 2.0, 0,28,0, 1, 6.0, 0,0,0, 1)
        .rot("petal_r", 0.0, 0,0,0, 0, 2.0, 0,-28,0, 1, 6.0, 0,0,0, 1)
        .build();

    /**
     * Builds the rest pose in model units, where y grows downward. The head sits highest and
     * furthest forward at y 8.4, z -13.9, and the chain drops and runs back to seg_7 at y 22, z
     * 24. The head and the first three segments are pitched back by -30, -58, -36 and -12 degrees,
     * so the front curls up, while seg_4 to seg_7 lie flat and 6 apart in z. Every part except the
     * petals is added to the root, matching the null parents in RIG.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The skull is a 10x10x7 box centred on the pivot, so its faces lie at y ±5 and z ±3.5,
        // and the brow sits on top from y -6 to -5. At texOffs (0,0) the skull's unfolded texture
        // takes 2*(7+10)=34 by 7+10=17 pixels, which is why seg_1's ring starts at u=34.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(0,0).addBox("skull", -5f,-5f,-3.5f, 10,10,7, CubeDeformation.NONE)
            .texOffs(14,17).addBox("brow", -3f,-6f,-1f, 6,1,4, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,8.4f,-13.9f,(float)Math.toRadians(-30),0,0));

        // Each petal is pivoted on an edge of the skull's front face. petal_t sits on its top edge
        // (y -5, z -3.5), and its blade and fang reach forward in -z to 6 and 8 units. The rest
        // pitch of -28 degrees lifts the tip by about 6*sin 28° ≈ 2.8 units, splaying the petal
        // outward from the face.
        head.addOrReplaceChild("petal_t", CubeListBuilder.create()
            .texOffs(62,29).addBox("blade", -3,0,-6, 6,1,6, CubeDeformation.NONE)
            .texOffs(88,25).addBox("fang", -1,0,-8, 2,1,2, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,-5,-3.5f,(float)Math.toRadians(-28),0,0));
        // petal_b mirrors petal_t on the bottom edge (y 5) with the opposite rest pitch. Its boxes
        // are moved to y -1..0, so the blade's thickness stays on the skull side of the pivot, as
        // petal_t's does at y 0..1. mirror(true) lets it reuse petal_t's regions at (62,29) and
        // (88,25), flipped, instead of needing separate ones.
        head.addOrReplaceChild("petal_b", CubeListBuilder.create().mirror(true)
            .texOffs(62,29).addBox("blade", -3,-1,-6, 6,1,6, CubeDeformation.NONE)
            .texOffs(88,25).addBox("fang", -1,-1,-8, 2,1,2, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,5,-3.5f,(float)Math.toRadians(28),0,0));
        // The side petals do the same on the side edges at x 5 and -5, turning about y with rest
        // yaws of -28 and 28 degrees. Their one-unit-thick blades lie at x -1..0 and 0..1, each on
        // the skull's side of its pivot.
        head.addOrReplaceChild("petal_l", CubeListBuilder.create()
            .texOffs(0,17).addBox("blade", -1,-3,-6, 1,6,6, CubeDeformation.NONE)
            .texOffs(88,21).addBox("fang", -1,-1,-8, 1,2,2, CubeDeformation.NONE),
            PartPose.offsetAndRotation(5,0,-3.5f,0,(float)Math.toRadians(-28),0));
        // As with petal_b, mirror(true) lets petal_r share petal_l's texture regions at (0,17) and
        // (88,21).
        head.addOrReplaceChild("petal_r", CubeListBuilder.create().mirror(true)
            .texOffs(0,17).addBox("blade", 0,-3,-6, 1,6,6, CubeDeformation.NONE)
            .texOffs(88,21).addBox("fang", 0,-1,-8, 1,2,2, CubeDeformation.NONE),
            PartPose.offsetAndRotation(-5,0,-3.5f,0,(float)Math.toRadians(28),0));

        // Each ring is centred on its pivot, with a 3x1x4 ridge one unit above the ring's top
        // face. The ring textures are packed in a row along v=0. seg_1 starts at u=34 and is
        // 2*(7+9)=32 wide, so it ends at 66, where seg_2 begins. seg_2 ends at 98, and seg_3's
        // 30-wide ring fills from there to exactly 128.
        root.addOrReplaceChild("seg_1", CubeListBuilder.create()
            .texOffs(34,0).addBox("ring", -4.5f,-4.5f,-3.5f, 9,9,7, CubeDeformation.NONE)
            .texOffs(14,22).addBox("ridge", -1.5f,-5.5f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,12.7f,-9.3f,(float)Math.toRadians(-58),0,0));
        root.addOrReplaceChild("seg_2", CubeListBuilder.create()
            .texOffs(66,0).addBox("ring", -4.5f,-4.5f,-3.5f, 9,9,7, CubeDeformation.NONE)
            .texOffs(22,30).addBox("ridge", -1.5f,-5.5f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,17f,-5.3f,(float)Math.toRadians(-36),0,0));
        root.addOrReplaceChild("seg_3", CubeListBuilder.create()
            .texOffs(98,0).addBox("ring", -4f,-4f,-3.5f, 8,8,7, CubeDeformation.NONE)
            .texOffs(36,30).addBox("ridge", -1.5f,-5f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0,19.4f,0.1f,(float)Math.toRadians(-12),0,0));
        // seg_4's ring sits below seg_3's at (98,15), because seg_3's region is 7+8=15 tall, so
        // seg_4 covers v 15 to 30. From here on the segments have offsets only and no rotation, so
        // the tail lies level.
        root.addOrReplaceChild("seg_4", CubeListBuilder.create()
            .texOffs(98,15).addBox("ring", -4f,-4f,-3.5f, 8,8,7, CubeDeformation.NONE)
            .texOffs(86,30).addBox("ridge", -1.5f,-5f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offset(0,20,6));
        // The rings keep shrinking toward the tail, with 7, 6 and then 4 wide cross-sections,
        // while the 3x1x4 ridge stays the same size.
        root.addOrReplaceChild("seg_5", CubeListBuilder.create()
            .texOffs(34,16).addBox("ring", -3.5f,-3.5f,-3.5f, 7,7,7, CubeDeformation.NONE)
            .texOffs(100,30).addBox("ridge", -1.5f,-4.5f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offset(0,20.5f,12));
        root.addOrReplaceChild("seg_6", CubeListBuilder.create()
            .texOffs(62,16).addBox("ring", -3f,-3f,-3.5f, 6,6,7, CubeDeformation.NONE)
            .texOffs(114,30).addBox("ridge", -1.5f,-4f,-2f, 3,1,4, CubeDeformation.NONE),
            PartPose.offset(0,21,18));
        // The tail tip adds a 2x2x3 spike starting at z 3.5, the ring's rear face, so it reaches
        // back to z 6.5 from the pivot.
        root.addOrReplaceChild("seg_7", CubeListBuilder.create()
            .texOffs(0,29).addBox("ring", -2f,-2f,-3.5f, 4,4,7, CubeDeformation.NONE)
            .texOffs(22,35).addBox("ridge", -1.5f,-3f,-2f, 3,1,4, CubeDeformation.NONE)
            .texOffs(88,16).addBox("spike", -1,-1,3.5f, 2,2,3, CubeDeformation.NONE),
            PartPose.offset(0,22,24));
        // Every texOffs above is a pixel position within this 128 by 128 texture, and the packing
        // relies on that width: seg_3's ring ends exactly at u=128.
        return LayerDefinition.create(mesh, 128, 128);
    }

}
