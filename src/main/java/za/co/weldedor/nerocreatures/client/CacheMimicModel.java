/*
 * Builds the cache mimic's geometry, animation rig and render stats. createBodyLayer makes two
 * copies of a lidded crate shell. One is sealed and rests on the ground. The other is awake: it is
 * raised, its lid is ajar, and it carries fangs, a tongue and four legs. RIG names the same
 * fifteen parts with the same parent links and adds keyframe clips and visibility rules to them.
 * The constructor hands RIG to CreatureModel with a ModelPart tree, which must be baked from
 * createBodyLayer so every name in RIG exists in it.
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
 * Both shells are in the mesh at the same time, and the visibleWhen rules in RIG decide which
 * parts are drawn. Idle and rest are the only clips that animate the sealed lid. The move, ability
 * and hurt clips touch only awake parts or the legs.
 */
public class CacheMimicModel extends CreatureModel {

    /**
     * ClientEntityRenderers passes this instance to CreatureRenderer beside a CacheMimicModel, so
     * changing it affects only this creature's renderer.
     */
    public static final CreatureArt ART =
            new CreatureArt("cache_mimic", false, 1.0f, 0.0f, true, false, CreatureArt.Variants.NONE, new CreatureArt.Cull(1.25f, 2.3125f, 0.25f));
    /**
     * Each part() call takes a name and a parent name, with null meaning a root part, and these
     * mirror createBodyLayer's tree exactly. In each rot and pos track the numbers come in groups
     * of five, and the first number of each group rises from 0 to the clip length. For example,
     * idle runs 200 and the lid group times are 0, 4, 9 and 200, so the lid reaches -4 at 4, is
     * back at 0 by 9 and holds 0 for the remaining 191. glow groups come in threes. In the swing
     * calls the diagonal legs fl and br share 0.0, and fr and bl share 180.0.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("crate", null).part("lid", "crate").part("cap", "lid").part("strip", "crate")
            .part("crate_awake", null).part("lid_awake", "crate_awake").part("cap_awake", "lid_awake")
            .part("strip_awake", "crate_awake").part("fangs_top", "lid_awake").part("fangs_low", "crate_awake")
            .part("tongue", "crate_awake")
            .part("leg_fl", null).part("leg_fr", null).part("leg_bl", null).part("leg_br", null)
            .swing("leg_fl", 0.0, 34.0).swing("leg_br", 0.0, 34.0).swing("leg_fr", 180.0, 34.0).swing("leg_bl", 180.0, 34.0)
            // Idle: the lid lifts a crack now and then.
            .clip("idle", 200.0, true)
            .rot("lid",        0.0, 0.0, 0.0, 0.0, 0.0,   4.0, -4.0, 0.0, 0.0, 1.0,   9.0, 0.0, 0.0, 0.0, 1.0,   200.0, 0.0, 0.0, 0.0, 1.0)
            .rot("lid_awake",  0.0, 0.0, 0.0, 0.0, 0.0,   4.0, -8.0, 0.0, 0.0, 1.0,   9.0, 3.0, 0.0, 0.0, 1.0,   14.0, 0.0, 0.0, 0.0, 1.0,
                    200.0, 0.0, 0.0, 0.0, 1.0)
            // Awake: the crate hops / tilts on the floor legs.
            .clip("move", 20.0, true)
            .rot("crate_awake", 0.0, 0.0, 0.0, -5.0, 0.0,  10.0, 0.0, 0.0, 5.0, 1.0,  20.0, 0.0, 0.0, -5.0, 1.0)
            .pos("crate_awake", 0.0, 0.0, 0.0, 0.0, 0.0,   5.0, 0.0, -1.0, 0.0, 1.0,  10.0, 0.0, 0.0, 0.0, 1.0,  15.0, 0.0, -1.0, 0.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            .rot("lid_awake",   0.0, 0.0, 0.0, 0.0, 0.0,   5.0, -7.0, 0.0, 0.0, 1.0,  10.0, 0.0, 0.0, 0.0, 1.0,  15.0, -7.0, 0.0, 0.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            // Ambush: the crate crouches and springs, the lid flings wide, the tongue lashes out.
            .clip("ability", 20.0, false)
            .glow(0.0, 0.35, 0.0,  5.0, 0.35, 0.0,  9.0, 1.0, 0.0,  15.0, 1.0, 0.0,  20.0, 0.35, 0.0)
            .pos("crate_awake", 0.0, 0.0, 3.0, 0.0, 0.0,   5.0, 0.0, 3.0, 0.0, 1.0,   9.0, 0.0, -2.0, 0.0, 1.0,  14.0, 0.0, 0.0, 0.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            .rot("lid_awake",   0.0, 24.0, 0.0, 0.0, 0.0,  5.0, 24.0, 0.0, 0.0, 1.0,  9.0, -58.0, 0.0, 0.0, 1.0, 15.0, -50.0, 0.0, 0.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            .rot("tongue",      0.0, 0.0, 0.0, 0.0, 0.0,   8.0, 0.0, 0.0, 0.0, 1.0,   12.0, -22.0, 0.0, 0.0, 1.0, 15.0, 14.0, 0.0, 0.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            .pos("tongue",      0.0, 0.0, 0.0, 0.0, 0.0,   8.0, 0.0, 0.0, 0.0, 1.0,   12.0, 0.0, -4.0, -9.0, 1.0, 15.0, 0.0, -3.0, -6.0, 1.0,
                    20.0, 0.0, 0.0, 0.0, 1.0)
            .rot("leg_fl",      0.0, 0.0, 0.0, 36.0, 0.0,  5.0, 0.0, 0.0, 36.0, 1.0,  9.0, 0.0, 0.0, -30.0, 1.0, 14.0, 0.0, 0.0, 0.0, 1.0)
            .rot("leg_bl",      0.0, 0.0, 0.0, 36.0, 0.0,  5.0, 0.0, 0.0, 36.0, 1.0,  9.0, 0.0, 0.0, -30.0, 1.0, 14.0, 0.0, 0.0, 0.0, 1.0)
            .rot("leg_fr",      0.0, 0.0, 0.0, -36.0, 0.0, 5.0, 0.0, 0.0, -36.0, 1.0, 9.0, 0.0, 0.0, 30.0, 1.0,  14.0, 0.0, 0.0, 0.0, 1.0)
            .rot("leg_br",      0.0, 0.0, 0.0, -36.0, 0.0, 5.0, 0.0, 0.0, -36.0, 1.0, 9.0, 0.0, 0.0, 30.0, 1.0,  14.0, 0.0, 0.0, 0.0, 1.0)
            // Stung: the lid jerks shut and the crate sinks.
            .clip("hurt", 6.0, false)
            .rot("lid_awake",   0.0, 0.0, 0.0, 0.0, 0.0,   2.0, 24.0, 0.0, 0.0, 1.0,  6.0, 0.0, 0.0, 0.0, 1.0)
            .pos("crate_awake", 0.0, 0.0, 0.0, 0.0, 0.0,   2.0, 0.0, 1.0, 0.0, 1.0,   6.0, 0.0, 0.0, 0.0, 1.0)
            // The sealed lid drops shut and settles.
            .clip("rest", 10.0, false)
            .rot("lid",         0.0, -22.0, 0.0, 0.0, 0.0, 5.0, 0.0, 0.0, 0.0, 1.0,   7.0, -4.0, 0.0, 0.0, 1.0,  10.0, 0.0, 0.0, 0.0, 1.0)
            .visibleWhen("crate", 0, 0, 1, 0).visibleWhen("cap", 0, 2, 0, 0)
            .visibleWhen("strip", 0, 2, 0, 0).visibleWhen("crate_awake", 0, 0, 2, 0).visibleWhen("cap_awake", 0, 2, 0, 0)
            .visibleWhen("strip_awake", 0, 2, 0, 0).visibleWhen("leg_fl", 0, 0, 2, 0)
            .visibleWhen("leg_fr", 0, 0, 2, 0).visibleWhen("leg_bl", 0, 0, 2, 0).visibleWhen("leg_br", 0, 0, 2, 0)
            .build();

    /**
     * Pass a root baked from createBodyLayer(), as ClientEntityRenderers does. A tree missing any
     * of RIG's fifteen part names would not match the rig.
     */
    public CacheMimicModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Coordinates are model pixels with y growing downward. The sealed crate's box spans y -10 to
     * 0 from an offset of 24, so it fills 14 to 24, and its bottom face lies on y 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Sealed crate: a sixteen-wide, ten-tall box resting on the ground.
        root.addOrReplaceChild("crate", CubeListBuilder.create()
                        .texOffs(0, 0).addBox("base", -8f, -10f, -8f, 16f, 10f, 16f, CubeDeformation.NONE),
                PartPose.offset(0.0f, 24.0f, 0.0f));
        // Lid: a slab hinged at the crate's back rim; opens by pitching up.
        PartDefinition lid = root.getChild("crate").addOrReplaceChild("lid", CubeListBuilder.create()
                        .texOffs(0, 26).addBox("lid", -8f, -6f, -16f, 16f, 6f, 16f, CubeDeformation.NONE),
                PartPose.offset(0.0f, -10.0f, 8.0f));
        // The cap plate on the lid and the seam strip on the crate front.
        lid.addOrReplaceChild("cap", CubeListBuilder.create()
                        .texOffs(0, 48).addBox("cap", -5f, 0f, -5f, 10f, 1f, 10f, new CubeDeformation(0.25f)),
                PartPose.offset(0.0f, -6.0f, -8.0f));
        // The strip sits 5 down from the crate top at the front face, z -8. Its box spans z 0 to 1
        // and y -2 to 1, so it covers z -8 to -7 and y -7 to -4 relative to the crate. The 0.25
        // inflation pushes its front face to -8.25, clear of the crate's face.
        root.getChild("crate").addOrReplaceChild("strip", CubeListBuilder.create()
                        .texOffs(0, 59).addBox("strip", -6f, -2f, 0f, 12f, 3f, 1f, new CubeDeformation(0.25f)),
                PartPose.offset(0.0f, -5.0f, -8.0f));

