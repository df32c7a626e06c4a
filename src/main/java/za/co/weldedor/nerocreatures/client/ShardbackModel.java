/*
 * Builds the mesh and the animation rig for a four-legged model. createBodyLayer assembles a part
 * tree on a 64 by 64 texture: a body with head, collar and folded children, five plates under the
 * collar, and four legs attached straight to the root. RIG names those same parts with the same
 * parents and attaches swing, look, clip, visibility and glow settings to them. The constructor
 * hands the baked root and RIG together to CreatureModel.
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
 * Shardback: a four-legged creature with a collar of five shard plates on its
 * shoulders and a folded set of slabs that can be shown along its back instead.
 */
public class ShardbackModel extends CreatureModel {

    /**
     * RIG is a static field declared further down, but class initialization finishes before any
     * constructor runs, so it is already built here, and every instance shares that one rig.
     */
    public ShardbackModel(ModelPart root) {
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt("shardback", false, 1.0f, 0.7f, true, false, CreatureArt.Variants.NONE,
        new CreatureArt.Cull(1.625f, 1.9375f, 0.1875f));

    /**
     * Each part() call gives a name and its parent, with null meaning a child of the root, and
     * these repeat the tree createBodyLayer builds; renaming a part in one place only puts the two
     * out of step. The legs hang off the root rather than the body, so body pose changes in the
     * clips do not carry the legs along. swing() groups leg_fl with leg_rr and leg_fr with leg_rl,
     * each pair sharing the same first number.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
        .part("body", null).part("head", "body").part("collar", "body").part("folded", "body")
        .part("plate_c", "collar").part("plate_li", "collar").part("plate_lo", "collar")
        .part("plate_ri", "collar").part("plate_ro", "collar")
        .part("leg_fl", null).part("leg_fr", null).part("leg_rl", null).part("leg_rr", null)
        .swing("leg_fl", 0, 34).swing("leg_rr", 0, 34).swing("leg_fr", 180, 34).swing("leg_rl", 180, 34)
        .look("head", 0.4, 0.3, 20)
        .clip("idle", 80, true)
            .pos("body", 0, 0, 0, 0, 0, 40, 0, -0.5, 0, 1, 80, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 30, 0, 8, 0, 1, 60, 0, -8, 0, 1, 80, 0, 0, 0, 1)
            .rot("plate_lo", 0, 0, 0, 0, 0, 5, -16, 0, 0, 1, 13, 0, 0, 0, 1, 80, 0, 0, 0, 0)
            .rot("plate_li", 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 14, -16, 0, 0, 1, 22, 0, 0, 0, 1, 80, 0, 0, 0, 0)
            .rot("plate_c", 0, 0, 0, 0, 0, 18, 0, 0, 0, 0, 23, -16, 0, 0, 1, 31, 0, 0, 0, 1, 80, 0, 0, 0, 0)
            .rot("plate_ri", 0, 0, 0, 0, 0, 27, 0, 0, 0, 0, 32, -16, 0, 0, 1, 40, 0, 0, 0, 1, 80, 0, 0, 0, 0)
            .rot("plate_ro", 0, 0, 0, 0, 0, 36, 0, 0, 0, 0, 41, -16, 0, 0, 1, 49, 0, 0, 0, 1, 80, 0, 0, 0, 0)
        .clip("move", 20, true)
            .rot("collar", 0, 14, 0, 0, 0, 10, 10, 0, 0, 1, 20, 14, 0, 0, 1)
            .rot("head", 0, 8, 0, 0, 0, 20, 8, 0, 0, 0)
            .pos("body", 0, 0, 0, 0, 0, 5, 0, -1, 0, 1, 10, 0, 0, 0, 1, 15, 0, -1, 0, 1, 20, 0, 0, 0, 1)
        .clip("ability", 50, false)
            .glow(0, 0.35, 0, 10, 0.35, 0, 20, 1.0, 0, 26, 0.7, 0, 32, 1.0, 0, 38, 0.7, 0, 44, 1.0, 0, 50, 1.0, 0)
            .pos("collar", 0, 0, 0, 0, 0, 6, 0, -6, 2, 1, 50, 0, -6, 2, 0)
            .rot("head", 0, 0, 0, 0, 0, 6, 16, 0, 0, 1, 20, 22, 0, 0, 1, 50, 22, 0, 0, 0)
            .rot("body", 0, 0, 0, 0, 0, 6, 3, 0, 0, 1, 20, 8, 0, 0, 1, 50, 8, 0, 0, 0)
            .pos("body", 0, 0, 0, 0, 0, 20, 0, 1, -1, 1, 50, 0, 1, -1, 0)
            .rot("leg_fl", 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 9, -38, 0, 0, 1, 12, 22, 0, 0, 0,
                15, -38, 0, 0, 1, 18, 22, 0, 0, 0, 20, 0, 0, 0, 1)
            .rot("plate_c", 0, 0, 0, 0, 0, 6, -82, 0, 0, 1, 50, -82, 0, 0, 0)
            .rot("plate_li", 0, 0, 0, 0, 0, 6, -82, 0, -14, 1, 50, -82, 0, -14, 0)
            .rot("plate_lo", 0, 0, 0, 0, 0, 6, -82, 0, -30, 1, 50, -82, 0, -30, 0)
            .rot("plate_ri", 0, 0, 0, 0, 0, 6, -82, 0, 14, 1, 50, -82, 0, 14, 0)
            .rot("plate_ro", 0, 0, 0, 0, 0, 6, -82, 0, 30, 1, 50, -82, 0, 30, 0)
        .clip("hurt", 6, false)
            .rot("collar", 0, 0, 0, 0, 0, 2, -8, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 0, 0, 1, 1, 6, 0, 0, 0, 1)
            .rot("plate_c", 0, 0, 0, 0, 0, 2, -12, 0, 0, 1, 4, 6, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("plate_li", 0, 0, 0, 0, 0, 2, -22, 0, 6, 1, 4, 11, 0, -3, 1, 6, 0, 0, 0, 1)
            .rot("plate_lo", 0, 0, 0, 0, 0, 2, 9, 0, -8, 1, 4, -4.5, 0, 4, 1, 6, 0, 0, 0, 1)
            .rot("plate_ri", 0, 0, 0, 0, 0, 2, 11, 0, 5, 1, 4, -5.5, 0, -2.5, 1, 6, 0, 0, 0, 1)
            .rot("plate_ro", 0, 0, 0, 0, 0, 2, -20, 0, 7, 1, 4, 10, 0, -3.5, 1, 6, 0, 0, 0, 1)
        .visibleWhen("collar", 0, 0, 1, 0).visibleWhen("folded", 0, 0, 2, 0)
        .glowRule(CreatureRig.when(0, 0, 2, 0, 0, 0), 1.0, Double.NaN, 4, 0.35)
        .build();

    /**
     * Works in model units, where y grows downward and a standing model's feet rest at y 24. Each
     * box is its corner followed by width, height and depth, relative to its part's pivot.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body pivot sits at y 13, and the chest spans y -4 to 4 around it, so its underside
        // lands at y 17, where the legs are pivoted. The chest runs z -8 to 0, the rump 0 to 8,
        // and the tail reaches out to z 11.
        PartDefinition body = root.addOrReplaceChild("body",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox("chest", -4.5f, -4, -8, 9, 8, 8, CubeDeformation.NONE)          // forequarters
                .texOffs(0, 16).addBox("rump", -4, -3, 0, 8, 7, 8, CubeDeformation.NONE)               // haunches
                .texOffs(32, 27).addBox("hump", -3.5f, -6, -7, 7, 2, 6, CubeDeformation.NONE)          // ridge over the shoulders
                .texOffs(16, 31).addBox("seam", -1, -4, 1, 2, 1, 6, CubeDeformation.NONE)              // seam down the back
                .texOffs(0, 39).addBox("tail", -1, -2, 8, 2, 2, 3, CubeDeformation.NONE),
            PartPose.offset(0, 13, 0));

        // The head pivot sits on the chest's front face at z -8 and is pitched 8 degrees about x,
        // converted because PartPose takes radians. The skull and snout extend forward from it to
        // z -13.
        body.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(0, 31).addBox("skull", -2, -2, -4, 4, 4, 4, CubeDeformation.NONE)
                .texOffs(46, 41).addBox("snout", -1.5f, 0, -5, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0, 0, -8, (float) Math.toRadians(8.0), 0, 0));

        // Collar on the shoulders carrying the five shard plates.
        PartDefinition collar = body.addOrReplaceChild("collar",
            CubeListBuilder.create()
                .texOffs(32, 35).addBox("hub", -3, -3, -1, 6, 6, 1, CubeDeformation.NONE)
                .texOffs(44, 18).addBox("yoke", -1.5f, -5, 0, 3, 2, 6, CubeDeformation.NONE),
            PartPose.offset(0, -1, -13.5f));

        // Plates lying flat on the back, shown in place of the collar.
        body.addOrReplaceChild("folded",
            CubeListBuilder.create()
                .texOffs(0, 44).addBox("slab_c", -2.5f, -1, 0, 5, 1, 9, CubeDeformation.NONE)
                .texOffs(28, 45).addBox("slab_l", 2.5f, 0, 1, 4, 1, 8, CubeDeformation.NONE)
                .texOffs(0, 54).addBox("slab_r", -6.5f, 0, 1, 4, 1, 8, CubeDeformation.NONE),
            PartPose.offset(0, -7, -9));

        // The plates are children of the collar, whose pivot is at body z -13.5, with the hub
        // spanning z -14.5 to -13.5 and the yoke reaching back to -7.5. Hiding or moving the
        // collar therefore takes all five plates with it. Each plate box rises from y -3 to -11
        // above that pivot, with its tip to -13, while the folded slabs added above are a separate
        // body child lying at body y -8 to -6.
        collar.addOrReplaceChild("plate_c",
            CubeListBuilder.create()
                .texOffs(34, 9).addBox("plate", -2.5f, -11, -2, 5, 8, 1, CubeDeformation.NONE)
                .texOffs(54, 41).addBox("tip", -1.5f, -13, -2, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offset(0, 0, 0));
        // plate_li is rolled 40 degrees about z and set 0.25 further back than plate_c (z -1.75
        // against -2), and plate_lo sits another 0.25 back. Because of this, plates whose bases
        // overlap at the shared pivot do not lie in one plane.
        collar.addOrReplaceChild("plate_li",
            CubeListBuilder.create()
                .texOffs(46, 9).addBox("plate", -2.5f, -11, -1.75f, 5, 8, 1, CubeDeformation.NONE)
                .texOffs(30, 42).addBox("tip", -1.5f, -13, -1.75f, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0, 0, 0, 0, 0, (float) Math.toRadians(40.0)));
        // At 80 degrees of roll this plate lies nearly flat to the side, and plate_ro reuses its
        // texture blocks.
        collar.addOrReplaceChild("plate_lo",
            CubeListBuilder.create()
                .texOffs(32, 18).addBox("plate", -2.5f, -11, -1.5f, 5, 8, 1, CubeDeformation.NONE)
                .texOffs(38, 42).addBox("tip", -1.5f, -13, -1.5f, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0, 0, 0, 0, 0, (float) Math.toRadians(80.0)));
        // Right-side plates reuse the left plates' texture offsets with mirror(true), which flips
        // the texture on their boxes, and negate the roll angle, so each mirrors its left partner.
        // Box edits on one side should be copied to the other.
        collar.addOrReplaceChild("plate_ri",
            CubeListBuilder.create().mirror(true)
                .texOffs(46, 9).addBox("plate", -2.5f, -11, -1.75f, 5, 8, 1, CubeDeformation.NONE)
                .texOffs(30, 42).addBox("tip", -1.5f, -13, -1.75f, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0, 0, 0, 0, 0, (float) Math.toRadians(-40.0)));
        // Mirror of plate_lo: the same boxes and texture, rolled -80 degrees.
        collar.addOrReplaceChild("plate_ro",
            CubeListBuilder.create().mirror(true)
                .texOffs(32, 18).addBox("plate", -2.5f, -11, -1.5f, 5, 8, 1, CubeDeformation.NONE)
                .texOffs(38, 42).addBox("tip", -1.5f, -13, -1.5f, 3, 2, 1, CubeDeformation.NONE),
            PartPose.offsetAndRotation(0, 0, 0, 0, 0, (float) Math.toRadians(-80.0)));

        // The leg box runs down 6 units from its pivot at y 17, and the foot runs from 5 to 7, so
        // the sole reaches y 24. The foot also extends one unit further forward than the leg, z
        // -2.5 against -1.5.
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create().texOffs(34, 0)
            .addBox("leg", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE).texOffs(46, 35)
            .addBox("foot", -1.5f, 5, -2.5f, 3, 2, 4, CubeDeformation.NONE),
            PartPose.offset(3, 17, -5));
        // The right legs sit at x -3, opposite the left at x 3, and use mirror(true) with the same
        // texture offsets.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror(true).texOffs(34, 0)
            .addBox("leg", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE).texOffs(46, 35)
            .addBox("foot", -1.5f, 5, -2.5f, 3, 2, 4, CubeDeformation.NONE),
            PartPose.offset(-3, 17, -5));
        // The rear legs have their own leg and foot texture blocks and sit at z 5, against -5 for
        // the front pair.
        root.addOrReplaceChild("leg_rl", CubeListBuilder.create().texOffs(46, 0)
            .addBox("leg", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE).texOffs(16, 38)
            .addBox("foot", -1.5f, 5, -2.5f, 3, 2, 4, CubeDeformation.NONE),
            PartPose.offset(3, 17, 5));
        root.addOrReplaceChild("leg_rr", CubeListBuilder.create().mirror(true).texOffs(46, 0)
            .addBox("leg", -1.5f, 0, -1.5f, 3, 6, 3, CubeDeformation.NONE).texOffs(16, 38)
            .addBox("foot", -1.5f, 5, -2.5f, 3, 2, 4, CubeDeformation.NONE),
            PartPose.offset(-3, 17, 5));
        // The texOffs values above are texel coordinates on this 64 by 64 sheet, so resizing it
        // moves every part's texture.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
