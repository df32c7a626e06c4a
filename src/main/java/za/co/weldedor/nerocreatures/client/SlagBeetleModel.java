/*
 * Builds the slag beetle's baked mesh and the rig that poses it. The constructor gives the baked
 * root and RIG to CreatureModel, which looks up each rig part by name, parents first, and adds
 * rotations and offsets to the baked pose on every frame. RIG combines a constant body sway and
 * head look with idle, move, two ability clips and hurt, and it uses the stage to show the belly
 * and raise its glow.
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
 * Slag beetle: a squat body under two wing cases, a head with chomping mandibles, a molten belly
 * that shows while it digests, and two alternating leg groups.
 */
public class SlagBeetleModel extends CreatureModel {

    public static final CreatureArt ART = new CreatureArt(
            "slag_beetle", false, 1.0f, 0.5f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(0.8125f, 1.125f, 0.0f)
    );

    /**
     * Move clip trace: legs_a slides from z -1.5 to 1.5 by tick 4, toward the rear because the
     * head is at -z. It lifts 1 pixel at tick 6 (y is downward) and is back at -1.5 by tick 8.
     * legs_b runs the same path half a cycle later, so one group is on the ground at every tick.
     * The belly mask 14 and the glow rules for 2, 4 and 8 carry stage bits 1 to 3, with glow
     * values 0.5, 0.7 and 0.9.
     */
    public SlagBeetleModel(ModelPart root) { super(root, RIG); }

    // Keyframes are (time, x, y, z, easing); glow keyframes are (time, value, easing).
    public static final CreatureRig RIG = CreatureRig.builder()
        .part("body", null)
        .part("head", "body").part("jaw", "head")
        .part("elytra_l", "body").part("elytra_r", "body")
        .part("belly", "body")
        .part("legs_a", null).part("legs_b", null)
        .wave("body", 'z', 0.08, 0.0, 1.5, true)
        .look("head", 0.5, 0.4, 25)
        // ---- idle: slow chewing and a head bob ----
        .clip("idle", 60, true)
        .rot("jaw", 0, 0, 0, 0, 0,   10, 8, 0, 0, 1, 14, 0, 0, 0, 1, 40, 0, 0, 0, 0, 44, 8, 0, 0, 1, 48, 0, 0, 0, 1, 60, 0, 0, 0, 0)
        .rot("head", 0, 0, 0, 0, 0,  30, 4, 6, 0, 1, 60, 0, 0, 0, 1)
        // ---- move: alternating leg groups stepping front to back ----
        .clip("move", 8, true)
        .pos("legs_a", 0, 0, 0, -1.5, 0,  4, 0, 0, 1.5, 0, 6, 0, -1, 0, 1, 8, 0, 0, -1.5, 1)
        .pos("legs_b", 0, 0, 0, 1.5, 0,  2, 0, -1, 0, 1, 4, 0, 0, -1.5, 1, 8, 0, 0, 1.5, 0)
        .rot("body", 0, 0, 0, 0, 0,  2, 0, 0, 3, 1, 4, 0, 0, 0, 1, 6, 0, 0, -3, 1, 8, 0, 0, 0, 1)
        // ---- ability: swallowing ore, two chomps ----
        .clip("ability", 10, false)
        .glow(0, 0.35, 0, 5, 0.7, 1, 10, 0.5, 1)
        .rot("head", 0, 0, 0, 0, 0,  3, 24, 0, 0, 1, 7, 24, 0, 0, 0, 10, 0, 0, 0, 1)
        .rot("jaw", 0, 0, 0, 0, 0,  2, 20, 0, 0, 1, 4, 0, 0, 0, 1, 6, 20, 0, 0, 1, 8, 0, 0, 0, 1, 10, 0, 0, 0, 0)
        .pos("body", 0, 0, 0, 0, 0,  3, 0, 0.5, -0.5, 1, 10, 0, 0, 0, 1)
        // ---- ability_2: coughing up the smelted stack, wing cases vented ----
        .clip("ability_2", 20, false)
        .glow(0, 0.5, 0, 6, 0.8, 1, 10, 1.0, 0, 14, 1.0, 0, 20, 0.35, 1)
        .rot("elytra_l", 0, 0, 0, 0, 0,  6, 30, 0, -20, 1, 14, 30, 0, -20, 0, 20, 0, 0, 0, 1)
        .rot("elytra_r", 0, 0, 0, 0, 0,  6, 30, 0, 20, 1, 14, 30, 0, 20, 0, 20, 0, 0, 0, 1)
        .rot("head", 0, 0, 0, 0, 0,  6, 16, 0, 0, 1, 10, -20, 0, 0, 1, 14, -20, 0, 0, 0, 20, 0, 0, 0, 1)
        .rot("jaw", 0, 0, 0, 0, 0,  8, 0, 0, 0, 0, 10, 35, 0, 0, 1, 14, 35, 0, 0, 0, 20, 0, 0, 0, 1)
        .rot("body", 0, 0, 0, 0, 0,  6, 6, 0, 0, 1, 10, -8, 0, 0, 1, 14, -8, 0, 0, 0, 20, 0, 0, 0, 1)
        // ---- hurt: flinch with the wing cases ----
        .clip("hurt", 6, false)
        .rot("body", 0, 0, 0, 0, 0,  2, -8, 0, 4, 1, 6, 0, 0, 0, 1)
        .rot("head", 0, 0, 0, 0, 0,  2, -14, 0, 0, 1, 6, 0, 0, 0, 1)
        .rot("elytra_l", 0, 0, 0, 0, 0,  2, 12, 0, -10, 1, 6, 0, 0, 0, 1)
        .rot("elytra_r", 0, 0, 0, 0, 0,  2, 12, 0, 10, 1, 6, 0, 0, 0, 1)
        // ---- digestion: the belly shows from stage 1 and the glow climbs with the stage ----
        .visibleWhen("belly", 14, 0, 0, 0)
        .glowRule(CreatureRig.when(2, 0, 0, 0, 0, 0), 0.5, Double.NaN, 0, 0)
        .glowRule(CreatureRig.when(4, 0, 0, 0, 0, 0), 0.7, Double.NaN, 0, 0)
        .glowRule(CreatureRig.when(8, 0, 0, 0, 0, 0), 0.9, Double.NaN, 6, 0.6)
        .build();

