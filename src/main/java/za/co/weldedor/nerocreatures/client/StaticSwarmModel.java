/*
 * Builds a creature model from two halves that must agree on part names: createBodyLayer lays out
 * a nucleus part plus three empty pivot rings, each holding two arc children made of small mote
 * cubes, and RIG declares those same parts with the same parent links, then attaches waves, spins,
 * keyframed clips and a glow track to them. The constructor pairs the model root with RIG, so
 * renaming or reparenting a part in one half means changing the other to match.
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
 * Static Swarm — a cloud of charged motes (64×64, cube-per-parent).
 *
 * <p>Renders as three offset mote rings around a small nucleus. Each ring sits on its own
 * axis with its own wave and spin phase, and holds two arc groups of motes that drift apart
 * and back in the animation clips.
 */
public class StaticSwarmModel extends CreatureModel {

    /**
     * Passes the shared static RIG to the base class, so every instance uses the same rig; its
     * part names are the children created in createBodyLayer.
     */
    public StaticSwarmModel(ModelPart root) {
        super(root, RIG);
    }

    public static final CreatureArt ART = new CreatureArt("static_swarm", true, 1.0f, 0.0f, true, false,
            CreatureArt.Variants.NONE, new CreatureArt.Cull(1.4375F, 2.0625F, 0.0F));


