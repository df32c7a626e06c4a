/*
 * Defines the Lumen Moth's client model: a mesh built from a body with a tilted abdomen, antennae
 * and two jointed wings, plus an animation rig and a static art descriptor. createBodyLayer builds
 * the part tree, and the model's constructor hands the baked root to CreatureModel together with
 * RIG, so the part names and parents declared in RIG repeat those added in createBodyLayer. The
 * right-hand parts mirror the left ones: their box X ranges, pivot offsets and rig channel values
 * on the mirrored axes are negated copies of the left ones.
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
 * Lumen Moth model.
 *
 * Part layout: body (thorax + ruff + head) > {abdomen, antennae, wing_l
 * > wingtip_l, wing_r > wingtip_r}. The right wing and wingtip mirror the
 * left ones across X.
 */
public class LumenMothModel extends CreatureModel {

    /**
     * Binds the baked root to the shared RIG, so every instance animates from the same clip data
     * and nothing about the animation is stored per instance.
     */
    public LumenMothModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Static descriptor keyed by "lumen_moth"; the Cull dimensions are written as sixteenths,
     * matching the 1/16-block unit of the model boxes below.
     */
    public static final CreatureArt ART = new CreatureArt(
            "lumen_moth",
            false, 1.0f, 0.3f, true, true,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(19.0f / 16.0f, 24.0f / 16.0f, 9.0f / 16.0f));

