/*
 * Builds the mesh and animation data for a low, segmented creature. createBodyLayer assembles a
 * tree of twelve named parts rooted at body, mapped onto a 64 by 64 texture. The static RIG
 * declares the same twelve names with the same parents and attaches idle, move, ability, hurt and
 * rest clips to them. The rest clip ends with body at y 5.5 and both stalks at y 7.5, which are
 * the values the ability clip starts and ends on. The constructor passes the baked root and RIG to
 * CreatureModel.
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
 * The Frost Lurker — a low, flat creature. A flat jaw plate sits under the
 * head at the front, two eyestalks rise from the fore section like a
 * snail's, and a row of ice shards runs along its back down to the tail.
 */
public class FrostLurkerModel extends CreatureModel {

    /**
     * RIG is static, so it is built once when the class initialises, before any constructor can
     * run, even though it is declared further down. Its parent list repeats the mesh tree: head,
     * jaw, both stalks and spine_1 hang from fore; spine_2 to spine_4 and aft hang from body; tail
     * hangs from aft. The aft box named spine_5 is not a rig part, so it only moves along with
     * aft.
     */
    public FrostLurkerModel(ModelPart root) {
        // Each rot or pos track in RIG lists keyframes in groups of five numbers: a tick, then x,
        // y and z, then a trailing 0 or 1. In idle, the right stalk's keys trail the left's by
        // four ticks. The spine_2, spine_3 and spine_4 twitches start at ticks 8, 12 and 16, so
        // the ripple runs tailward. In move, aft peaks at ticks 5 and 15 rather than 10, a quarter
        // cycle behind body.
        super(root, RIG);
    }

    public static final CreatureArt ART =
            new CreatureArt("frost_lurker", false, 1.0F, 0F, true, false,
                    CreatureArt.Variants.NONE, new CreatureArt.Cull(1.5625F, 2.0F, 0.9375F));

