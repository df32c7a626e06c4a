/*
 * Defines a manta-shaped creature model in two halves that must agree by part name. A static rig
 * lists the part tree, keyframed clips (idle, move, ability, hurt, rest) and a saddle rule, and
 * createBodyLayer builds the matching cube mesh with Minecraft's part builders. The constructor
 * hands the baked root part and the shared rig to CreatureModel. Every rig part name has a
 * same-named part in the mesh, so renaming a part on one side without the other leaves them out of
 * step.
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
 * Void Manta model — a flat glider with two-segment wings and trailing flaps,
 * a pair of forward horns, a two-part tail and a saddle.
 */
public class VoidMantaModel extends CreatureModel {

    /**
     * All instances share the one static RIG, and it is already built when a constructor runs
     * because static fields are initialised when the class loads, before any instance exists.
     */
    public VoidMantaModel(ModelPart root) {
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt("void_manta", false, 1.0f, 1.6f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(3.3125f, 2.0f, 1.0625f));

    /**
     * Each part names its parent, with body as the only root, and each parent is declared before
     * its children. Keyframe rows fall into groups of five numbers: a tick that climbs to the clip
     * length, three axis values and one more value. Glow rows use groups of three. Looping clips
     * end on the values they start with, so a loop closes without a jump: idle wing_l2 starts and
     * ends at 6.13, and move tail_1 at -4.33. Right-side rows repeat the left with the sign
     * flipped, so idle wing_r1 goes to 5 where wing_l1 goes to -5.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null)
            .part("horn_l", "body").part("horn_r", "body")
            .part("wing_l1", "body").part("flap_l", "wing_l1").part("wing_l2", "wing_l1")
            .part("wing_r1", "body").part("flap_r", "wing_r1").part("wing_r2", "wing_r1")
            .part("tail_1", "body").part("tail_2", "tail_1").part("saddle", "body")
            // Tail sway: each segment with its own phase offset and rhythm.
            .wave("tail_1", 'y', 0.06, 0, 6.0, false)
            .wave("tail_2", 'y', 0.06, -70.0, 10.0, false)
            // Idle — gentle wing hover, small horn and flap motion.
            .clip("idle", 60, true)
                .rot("wing_l1",   0,  0,   0,     0,  0,  15,   0,  0, -5,     1,  30,   0,  0,   0,     1,  45,   0,  0,   5,     1,  60,   0,  0,   0,     1)
                .rot("wing_r1",   0,  0,   0,     0,  0,  15,   0,  0,  5,     1,  30,   0,  0,   0,     1,  45,   0,  0,  -5,     1,  60,   0,  0,   0,     1)
                .rot("wing_l2",   0,  0,   0,     6.13,  0,  15,   0,  0, -5.14,1,  30,   0,  0,  -6.13,  1,  45,   0,  0,  5.14,  1,  60,   0,  0,  6.13,  1)
                .rot("wing_r2",   0,  0,   0,    -6.13,  0,  15,   0,  0,  5.14,1,  30,   0,  0,   6.13,  1,  45,   0,  0, -5.14,  1,  60,   0,  0,-6.13,  1)
                .rot("flap_l",    0, -10,  0,     0,  0,  15,   0,  0,  0,     1,  30,  10,  0,   0,     1,  45,   0,  0,  0,     1,  60, -10,  0,   0,     1)
                .rot("flap_r",    0, -10,  0,     0,  0,  15,   0,  0,  0,     1,  30,  10,  0,   0,     1,  45,   0,  0,  0,     1,  60, -10,  0,   0,     1)
                .rot("horn_l",    0,  0, -2,     0,  0,  15,   0,  3.46, 0,    1,  30,   0,  2,   0,     1,  45,   0, -3.46, 0,   1,  60,   0,  -2,  0,     1)
                .rot("horn_r",    0,  0,  2,     0,  0,  15,   0, -3.46, 0,    1,  30,   0, -2,   0,     1,  45,   0,  3.46, 0,   1,  60,   0,  2,  0,     1)
            .clip("move", 30, true)
                .rot("wing_l1",   0,  0,   0,     0,  0,   7,   0,  0,-22,     1,  15,   0,  0,   0,     1,  22,   0,  0, 22,     1,  30,   0,  0,   0,     1)
                .rot("wing_r1",   0,  0,   0,     0,  0,   7,   0,  0, 22,     1,  15,   0,  0,   0,     1,  22,   0,  0,-22,     1,  30,   0,  0,   0,     1)
                .rot("wing_l2",   0,  0,   0,    15.32,  0,   7,   0,  0,-12.86,1,  15,   0,  0,-15.32,  1,  22,   0,  0, 12.86,  1,  30,   0,  0, 15.32,  1)
                .rot("wing_r2",   0,  0,   0,   -15.32,  0,   7,   0,  0, 12.86,1,  15,   0,  0, 15.32,  1,  22,   0,  0,-12.86,  1,  30,   0,  0,-15.32,  1)
                .rot("flap_l",    0,-14,   0,     0,  0,   7,   0,  0,  0,     1,  15,  14,  0,   0,     1,  22,   0,  0,  0,     1,  30,-14,  0,   0,     1)
                .rot("flap_r",    0,-14,   0,     0,  0,   7,   0,  0,  0,     1,  15,  14,  0,   0,     1,  22,   0,  0,  0,     1,  30,-14,  0,   0,     1)
                .rot("body",      0, -2,   0,     0,  0,   7,   0,  0,  0,     1,  15,   2,  0,   0,     1,  22,   0,  0,  0,     1,  30, -2,  0,   0,     1)
                .pos("body", 0,0,0, 0,0,7,  0,1.5,0, 1,15,  0,0,0, 1,22,  0,-1.5,0, 1,30,  0,0,0, 1)
                .rot("tail_1",    0, -4.33,0,     0,  0,   7,  -2.5,0,  0,     1,  15,  4.33,0,   0,   1,  22,   2.5,0,  0,     1,  30,-4.33,0,   0,     1)
                .rot("tail_2",    0,  2.74,0,     0,  0,   7,  -7.52,0, 0,    1,  15, -2.74,0,   0,     1,  22,   7.52,0,  0,     1,  30, 2.74,0,   0,     1)
            // Ability — glow flare, wings and horns swept, body and tail jolt.
            .clip("ability", 20, false)
                .glow(0.0, 0.35, 0.0, 8.0, 1.0, 0.0, 12.0, 1.0, 0.0, 20.0, 0.35, 0.0)
                .rot("wing_l1",   0,  0,   0,     0,  0,   8,   0, 14,  68,    1,  12,   0, 14,  68,    0,  15,   0,  0,-24,    1,  20,   0,  0,   0,     1)
                .rot("wing_r1",   0,  0,   0,     0,  0,   8,   0,-14, -68,    1,  12,   0,-14, -68,    0,  15,   0,  0, 24,    1,  20,   0,  0,   0,     1)
                .rot("wing_l2",   0,  0,   0,     0,  0,   8,   0,  0,  40,    1,  12,   0,  0,  40,    0,  15,   0,  0,-16,    1,  20,   0,  0,   0,     1)
                .rot("wing_r2",   0,  0,   0,     0,  0,   8,   0,  0, -40,    1,  12,   0,  0, -40,    0,  15,   0,  0, 16,    1,  20,   0,  0,   0,     1)
                .rot("horn_l",    0,  0,   0,     0,  0,   8,   0, 14,  0,     1,  12,   0, 14,  0,     0,  15,   0, -8,  0,     1,  20,   0,  0,   0,     1)
                .rot("horn_r",    0,  0,   0,     0,  0,   8,   0,-14,  0,     1,  12,   0,-14,  0,     0,  15,   0,  8,  0,     1,  20,   0,  0,   0,     1)
                .rot("flap_l",    0,  0,   0,     0,  0,   8, -20,  0,  0,     1,  15,  24,  0,   0,     1,  20,   0,  0,  0,     1)
                .rot("flap_r",    0,  0,   0,     0,  0,   8, -20,  0,  0,     1,  15,  24,  0,   0,     1,  20,   0,  0,  0,     1)
                .pos("body", 0,0,0, 0,0,8,  0,0,2,     1,  12,   0,0,-3,   1,  20,   0,0,0,    1)
                .rot("tail_1",    0,  0,   0,     0,  0,   8,  -8,   0,  0,     1,  15,  10,  0,   0,     1,  20,   0,  0,  0,     1)
            // Hurt — short recoil of the body, wings and tail.
            .clip("hurt", 6, false)
                .rot("body",      0,  0,   0,     0,  0,   2,   0,  0, 32,     1,   6,   0,  0,   0,     1)
                .rot("wing_l2",   0,  0,   0,     0,  0,   2,   0,  0,-18,     1,   6,   0,  0,   0,     1)
                .rot("wing_r2",   0,  0,   0,     0,  0,   2,   0,  0,-10,     1,   6,   0,  0,   0,     1)
                .rot("tail_1",    0,  0,   0,     0,  0,   2,   0, 20,  0,     1,   6,   0,  0,   0,     1)
            // Rest — body lowered, wings folded down, slow glow pulse.
            .clip("rest", 80, true)
                .glow(0.0, 0.15, 0.0, 40.0, 0.25, 1.0, 80.0, 0.15, 1.0)
                .pos("body", 0,0,9,0,0,  80,0,9,0,0)
                .rot("wing_l1",0,0,0,  8,0,80,  0,0,8, 0)
                .rot("wing_r1",0,0,0, -8,0,80,  0,0,-8,0)
                .rot("wing_l2",0,0,0,  6,0,80,  0,0,6, 0)
                .rot("wing_r2",0,0,0, -6,0,80,  0,0,-6,0)
                .rot("flap_l", 0,0,0,  0,0,40,  0,0,0, 1,80,0,0,0,1)
                .rot("flap_r", 0,0,0,  0,0,40,  0,0,0, 1,80,0,0,0,1)
                .rot("horn_l", 0,10,0, 0,0,80,  10,0,0,0)
                .rot("horn_r", 0,10,0, 0,0,80,  10,0,0,0)
                .rot("tail_1", 0,-3,0, 0,0,80,  -3,0,0,0)
            // Conditional saddle visibility.
            .visibleWhen("saddle", 0, 0, 0, 1)
            .build();

    /**
     * Builds the mesh in model units and parents each piece as the rig expects. Every texOffs
     * region has to fit inside the 128 by 128 size given at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pivot sits 12 units down on Y. Core is 12 wide (x -6 to 6) and 20 long (z -10 to
        // 10), and the nose and rump extend it to z -13 and 14. Core's UV block spans 2*(20+12)=64
        // by 20+4=24 pixels from (0,0), which is why the deck's texture starts at row 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox("core", -6f, -2f, -10f, 12f, 4f, 20f)
                .texOffs(32, 50).addBox("nose", -4f, -1.5f, -13f, 8f, 3f, 3f)
                .texOffs(0, 24).addBox("deck", -4f, -3f, -6f, 8f, 1f, 13f)
                .texOffs(12, 46).addBox("rump", -3f, -1.5f, 10f, 6f, 3f, 4f),
                PartPose.offset(0f, 12f, 0f));

        // The horns sit at the nose front at z -12, turned 14 degrees about Y, with opposite signs
        // left and right. PartPose takes radians, hence Math.toRadians. The tip box runs from z
        // -11 to -8, so it butts onto the fin, which runs from -8 to 0.
        body.addOrReplaceChild("horn_l", CubeListBuilder.create()
                .texOffs(42, 24).addBox("fin", -1.5f, -1f, -8f, 3f, 2f, 8f, CubeDeformation.NONE)
                .texOffs(118, 0).addBox("tip", -0.5f, -0.5f, -11f, 1f, 1f, 3f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3f, 0f, -12f, 0f, (float) Math.toRadians(-14), 0f));
        // This is horn_l with the offset x and Y angle negated. mirror(true) flips the texture so
        // both horns can share the UV regions at (42, 24) and (118, 0). The tip region needs
        // 2*(3+1)=8 pixels of width, so it ends at 126, inside the 128 texture.
        body.addOrReplaceChild("horn_r", CubeListBuilder.create().mirror(true)
                .texOffs(42, 24).addBox("fin", -1.5f, -1f, -8f, 3f, 2f, 8f, CubeDeformation.NONE)
                .texOffs(118, 0).addBox("tip", -0.5f, -0.5f, -11f, 1f, 1f, 3f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3f, 0f, -12f, 0f, (float) Math.toRadians(14), 0f));

        // The pivot at x 6 is the core's side edge. The panel reaches 10 units out from there and
        // runs from z -8 to 9, and its UV block is 2*(17+10)=54 wide, ending at 118.
        PartDefinition wingL1 = body.addOrReplaceChild("wing_l1", CubeListBuilder.create()
                .texOffs(64, 0).addBox("panel", 0f, -1f, -8f, 10f, 2f, 17f, CubeDeformation.NONE),
                PartPose.offset(6f, 0f, 0f));
        // z 9 is the panel's trailing edge (-8 + 17), so the flap hangs behind it and moves with
        // every wing_l1 rotation.
        wingL1.addOrReplaceChild("flap_l", CubeListBuilder.create()
                .texOffs(54, 50).addBox("flap", 0f, -0.5f, 0f, 10f, 1f, 4f, CubeDeformation.NONE),
                PartPose.offset(0f, 0f, 9f));
        // Offset x 10 puts this segment at the panel's outer end. Mid reaches 8 units further and
        // tip another 8, so a full wing spans 6+10+16 = 32 units from the centre line. As a child
        // of wing_l1, it turns with that segment on top of its own keyframes.
        wingL1.addOrReplaceChild("wing_l2", CubeListBuilder.create()
                .texOffs(42, 36).addBox("mid", 0f, -1f, -5f, 8f, 2f, 12f, CubeDeformation.NONE)
                .texOffs(12, 38).addBox("tip", 8f, -0.5f, -2f, 8f, 1f, 7f, CubeDeformation.NONE)
                .texOffs(98, 32).addBox("trail", 0f, -0.5f, 7f, 8f, 1f, 3f, CubeDeformation.NONE),
                PartPose.offset(10f, 0f, 0f));
        // The right wing repeats the left with x negated: the pivot is at -6 and the boxes run
        // from -10 to 0 instead of 0 to 10, so the wing grows the other way from its pivot.
        // mirror(true) flips the shared texture region.
        PartDefinition wingR1 = body.addOrReplaceChild("wing_r1", CubeListBuilder.create().mirror(true)
                .texOffs(64, 0).addBox("panel", -10f, -1f, -8f, 10f, 2f, 17f, CubeDeformation.NONE),
                PartPose.offset(-6f, 0f, 0f));
        wingR1.addOrReplaceChild("flap_r", CubeListBuilder.create().mirror(true)
                .texOffs(54, 50).addBox("flap", -10f, -0.5f, 0f, 10f, 1f, 4f, CubeDeformation.NONE),
                PartPose.offset(0f, 0f, 9f));
        // The same negation applies here: mid starts at -8 and tip at -16, matching the left
        // segment's 0 and 8, while the offset of -10 meets the right panel's outer end.
        wingR1.addOrReplaceChild("wing_r2", CubeListBuilder.create().mirror(true)
                .texOffs(42, 36).addBox("mid", -8f, -1f, -5f, 8f, 2f, 12f, CubeDeformation.NONE)
                .texOffs(12, 38).addBox("tip", -16f, -0.5f, -2f, 8f, 1f, 7f, CubeDeformation.NONE)
                .texOffs(98, 32).addBox("trail", -8f, -0.5f, 7f, 8f, 1f, 3f, CubeDeformation.NONE),
                PartPose.offset(-10f, 0f, 0f));

        // Offset z 14 is the rump's rear face (10 + 4). The root box starts at z -1, so it tucks
        // one unit into the rump.
        PartDefinition tail1 = body.addOrReplaceChild("tail_1", CubeListBuilder.create()
                .texOffs(64, 19).addBox("root", -1f, -1f, -1f, 2f, 2f, 15f),
                PartPose.offset(0f, 0f, 14f));
        // The root box ends at z 14 and this part starts at 13, so the two segments overlap by one
        // unit even though the rig sways them with different phases. The fin caps the whip from z
        // 12 to 17 and stands 2.5 units above and below it.
        tail1.addOrReplaceChild("tail_2", CubeListBuilder.create()
                .texOffs(98, 19).addBox("whip", -0.5f, -0.5f, 0f, 1f, 1f, 12f)
                .texOffs(0, 38).addBox("fin", -0.5f, -2.5f, 12f, 1f, 5f, 5f),
                PartPose.offset(0f, 0f, 13f));

        // Offset y -3 is the deck's top face, so the pad, at relative y -1 to 0, rests on the
        // deck. The girth is 13 wide, just wider than the 12-wide core, and drops to 5.5 so it
        // wraps below the body.
        body.addOrReplaceChild("saddle", CubeListBuilder.create()
                .texOffs(82, 36).addBox("pad", -5f, -1f, -5f, 10f, 1f, 9f)
                .texOffs(118, 4).addBox("pommel", -2f, -3f, -5f, 4f, 2f, 1f)
                .texOffs(0, 53).addBox("cantle", -4f, -3f, 3f, 8f, 2f, 1f)
                .texOffs(82, 46).addBox("girth", -6.5f, 0.5f, -1.5f, 13f, 5f, 3f),
                PartPose.offset(0f, -3f, 0f));

        // UV coordinates are scaled by these two sizes, so the texture image is expected to be 128
        // by 128 pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }
}
