/*
 * Defines a yak-shaped creature model as two static pieces that must agree: RIG describes the
 * named part tree, procedural walk motion, keyframed clips and visibility rules, and
 * createBodyLayer builds the cube geometry for those same part names on a 64 by 64 texture. The
 * constructor passes a root ModelPart together with the single shared RIG to CreatureModel. In
 * both the rig and the mesh, body is the parent of barrel, mantle, head, tail and the skirts, and
 * head is the parent of the horns and ears. The four legs hang from the root instead, so any body
 * rotation or translation leaves them where they are unless a clip moves them itself.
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
 * Rime Yak model & animations. 64x64 cube-built: a mantle over a stout
 * barrel body, horns, ears, four skirt panels and a tail, on four
 * stumpy legs. Keyframes are (time, x, y, z, easing); rotations are degrees.
 */
public class RimeYakModel extends CreatureModel {
    /**
     * Every instance gets the same static RIG object. Static fields are initialised when the class
     * loads, so RIG is already built before any constructor runs, even though it is declared
     * further down.
     */
    public RimeYakModel(ModelPart root) { super(root, RIG); }

    public static final CreatureArt ART = new CreatureArt("rime_yak", false, 1f, 0.8f, true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.75f, 2f, 5f / 16f));

    /**
     * The rig is built once when the class loads. In each part call the first name is the child
     * and the second is its parent, or null for the root. Each parent is declared before its
     * children, and the hierarchy matches the addOrReplaceChild calls in createBodyLayer. Leg
     * swings pair fl with rr at 0 and fr with rl at 180, so diagonal legs move together. In the
     * 20-tick move clip the body rolls to 3.5 at tick 5 and to -3.5 at tick 15, and it dips to y
     * -0.75 at both of those ticks, giving two dips per cycle. The ability clip copies the hurt
     * keyframes literally, so changing one leaves the other untouched. In rest, the body and all
     * four legs finish at y 7, so the root-parented legs drop by the same amount as the body.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("barrel", "body").part("mantle", "body")
            .part("head", "body").part("horn_l", "head").part("horn_r", "head")
            .part("ears", "head").part("tail", "body")
            .part("skirt_l", "body").part("skirt_r", "body").part("skirt_f", "body").part("skirt_b", "body")
            .part("leg_fl", null).part("leg_fr", null).part("leg_rl", null).part("leg_rr", null)
            // -- walk: diagonal leg pairs
            .swing("leg_fl", 0, 26).swing("leg_rr", 0, 26).swing("leg_fr", 180, 26).swing("leg_rl", 180, 26)
            .wave("skirt_l", 'x', 0.07, 0, 3, true).wave("skirt_r", 'x', 0.07, 150, 3, true)
            .wave("skirt_f", 'x', 0.07, 80, 2.5, true).wave("skirt_b", 'x', 0.07, 240, 3, true)
            .wave("tail", 'z', 0.11, 0, 9, false)
            .look("head", 0.6, 0.5, 30)
            // idle: body bob, head sway, two ear twitches
            .clip("idle", 100f, true)
            .pos("body", 0, 0, 0, 0, 0, 50, 0, -0.5, 0, 1, 100, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 30, 10, 0, 0, 1, 48, 10, 6, 0, 1, 70, -3, -5, 0, 1, 100, 0, 0, 0, 1)
            .rot("ears", 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 33, -35, 0, 0, 1, 36, 0, 0, 0, 1,
                    62, 0, 0, 0, 0, 64, -30, 0, 0, 1, 67, 0, 0, 0, 1, 100, 0, 0, 0, 0)
            // move
            .clip("move", 20f, true)
            .rot("body", 0, 0, 0, 0, 0, 5, 0, 0, 3.5, 1, 10, 0, 0, 0, 1, 15, 0, 0, -3.5, 1, 20, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 5, 0, -0.75, 0, 1, 10, 0, 0, 0, 1, 15, 0, -0.75, 0, 1, 20, 0, 0, 0, 1)
            .rot("head", 0, 6, 0, 0, 0, 5, 2, 0, -3, 1, 10, 6, 0, 0, 1, 15, 2, 0, 3, 1, 20, 6, 0, 0, 1)
            .rot("skirt_l", 0, 0, 0, 0, 0, 5, -5, 0, 0, 1, 15, 7, 0, 0, 1, 20, 0, 0, 0, 1)
            .rot("skirt_r", 0, 0, 0, 0, 0, 5, 7, 0, 0, 1, 15, -5, 0, 0, 1, 20, 0, 0, 0, 1)
            .rot("skirt_f", 0, -3, 0, 0, 0, 10, 5, 0, 0, 1, 20, -3, 0, 0, 1)
            .rot("skirt_b", 0, 8, 0, 0, 0, 10, 2, 0, 0, 1, 20, 8, 0, 0, 1)
            .rot("tail", 0, 6, 0, 0, 0, 10, 14, 0, 0, 1, 20, 6, 0, 0, 1)
            // hurt
            .clip("hurt", 6f, false)
            .rot("body", 0, 0, 0, 0, 0, 1, 0, 0, 4, 1, 3, 0, 0, -4, 1, 5, 0, 0, 2, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 0, -1, 0.5, 1, 6, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 2, 14, 0, -6, 1, 6, 0, 0, 0, 1)
            .rot("ears", 0, 0, 0, 0, 0, 2, -30, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_l", 0, 0, 0, 0, 0, 2, 14, 0, 0, 1, 4, -4, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_r", 0, 0, 0, 0, 0, 3, 14, 0, 0, 1, 5, -4, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_f", 0, 0, 0, 0, 0, 2, 10, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_b", 0, 0, 0, 0, 0, 3, 12, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 2, 30, 0, 0, 1, 6, 0, 0, 0, 1)
            // ability: same motion as hurt
            .clip("ability", 6f, false)
            .rot("body", 0, 0, 0, 0, 0, 1, 0, 0, 4, 1, 3, 0, 0, -4, 1, 5, 0, 0, 2, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 0, -1, 0.5, 1, 6, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 2, 14, 0, -6, 1, 6, 0, 0, 0, 1)
            .rot("ears", 0, 0, 0, 0, 0, 2, -30, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_l", 0, 0, 0, 0, 0, 2, 14, 0, 0, 1, 4, -4, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_r", 0, 0, 0, 0, 0, 3, 14, 0, 0, 1, 5, -4, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_f", 0, 0, 0, 0, 0, 2, 10, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("skirt_b", 0, 0, 0, 0, 0, 3, 12, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 2, 30, 0, 0, 1, 6, 0, 0, 0, 1)
            // rest: lies down with tucked legs and drooping skirts
            .clip("rest", 30f, false)
            .rot("body", 0, 0, 0, 0, 0, 12, 6, 0, 0, 1, 24, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 12, 0, 4, 0, 1, 24, 0, 7, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 12, 6, 0, 0, 1, 26, -12, 0, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 12, -80, 0, 0, 1, 24, -86, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 12, 0, 6, 0, 1, 24, 0, 7, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 12, -80, 0, 0, 1, 24, -86, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 12, 0, 6, 0, 1, 24, 0, 7, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 12, -20, 0, 0, 1, 24, -86, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1, 24, 0, 7, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 12, -20, 0, 0, 1, 24, -86, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1, 24, 0, 7, 0, 1)
            .rot("skirt_l", 0, 0, 0, 0, 0, 12, 20, 0, 0, 1, 26, 39, 0, 0, 1)
            .rot("skirt_r", 0, 0, 0, 0, 0, 12, 20, 0, 0, 1, 26, 39, 0, 0, 1)
            .rot("skirt_f", 0, 0, 0, 0, 0, 12, 30, 0, 0, 1, 26, 39, 0, 0, 1)
            .rot("skirt_b", 0, 0, 0, 0, 0, 12, 10, 0, 0, 1, 26, 39, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 24, 40, 0, 0, 1)
            // stage masks for the mantle and skirt panels
            .visibleWhen("mantle", 14, 0, 0, 0)
            .visibleWhen("skirt_l", 12, 0, 0, 0)
            .visibleWhen("skirt_r", 12, 0, 0, 0)
            .visibleWhen("skirt_f", 8, 0, 0, 0)
            .visibleWhen("skirt_b", 8, 0, 0, 0)
            .build();

    /**
     * Builds the mesh whose part names and parents the rig animates. The barrel and mantle are
     * rotated 90 degrees about x, which swaps their box axes. For the barrel, y -8..7 becomes z
     * -8..7, and z -4..4 becomes y -4..4 below the body pivot at y 11. The barrel therefore spans
     * y 7 to 15 and ends exactly where the legs begin.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Only body and the four legs are direct children of root. Everything else hangs off body
        // or head, so offsets for those parts are relative to their parent's pivot.
        PartDefinition root = mesh.getRoot();

        // body pivot carrying the hump
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 40)
                        .addBox("hump", -4f, -5.5f, -8f, 8f, 2f, 6f, CubeDeformation.NONE),
                PartPose.offset(0, 11, 0));

        // barrel: the main body, turned to lie horizontally
        body.addOrReplaceChild("barrel", CubeListBuilder.create().texOffs(0, 0)
                .addBox("barrel", -5f, -8f, -4f, 10f, 15f, 8f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 0, 0, (float) Math.toRadians(90.0), 0, 0));

        // mantle: fleece slab over the barrel's back
        body.addOrReplaceChild("mantle", CubeListBuilder.create().texOffs(36, 0)
                .addBox("mantle", -6f, -9f, 4f, 12f, 17f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 0, 0, (float) Math.toRadians(90.0), 0, 0));

        // head forward + slightly down, jutting from the barrel's front
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(34, 31)
                        .addBox("skull", -3f, -3f, -5.5f, 6f, 6f, 5f, CubeDeformation.NONE)
                        .texOffs(28, 42).addBox("muzzle", -2f, 0f, -8.5f, 4f, 3f, 3f, CubeDeformation.NONE)
                        .texOffs(42, 42).addBox("forelock", -3f, -4.5f, -5f, 6f, 2f, 3f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -2, -8, (float) Math.toRadians(12.0), 0, 0));

        // horns: a root bar spreading outward with an upturned tip
        head.addOrReplaceChild("horn_l",
                CubeListBuilder.create().texOffs(42, 47)
                        .addBox("base", -0.5f, -1f, -1f, 9f, 2f, 2f, CubeDeformation.NONE)
                        .texOffs(48, 19).addBox("tip", 7.5f, -8f, -1f, 2f, 8f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3, -2.5f, -3, 0, (float) Math.toRadians(12.0),
                        (float) Math.toRadians(-8.0)));
        // Mirrors horn_l across x. The offset x, both box x ranges, the yaw and the roll change
        // sign: base -0.5..8.5 becomes -8.5..0.5, tip 7.5..9.5 becomes -9.5..-7.5, yaw 12 becomes
        // -12 and roll -8 becomes 8. The mirror call flips the texture to match.
        head.addOrReplaceChild("horn_r",
                CubeListBuilder.create().mirror()
                        .texOffs(42, 47).addBox("base", -8.5f, -1f, -1f, 9f, 2f, 2f, CubeDeformation.NONE)
                        .texOffs(48, 19).addBox("tip", -9.5f, -8f, -1f, 2f, 8f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3, -2.5f, -3, 0, (float) Math.toRadians(-12.0),
                        (float) Math.toRadians(8.0)));
        // ears on the head's sides
        head.addOrReplaceChild("ears",
                CubeListBuilder.create().texOffs(56, 29).addBox("ear_l", 3f, -0.5f, -1f, 2f, 2f, 1f, CubeDeformation.NONE)
                        .texOffs(56, 32).addBox("ear_r", -5f, -0.5f, -1f, 2f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offset(0, 0, -1));

        // tail hanging off the rump
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(56, 19)
                .addBox("tail", -1f, 0f, -0.5f, 2f, 8f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -3, 7, (float) Math.toRadians(14.0), 0, 0));

        // skirt panels: two down the sides, one front, one back
        body.addOrReplaceChild("skirt_l", CubeListBuilder.create().texOffs(0, 23)
                .addBox("panel", -8f, 0f, -0.5f, 16f, 16f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(5.5f, -4, 0, (float) Math.toRadians(15.0),
                        (float) Math.toRadians(90.0), 0));
        // Uses the same box and 15 degree pitch as skirt_l but sits at x -5.5 with a yaw of -90
        // instead of 90. Side panels and end panels share one texture region at (0,23).
        body.addOrReplaceChild("skirt_r", CubeListBuilder.create().mirror().texOffs(0, 23)
                .addBox("panel", -8f, 0f, -0.5f, 16f, 16f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-5.5f, -4, 0, (float) Math.toRadians(15.0),
                        (float) Math.toRadians(-90.0), 0));
        // The front panel is turned 180 degrees of yaw and placed at z -8.5, which is half a unit
        // past the barrel's front end at z -8.
        body.addOrReplaceChild("skirt_f", CubeListBuilder.create().mirror().texOffs(0, 23)
                .addBox("panel", -8f, 0f, -0.5f, 16f, 16f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -4, -8.5f, (float) Math.toRadians(15.0),
                        (float) Math.toRadians(180.0), 0));
        // The back panel keeps zero yaw and sits at z 7.5, half a unit past the barrel's rear end
        // at z 7. Together with the front panel this keeps both end skirts just outside the
        // barrel.
        body.addOrReplaceChild("skirt_b", CubeListBuilder.create().mirror().texOffs(0, 23)
                .addBox("panel", -8f, 0f, -0.5f, 16f, 16f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -4, 7.5f, (float) Math.toRadians(15.0), 0, 0));

        // four short legs, attached to the root
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create().texOffs(36, 19)
                .addBox("leg", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE),
                PartPose.offset(3, 15, -5));
        // Mirrors leg_fl at x -3. The front legs sit at z -5 and the rear legs at z 4.5, all with
        // their tops at y 15. Each 9-tall box therefore reaches down to y 24.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror().texOffs(36, 19)
                .addBox("leg", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE),
                PartPose.offset(-3, 15, -5));
        // Rear legs reuse the leg box and texture region at (36,19). Only the pivot's x and z
        // differ from the front pair.
        root.addOrReplaceChild("leg_rl", CubeListBuilder.create().mirror().texOffs(36, 19)
                .addBox("leg", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE),
                PartPose.offset(3, 15, 4.5f));
        // The right rear leg mirrors leg_rl at x -3. The rest clip folds all four legs to -86
        // degrees about these pivots and lowers each one to y 7.
        root.addOrReplaceChild("leg_rr", CubeListBuilder.create().mirror().texOffs(36, 19)
                .addBox("leg", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE),
                PartPose.offset(-3, 15, 4.5f));

        // Every texOffs above falls within this 64 by 64 sheet. For example, a skirt panel at
        // (0,23) with a 16 by 16 by 1 box uses u 0..34 and v 23..40, which ends exactly where the
        // hump's region starts at v 40.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