    /**
     * Parts are declared parent-first, so each parent named in part() already exists when its
     * child is added. After each clip() call, the channels that follow carry keyframe times that
     * stay within that clip's length: idle keys run 0, 20, 40 for length 40; ability keys run 0,
     * 10, 14, 24, 30 for length 30 and return every channel to 0 at 30. Each right-side channel
     * repeats its left twin with the Z value negated, for example wing_l Z 28 against wing_r Z -28
     * in idle. In rest, the Y value is negated as well (-22 against 22).
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("abdomen", "body").part("antennae", "body")
            .part("wing_l", "body").part("wingtip_l", "wing_l")
            .part("wing_r", "body").part("wingtip_r", "wing_r")
            .wave("abdomen", 'x', 0.12, 0, 5, false)
            .wave("antennae", 'x', 0.2, 40, 6, false)
            .clip("idle", 40, true)
            .glow(0, 0.35, 0, 20, 0.6, 1.0, 40, 0.35, 1.0)
            .pos("body", 0,0,0, 0,0,20, 0,-1,0, 1,40, 0,0,0, 1)
            .rot("wing_l", 0,0,0, -12,0,20, 0,0,28, 1,40, 0,0,-12, 1)
            .rot("wing_r", 0,0,0,  12,0,20, 0,0,-28, 1,40, 0,0, 12, 1)
            .rot("wingtip_l", 0,0,0, -10,0,10, 0,0,-14, 1,20, 0,0, 14, 1, 40, 0,0,-10, 1)
            .rot("wingtip_r", 0,0,0,  10,0,10, 0,0, 14, 1,20, 0,0,-14, 1, 40, 0,0, 10, 1)
            .clip("move", 10, true)
            .rot("body", 0,14,0, 0,0,10, 14,0,0, 0)
            .pos("body", 0,0,1, 0,0,5, 0,-1,0, 1,10, 0,1,0, 1)
            .rot("abdomen", 0,10,0, 0,0,5, 18,0,0, 1,10, 10,0,0, 1)
            .rot("wing_l", 0,0,0, -30,0,5, 0,0,45, 0,10, 0,0,-30, 0)
            .rot("wing_r", 0,0,0,  30,0,5, 0,0,-45, 0,10, 0,0, 30, 0)
            .rot("wingtip_l", 0,0,0, -16,0,3, 0,0,-22, 0,5, 0,0,22, 0,10, 0,0,-16, 0)
            .rot("wingtip_r", 0,0,0,  16,0,3, 0,0, 22, 0,5, 0,0,-22, 0,10, 0,0, 16, 0)
            .clip("ability", 30, false)
            .glow(0, 0.35, 0, 10, 1.0, 0, 24, 1.0, 0, 30, 0.35, 0)
            .pos("body", 0,0,0, 0,0,10, 0,1,0, 1,14, 0,-2,0, 1,24, 0,-2,0, 0,30, 0,0,0, 1)
            .rot("abdomen", 0,0,0, 0,0,10, -10,0,0, 1,14, 22,0,0, 1,24, 22,0,0, 0,30, 0,0,0, 1)
            .rot("antennae", 0,0,0, 0,0,10, 20,0,0, 1,14, -15,0,0, 1,24, -15,0,0, 0,30, 0,0,0, 1)
            .rot("wing_l", 0,0,0, 0,0,10, 0,0,-40, 1,14, 0,0,25, 1,24, 0,0,25, 0,30, 0,0,0, 1)
            .rot("wing_r", 0,0,0, 0,0,10, 0,0, 40, 1,14, 0,0,-25, 1,24, 0,0,-25, 0,30, 0,0,0, 1)
            .rot("wingtip_l", 0,0,0, 0,0,10, 0,0,-20, 1,14, 0,0,0, 1,24, 0,0,0, 0,30, 0,0,0, 0)
            .rot("wingtip_r", 0,0,0, 0,0,10, 0,0, 20, 1,14, 0,0,0, 1,24, 0,0,0, 0,30, 0,0,0, 0)
            .clip("hurt", 6, false)
            .pos("body", 0,0,0, 0,0,2, 0,2,0, 1,6, 0,0,0, 1)
            .rot("wing_l", 0,0,0, 0,0,2, 0,0,-52, 1,6, 0,0,0, 1)
            .rot("wing_r", 0,0,0, 0,0,2, 0,0, 52, 1,6, 0,0,0, 1)
            .rot("wingtip_l", 0,0,0, 0,0,2, 0,0,-8, 1,6, 0,0,0, 1)
            .rot("wingtip_r", 0,0,0, 0,0,2, 0,0,8, 1,6, 0,0,0, 1)
            .clip("rest", 16, false)
            .glow(0, 0.35, 0, 16, 0.15, 0)
            .rot("wing_l", 0,0,0, 0,0,16, 0,-22,80, 1)
            .rot("wing_r", 0,0,0, 0,0,16, 0,22,-80, 1)
            .rot("wingtip_l", 0,0,0, 0,0,16, 0,0,12, 1)
            .rot("wingtip_r", 0,0,0, 0,0,16, 0,0,-12, 1)
            .rot("abdomen", 0,0,0, 0,0,16, 18,0,0, 1)
            .rot("antennae", 0,0,0, 0,0,16, -35,0,0, 1)
            .pos("body", 0,0,0, 0,0,16, 0,3,0, 1)
            .build();

    /**
     * Builds the mesh in parent order because each addOrReplaceChild call returns the
     * PartDefinition that later children attach to.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body pivot sits 16 units down from the root, and the thorax, ruff and head boxes are
        // placed at decreasing Z around that pivot: thorax from -3 to 1, ruff from -2.5 to -0.5,
        // head from -5 to -3. The head therefore sits at the front, on negative Z.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(50, 0).addBox("thorax", -1.5f, -1.5f, -3.0f, 3, 3, 4, CubeDeformation.NONE)
                .texOffs(50, 7).addBox("ruff", -2.0f, -2.0f, -2.5f, 4, 4, 2, CubeDeformation.NONE)
                .texOffs(50, 13).addBox("head", -1.0f, -1.0f, -5.0f, 2, 2, 2, CubeDeformation.NONE),
                PartPose.offset(0, 16.0f, 0));

        // The abdomen pivots just behind the body origin (Z 1) and starts tilted -24 degrees about
        // X, so rig X rotations add to that tilt. The tip box begins at Z 6, where the 6-deep
        // lantern ends.
        body.addOrReplaceChild("abdomen", CubeListBuilder.create()
                .texOffs(0, 0).addBox("lantern", -2.5f, -2.0f, 0.0f, 5, 5, 6, CubeDeformation.NONE)
                .texOffs(58, 13).addBox("tip", -1.0f, -0.5f, 6.0f, 2, 2, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, 0, 1.0f, (float)Math.toRadians(-24), 0, 0));

        // The antennae are one part holding both stalks, so a single rotation moves them together.
        // The pivot sits at Z -4.5, inside the head box, and starts pitched 35 degrees.
        body.addOrReplaceChild("antennae", CubeListBuilder.create()
                .texOffs(44, 10).addBox("ant_l", 0.5f, -5.0f, -0.5f, 2, 5, 1, CubeDeformation.NONE)
                .texOffs(0, 11).addBox("ant_r", -2.5f, -5.0f, -0.5f, 2, 5, 1, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0, -1.0f, -4.5f, (float)Math.toRadians(35), 0, 0));

        // The inner wing spans X 0 to 5 from a pivot at the thorax's side (X 1.5) and starts
        // rolled -24 degrees about Z, so rig Z angles are added to that resting roll.
        PartDefinition wingL = body.addOrReplaceChild("wing_l", CubeListBuilder.create()
                .texOffs(22, 0).addBox("inner", 0.0f, -0.5f, -4.0f, 5, 1, 9, CubeDeformation.NONE),
                PartPose.offsetAndRotation(1.5f, -1.0f, -1.0f, 0, 0, (float)Math.toRadians(-24)));
        // The wingtip offset of 5 equals the inner box's width, so the tip hinges on the wing's
        // outer edge. The outer box covers X 0 to 4 and the point starts at X 4, so the tip
        // reaches 7 units out.
        wingL.addOrReplaceChild("wingtip_l", CubeListBuilder.create()
                .texOffs(22, 10).addBox("outer", 0.0f, -0.5f, -5.0f, 4, 1, 7, CubeDeformation.NONE)
                .texOffs(6, 11).addBox("point", 4.0f, -0.5f, -5.0f, 3, 1, 4, CubeDeformation.NONE),
                PartPose.offset(5, 0, 0));

        // Mirrors wing_l: the box runs X -5 to 0, and the pivot and roll are negated. mirror(true)
        // flips the box's texture so it can reuse the same UV region at 22,0.
        PartDefinition wingR = body.addOrReplaceChild("wing_r", CubeListBuilder.create()
                .mirror(true).texOffs(22, 0).addBox("inner", -5.0f, -0.5f, -4.0f, 5, 1, 9, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-1.5f, -1.0f, -1.0f, 0, 0, (float)Math.toRadians(24)));
        // Negated copy of wingtip_l: the offset is -5, the outer box covers X -4 to 0 and the
        // point covers X -7 to -4. The mirror flag set on the builder is still on when the point
        // box is added, so both boxes are flipped.
        wingR.addOrReplaceChild("wingtip_r", CubeListBuilder.create()
                .mirror(true).texOffs(22, 10).addBox("outer", -4.0f, -0.5f, -5.0f, 4, 1, 7, CubeDeformation.NONE)
                .texOffs(6, 11).addBox("point", -7.0f, -0.5f, -5.0f, 3, 1, 4, CubeDeformation.NONE),
                PartPose.offset(-5, 0, 0));

        // The texture is 64 by 64. Box UVs take 2*(depth+width) by depth+height texels; for the
        // lantern that is 2*(6+5)=22 by 11, so the inner wing region at u=22 starts right where
        // the lantern ends.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
