/*
 * Builds a floating crystal creature's baked mesh and the rig that animates it. createBodyLayer
 * makes the part tree. The constructor hands the baked root and RIG to CreatureModel, which finds
 * each rig part by name and adds the rig's per-frame rotations and offsets to the baked pose. RIG
 * lists parents first (core, ring, the three shards, then tail), which that name lookup needs.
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
 * Glacite Wisp model.
 *
 * Part layout: core (crystal + crown) > {ring > {shard_a, shard_b, shard_c}, tail}. The three
 * shards orbit the core on the spinning ring, 120 degrees apart.
 */
public class GlaciteWispModel extends CreatureModel {

    /**
     * Rig offsets add to baked positions. The ability clip's shard_a z of -2.5 takes it from -4 to
     * -6.5, outward, and the rest clip's +1 brings it to -3, inward. shard_b's ability offset
     * (2.2, 1.25) keeps close to its baked 3.5 : 2 ratio, so it moves along its radius. Glow keys
     * are (time, value, easing): rest dims from 0.35 to 0.15 over 20 ticks while the core drops
     * 1.5 pixels, y being downward.
     */
    public GlaciteWispModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Translucent ice; the cull reach covers the shards spread by the cushion and the core's bob.
     */
    public static final CreatureArt ART = new CreatureArt(
            "glacite_wisp",
            true, 1.0f, 0.3f, true, true,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(8.0f / 16.0f, 16.0f / 16.0f, 3.0f / 16.0f));

    /**
     * Parent names repeat the part tree built in createBodyLayer. The ability clip is the cushion
     * (40 ticks): the core dips, the shards flare out along their radii and the ring spins faster
     * while the pose lasts. The rest clip (sitting or perched) sinks the core, draws the shards in,
     * folds the tail and dims the glow.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("core", null).part("ring", "core")
            .part("shard_a", "ring").part("shard_b", "ring").part("shard_c", "ring")
            .part("tail", "core")
            .spin("ring", 'y', 4.0, 0)
            .spin("ring", 'y', 8.0, 0, CreatureRig.when(0, 0, 0, 0, 0, CreatureRig.POSE_ABILITY))
            .wave("tail", 'x', 0.15, 0, 10, false)
            .wave("tail", 'z', 0.11, 90, 8, false)
            .clip("idle", 40, true)
            .glow(0, 0.35, 0, 20, 0.6, 1.0, 40, 0.35, 1.0)
            .pos("core", 0,0,0, 0,0,20, 0,-1,0, 1,40, 0,0,0, 1)
            .pos("shard_a", 0,0,0, 0,0,10, 0,-0.5,0, 1,30, 0,0.5,0, 1,40, 0,0,0, 1)
            .pos("shard_b", 0,0,0, 0,0,20, 0,-0.5,0, 1,40, 0,0,0, 1)
            .pos("shard_c", 0,0,0, 0,0,10, 0,0.5,0, 1,30, 0,-0.5,0, 1,40, 0,0,0, 1)
            .clip("move", 10, true)
            .rot("core", 0,14,0, 0,0,10, 14,0,0, 0)
            .rot("tail", 0,30,0, 0,0,5, 40,0,0, 1,10, 30,0,0, 1)
            .clip("ability", 40, false)
            .glow(0, 0.35, 0, 8, 1.0, 1, 30, 1.0, 0, 40, 0.35, 1)
            .pos("core", 0,0,0, 0,0,8, 0,2,0, 1,16, 0,-1,0, 1,30, 0,-1,0, 0,40, 0,0,0, 1)
            .pos("shard_a", 0,0,0, 0,0,8, 0,0,-2.5, 1,30, 0,0,-2.5, 0,40, 0,0,0, 1)
            .pos("shard_b", 0,0,0, 0,0,8, 2.2,0,1.25, 1,30, 2.2,0,1.25, 0,40, 0,0,0, 1)
            .pos("shard_c", 0,0,0, 0,0,8, -2.2,0,1.25, 1,30, -2.2,0,1.25, 0,40, 0,0,0, 1)
            .rot("tail", 0,0,0, 0,0,8, -30,0,0, 1,30, -30,0,0, 0,40, 0,0,0, 1)
            .clip("rest", 20, false)
            .glow(0, 0.35, 0, 20, 0.15, 1)
            .pos("core", 0,0,0, 0,0,20, 0,1.5,0, 1)
            .pos("shard_a", 0,0,0, 0,0,20, 0,0,1, 1)
            .pos("shard_b", 0,0,0, 0,0,20, -0.9,0,-0.5, 1)
            .pos("shard_c", 0,0,0, 0,0,20, 0.9,0,-0.5, 1)
            .rot("tail", 0,0,0, 0,0,20, 60,0,0, 1)
            .clip("hurt", 6, false)
            .pos("core", 0,0,0, 0,0,2, 0,1.5,0, 1,6, 0,0,0, 1)
            .rot("core", 0,0,0, 0,0,2, 0,0,18, 1,6, 0,0,0, 1)
            .build();

    /**
     * The names given to addOrReplaceChild must be the strings RIG uses, or the model constructor
     * cannot find them.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The core hangs 15 pixels down the model's Y axis, so the tail tip ends just above 24.
        PartDefinition core = root.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox("crystal", -2.5f, -2.5f, -2.5f, 5, 5, 5, CubeDeformation.NONE)
                .texOffs(20, 0).addBox("crown", -1.5f, -4.5f, -1.5f, 3, 2, 3, CubeDeformation.NONE),
                PartPose.offset(0, 15.0f, 0));

        // The ring has no cubes of its own; it only carries the shards round the core.
        PartDefinition ring = core.addOrReplaceChild("ring", CubeListBuilder.create(), PartPose.ZERO);
        // The shards sit about 4 pixels from the ring's axis: shard_a at z -4, and the others at
        // (±3.5, 2), whose radius is about 4.03 and whose direction is about 120 degrees from
        // shard_a's.
        ring.addOrReplaceChild("shard_a", CubeListBuilder.create()
                .texOffs(32, 0).addBox("shard", -0.5f, -1.5f, -0.5f, 1, 3, 1, CubeDeformation.NONE),
                PartPose.offset(0, 0, -4.0f));
        ring.addOrReplaceChild("shard_b", CubeListBuilder.create()
                .texOffs(36, 0).addBox("shard", -0.5f, -1.5f, -0.5f, 1, 3, 1, CubeDeformation.NONE),
                PartPose.offset(3.5f, 0, 2.0f));
        ring.addOrReplaceChild("shard_c", CubeListBuilder.create()
                .texOffs(40, 0).addBox("shard", -0.5f, -1.5f, -0.5f, 1, 3, 1, CubeDeformation.NONE),
                PartPose.offset(-3.5f, 0, 2.0f));

        // The tail hinges on the crystal's bottom face (y 2.5).
        core.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 10).addBox("wisp", -1.5f, 0, -1.5f, 3, 4, 3, CubeDeformation.NONE)
                .texOffs(12, 10).addBox("tip", -0.5f, 4.0f, -0.5f, 1, 2, 1, CubeDeformation.NONE),
                PartPose.offset(0, 2.5f, 0));

        // UV layout on the 64x64 sheet: the 5x5x5 crystal unwraps to 2 × (5 + 5) = 20 columns and
        // 5 + 5 = 10 rows, so the crown starts at u 20 and the tail at v 10. Each 1x3x1 shard
        // takes 4 columns, at u 32, 36 and 40, and the 3x4x3 wisp takes 12, so the tip starts at u
        // 12.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