    /**
     * Part names here must be the same strings RIG uses. Both leg groups sit on the root, so the
     * body's roll and bob leave the legs planted.
     */
    public static LayerDefinition createBodyLayer() {
        // UV layout: the 8x5x10 core unwraps to 2 × (10 + 8) = 36 columns and 10 + 5 = 15 rows, so
        // the head starts at u 36 and the wing cases at v 15.
        MeshDefinition mesh = new MeshDefinition();
        // Heights: the core runs from 14 to 19, so the belly at body offset 2 spans 19 to 21 just
        // under it, and the wing-case pivot at -3 lands on the core's top at 14.
        PartDefinition root = mesh.getRoot();

        // Body: an 8x5x10 core from y 14 to 19.
        PartDefinition bodyD = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox("core", -4, -3, -5, 8, 5, 10, CubeDeformation.NONE),
                PartPose.offset(0, 17.0f, 0));

        // Head in front of the core, mandibles hinged under its front edge.
        PartDefinition headD = bodyD.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(36, 0).addBox("head", -3, -2.5f, -4, 6, 4, 4, CubeDeformation.NONE),
                PartPose.offset(0, -1, -5));
        // The jaw pivot (y 1, z -4) is the head's lower front edge, since the head spans y -2.5 to
        // 1.5 and z -4 to 0. The head's 4 + 4 = 8 rows put both mandibles at v 8, on the same
        // texture cells.
        headD.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(36, 8).addBox("mandible_l", 0.5f, -0.5f, -3, 2, 1, 3, CubeDeformation.NONE)
                        .texOffs(36, 8).addBox("mandible_r", -2.5f, -0.5f, -3, 2, 1, 3, CubeDeformation.NONE),
                PartPose.offset(0, 1, -4));

        // Wing cases hinge at the front of the back; x rotation lifts their rear, z spreads them.
        bodyD.addOrReplaceChild("elytra_l",
                CubeListBuilder.create().texOffs(0, 15).addBox("case", 0, -2, 0, 5, 3, 10, CubeDeformation.NONE),
                PartPose.offset(0, -3, -4));
        // The wing-case unwrap is 2 × (10 + 5) = 30 columns and 10 + 3 = 13 rows, so the belly
        // starts at u 30 and the legs at v 15 + 13 = 28. mirror(true) flips the left case's
        // texture for this one.
        bodyD.addOrReplaceChild("elytra_r",
                CubeListBuilder.create().mirror(true).texOffs(0, 15).addBox("case", -5, -2, 0, 5, 3, 10, CubeDeformation.NONE),
                PartPose.offset(0, -3, -4));

        // The molten belly hangs under the core, between the leg groups.
        bodyD.addOrReplaceChild("belly",
                CubeListBuilder.create().texOffs(30, 15).addBox("sac", -3.5f, 0, -3.5f, 7, 2, 8, CubeDeformation.NONE),
                PartPose.offset(0, 2, 0));

        // Two leg groups that step alternately, each with legs on both sides; they reach y 24.
        root.addOrReplaceChild("legs_a",
                CubeListBuilder.create()
                        .texOffs(0, 28).addBox("front", 4, 0, -4, 2, 6, 2, CubeDeformation.NONE)
                        .texOffs(8, 28).addBox("mid", -6, 0, -1, 2, 6, 2, CubeDeformation.NONE)
                        .texOffs(16, 28).addBox("rear", 4, 0, 2, 2, 6, 2, CubeDeformation.NONE), PartPose.offset(0, 18.0f, 0));
        // legs_b puts its front and rear legs on the side opposite legs_a's and its mid leg on the
        // side of legs_a's front, so each group has legs on both sides. Offset 18 plus height 6
        // ends at 24, and each 2x6x2 leg takes 8 columns, at u 0, 8 and 16.
        root.addOrReplaceChild("legs_b",
                CubeListBuilder.create().mirror(true)
                        .texOffs(0, 28).addBox("front", -6, 0, -4, 2, 6, 2, CubeDeformation.NONE)
                        .texOffs(8, 28).addBox("mid", 4, 0, -1, 2, 6, 2, CubeDeformation.NONE)
                        .texOffs(16, 28).addBox("rear", -6, 0, 2, 2, 6, 2, CubeDeformation.NONE), PartPose.offset(0, 18.0f, 0));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