    /** Every part, each clip, and the ability glow curve — see {@link CreatureRig}. */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body",    null)    .part("fore",    "body")  .part("head",    "fore")
            .part("jaw",     "fore")  .part("stalk_l", "fore")  .part("stalk_r", "fore")
            .part("spine_1", "fore")  .part("spine_2", "body")  .part("spine_3", "body")
            .part("spine_4", "body")  .part("aft",     "body")  .part("tail",    "aft")
            .wave("tail", 'y', 0.05, 0.0, 4.0, true)
            .clip("idle", 80, true)
                .pos("body",   0,0,       0, 0,0, 40, 0,0.5,0, 1.00, 80, 0,0,0, 1)
                // Eyestalks swivel on staggered cycles.
                .rot("stalk_l", 0, 0,0,0, 0,  30, 0,0,0, 0,  36, 0,30,0, 1,  42, 0,-25,0, 1,  48, 0,0,0, 1,  80, 0,0,0, 0)
                .rot("stalk_r", 0, 0,0,0, 0,  34, 0,0,0, 0,  40, 0,30,0, 1,  46, 0,-25,0, 1,  50, 0,0,0, 1,  80, 0,0,0, 0)
                // A long shallow ripple down the armoured back.
                .rot("spine_2", 0, 0,0,0, 0,  8,  0,0,0, 0,  10, 0,0,9,  1,  12, 0,0,-6,  1,  14, 0,0,0, 1,  80, 0,0,0, 0)
                .rot("spine_3", 0, 0,0,0, 0,  12, 0,0,0, 0,  14, 0,0,-9, 1,  16, 0,0,6,   1,  18, 0,0,0, 1,  80, 0,0,0, 0)
                .rot("spine_4", 0, 0,0,0, 0,  16, 0,0,0, 0,  18, 0,0,9,  1,  20, 0,0,-6,  1,  22, 0,0,0, 1,  62, 0,0,0, 0,
                                64, 0,0,7, 1,  80, 0,0,0, 1)
            .clip("move", 20, true)
                .rot("body",  0, 0,5,0,   0,  10, 0,-5,0,  1,  20, 0,5,0,   1)
                .rot("fore",  0, 0,-12,0, 0,  10, 0,12,0,  1,  20, 0,-12,0, 1)
                .rot("head",  0, 0,-6,0,  0,  10, 0,6,0,   1,  20, 0,-6,0,  1)
                .rot("aft",   0, 0,-4,0,  0,  5,  0,-14,0, 1,  15, 0,14,0,  1,  20, 0,-4,0, 1)
                .rot("tail",  0, 0,-18,0, 0,  10, 0,18,0,  1,  20, 0,-18,0, 1)
                .rot("stalk_l", 0, -28,0,0, 0,  20, -28,0,0, 0)
                .rot("stalk_r", 0, -28,0,0, 0,  20, -28,0,0, 0)
                .rot("spine_1", 0, -35,0,0, 0,  20, -35,0,0, 0)
                .rot("spine_2", 0, -35,0,0, 0,  20, -35,0,0, 0)
                .rot("spine_3", 0, -35,0,0, 0,  20, -35,0,0, 0)
                .rot("spine_4", 0, -35,0,0, 0,  20, -35,0,0, 0)
            .clip("ability", 24, false)
                .glow(0,0.35,0, 10,1.00,0, 18,1.00,0, 24,0.35,0)
                .rot("body",   0, 0,0,0, 0,  10, 4,0,0, 1,  12, -42,0,0, 1,  15, -38,0,0, 1,  18, 3,0,0, 0,  24, 0,0,0, 1)
                .pos("body",   0, 0,5.5,0, 0,  8, 0,5.5,1, 1,  10, 0,5.5,1, 0,  12, 0,-12,-3, 1,  15, 0,-12,-3, 0,
                               18, 0,0,-5, 0,  21, 0,0,-5, 0,  24, 0,5.5,0, 1)
                .rot("fore",   0, 0,0,0, 0,  10, 0,0,0, 0,  12, -18,0,0, 1,  15, -14,0,0, 1,  18, 0,0,0, 0)
                .rot("head",   0, 0,0,0, 0,  10, 0,0,0, 0,  12, -26,0,0, 1,  15, -26,0,0, 0,  18, 0,0,0, 0)
                .rot("jaw",    0, 0,0,0, 0,  10, 0,0,0, 0,  12, 38,0,0,  1,  15, 38,0,0,  0,  17, 0,0,0, 0)
                .rot("aft",    0, 0,0,0, 0,  10, 0,0,0, 0,  12, 24,0,0,  1,  18, 0,0,0, 0)
                .rot("tail",   0, 0,0,0, 0,  10, 0,0,0, 0,  12, 22,0,0,  1,  18, -10,0,0, 0,  21, 0,0,0, 1)
                .rot("stalk_l", 0, 0,0,0, 0,  10, 0,0,0, 0,  12, 0,0,22,  1,  18, 0,0,0, 1)
                .pos("stalk_l", 0, 0,7.5,0, 0,  10, 0,7.5,0, 0,  12, 0,0,0, 1,  24, 0,7.5,0, 1)
                .rot("stalk_r", 0, 0,0,0, 0,  10, 0,0,0, 0,  12, 0,0,-22, 1,  18, 0,0,0, 1)
                .pos("stalk_r", 0, 0,7.5,0, 0,  10, 0,7.5,0, 0,  12, 0,0,0, 1,  24, 0,7.5,0, 1)
                .rot("spine_1", 0, 0,0,0, 0,  3, 0,0,10,  1,  6, 0,0,-10, 1,  9, 0,0,10,  1,  12, 22,0,0,   1,
                                18, -20,0,0, 0,  24, 0,0,0, 1)
                .rot("spine_2", 0, 0,0,0, 0,  3, 0,0,-12, 1,  6, 0,0,12,  1,  9, 0,0,-12, 1,  12, 18,0,24,  1,
                                18, -20,0,0, 0,  24, 0,0,0, 1)
                .rot("spine_3", 0, 0,0,0, 0,  3, 0,0,12,  1,  6, 0,0,-12, 1,  9, 0,0,12,  1,  12, 10,0,-24, 1,
                                18, -20,0,0, 0,  24, 0,0,0, 1)
                .rot("spine_4", 0, 0,0,0, 0,  3, 0,0,-12, 1,  6, 0,0,12,  1,  9, 0,0,-12, 1,  12, -8,0,24,  1,
                                18, -20,0,0, 0,  24, 0,0,0, 1)
            .clip("hurt", 6, false)
                .rot("body",   0, 0,0,0, 0,  2, -6,0,0,   1,  6, 0,0,0, 1)
                .pos("body",   0, 0,0,0, 0,  2, 0,-1.5,1, 1,  6, 0,0,0, 1)
                .rot("spine_1",0, 0,0,0, 0,  2, 10,0,-28, 1,  6, 0,0,0, 1)
                .rot("spine_2",0, 0,0,0, 0,  2, 8,0,30,   1,  6, 0,0,0, 1)
                .rot("spine_3",0, 0,0,0, 0,  2, 0,0,-30,  1,  6, 0,0,0, 1)
                .rot("spine_4",0, 0,0,0, 0,  2, -8,0,30,  1,  6, 0,0,0, 1)
                .rot("stalk_l",0, 0,0,0, 0,  2, 0,0,20,   1,  6, 0,0,0, 1)
                .pos("stalk_l",0, 0,0,0, 0,  2, 0,5,0,    1,  6, 0,0,0, 1)
                .rot("stalk_r",0, 0,0,0, 0,  2, 0,0,-20,  1,  6, 0,0,0, 1)
                .pos("stalk_r",0, 0,0,0, 0,  2, 0,5,0,    1,  6, 0,0,0, 1)
                .rot("tail",   0, 0,0,0, 0,  2, 0,25,0,   1,  6, 0,0,0, 1)
            .clip("rest", 12, false)
                .pos("body", 0,0,0,0,0,12,0,5.5,0, 1)
                .pos("stalk_l", 0,0,0,0,0,12,0,7.5,0, 1)
                .pos("stalk_r", 0,0,0,0,0,12,0,7.5,0, 1)
                .rot("spine_1",0,0,0,0,0,12,-30,0,0, 1)
                .rot("spine_2",0,0,0,0,0,12,-30,0,0, 1)
                .rot("spine_3",0,0,0,0,0,12,-30,0,0, 1)
                .rot("spine_4",0,0,0,0,0,12,-30,0,0, 1)
            .build();

