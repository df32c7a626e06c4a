package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Strata Hound: a {@link CreatureModel} built from the {@link #RIG} part table
 * below (body with head, ears, three spine ridges and a tail stub, plus four
 * legs with paws swung in quadruped diagonal pairs).
 *
 * <p>Atlas layout: chest {@code (0,0)} 10×12×9; loin {@code (0,21)} 8×8×9;
 * skull {@code (38,0)} 6³; shovel-jaw {@code (0,38)} 8×3×9; bridge
 * {@code (34,33)} 4×2×6; ear {@code (56,12)} 1×6×3; ridge plates
 * {@code (34,49)} / {@code (50,24)} / {@code (48,49)} 2×3×5, 2×4×5, 2×3×5;
 * tail-stub {@code (0,50)} 3×3×4; upper leg {@code (34,24)} 4×5×4; paw
 * {@code (34,41)} 4×3×5; haunch {@code (38,12)} 4×7×5.
 */
public class StrataHoundModel extends CreatureModel {
    /**
     * RIG refers to parts by the names createBodyLayer gives them, so the root passed here has to
     * carry those children.
     */
    public StrataHoundModel(ModelPart root) {
        super(root, RIG);
    }

    /** Visual identity + the shared reference fixture. */
    public static final CreatureArt ART = new CreatureArt(
            "strata_hound",                  // texture file + creature id
            false,                           // fire_immune
            1.0F,                            // scale
            0.6F,                            // shadow_radius
            true, true,                      // ai_screenshottable, fleeing_shot
            new CreatureArt.Variants(
                    new int[]{-1, -1, -1, -1, -1, -1, -1, -1},
                    new int[]{0x3DFFC0, 0xA9AEBC, 0xE8C9A8, 0xF08A4B,
                              0xFFD84A, 0xFF3B2E, 0x4F8BFF, 0x3BE87A}, 0),
            new CreatureArt.Cull(1.875F, 1.75F, 0.25F));

    /**
     * The rig: part hierarchy, procedural swing/wave/look, and the keyframed
     * clips. Each keyframe is (time, x, y, z, ease).
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            // — hierarchy (name, parent) —
            .part("body", null)
            .part("head", "body")
            .part("ear_l", "head")
            .part("ear_r", "head")
            .part("ridge_a", "body")
            .part("ridge_b", "body")
            .part("ridge_c", "body")
            .part("tail", "body")
            .part("leg_fl", null)               // forelimbs straight under the chest
            .part("forepaw_l", "leg_fl")
            .part("leg_fr", null)
            .part("forepaw_r", "leg_fr")
            .part("leg_rl", null)               // hind pair further down the spine
            .part("hindpaw_l", "leg_rl")
            .part("leg_rr", null)
            .part("hindpaw_r", "leg_rr")
            // — quadruped diagonal swing (fl+rr together, fr+rl together) —
            .swing("leg_fl", 0, 34)
            .swing("leg_rr", 0, 34)             // diagonal: fl leads rr
            .swing("leg_fr", 180, 34)
            .swing("leg_rl", 180, 34)           // diagonal: fr leads rl
            // — three offset vertical ridge sines: the dorsal plates ripple like a
            // crawling ridge line down the back —
            .wave("ridge_a", 'x', 0.14, 0, 9, true)
            .wave("ridge_b", 'x', 0.14, -70, 9, true)
            .wave("ridge_c", 'x', 0.14, -140, 9, true)
            .wave("tail", 'y', 0.32, 0, 16, true)
            // — head look-at —
            .look("head", 0.8, 0.5, 40)

            // — idle: unhurried hold with the occasional drowsy nod and a slight
            // body dip —
            .clip("idle", 100, true)
            .rot("head", 0, 0, 0, 0, 0, 20, -30, 0, 0, 1, 26, -25, 0, 0, 1,
                    32, -30, 6, 0, 1, 38, -25, 6, 0, 1, 44, -30, 0, 0, 1,
                    70, 0, 0, 0, 1, 100, 0, 0, 0, 0)
            .rot("body", 0, 0, 0, 0, 0, 20, -3, 0, 0, 1, 44, -3, 0, 0, 0,
                    70, 0, 0, 0, 1, 100, 0, 0, 0, 0)

            // — move: body bob and pitch with a head bob and a forepaw flick —
            .clip("move", 20, true)
            .rot("body", 0, 4, 0, 0, 0, 10, 2, 0, 0, 1, 20, 4, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 5, 0, -1, 0, 1, 10, 0, 0, 0, 1,
                    15, 0, -1, 0, 1, 20, 0, 0, 0, 1)
            .rot("head", 0, 8, 0, 0, 0, 5, 12, 0, 0, 1, 10, 8, 0, 0, 1,
                    15, 12, 0, 0, 1, 20, 8, 0, 0, 1)
            .rot("forepaw_l", 0, 0, 0, 0, 0, 5, 30, 0, 0, 1, 10, 0, 0, 0, 1,
                    20, 0, 0, 0, 0)

            // — ability: with a glow, the body pitches and holds while the head and
            // tail sweep side to side —
            .clip("ability", 40, false)
            .glow(0, 0.35, 0, 6, 0.6, 0, 40, 0.6, 0)
            .rot("body", 0, 0, 0, 0, 0, 6, 7, 0, 0, 1, 40, 7, 0, 0, 0)
            .pos("body", 0, 0, 0, 0, 0, 6, 0, 1, -1, 1, 40, 0, 1, -1, 0)
            .rot("head", 0, 0, 0, 0, 0, 6, 8, 0, 0, 1, 14, 9, -24, 0, 1,
                    22, 8, 20, 0, 1, 30, 9, -14, 0, 1, 40, 8, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 6, 0, 24, 0, 1, 14, 0, -24, 0, 1,
                    22, 0, 24, 0, 1, 30, 0, -24, 0, 1, 40, 0, 0, 0, 1)

            // — ability_2: with a glow, the body, head and tail draw back, the
            // front-left leg lifts with the paw curled, and the ridge plates rise —
            .clip("ability_2", 12, false)
            .glow(0, 0.35, 0, 8, 1, 0, 12, 1, 0)
            .rot("body", 0, 0, 0, 0, 0, 8, -3, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 8, 0, -0.5, -1.5, 1)
            .rot("head", 0, 0, 0, 0, 0, 8, -19, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 8, -28, 0, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 8, -48, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 8, 0, -1, 0, 1)
            .rot("forepaw_l", 0, 0, 0, 0, 0, 8, 80, 0, 0, 1)
            .pos("ridge_a", 0, 0, 0, 0, 0, 8, 0, -1, 0, 1)
            .pos("ridge_b", 0, 0, 0, 0, 0, 8, 0, -1, 0, 1)
            .pos("ridge_c", 0, 0, 0, 0, 0, 8, 0, -1, 0, 1)

            // — hurt: a quick flinch — body, head and tail jerk and the ridge
            // plates drop, then everything settles back —
            .clip("hurt", 6, false)
            .rot("body", 0, 0, 0, 0, 0, 2, -9, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 0, 0, 2, 1, 6, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 2, -32, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 2, -45, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("ridge_a", 0, 0, 0, 0, 0, 2, 0, 2.5, 0, 1, 6, 0, 0, 0, 1)
            .pos("ridge_b", 0, 0, 0, 0, 0, 2, 0, 3.5, 0, 1, 6, 0, 0, 0, 1)
            .pos("ridge_c", 0, 0, 0, 0, 0, 2, 0, 2.5, 0, 1, 6, 0, 0, 0, 1)

            // — rest: lies down — the body lowers, the hind legs fold first, then the
            // forelegs tuck, the head turns aside and the tail curls —
            .clip("rest", 40, false)
            .rot("body", 0, 0, 0, 0, 0, 10, -24, 0, 0, 1, 22, -24, 0, 0, 0,
                    40, 0, 0, 7, 1)
            .pos("body", 0, 0, 0, 0, 0, 10, 0, 2, 1, 1, 22, 0, 2, 1, 0,
                    40, 0, 5, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 10, 14, 0, 0, 1, 22, 14, 0, 0, 0,
                    40, -4, 68, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 10, -20, 0, 0, 1, 22, -20, 0, 0, 0,
                    40, -30, -40, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 10, -72, 0, 0, 1, 22, -72, 0, 0, 0,
                    40, -80, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 10, 0, 5, 1, 1, 22, 0, 5, 1, 0,
                    40, 1, 6, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 10, -72, 0, 0, 1, 22, -72, 0, 0, 0,
                    40, -80, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 10, 0, 5, 1, 1, 22, 0, 5, 1, 0,
                    40, 0, 6, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 40, -82, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 40, 1, 5, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 40, -82, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 40, 0, 5, 0, 1)

            .build();

    /**
     * The part names here are the same strings RIG declares, with the same parents. Legs hang from
     * root, not body, so the body bob and pitch in the move, hurt and rest clips leave the legs
     * planted. The rest clip therefore animates each leg itself.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // — body: the chest + loin, pivoted 13px down —
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox("chest", -5f, -7f, -9f, 10, 12, 9, CubeDeformation.NONE)
                        .texOffs(0, 21).addBox("loin", -4f, -6f, -1f, 8, 8, 9, CubeDeformation.NONE),
                PartPose.offset(0f, 13f, 0f));

        // — head: skull up top, a wide flat shovel-jaw thrust forward below, and
        // the bridge between them; pitched down 22° —
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(38, 0).addBox("skull", -3f, -3f, -5f, 6, 6, 6, CubeDeformation.NONE)
                        .texOffs(0, 38).addBox("shovel", -4f, 1f, -14f, 8, 3, 9, CubeDeformation.NONE)
                        .texOffs(34, 33).addBox("bridge", -2f, -1f, -11f, 4, 2, 6, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -3f, -9f, (float) Math.toRadians(22), 0f, 0f));
        // — ears: two elongated prongs, splayed slightly outward —
        head.addOrReplaceChild("ear_l",
                CubeListBuilder.create().texOffs(56, 12).addBox("ear", 0f, 0f, -1f, 1, 6, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3f, -2f, -2f, 0f, 0f, (float) Math.toRadians(8)));
        // This mirrors ear_l on x: the box at -1..0 against 0..1, the offset at -3 against 3, and
        // the roll at -8° against 8°. mirror() flips the shared (56,12) texture region so its
        // outer face reads correctly on this side.
        head.addOrReplaceChild("ear_r",
                CubeListBuilder.create().mirror().texOffs(56, 12).addBox("ear", -1f, 0f, -1f, 1, 6, 3, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3f, -2f, -2f, 0f, 0f, (float) Math.toRadians(-8)));

        // — spine ridges: three rising plates down the back. Tallest mid, smaller
        // at the ends. Each plate is 5px deep (z -2.5..2.5) so neighbouring plates
        // meet and the back reads as one continuous crest line. —
        body.addOrReplaceChild("ridge_a",
                CubeListBuilder.create().texOffs(34, 49).addBox("plate", -1f, -3f, -2.5f, 2, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, -7f, -6.5f));
        // The middle plate is 4px tall, and its pivot y of -6.5 puts its top at -10.5, above
        // ridge_a at -10 and ridge_c at -9. The pivot height sits halfway between the chest top
        // (-7) and the loin top (-6), because the plate's z range (-3..2) straddles the seam
        // between them.
        body.addOrReplaceChild("ridge_b",
                CubeListBuilder.create().texOffs(50, 24).addBox("plate", -1f, -4f, -2.5f, 2, 4, 5, CubeDeformation.NONE),
                PartPose.offset(0f, -6.5f, -0.5f));
        // The pivot y of -6 matches the loin's top face (13-6 in body space). The plate's z range
        // of 3..8 ends flush with the loin's back face at z 8.
        body.addOrReplaceChild("ridge_c",
                CubeListBuilder.create().texOffs(48, 49).addBox("plate", -1f, -3f, -2.5f, 2, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, -6f, 5.5f));
        // — tail: a short stub knob, pitched 28° —
        body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(0, 50).addBox("stub", -1.5f, -1.5f, -1f, 3, 3, 4, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -4f, 8f, (float) Math.toRadians(28), 0f, 0f));

        // — legs: short upper + forepaw (fl/fr) and a thick haunch + hindpaw
        // (rl/rr) —
        PartDefinition legFl = root.addOrReplaceChild("leg_fl",
                CubeListBuilder.create().texOffs(34, 24).addBox("upper", -2f, 0f, -2f, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(3.5f, 16f, -5f));
        // The paw pivot of 5 equals the upper leg's height, so the paw attaches at the upper's
        // bottom face. 16+5+3 = 24 puts its sole on the ground line. The paw's z range of -3..2
        // pushes it one pixel further forward than back.
        legFl.addOrReplaceChild("forepaw_l",
                CubeListBuilder.create().texOffs(34, 41).addBox("paw", -2f, 0f, -3f, 4, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, 5f, 0f));
        // This mirrors leg_fl on x. The pivot z of -5 keeps the forelimbs under the chest, which
        // spans z -9..0.
        PartDefinition legFr = root.addOrReplaceChild("leg_fr",
                CubeListBuilder.create().mirror().texOffs(34, 24).addBox("upper", -2f, 0f, -2f, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(-3.5f, 16f, -5f));
        // This mirrors forepaw_l, with the same pivot of 5 under the upper leg.
        legFr.addOrReplaceChild("forepaw_r",
                CubeListBuilder.create().mirror().texOffs(34, 41).addBox("paw", -2f, 0f, -3f, 4, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, 5f, 0f));
        // hind pair: hips sit at leg-top 15 and the haunch reaches down to the paw
        PartDefinition legRl = root.addOrReplaceChild("leg_rl",
                CubeListBuilder.create().texOffs(38, 12).addBox("haunch", -2f, -1f, -3f, 4, 7, 5, CubeDeformation.NONE),
                PartPose.offset(3.5f, 15f, 5f));
        // The haunch spans y -1..6 below its pivot, so the paw hangs from 6. The hip pivot is 15
        // and the paw is 3 tall, so the paw bottom lands at 15+6+3 = 24, the same ground level the
        // forepaws reach. Changing the haunch height means moving this offset with it.
        legRl.addOrReplaceChild("hindpaw_l",
                CubeListBuilder.create().mirror().texOffs(34, 41).addBox("paw", -2f, 0f, -3f, 4, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, 6f, 0f));
        // The pivot y of 15 equals the loin's bottom face. Because the haunch box starts at -1,
        // its top pixel sits inside the loin and no gap opens at the hip.
        PartDefinition legRr = root.addOrReplaceChild("leg_rr",
                CubeListBuilder.create().mirror().texOffs(38, 12).addBox("haunch", -2f, -1f, -3f, 4, 7, 5, CubeDeformation.NONE),
                PartPose.offset(-3.5f, 15f, 5f));
        // This mirrors hindpaw_l, with the same pivot of 6 under the haunch.
        legRr.addOrReplaceChild("hindpaw_r",
                CubeListBuilder.create().mirror().texOffs(34, 41).addBox("paw", -2f, 0f, -3f, 4, 3, 5, CubeDeformation.NONE),
                PartPose.offset(0f, 6f, 0f));

        // The atlas is 64×64, and every texOffs plus its box's unwrap must fit inside it. The
        // unwrap is 2·(depth+width) wide and depth+height tall. The ear at (56,12) is 1×6×3, so it
        // spans 8 columns (56..63) and reaches exactly the right edge. The chest at (0,0) is
        // 10×12×9 and takes rows 0..20, which is why the loin starts at row 21.
        return LayerDefinition.create(mesh, 64, 64);
    }

}