    /**
     * Parents are declared before their children, mirroring the mesh (ring_a before arc_a1 and
     * arc_a2). The spin offsets 0, 120 and 240 are evenly spaced a third of 360 apart, and
     * ring_b's negative rate of -6.5 has the opposite sign to the other rings' rates. In every
     * clip the two arcs of a ring get mirror-image values (1 and -1, -6 and 6), matching their
     * motes, which sit on opposite x sides of the ring.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("core", null)
            .part("ring_a", null).part("arc_a1", "ring_a").part("arc_a2", "ring_a")
            .part("ring_b", null).part("arc_b1", "ring_b").part("arc_b2", "ring_b")
            .part("ring_c", null).part("arc_c1", "ring_c").part("arc_c2", "ring_c")
            // Three mote rings on independent axes, each with its own wobble and spin phase.
            .wave("ring_a", 'x', 0.11, 0, 12, false)
            .wave("ring_b", 'z', 0.13, 0, 16, false)
            .wave("ring_c", 'x', 0.09, 90, 18, false)
            .spin("ring_a", 'y', 5.0, 0)
            .spin("ring_b", 'y', -6.5, 120)
            .spin("ring_c", 'y', 5.5, 240)
            .spin("core", 'y', 9.0, 0)
            // Idle: the arcs of each ring drift apart and back while the core bobs.
            .clip("idle", 40, true)
            .pos("arc_a1", 0, 0, 0, 0, 0, 20, 1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("arc_a2", 0, 0, 0, 0, 0, 20, -1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("arc_b1", 0, 0, 0, 0, 0, 20, 1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("arc_b2", 0, 0, 0, 0, 0, 20, -1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("arc_c1", 0, 0, 0, 0, 0, 20, 1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("arc_c2", 0, 0, 0, 0, 0, 20, -1, 0, 0, 1, 40, 0, 0, 0, 1)
            .pos("core", 0, 0, 0, 0, 0, 10, 0, -1, 0, 1, 30, 0, 1, 0, 1, 40, 0, 0, 0, 1)
            // Move: the rings tilt and lean forward while the core dips.
            .clip("move", 20, true)
            .rot("ring_a", 0, 14, 0, 0, 0, 20, 14, 0, 0, 0)
            .pos("ring_a", 0, 0, 0, 3, 0, 20, 0, 0, 3, 0)
            .pos("ring_b", 0, 0, 1, 5, 0, 10, 0, 0, 4, 1, 20, 0, 1, 5, 1)
            .pos("ring_c", 0, 0, -1, 2, 0, 10, 0, 0, 3, 1, 20, 0, -1, 2, 1)
            .pos("core", 0, 0, 0, -1, 0, 20, 0, 0, -1, 0)
            // Ability: the core flashes bright while the arcs snap out and back.
            .clip("ability", 20, false).glow(0, 0.35, 0, 10, 1, 0, 14, 1, 0, 20, 0.35, 0)
            .pos("arc_a1", 0, 0, 0, 0, 0, 10, -6, 0, 0, 1, 14, 5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("arc_a2", 0, 0, 0, 0, 0, 10, 6, 0, 0, 1, 14, -5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("arc_b1", 0, 0, 0, 0, 0, 10, -6, 0, 0, 1, 14, 5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("arc_b2", 0, 0, 0, 0, 0, 10, 6, 0, 0, 1, 14, -5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("arc_c1", 0, 0, 0, 0, 0, 10, -6, 0, 0, 1, 14, 5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("arc_c2", 0, 0, 0, 0, 0, 10, 6, 0, 0, 1, 14, -5, 0, 0, 1, 20, 0, 0, 0, 1)
            .pos("core", 0, 0, 0, 0, 0, 10, 0, 1, 0, 1, 13, 0, -2, 0, 1, 20, 0, 0, 0, 1)
            // Hurt: the arcs jolt outward and settle.
            .clip("hurt", 6, false)
            .pos("arc_a1", 0, 0, 0, 0, 0, 2, 6, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("arc_a2", 0, 0, 0, 0, 0, 2, -6, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("arc_b1", 0, 0, 0, 0, 0, 2, 6, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("arc_b2", 0, 0, 0, 0, 0, 2, -6, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("arc_c1", 0, 0, 0, 0, 0, 2, 6, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("arc_c2", 0, 0, 0, 0, 0, 2, -6, 0, 0, 1, 6, 0, 0, 0, 1)
            .build();

    /**
     * Returns the geometry RIG animates; every name added here is one RIG refers to.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The core pivots at y 10 with a 45 degree yaw. The haze is 6 units wide but inflated by
        // 0.5 on each side, so it spans -3.5 to 3.5 and encloses the 4-unit core box at -2 to 2,
        // while both sparks reach past it.
        root.addOrReplaceChild("core", CubeListBuilder.create()
                        .texOffs(24, 0).addBox("core", -2, -2, -2, 4, 4, 4, CubeDeformation.NONE)
                        .texOffs(0, 0).addBox("haze", -3, -3, -3, 6, 6, 6, new CubeDeformation(0.5f))
                        .texOffs(32, 16).addBox("spark_a", 2, -5, -1, 2, 2, 2, CubeDeformation.NONE)
                        .texOffs(40, 16).addBox("spark_b", -5, 2, 0, 2, 2, 2, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 10, 0, 0, (float) Math.toRadians(45), 0));

        // The ring has no cubes of its own and acts only as a pivot; it shares the core's point
        // (0, 10, 0), so ring rotations swing the motes around the nucleus.
        PartDefinition ringA = root.addOrReplaceChild("ring_a", CubeListBuilder.create(), PartPose.offset(0, 10, 0));
        // The arc's zero offset puts its pivot on the ring's pivot, so mote coordinates are in the
        // ring's frame; mote_b spans x 9.5 to 12.5, centred 11 units out.
        ringA.addOrReplaceChild("arc_a1", CubeListBuilder.create()
                .texOffs(0, 12).addBox("mote_a", 5, -1, -10, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(40, 0).addBox("mote_b", 9.5F, -1.5F, -1.5F, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(8, 12).addBox("mote_c", 5, -1, 8, 2, 2, 2, CubeDeformation.NONE), PartPose.offset(0, 0, 0));
        // Both motes sit on the negative x side, opposite arc_a1's.
        ringA.addOrReplaceChild("arc_a2", CubeListBuilder.create()
                .texOffs(52, 0).addBox("mote_a", -9.5F, -1.5F, 5.5F, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(16, 12).addBox("mote_b", -10, -1, -7, 2, 2, 2, CubeDeformation.NONE), PartPose.offset(0, 0, 0));

        // PartPose takes radians, hence toRadians: 62 degrees about x becomes about 1.082.
        // Together with the 28 degree z tilt, this puts ring_b's plane at an angle to ring_a's
        // flat one.
        PartDefinition ringB = root.addOrReplaceChild("ring_b", CubeListBuilder.create(), PartPose.offsetAndRotation(0, 10, 0, (float) Math.toRadians(62), 0, (float) Math.toRadians(28)));
        ringB.addOrReplaceChild("arc_b1", CubeListBuilder.create()
                .texOffs(36, 12).addBox("mote_a", 4, -1, -7, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(44, 12).addBox("mote_b", 7, -1, 0, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(40, 6).addBox("mote_c", 2.5F, -1.5F, 5.5F, 3, 3, 3, CubeDeformation.NONE), PartPose.offset(0, 0, 0));
        ringB.addOrReplaceChild("arc_b2", CubeListBuilder.create()
                .texOffs(52, 12).addBox("mote_a", -8, -1, 3, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(52, 6).addBox("mote_b", -7.5F, -1.5F, -7.5F, 3, 3, 3, CubeDeformation.NONE), PartPose.offset(0, 0, 0));

        // A tilt on all three axes gives ring_c a plane different from both other rings.
        PartDefinition ringC = root.addOrReplaceChild("ring_c", CubeListBuilder.create(), PartPose.offsetAndRotation(0, 10, 0, (float) Math.toRadians(-58), (float) Math.toRadians(20), (float) Math.toRadians(-34)));
        ringC.addOrReplaceChild("arc_c1", CubeListBuilder.create()
                .texOffs(24, 8).addBox("mote_a", 7.5F, -1.5F, -6.5F, 3, 3, 3, CubeDeformation.NONE)
                .texOffs(24, 14).addBox("mote_b", 7, -1, 5, 2, 2, 2, CubeDeformation.NONE), PartPose.offset(0, 0, 0));
        // This arc reaches furthest out: mote_b spans x -11 to -9, and mote_c spans z -10 to -8.
        ringC.addOrReplaceChild("arc_c2", CubeListBuilder.create()
                .texOffs(0, 16).addBox("mote_a", -8, -1, 6, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(8, 16).addBox("mote_b", -11, -1, -3, 2, 2, 2, CubeDeformation.NONE)
                .texOffs(16, 16).addBox("mote_c", -5, -1, -10, 2, 2, 2, CubeDeformation.NONE), PartPose.offset(0, 0, 0));
        // Each box's texture area is 2*(depth+width) wide and depth+height tall. The 6-unit haze
        // at (0, 0) therefore covers u 0 to 24 and v 0 to 12, which is why the core starts at u 24
        // and the first mote at v 12. The 3-unit mote at (52, 0) ends exactly at u 64, the sheet's
        // edge.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