    /**
     * Part offsets add down the tree. Body's pivot is at y 22, and fore, aft, jaw and tail all
     * bottom out at y 24. For example, tail sits at 22 + 0 + 1 = 23 and its one-unit box reaches
     * 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // With the standard box UV layout, mid takes a region 2 × (16 + 8) = 48 wide and 8 + 3 =
        // 11 tall, so the ridge's offset starts at row 11, directly below it. The ridge spans y -2
        // to -1 on top of mid. It is half a unit longer at each end in z.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox("mid", -8F, -1F, -4F, 16F, 3F, 8F, CubeDeformation.NONE)
                        .texOffs(0, 11)
                        .addBox("ridge", -3F, -2F, -4.5F, 6F, 1F, 9F, CubeDeformation.NONE),
                PartPose.offset(0F, 22F, 0F));

        // The z offset of -4 puts fore's pivot on mid's front face. Its box runs z -5 to 0, so it
        // covers body-space z -9 to -4.
        PartDefinition fore = body.addOrReplaceChild("fore",
                CubeListBuilder.create()
                        .texOffs(0, 33)
                        .addBox("fore", -6F, 0F, -5F, 12F, 2F, 5F, CubeDeformation.NONE),
                PartPose.offset(0F, 0F, -4F));

        // Head and jaw share the pivot (0, 1, -5), the front edge of fore. The head box lies above
        // that hinge and the jaw box below it. At tick 12 of ability, the jaw turns 38 on x and
        // the head -26, so they swing apart around one point.
        fore.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(30, 18)
                        .addBox("upper", -4F, -2F, -6F, 8F, 2F, 6F, CubeDeformation.NONE),
                PartPose.offset(0F, 1F, -5F));

        // The jaw is a single unit thick. Like the head, it reaches six units forward of the
        // hinge.
        fore.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(34, 26)
                        .addBox("jaw", -4F, 0F, -6F, 8F, 1F, 6F, CubeDeformation.NONE),
                PartPose.offset(0F, 1F, -5F));

        // Snail-like eyestalks, canted outward.
        fore.addOrReplaceChild("stalk_l",
                CubeListBuilder.create()
                        .texOffs(30, 11)
                        .addBox("stem", -0.5F, -6F, -0.5F, 1F, 6F, 1F, CubeDeformation.NONE)
                        .texOffs(48, 33)
                        .addBox("eye", -1.5F, -9F, -1.5F, 3F, 3F, 3F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(4F, 0F, -2F, (float) Math.toRadians(-8), 0F, (float) Math.toRadians(14)));

        // mirror(true) flips the UVs, so the texture regions shared with stalk_l render reversed.
        // The x offset of -4 and the z roll of -14 degrees are the negatives of stalk_l's values,
        // while the -8 degree pitch is the same.
        fore.addOrReplaceChild("stalk_r",
                CubeListBuilder.create().mirror(true)
                        .texOffs(30, 11)
                        .addBox("stem", -0.5F, -6F, -0.5F, 1F, 6F, 1F, CubeDeformation.NONE)
                        .texOffs(48, 33)
                        .addBox("eye", -1.5F, -9F, -1.5F, 3F, 3F, 3F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-4F, 0F, -2F, (float) Math.toRadians(-8), 0F, (float) Math.toRadians(-14)));

        // spine_1 is a child of fore, so it follows fore's swings in the move and ability clips.
        // Its pivot at fore z -2 lies at body z -6. All four spines start tilted -15 degrees on x,
        // and the move clip holds each at -35 on top of that.
        fore.addOrReplaceChild("spine_1",
                CubeListBuilder.create().texOffs(42, 39)
                        .addBox("shard", -1F, -4F, -1F, 2F, 4F, 2F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0F, 0F, -2F, (float) Math.toRadians(-15), 0F, 0F));
        // spine_2 to spine_4 stand on the ridge top at y -2. They sit at z -2.75, 0 and 2.75, 2.75
        // units apart. Their heights are 7, 9 and 7, so the tallest one is in the middle.
        body.addOrReplaceChild("spine_2",
                CubeListBuilder.create().texOffs(56, 0)
                        .addBox("shard", -1F, -7F, -1F, 2F, 7F, 2F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0F, -2F, -2.75F, (float) Math.toRadians(-15), 0F, 0F));
        body.addOrReplaceChild("spine_3",
                CubeListBuilder.create().texOffs(48, 0)
                        .addBox("shard", -1F, -9F, -1F, 2F, 9F, 2F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0F, -2F, 0F, (float) Math.toRadians(-15), 0F, 0F));
        body.addOrReplaceChild("spine_4",
                CubeListBuilder.create().texOffs(56, 9)
                        .addBox("shard", -1F, -7F, -1F, 2F, 7F, 2F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0F, -2F, 2.75F, (float) Math.toRadians(-15), 0F, 0F));

        // The z offset of 4 puts aft's pivot on mid's back face. Its box covers body z 4 to 9.
        // Because spine_5 is in the same cube list, it bends with aft rather than on its own.
        PartDefinition aft = body.addOrReplaceChild("aft",
                CubeListBuilder.create()
                        .texOffs(0, 26)
                        .addBox("aft", -6F, 0F, 0F, 12F, 2F, 5F, CubeDeformation.NONE)
                        .texOffs(34, 39)
                        .addBox("spine_5", -1F, -4F, 1.5F, 2F, 4F, 2F, CubeDeformation.NONE),
                PartPose.offset(0F, 0F, 4F));

        // The tail pivot sits at aft's back edge, one unit lower. The tail box spans z 0 to 5 and
        // the tip continues from 5 to 10, so the tip ends at body z 9 + 10 = 19.
        aft.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(34, 11)
                        .addBox("tail", -3F, 0F, 0F, 6F, 1F, 5F, CubeDeformation.NONE)
                        .texOffs(34, 33)
                        .addBox("tip", -1F, 0F, 5F, 2F, 1F, 5F, CubeDeformation.NONE),
                PartPose.offset(0F, 1F, 5F));

        // Every texOffs region fits the 64 by 64 size. For example, spine_2 at (56, 0) uses 2 × (2
        // + 2) = 8 columns, ending at 64, and 2 + 7 = 9 rows. That is why spine_4 starts at row 9.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