        // Awake body: the same shell raised on the legs, the lid ajar.
        PartDefinition crateAwake = root.addOrReplaceChild("crate_awake", CubeListBuilder.create().mirror(true)
                        .texOffs(0, 0).addBox("base", -8f, -10f, -8f, 16f, 10f, 16f, CubeDeformation.NONE),
                PartPose.offset(0.0f, 21.0f, 0.0f));
        // The hinge is at the back top rim (z 8), and the 16-deep box reaches forward to z -8,
        // flush with the front face. The built-in -24 degree pitch leaves it ajar. The ability
        // clip starts lid_awake at 24 and the hurt clip peaks at 24, the same size as this pitch.
        PartDefinition lidAwake = crateAwake.addOrReplaceChild("lid_awake", CubeListBuilder.create().mirror(true)
                        .texOffs(0, 26).addBox("lid", -8f, -6f, -16f, 16f, 6f, 16f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.0f, -10.0f, 8.0f, (float) Math.toRadians(-24), 0.0f, 0.0f));
        // Offset (0, -6, -8) from the hinge centres the cap over the middle of the lid, whose box
        // spans z -16 to 0, and puts its top level with the lid's top face. The 0.25 inflation
        // lifts it 0.25 above that face so the two faces are not coplanar.
        lidAwake.addOrReplaceChild("cap_awake", CubeListBuilder.create().mirror(true)
                        .texOffs(0, 48).addBox("cap", -5f, 0f, -5f, 10f, 1f, 10f, new CubeDeformation(0.25f)),
                PartPose.offset(0.0f, -6.0f, -8.0f));
        // Same geometry as strip, but its parent is crate_awake, so it follows the move clip's hop
        // and tilt.
        crateAwake.addOrReplaceChild("strip_awake", CubeListBuilder.create().mirror(true)
                        .texOffs(0, 59).addBox("strip", -6f, -2f, 0f, 12f, 3f, 1f, new CubeDeformation(0.25f)),
                PartPose.offset(0.0f, -5.0f, -8.0f));
        // Fangs on both jaws — the upper set hung from the lid's front edge,
        // the lower from the crate rim, so they bite when the lid lunges.
        lidAwake.addOrReplaceChild("fangs_top", CubeListBuilder.create()
                        .texOffs(40, 55).addBox("fang_l", 2f, 0f, -0.5f, 2f, 3f, 1f, CubeDeformation.NONE)
                        .texOffs(46, 55).addBox("fang_r", -4f, 0f, -0.5f, 2f, 3f, 1f, CubeDeformation.NONE),
                PartPose.offset(0.0f, 0.0f, -15.0f));
        // The lower fangs' boxes span y -2 to 0 from the rim at y -10, so they stand 2 above the
        // rim at x 5 to 7 on each side. fangs_top sits at z -15, one inside the lid's front edge
        // at -16, and hangs 3 below the lid's underside. The tongue's box runs z -6 to 0 from z
        // -7, reaching -13, which is 5 past the front face at -8. The ability pos track pushes it
        // a further -9 at time 12.
        crateAwake.addOrReplaceChild("fangs_low", CubeListBuilder.create()
                        .texOffs(52, 55).addBox("fang_l", 5f, -2f, -0.5f, 2f, 2f, 1f, CubeDeformation.NONE)
                        .texOffs(58, 55).addBox("fang_r", -7f, -2f, -0.5f, 2f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offset(0.0f, -10.0f, -7.0f));
        // The tongue lolls out the front rim; the ability thrusts it forward.
        crateAwake.addOrReplaceChild("tongue", CubeListBuilder.create()
                        .texOffs(40, 48).addBox("tongue", -1f, 0f, -6f, 2f, 1f, 6f, CubeDeformation.NONE),
                PartPose.offset(0.0f, -9.0f, -7.0f));

        // Four stubby legs splayed out from under the awake crate.
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create()
                        .texOffs(56, 48).addBox("leg", -1f, 0f, -1f, 2f, 5f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(7.0f, 20.0f, -5.0f, 0.0f, 0.0f, (float) Math.toRadians(-36)));
        // The legs hang from y 20 and are 5 long. Tilted 36 degrees, a leg drops 5·cos 36° ≈ 4.05,
        // so its tip lands near y 24.05. That is the ground line the sealed crate rests on, and
        // crate_awake's offset of 21 raises the awake shell 3 above it. The tilt sign flips
        // between x 7 (-36) and x -7 (+36) so the two sides splay symmetrically.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror(true)
                        .texOffs(56, 48).addBox("leg", -1f, 0f, -1f, 2f, 5f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-7.0f, 20.0f, -5.0f, 0.0f, 0.0f, (float) Math.toRadians(36)));
        // The back legs copy the front ones with z 5 instead of -5. The ability clip gives each
        // leg on the x 7 side +36 and each leg on the x -7 side -36, the reverse of the built-in
        // tilt signs.
        root.addOrReplaceChild("leg_bl", CubeListBuilder.create().mirror(true)
                        .texOffs(56, 48).addBox("leg", -1f, 0f, -1f, 2f, 5f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(7.0f, 20.0f, 5.0f, 0.0f, 0.0f, (float) Math.toRadians(-36)));
        // The last leg completes the four corners: x ±7 with z ±5.
        root.addOrReplaceChild("leg_br", CubeListBuilder.create().mirror(true)
                        .texOffs(56, 48).addBox("leg", -1f, 0f, -1f, 2f, 5f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-7.0f, 20.0f, 5.0f, 0.0f, 0.0f, (float) Math.toRadians(36)));

        // A box of w×h×d uses a 2(w+d) by d+h texture area. The crate takes 64×26 at row 0, the
        // lid 64×22 at row 26, the cap 40×11 at row 48 and the strip 26×4 at row 59. The tongue
        // (16×7 at 40,48), the fangs (6×4 from 40,55 up to 58,55) and the legs (8×7 at 56,48) fill
        // the right-hand columns, so everything fits within 64×64.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
