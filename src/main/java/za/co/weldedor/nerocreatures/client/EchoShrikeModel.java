/*
 * Defines the echo shrike's client model: a static mesh builder that lays out the geometry on a
 * 64x64 texture, plus a render-settings record and a rig that names the parts, their parents and
 * the animation clips. The rig refers to parts by the same names the mesh adds, and uses the same
 * parent choices; for example, the legs hang from the root in both. The constructor takes the root
 * ModelPart baked from createBodyLayer and passes it to CreatureModel together with RIG.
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
 * ECHO SHRIKE — a small bird with dish-shaped ears, a wedge head with a thin
 * beak, a forked tail and spindly legs beneath the body.
 *
 * <p>Texture 64x64. Pose is carried by the shared rig.
 */
public class EchoShrikeModel extends CreatureModel {

    /**
     * RIG is declared below this constructor but is a static field, so it is set during class
     * initialisation, before any instance can be built.
     */
    public EchoShrikeModel(ModelPart root) { super(root, RIG); }

    /** Render settings for the echo shrike. */
    public static final CreatureArt ART = new CreatureArt("echo_shrike", false, 1.0F, 0.35F, true, false,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.4375F, 1.5F, 0.1875F));

    /** Part hierarchy and animation clips. */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null)
            .part("head", "body")
            .part("ear_l", "head")
            .part("ear_r", "head")
            .part("tail_l", "body")
            .part("tail_r", "body")
            .part("leg_l", null)
            .part("leg_r", null)
            .swing("leg_l", 0, 42)
            .swing("leg_r", 180, 42)            .wave("tail_l", 'y', 0.07, 0, 5, true)   // forked tail sways
            .wave("tail_r", 'y', 0.07, 180, 5, true)
            .look("head", 0.8, 0.6, 50)

            // Idle: the ears twitch in turn and the head cants; 4 s loop.
            .clip("idle", 80, true)
            .rot("ear_l", 0,0,0, 0,0,20, 0,28,0, 1, 40, 0,0,0, 1, 60, 0,-18,0, 1, 80, 0,0,0, 1)
            .rot("ear_r", 0,0,-18, 0,0,20, 0,0,0, 1, 40, 0,28,0, 1, 60, 0,0,0, 1, 80, 0,-18,0, 1)
            .rot("head",  0,0,0,   0,0,30, 0,0,6,  1, 55, -4,0,-5, 1, 80, 0,0,0, 1)

            // Move: a short hop with the body rocking and the ears swept back.
            .clip("move", 10, true)
            .rot("body",   0,12,0, 0,0,5, 8,0,0, 1, 10, 12,0,0, 1)
            .pos("body",   0,0,2,  0,0,5, 0,0,0, 1, 10, 0,2,0, 1)
            .rot("head",   0,-6,0, 0,0,10, -6,0,0, 0)
            .rot("ear_l",  0,-55,20, 0,0,10, -55,20,0, 0)
            .rot("ear_r",  0,-55,-20, 0,0,10, -55,-20,0, 0)
            .rot("tail_l", 0,-8,0, 0,0,5, 4,0,0, 1, 10, -8,0,0, 1)
            .rot("tail_r", 0,-8,0, 0,0,5, 4,0,0, 1, 10, -8,0,0, 1)

            // Ability: a crouch, then a forward lunge with a glow pulse (~1.3 s).
            .clip("ability", 26, false)
            .glow(0,0.35,0, 10,1,0, 18,1,0, 26,0.35,0)
            .rot("body",   0,0,0, 0,0,10, 10,0,0, 1, 14, -8,0,0, 1, 18, -8,0,0, 0, 26, 0,0,0, 1)
            .pos("body",   0,0,0, 0,0,10, 0,3,1, 1, 14, 0,-1,-6, 1, 18, 0,-1,-6, 0, 26, 0,0,0, 1)
            .rot("head",   0,0,0, 0,0,10, 12,0,0, 1, 14, -22,0,0, 1, 18, -22,0,0, 0, 26, 0,0,0, 1)
            .rot("ear_l",  0,0,0, 0,0,3,  8,32,0, 0, 10, 8,32,0, 0, 14, -40,20,0, 0, 18, -40,20,0, 0, 26, 0,0,0, 1)
            .rot("ear_r",  0,0,0, 0,0,3,  8,-32,0, 0,10, 8,-32,0, 0, 14, -40,-20,0, 0, 18, -40,-20,0, 0, 26, 0,0,0, 1)
            .rot("tail_l", 0,0,0, 0,0,10, -10,0,0, 1, 14, 14,16,0, 1, 18, 14,16,0, 0, 26, 0,0,0, 1)
            .rot("tail_r", 0,0,0, 0,0,10, -10,0,0, 1, 14, 14,-16,0, 1, 18, 14,-16,0, 0, 26, 0,0,0, 1)
            .rot("leg_l",  0,0,0, 0,0,10, -14,0,0, 1, 14, 40,0,0, 1, 18, 40,0,0, 0, 26, 0,0,0, 1)
            .pos("leg_l",  0,0,0, 0,0,10, 0,0,1, 0, 14, 0,-1,-5, 1, 18, 0,-1,-5, 0, 26, 0,0,0, 1)
            .rot("leg_r",  0,0,0, 0,0,10, -14,0,0, 1, 14, 28,0,0, 1, 18, 28,0,0, 0, 26, 0,0,0, 1)
            .pos("leg_r",  0,0,0, 0,0,10, 0,0,1, 0, 14, 0,-1,-5, 1, 18, 0,-1,-5, 0, 26, 0,0,0, 1)

            // Second ability: the head and ears sweep from side to side; 3 s loop.
            .clip("ability_2", 60, true)
            .rot("head",   0,0,0, 0,0,15, -8,14,24, 1, 30, 0,0,0, 1, 45, -8,-14,-24, 1, 60, 0,0,0, 1)
            .rot("ear_l",  0,0,0, 0,0,10, 0,34,0, 1, 25, 0,-20,0, 1, 45, 0,30,0, 1, 60, 0,0,0, 1)
            .rot("ear_r",  0,0,0, 0,0,15, 0,22,0, 1, 35, 0,-34,0, 1, 50, 0,12,0, 1, 60, 0,0,0, 1)
            .rot("body", 0,-6,0, 0,0,60, -6,0,0, 0).pos("body", 0,0,-1, 0,0,60, 0,-1,0, 0)

            // Hurt (~0.3 s): a quick flinch of head, ears and body.
            .clip("hurt", 6, false)
            .rot("head", 0,0,0, 0,0,2, -28,0,0, 1, 6, 0,0,0, 1)
            .pos("head", 0,0,0, 0,0,2, 0,0,1.5, 1, 6, 0,0,0, 1)
            .rot("ear_l", 0,0,0, 0,0,2, -65,20,0, 1, 6, 0,0,0, 1)
            .rot("ear_r", 0,0,0, 0,0,2, -65,-20,0, 1, 6, 0,0,0, 1)
            .rot("body",   0,0,0, 0,0,2, -8,0,0, 1, 6, 0,0,0, 1)

            .build();

    /** Builds the mesh on a 64x64 texture. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Body and legs are added directly under this root; every other part nests beneath the
        // body.
        PartDefinition r = mesh.getRoot();

        // The body pivot sits at y 15, and the torso spans y -3 to 3 around it. Its underside
        // therefore ends at y 18, which is exactly where the leg pivots are placed.
        PartDefinition body = r.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(26, 0).addBox("torso", -2.5f, -3f, -4f, 5, 6, 7, CubeDeformation.NONE)
                .texOffs(26, 13).addBox("hunch", -2f, -5.5f, -3.5f, 4, 3, 5, CubeDeformation.NONE)
                .texOffs(16, 14).addBox("rump", -1.5f, -2f, 3f, 3, 3, 2, CubeDeformation.NONE),
                PartPose.offset(0, 15, 0));

        // The head pivot sits at z -4, on the torso's front face, and is pitched 12 degrees. The
        // skull, wedge and beak step forward in turn: z -3 to 1, then -6 to -3, then -9 to -6.
        // This gives the tapering profile.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(44, 13).addBox("skull", -2f, -2f, -3f, 4, 4, 4, CubeDeformation.NONE)
                .texOffs(50, 7).addBox("wedge", -1.5f, -1f, -6f, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(16, 19).addBox("beak", -0.5f, 0f, -9f, 1, 2, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -0.5f, -4f, (float) Math.toRadians(12), 0, 0));
        // Ears sit on the ±X sides of the head.
        head.addOrReplaceChild("ear_l", CubeListBuilder.create()   // left ear flares +x
                .texOffs(0, 14).addBox("dish_h", 0f, -5.5f, -1f, 6, 4, 2, CubeDeformation.NONE)
                .texOffs(50, 0).addBox("dish_v", 1f, -6.5f, -0.5f, 4, 6, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(2f, -1.5f, -0.5f, 0, (float) Math.toRadians(-28), (float) Math.toRadians(18)));
        // This is the left ear reflected across x. The boxes run from -6 to 0 instead of 0 to 6,
        // the pivot x is negated, and the y and z angles change sign. mirror(true) flips the UVs
        // so both ears share the region at (0,14).
        head.addOrReplaceChild("ear_r", CubeListBuilder.create().mirror(true)    // right ear mirrors it
                .texOffs(0, 14).addBox("dish_h", -6f, -5.5f, -1f, 6, 4, 2, CubeDeformation.NONE)
                .texOffs(50, 0).addBox("dish_v", -5f, -6.5f, -0.5f, 4, 6, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-2f, -1.5f, -0.5f, 0, (float) Math.toRadians(28), (float) Math.toRadians(-18)));

        // The pivot at z 4.5 lies inside the rump, which spans z 3 to 5, so the 12-long blade
        // grows out of it with no gap. The 9-degree yaw turns this fork away from the centre line.
        body.addOrReplaceChild("tail_l", CubeListBuilder.create()   // left fork, angled outward
                .texOffs(0, 0).addBox("blade", -0.5f, -1f, 0f, 1, 2, 12, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.75f, -1f, 4.5f, (float) Math.toRadians(6), (float) Math.toRadians(9), 0));
        // mirror(true) comes before addBox, so it applies to the blade. The blade itself is the
        // same as the left one; only the x offset and the yaw are negated.
        body.addOrReplaceChild("tail_r", CubeListBuilder.create()
                .mirror(true).texOffs(0, 0).addBox("blade", -0.5f, -1f, 0f, 1, 2, 12, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-0.75f, -1f, 4.5f, (float) Math.toRadians(6), (float) Math.toRadians(-9), 0));

        // The legs are children of the root, not the body, so the body's hop, rocking and lunge do
        // not carry them along. Each leg is moved by its own swing and clip tracks. From the pivot
        // at y 18, the thigh covers 17 to 20, the shank 20 to 23 and the foot 23 to 24.
        r.addOrReplaceChild("leg_l", CubeListBuilder.create()
                .texOffs(24, 21).addBox("thigh", -1f, -1f, -1f, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(60, 0).addBox("shank", -0.5f, 2f, -0.5f, 1, 3, 1, CubeDeformation.NONE)
                .texOffs(0, 20).addBox("foot", -1f, 5f, -3f, 2, 1, 4, CubeDeformation.NONE),
                PartPose.offset(1.5f, 18, 0.5f));
        // The boxes are the same as the left leg's because each one is centred on x around the
        // pivot. Only the pivot's x and the texture mirroring differ.
        r.addOrReplaceChild("leg_r", CubeListBuilder.create().mirror(true)
                .texOffs(24, 21).addBox("thigh", -1f, -1f, -1f, 2, 3, 2, CubeDeformation.NONE)
                .texOffs(60, 0).addBox("shank", -0.5f, 2f, -0.5f, 1, 3, 1, CubeDeformation.NONE)
                .texOffs(0, 20).addBox("foot", -1f, 5f, -3f, 2, 1, 4, CubeDeformation.NONE),
                PartPose.offset(-1.5f, 18, 0.5f));
        // Every UV block must fit in 64x64. The shank at (60,0) needs 2×(1+1) = 4 columns and 1+3
        // = 4 rows, so it ends exactly on the right edge. The dish_v block at (50,0) needs 2×(1+4)
        // = 10 by 7, which fills 50 to 60 by 0 to 7. That leaves rows 7 onward free for the wedge
        // at (50,7).
        return LayerDefinition.create(mesh, 64, 64);
    }
}
