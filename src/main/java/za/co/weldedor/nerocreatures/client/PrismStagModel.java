/*
 * Builds the stag's baked mesh and its rig. The constructor passes both to CreatureModel, which
 * finds each rig part by name, resolving the legs against the mesh root, and adds the rig's
 * rotations and offsets to the baked pose on every frame. RIG layers always-on motions (leg swing,
 * tail wave, head look and aura spin) under named clips, plus visibility and glow rules read from
 * stage and form. createBodyLayer must keep the same names and parent links.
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
 * Prism Stag model & animations. 64x64 cube-built: a slim barrel body on four long legs, a raised
 * neck and head with crystal antlers that grow by stage, a tail, and a floating prism that shows
 * while the herd aura is live. Keyframes are (time, x, y, z, easing); rotations are degrees.
 */
public class PrismStagModel extends CreatureModel {

    /**
     * RIG lists each parent before its children, and the four legs last with a null parent, so the
     * constructor resolves them against the root. Rest clip trace with keyframes (time, x, y, z,
     * easing): body and legs all reach y offset 9 at tick 24. leg_fl and leg_fr fold to -80
     * degrees by tick 12 while the rear legs are only at -20, and all four end at -88. In the move
     * clip the body dips 0.75 pixels at ticks 5 and 15, two bobs per 20-tick stride.
     */
    public PrismStagModel(ModelPart root) { super(root, RIG); }

