/*
 * Defines the space pirate's look in two halves that must agree: createBodyLayer builds the cubes,
 * pivots and parent links, and RIG names the same parts to drive their motion. The constructor
 * hands the baked root and RIG to CreatureModel, so renaming or re-parenting a part means changing
 * both places. Each rot or pos call lists keyframes five values at a time, starting with the tick,
 * and each glow call three at a time. In the ability clip, arm_r rises to -88 by tick 6, kicks to
 * -104 at tick 11 and settles back to -88 at 14, straddling the tick-10 shot. The idle and move
 * tracks end on the values they start with, so their loops close without a jump.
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
 * Model for the space pirate: a helmeted raider with an air tank, a whip antenna and a bolt
 * blaster in the right hand. The ability clip is the aimed volley: raise, hold, fire at tick 10.
 */
public class SpacePirateModel extends CreatureModel {

    /**
     * The root is the baked mesh from createBodyLayer, and RIG's part names are its child names.
     */
    public SpacePirateModel(ModelPart root) { super(root, RIG); }

    public static final CreatureArt ART = new CreatureArt("space_pirate", false, 1.0f, 0.5f, true, false,
            CreatureArt.Variants.NONE, new CreatureArt.Cull(1.0f, 2.125f, 0.0f));

    /**
     * Names and parents follow createBodyLayer; the legs hang from the root, not the body. The
     * ability clip is 20 ticks, the length of the entity's volley pose, and the bolt leaves at
     * tick 10, where the arms kick up and the glow peaks.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("head", "body").part("arm_l", "body")
            .part("arm_r", "body").part("antenna", "body")
            .part("leg_l", null).part("leg_r", null)
            .swing("leg_l", 0, 34).swing("leg_r", 180, 34).swing("arm_l", 180, 22).swing("arm_r", 0, 14)
            .wave("antenna", 'z', 0.1, 0, 6, false)
            .look("head", 0.8, 0.7, 50)
            // ---- IDLE clip — blaster held low, head scanning ----
            .clip("idle", 60f, true)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 30f, -2f, 0f, 0f, 1f, 60f, 0f, 0f, 0f, 1f)
            .rot("arm_r", 0f, -8f, 0f, 6f, 0f, 30f, -11f, 0f, 8f, 1f, 60f, -8f, 0f, 6f, 1f)
            .rot("arm_l", 0f, 0f, 0f, -4f, 0f, 30f, 0f, 0f, -6f, 1f, 60f, 0f, 0f, -4f, 1f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 20f, 0f, -12f, 0f, 1f, 40f, 0f, 10f, 0f, 1f, 60f, 0f, 0f, 0f, 1f)
            // ---- MOVE clip — leaning in, blaster carried ----
            .clip("move", 20f, true)
            .rot("body", 0f, 6f, 0f, 0f, 0f, 20f, 6f, 0f, 0f, 0f)
            .pos("body", 0f, 0f, 0f, 0f, 0f, 5f, 0f, -0.5f, 0f, 1f, 10f, 0f, 0f, 0f, 1f, 15f, 0f, -0.5f, 0f, 1f, 20f, 0f, 0f, 0f, 1f)
            .rot("arm_r", 0f, -20f, 0f, 6f, 0f, 20f, -20f, 0f, 6f, 0f)
            // ---- ABILITY clip — the aimed volley ----
            .clip("ability", 20f, false)
            .glow(0f, 0.35f, 0f, 8f, 0.6f, 1f, 10f, 1f, 0f, 14f, 0.6f, 1f, 20f, 0.35f, 1f)
            .rot("arm_r", 0f, 0f, 0f, 0f, 0f, 6f, -88f, -8f, 0f, 1f, 10f, -88f, -8f, 0f, 0f, 11f, -104f, -8f, 0f, 1f, 14f, -88f, -8f, 0f, 1f, 20f, -88f, -8f, 0f, 0f)
            .rot("arm_l", 0f, 0f, 0f, 0f, 0f, 6f, -70f, 34f, 0f, 1f, 10f, -70f, 34f, 0f, 0f, 11f, -84f, 34f, 0f, 1f, 14f, -70f, 34f, 0f, 1f, 20f, -70f, 34f, 0f, 0f)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 6f, 0f, -10f, 0f, 1f, 10f, 0f, -10f, 0f, 0f, 11f, -4f, -10f, 0f, 1f, 14f, 0f, -10f, 0f, 1f, 20f, 0f, -10f, 0f, 0f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 6f, 4f, 10f, 0f, 1f, 20f, 4f, 10f, 0f, 0f)
            // ---- HURT clip ----
            .clip("hurt", 6f, false)
            .glow(0f, 1f, 0f, 1f, 0.05f, 0f, 3f, 0.8f, 0f, 6f, 0.35f, 0f)
            .rot("body", 0f, 0f, 0f, 0f, 0f, 2f, -10f, 0f, 5f, 1f, 6f, 0f, 0f, 0f, 1f)
            .rot("head", 0f, 0f, 0f, 0f, 0f, 2f, 10f, 0f, -6f, 1f, 6f, 0f, 0f, 0f, 1f)
            .rot("arm_l", 0f, 0f, 0f, 0f, 0f, 2f, -20f, 0f, -14f, 1f, 6f, 0f, 0f, 0f, 1f)
            .build();

    /** Player-sized: legs 12 tall from y 12, the torso above them and the head on top. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Parts added to root keep their own pose when the body turns or bobs, which is why only
        // the legs hang here; parts added to bodyPart move with it.
        PartDefinition root = mesh.getRoot();
        // The torso runs up from the waist pivot at y 12; the tank sits behind it (z 2 to 5).
        PartDefinition bodyPart = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(16, 16)
                        .addBox("torso", -4f, -12f, -2f, 8f, 12f, 4f, CubeDeformation.NONE).texOffs(0, 32)
                        .addBox("tank", -3f, -11f, 2f, 6f, 8f, 3f, CubeDeformation.NONE),
                PartPose.offset(0f, 12f, 0f));
        // The head pivot sits 12 above the body's pivot, at absolute y 0, which is the top edge of
        // the torso box (-12 to 0), so the 8-tall helmet rests on the shoulders and turns about
        // the neck.
        bodyPart.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox("helmet", -4f, -8f, -4f, 8f, 8f, 8f, CubeDeformation.NONE).texOffs(32, 0)
                        .addBox("visor", -3f, -5f, -5f, 6f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offset(0f, -12f, 0f));
        // Both arms pivot 10 above the waist (absolute y 2), at x 6 and -6. Their 4-wide boxes
        // span 4 to 8 on either side, just outside the torso's ±4. The right arm's blaster box
        // runs from y 7 to 14 while the arm box ends at 10, so 4 pixels of barrel stick out past
        // the hand. mirror flips the UVs, so both arms and both legs share one texture area.
        bodyPart.addOrReplaceChild("arm_l",
                CubeListBuilder.create().texOffs(40, 16)
                        .addBox("arm", -2f, -2f, -2f, 4f, 12f, 4f, CubeDeformation.NONE),
                PartPose.offset(6f, -10f, 0f));
        // The blaster runs along the arm and past the hand, so it points wherever the arm aims.
        bodyPart.addOrReplaceChild("arm_r",
                CubeListBuilder.create().mirror(true).texOffs(40, 16)
                        .addBox("arm", -2f, -2f, -2f, 4f, 12f, 4f, CubeDeformation.NONE).texOffs(18, 32)
                        .addBox("blaster", -1f, 7f, -2.5f, 2f, 7f, 3f, CubeDeformation.NONE),
                PartPose.offset(-6f, -10f, 0f));
        // The pivot at y -11 and z 4 lies on the top edge and within the depth (z 2 to 5) of the
        // tank box, so the whip rises from the tank with a resting tilt of 10 degrees about z.
        bodyPart.addOrReplaceChild("antenna",
                CubeListBuilder.create().texOffs(34, 32)
                        .addBox("whip", -0.5f, -4f, -0.5f, 1f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(2f, -11f, 4f, 0f, 0f, (float) Math.toRadians(10.0)));
        // The legs pivot at the hip (y 12) and hang 12 down to y 24. At x ±2, the two 4-wide boxes
        // meet at x 0.
        root.addOrReplaceChild("leg_l",
                CubeListBuilder.create().texOffs(0, 16)
                        .addBox("leg", -2f, 0f, -2f, 4f, 12f, 4f, CubeDeformation.NONE),
                PartPose.offset(2f, 12f, 0f));
        root.addOrReplaceChild("leg_r",
                CubeListBuilder.create().mirror(true).texOffs(0, 16)
                        .addBox("leg", -2f, 0f, -2f, 4f, 12f, 4f, CubeDeformation.NONE),
                PartPose.offset(-2f, 12f, 0f));
        // Every texOffs above, up to 40,32 plus its box size, falls inside this 64 by 64 sheet.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