    public static final CreatureArt ART = new CreatureArt("prism_stag", false, 1f, 0.6f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.0f, 2.0f, 5f / 16f));

    /**
     * Legs take a null parent because they sit on the mesh root, so the rest clip drops body and
     * legs by the same 9 to keep them joined. Antlers show from stage 1 and their tines at stage 2
     * (stage 0 is shed or a fawn); the aura prism shows in form 1 and spins on the game clock, so
     * every stag of a herd turns it in step.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("neck", "body").part("head", "neck")
            .part("antler_l", "head").part("tine_l", "antler_l")
            .part("antler_r", "head").part("tine_r", "antler_r")
            .part("tail", "body").part("aura", "body")
            .part("leg_fl", null).part("leg_fr", null).part("leg_rl", null).part("leg_rr", null)
            // -- walk: diagonal leg pairs
            .swing("leg_fl", 0, 30).swing("leg_rr", 0, 30).swing("leg_fr", 180, 30).swing("leg_rl", 180, 30)
            .wave("tail", 'x', 0.15, 0, 8, false)
            .look("head", 0.6, 0.5, 30)
            .spin("aura", 'y', 2.0, 0, null, true)
            // idle: body bob, neck sway, aura bob
            .clip("idle", 100f, true)
            .pos("body", 0, 0, 0, 0, 0, 50, 0, -0.4, 0, 1, 100, 0, 0, 0, 1)
            .rot("neck", 0, 0, 0, 0, 0, 40, 6, 0, 0, 1, 60, 6, 8, 0, 1, 100, 0, 0, 0, 1)
            .pos("aura", 0, 0, 0, 0, 0, 50, 0, -1, 0, 1, 100, 0, 0, 0, 1)
            // move
            .clip("move", 20f, true)
            .pos("body", 0, 0, 0, 0, 0, 5, 0, -0.75, 0, 1, 10, 0, 0, 0, 1, 15, 0, -0.75, 0, 1, 20, 0, 0, 0, 1)
            .rot("neck", 0, 4, 0, 0, 0, 10, -2, 0, 0, 1, 20, 4, 0, 0, 1)
            .rot("tail", 0, 20, 0, 0, 0, 20, 20, 0, 0, 0)
            // hurt
            .clip("hurt", 6f, false)
            .rot("body", 0, 0, 0, 0, 0, 1, 0, 0, 4, 1, 3, 0, 0, -4, 1, 6, 0, 0, 0, 1)
            .rot("neck", 0, 0, 0, 0, 0, 2, -14, 0, 6, 1, 6, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 2, 40, 0, 0, 1, 6, 0, 0, 0, 1)
            // ability: the shed, a head toss that throws the antlers
            .clip("ability", 20f, false)
            .glow(0, 0.35, 0, 6, 1.0, 1, 14, 1.0, 0, 20, 0.35, 1)
            .rot("neck", 0, 0, 0, 0, 0, 4, 30, 0, 0, 1, 16, 30, 0, 0, 0, 20, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 4, 10, -20, 0, 1, 8, 10, 20, 0, 1, 12, 10, -20, 0, 1, 16, 10, 0, 0, 1, 20, 0, 0, 0, 1)
            .rot("antler_l", 0, 0, 0, 0, 0, 8, 0, 0, -12, 1, 16, 0, 0, -12, 0, 20, 0, 0, 0, 1)
            .rot("antler_r", 0, 0, 0, 0, 0, 8, 0, 0, 12, 1, 16, 0, 0, 12, 0, 20, 0, 0, 0, 1)
            // ability_2: the aura, head raised while the prism lifts
            .clip("ability_2", 30f, false)
            .glow(0, 0.35, 0, 10, 1.0, 1, 22, 1.0, 0, 30, 0.6, 1)
            .rot("neck", 0, 0, 0, 0, 0, 10, -18, 0, 0, 1, 22, -18, 0, 0, 0, 30, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 10, -12, 0, 0, 1, 22, -12, 0, 0, 0, 30, 0, 0, 0, 1)
            .pos("aura", 0, 0, 0, 0, 0, 10, 0, -3, 0, 1, 22, 0, -3, 0, 0, 30, 0, 0, 0, 1)
            // rest: asleep with tucked legs and the head curled back
            .clip("rest", 30f, false)
            .glow(0, 0.35, 0, 30, 0.15, 1)
            .pos("body", 0, 0, 0, 0, 0, 12, 0, 5, 0, 1, 24, 0, 9, 0, 1)
            .rot("neck", 0, 0, 0, 0, 0, 12, 30, 0, 0, 1, 26, 40, 24, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 26, 20, 0, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 12, -80, 0, 0, 1, 24, -88, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 12, 0, 6, 0, 1, 24, 0, 9, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 12, -80, 0, 0, 1, 24, -88, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 12, 0, 6, 0, 1, 24, 0, 9, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 12, -20, 0, 0, 1, 24, -88, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1, 24, 0, 9, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 12, -20, 0, 0, 1, 24, -88, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1, 24, 0, 9, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 24, 40, 0, 0, 1)
            // antler stages and the aura form
            .visibleWhen("antler_l", 6, 0, 0, 0)
            .visibleWhen("antler_r", 6, 0, 0, 0)
            .visibleWhen("tine_l", 4, 0, 0, 0)
            .visibleWhen("tine_r", 4, 0, 0, 0)
            .visibleWhen("aura", 0, 0, 2, 0)
            .glowRule(CreatureRig.when(0, 0, 2, 0, 0, 0), 0.8, Double.NaN, 0, 0)
            .build();

    /**
     * Units are model pixels with y growing downward. Legs start at y 13 and are 11 tall, so they
     * end on the foot line at 24.
     */
    public static LayerDefinition createBodyLayer() {
        // UV layout: the barrel (8 wide, 7 high, 15 deep) unwraps to 2 × (15 + 8) = 46 columns and
        // 15 + 7 = 22 rows, so the neck starts at u 46 and the head at v 22.
        MeshDefinition mesh = new MeshDefinition();
        // Only body and the four legs hang on this root; every other part rides on body.
        PartDefinition root = mesh.getRoot();

        // body pivot carrying the barrel, y 6 to 13
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox("barrel", -4f, -3f, -8f, 8f, 7f, 15f, CubeDeformation.NONE),
                PartPose.offset(0, 9, 0));

        // neck rising from the barrel's front, tilted forward
        PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(46, 0)
                .addBox("neck", -2f, -8f, -2f, 4f, 9f, 4f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -2, -7, (float) Math.toRadians(20.0), 0, 0));

        // head on the neck's top, levelled back against the neck's tilt
        PartDefinition head = neck.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 22)
                        .addBox("skull", -2.5f, -3f, -5f, 5f, 4f, 6f, CubeDeformation.NONE)
                        .texOffs(22, 22).addBox("snout", -1.5f, -1.5f, -8f, 3f, 3f, 3f, CubeDeformation.NONE)
                        .texOffs(22, 28).addBox("ear_l", 2.5f, -3f, -1f, 2f, 1f, 1f, CubeDeformation.NONE)
                        .texOffs(22, 28).addBox("ear_r", -4.5f, -3f, -1f, 2f, 1f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -8, 0, (float) Math.toRadians(-20.0), 0, 0));

        // crystal antlers: a beam per side, splaying outward, each with a tine near its top
        PartDefinition antlerL = head.addOrReplaceChild("antler_l", CubeListBuilder.create().texOffs(34, 22)
                .addBox("beam", -0.5f, -6f, -0.5f, 1f, 6f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(1.5f, -3, -1, (float) Math.toRadians(-10.0), 0, (float) Math.toRadians(25.0)));
        // The tine is a child of its antler, and a hidden ModelPart skips its children, so stage 0
        // hides beam and tine together. The rig's masks, 6 for the beams and 4 for the tines,
        // carry bits 1 and 2 and bit 2 alone, matching stages 1 and 2 for the beams and stage 2
        // for the tines.
        antlerL.addOrReplaceChild("tine_l", CubeListBuilder.create().texOffs(38, 22)
                .addBox("tine", -0.5f, -3f, -0.5f, 1f, 3f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -4, 0, (float) Math.toRadians(-35.0), 0, 0));
        // This mirrors antler_l: the offset x and the z splay change sign.
        PartDefinition antlerR = head.addOrReplaceChild("antler_r", CubeListBuilder.create().mirror().texOffs(34, 22)
                .addBox("beam", -0.5f, -6f, -0.5f, 1f, 6f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-1.5f, -3, -1, (float) Math.toRadians(-10.0), 0, (float) Math.toRadians(-25.0)));
        // mirror() flips the unwrap, so the right tine reuses the left one's texture cells.
        antlerR.addOrReplaceChild("tine_r", CubeListBuilder.create().mirror().texOffs(38, 22)
                .addBox("tine", -0.5f, -3f, -0.5f, 1f, 3f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -4, 0, (float) Math.toRadians(-35.0), 0, 0));

        // short tail off the rump
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(54, 13)
                .addBox("tail", -1f, 0f, 0f, 2f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -2, 7, (float) Math.toRadians(30.0), 0, 0));

        // aura: a prism floating over the back inside a flat halo
        body.addOrReplaceChild("aura", CubeListBuilder.create()
                .texOffs(0, 32).addBox("prism", -1.5f, -1.5f, -1.5f, 3f, 3f, 3f, CubeDeformation.NONE)
                .texOffs(12, 32).addBox("halo", -4f, 0f, -4f, 8f, 1f, 8f, CubeDeformation.NONE),
                PartPose.offset(0, -10, 0));

        // four long legs, attached to the root
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create().texOffs(46, 13)
                .addBox("leg", -1f, 0f, -1f, 2f, 11f, 2f, CubeDeformation.NONE),
                PartPose.offset(2.5f, 13, -6));
        // The neck's 4x9x4 unwrap ends at v 4 + 9 = 13, so the legs start at u 46, v 13. Each 2x2
        // leg takes 2 × (2 + 2) = 8 columns, which puts the tail at u 54. leg_fr mirrors leg_fl
        // with x at -2.5.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror().texOffs(46, 13)
                .addBox("leg", -1f, 0f, -1f, 2f, 11f, 2f, CubeDeformation.NONE),
                PartPose.offset(-2.5f, 13, -6));
        // Rear legs at z 5.5 and front legs at -6 both lie inside the barrel's z span of -8 to 7.
        // In the rest clip the rear legs drop only 2 pixels by tick 12, against the front legs' 6,
        // and then all meet the body at 9 by tick 24.
        root.addOrReplaceChild("leg_rl", CubeListBuilder.create().texOffs(46, 13)
                .addBox("leg", -1f, 0f, -1f, 2f, 11f, 2f, CubeDeformation.NONE),
                PartPose.offset(2.5f, 13, 5.5f));
        root.addOrReplaceChild("leg_rr", CubeListBuilder.create().mirror().texOffs(46, 13)
                .addBox("leg", -1f, 0f, -1f, 2f, 11f, 2f, CubeDeformation.NONE),
                PartPose.offset(-2.5f, 13, 5.5f));

        // The halo's 8x1x8 box at v 32 uses rows up to 32 + 8 + 1 = 41, and its 32 columns from u
        // 12 reach u 44, both within 64.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
