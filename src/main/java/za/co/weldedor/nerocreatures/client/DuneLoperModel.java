/*
 * Describes a two-legged creature for the client renderer in two halves that must agree.
 * createBodyLayer builds the cube mesh and UV layout. RIG names the same fifteen parts with the
 * same parent links and adds procedural drivers and five keyframed clips: idle, move, ability,
 * rest and hurt. The body part carries the neck and head, the tail and its tip, both arms and both
 * cosmetics, while each hind leg is a separate thigh, shank and foot chain attached to the mesh
 * root. The constructor hands the baked root and RIG to CreatureModel, so renaming or reparenting
 * a part means changing it in both the mesh and RIG.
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
 * Dune Loper, a {@link CreatureModel}: a body with neck, head, tail and small arms, two
 * three-segment hind legs (thigh, shank, foot), and saddle and panniers cosmetics that
 * {@code visibleWhen} shows one at a time.
 */
public class DuneLoperModel extends CreatureModel {

  /**
   * Expects a root baked from the layer createBodyLayer returns, because RIG refers to parts by
   * the names created there, such as "shank_l" under "leg_l".
   */
  public DuneLoperModel(ModelPart root) {
    // RIG is a static final field, so it is fully built during class initialization, before any
    // instance reaches this call.
    super(root, RIG);
  }

  public static final CreatureArt ART = new CreatureArt(
      "dune_loper", false, 1.0F, 0.9F, true, true,
      CreatureArt.Variants.NONE,
      new CreatureArt.Cull(2.5625F, 3.4375F, 0.25F));

  // Keyframe arguments: time, then x, y, z and an easing flag per key.
  public static final CreatureRig RIG = CreatureRig.builder()
      .part("body", null).part("neck", "body").part("head", "neck").part("tail", "body")
      .part("tail_tip", "tail").part("arm_l", "body").part("arm_r", "body")
      .part("leg_l", null).part("shank_l", "leg_l").part("foot_l", "shank_l")
      .part("leg_r", null).part("shank_r", "leg_r").part("foot_r", "shank_r")
      .part("saddle", "body").part("panniers", "body")
      .swing("leg_l", 0.0, 34.0).swing("leg_r", 180.0, 34.0)
      .wave("tail_tip", 'x', 0.11, 0.0, 3.0, true)
      .look("neck", 0.35, 0.25, 30.0).look("head", 0.65, 0.75, 45.0)
      .clip("idle", 80.0, true)
      .rot("body", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 3.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0,
          60.0, 0.0, 0.0, -3.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0)
      .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 1.5, 0.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0,
          60.0, -1.5, 0.0, 0.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0)
      .rot("tail", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, -10.0, 0.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0,
          60.0, 0.0, 10.0, 0.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0)
      .rot("tail_tip", 0.0, 0.0, 4.0, 0.0, 0.0, 24.0, 0.0, -8.0, 0.0, 1.0, 64.0, 0.0, 8.0, 0.0, 1.0,
          80.0, 0.0, 4.0, 0.0, 1.0)
      .rot("neck", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, -3.0, 1.0, 40.0, 0.0, 0.0, 0.0, 1.0,
          60.0, 0.0, 0.0, 3.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0)
      .rot("head", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 3.0, 8.0, 0.0, 1.0, 50.0, 3.0, 8.0, 0.0, 0.0,
          70.0, 0.0, -6.0, 0.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0)
      .clip("move", 20.0, true)
      .rot("body", 0.0, 4.0, 0.0, 0.0, 0.0, 5.0, -1.0, 0.0, 0.0, 1.0, 10.0, 4.0, 0.0, 0.0, 1.0,
          15.0, -1.0, 0.0, 0.0, 1.0, 20.0, 4.0, 0.0, 0.0, 1.0)
      .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, 0.0, -2.5, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0,
          15.0, 0.0, -2.5, 0.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0)
      .rot("neck", 0.0, 10.0, 0.0, 0.0, 0.0, 5.0, 16.0, 0.0, 0.0, 1.0, 10.0, 10.0, 0.0, 0.0, 1.0,
          15.0, 16.0, 0.0, 0.0, 1.0, 20.0, 10.0, 0.0, 0.0, 1.0)
      .rot("head", 0.0, -12.0, 0.0, 0.0, 0.0, 20.0, -12.0, 0.0, 0.0, 0.0)
      .rot("tail", 0.0, -7.0, 0.0, 0.0, 0.0, 5.0, 6.0, 0.0, 0.0, 1.0, 10.0, -7.0, 0.0, 0.0, 1.0,
          15.0, 6.0, 0.0, 0.0, 1.0, 20.0, -7.0, 0.0, 0.0, 1.0)
      .rot("tail_tip", 0.0, 6.0, 0.0, 0.0, 0.0, 5.0, -6.0, 0.0, 0.0, 1.0, 10.0, 6.0, 0.0, 0.0, 1.0,
          15.0, -6.0, 0.0, 0.0, 1.0, 20.0, 6.0, 0.0, 0.0, 1.0)
      .rot("shank_l", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, 34.0, 0.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0,
          20.0, 0.0, 0.0, 0.0, 0.0)
      .rot("foot_l", 0.0, 20.0, 0.0, 0.0, 0.0, 5.0, -28.0, 0.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0,
          20.0, 20.0, 0.0, 0.0, 1.0)
      .rot("shank_r", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 15.0, 34.0, 0.0, 0.0, 1.0,
          20.0, 0.0, 0.0, 0.0, 1.0)
      .rot("foot_r", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 20.0, 0.0, 0.0, 1.0, 15.0, -28.0, 0.0, 0.0, 1.0,
          20.0, 0.0, 0.0, 0.0, 1.0)
      .rot("arm_l", 0.0, 30.0, 0.0, 0.0, 0.0, 20.0, 30.0, 0.0, 0.0, 0.0)
      .rot("arm_r", 0.0, 30.0, 0.0, 0.0, 0.0, 20.0, 30.0, 0.0, 0.0, 0.0)
      .clip("ability", 16.0, false)
      .glow(0.0, 0.35, 0.0, 3.0, 1.0, 0.0, 9.0, 1.0, 0.0, 16.0, 0.35, 0.0)
      .rot("body", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 9.0, 0.0, 0.0, 1.0, 6.0, -14.0, 0.0, 0.0, 1.0,
          11.0, -4.0, 0.0, 0.0, 1.0, 14.0, 8.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 0.0, 5.0, 1.0, 1.0, 6.0, 0.0, -3.0, -2.0, 1.0,
          11.0, 0.0, -2.0, -1.0, 1.0, 14.0, 0.0, 3.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("neck", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -16.0, 0.0, 0.0, 1.0, 6.0, 30.0, 0.0, 0.0, 1.0,
          11.0, 22.0, 0.0, 0.0, 1.0, 14.0, -8.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("head", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 10.0, 0.0, 0.0, 1.0, 6.0, -18.0, 0.0, 0.0, 1.0,
          11.0, -16.0, 0.0, 0.0, 1.0, 14.0, 6.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("tail", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 14.0, 0.0, 0.0, 1.0, 6.0, -10.0, 0.0, 0.0, 1.0,
          11.0, 4.0, 0.0, 0.0, 1.0, 14.0, 16.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("leg_l", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -25.0, 0.0, 0.0, 1.0, 6.0, 62.0, 0.0, 0.0, 1.0,
          11.0, -20.0, 0.0, 0.0, 1.0, 14.0, -18.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .pos("leg_l", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 0.0, 5.0, 1.0, 1.0, 6.0, 0.0, -3.0, -2.0, 1.0,
          11.0, 0.0, -2.0, -1.0, 1.0, 14.0, 0.0, 3.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("leg_r", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -25.0, 0.0, 0.0, 1.0, 6.0, 62.0, 0.0, 0.0, 1.0,
          11.0, -20.0, 0.0, 0.0, 1.0, 14.0, -18.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .pos("leg_r", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 0.0, 5.0, 1.0, 1.0, 6.0, 0.0, -3.0, -2.0, 1.0,
          11.0, 0.0, -2.0, -1.0, 1.0, 14.0, 0.0, 3.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("shank_l", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 40.0, 0.0, 0.0, 1.0, 6.0, -68.0, 0.0, 0.0, 1.0,
          11.0, -30.0, 0.0, 0.0, 1.0, 14.0, 28.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("shank_r", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 40.0, 0.0, 0.0, 1.0, 6.0, -68.0, 0.0, 0.0, 1.0,
          11.0, -30.0, 0.0, 0.0, 1.0, 14.0, 28.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("foot_l", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -15.0, 0.0, 0.0, 1.0, 6.0, 60.0, 0.0, 0.0, 1.0,
          11.0, 30.0, 0.0, 0.0, 1.0, 14.0, -10.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("foot_r", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -15.0, 0.0, 0.0, 1.0, 6.0, 60.0, 0.0, 0.0, 1.0,
          11.0, 30.0, 0.0, 0.0, 1.0, 14.0, -10.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("arm_l", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -30.0, 0.0, 0.0, 1.0, 6.0, 55.0, 0.0, 0.0, 1.0,
          11.0, 40.0, 0.0, 0.0, 1.0, 14.0, -20.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .rot("arm_r", 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, -30.0, 0.0, 0.0, 1.0, 6.0, 55.0, 0.0, 0.0, 1.0,
          11.0, 40.0, 0.0, 0.0, 1.0, 14.0, -20.0, 0.0, 0.0, 1.0, 16.0, 0.0, 0.0, 0.0, 1.0)
      .clip("rest", 26.0, false)
      .rot("body", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -12.0, 0.0, 0.0, 1.0)
      .pos("body", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 0.0, 9.5, 1.0, 1.0)
      .rot("neck", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -4.0, 0.0, 0.0, 1.0, 26.0, 10.0, 24.0, 0.0, 1.0)
      .rot("head", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 0.0, 0.0, 0.0, 1.0, 26.0, 14.0, 30.0, 0.0, 1.0)
      .rot("tail", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -4.0, 20.0, 0.0, 1.0, 26.0, -6.0, 52.0, 0.0, 1.0)
      .rot("tail_tip", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 0.0, 30.0, 0.0, 1.0, 26.0, 0.0, 66.0, 0.0, 1.0)
      .rot("leg_l", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -40.0, 0.0, 0.0, 1.0)
      .pos("leg_l", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 0.0, 9.5, 1.0, 1.0)
      .rot("leg_r", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -40.0, 0.0, 0.0, 1.0)
      .pos("leg_r", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 0.0, 9.5, 1.0, 1.0)
      .rot("shank_l", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 70.0, 0.0, 0.0, 1.0)
      .rot("shank_r", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 70.0, 0.0, 0.0, 1.0)
      .rot("foot_l", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -30.0, 0.0, 0.0, 1.0)
      .rot("foot_r", 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, -30.0, 0.0, 0.0, 1.0)
      .clip("hurt", 6.0, false)
      .rot("neck", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -34.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
      .rot("head", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -20.0, 0.0, 6.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
      .rot("body", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -5.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
      .rot("tail", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, -10.0, 0.0, 0.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
      .visibleWhen("saddle", 0, 0, 0, 1).visibleWhen("panniers", 0, 0, 0, 2)
      .build();

  /**
   * Builds a fresh mesh on each call and returns it as a layer; nothing is cached. Because leg_l
   * and leg_r hang from the root instead of from body, body's keyframes do not carry the legs, so
   * RIG repeats the body's position keys on both legs. In the rest clip all three reach (0, 9.5,
   * 1) at time 14, and in ability they pass (0, 5, 1) at time 3 and (0, -3, -2) at time 6.
   * Changing one without the others would pull the thighs away from the torso.
   */
  public static LayerDefinition createBodyLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.getRoot();

    // The body pivot sits 2 units below the root origin, and its three boxes overlap front to
    // back: chest from z -14 to -8, torso from -9 to 8, and rump from 7 to 13. A box of width w,
    // height h and depth d takes 2(w+d) by d+h texels. The torso at (0, 0) therefore uses 54 by
    // 28, the chest starts at u 54, and the chest's 15 rows begin at v 23, just below the thigh's
    // 23 rows at (54, 0).
    PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
        .texOffs(0, 0)
        .addBox("torso", -5F, -6F, -9F, 10F, 11F, 17F, CubeDeformation.NONE)
        .texOffs(54, 23)
        .addBox("chest", -4F, -5F, -14F, 8F, 9F, 6F, CubeDeformation.NONE)
        .texOffs(0, 43)
        .addBox("rump", -4F, -5F, 7F, 8F, 8F, 6F, CubeDeformation.NONE),
        PartPose.offset(0F, 2F, 0F));

    // The neck pivot is at the front top of the torso, (0, -3, -12) in body space, pitched 14
    // degrees about x. Its 15-unit column runs from y 2 to y -13, and negative y points up in
    // model space.
    PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
        .texOffs(84, 0)
        .addBox("neck", -3F, -13F, -3F, 6F, 15F, 6F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(0F, -3F, -12F, (float) Math.toRadians(14.0), 0F, 0F));

    // The head pivot at y -12 lies one unit inside the neck's top end, so the head turns about the
    // end of the neck. Its -6 degrees combine with the neck's 14 to leave the skull at 8 degrees
    // relative to the body before animation, with snout and jaw reaching forward to z -12.
    neck.addOrReplaceChild("head", CubeListBuilder.create()
        .texOffs(28, 53)
        .addBox("skull", -3F, -4F, -6F, 6F, 6F, 8F, CubeDeformation.NONE)
        .texOffs(20, 67)
        .addBox("snout", -2F, -2F, -12F, 4F, 3F, 6F, CubeDeformation.NONE)
        .texOffs(40, 67)
        .addBox("jaw", -1.5F, 1F, -11F, 3F, 1F, 7F, CubeDeformation.NONE)
        .texOffs(0, 57)
        .addBox("crest", -1F, -6F, -2F, 2F, 3F, 8F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(0F, -12F, 0F, (float) Math.toRadians(-6.0), 0F, 0F));

    // The tail pivot at z 12 sits inside the rump, which ends at 13, and the tail box extends 11
    // units rearward from there.
    PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
        .texOffs(84, 21)
        .addBox("tail", -3F, -3F, 0F, 6F, 6F, 11F, CubeDeformation.NONE),
        PartPose.offset(0F, -2F, 12F));
    // The pivot at z 11 is exactly the far end of the tail box. The tip box starts one unit
    // earlier at z -1 so it overlaps the joint, and the fin spans y -5 to 5 from z 4 to 11, two
    // units past the tip box's end.
    tail.addOrReplaceChild("tail_tip", CubeListBuilder.create()
        .texOffs(56, 53)
        .addBox("tip", -2F, -2F, -1F, 4F, 4F, 10F, CubeDeformation.NONE)
        .texOffs(108, 0)
        .addBox("fin", -1F, -5F, 4F, 2F, 10F, 7F, CubeDeformation.NONE),
        PartPose.offset(0F, 0F, 11F));

    // Each arm hangs under the chest at x 4, y 2, z -12, pitched -25 degrees. The claw overlaps
    // the bottom unit of the five-unit upper arm and reaches three units forward toward negative
    // z.
    body.addOrReplaceChild("arm_l", CubeListBuilder.create()
        .texOffs(118, 24)
        .addBox("upper", 0F, 0F, -1F, 2F, 5F, 2F, CubeDeformation.NONE)
        .texOffs(118, 31)
        .addBox("claw", 0F, 4F, -3F, 2F, 2F, 3F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(4F, 2F, -12F, (float) Math.toRadians(-25.0), 0F, 0F));
    // The right arm repeats the left with x negated by hand, both the pivot (-4) and the boxes (-2
    // to 0 instead of 0 to 2). mirror(true) only flips how the texture region is mapped, so both
    // arms share u 118.
    body.addOrReplaceChild("arm_r", CubeListBuilder.create().mirror(true)
        .texOffs(118, 24)
        .addBox("upper", -2F, 0F, -1F, 2F, 5F, 2F, CubeDeformation.NONE)
        .texOffs(118, 31)
        .addBox("claw", -2F, 4F, -3F, 2F, 2F, 3F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(-4F, 2F, -12F, (float) Math.toRadians(-25.0), 0F, 0F));

    // The thigh pivot at (5.5, 2.5, 2) is relative to the root, not the body. The rest pitches
    // along the chain are -35 for the thigh, 80 for the shank and -45 for the foot. All three turn
    // about x and nest, so the foot ends at -35 + 80 - 45 = 0 degrees and the toes lie level
    // before animation.
    PartDefinition lLeg = root.addOrReplaceChild("leg_l", CubeListBuilder.create()
        .texOffs(54, 0)
        .addBox("thigh", -3F, -4F, -5F, 6F, 14F, 9F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(5.5F, 2.5F, 2F, (float) Math.toRadians(-35.0), 0F, 0F));
    // The shank pivot at y 9 is one unit above the thigh box's bottom at 10, keeping the knee
    // inside the thigh. The spring, inflated by 0.25, sits from z 2 to 3, directly against the
    // shank's back face.
    PartDefinition lShank = lLeg.addOrReplaceChild("shank_l", CubeListBuilder.create()
        .texOffs(86, 38)
        .addBox("shank", -2F, -1F, -2F, 4F, 11F, 4F, CubeDeformation.NONE)
        .texOffs(118, 17)
        .addBox("spring", -2F, 2F, 2F, 4F, 6F, 1F, new CubeDeformation(0.25F)),
        PartPose.offsetAndRotation(0F, 9F, 0F, (float) Math.toRadians(80.0), 0F, 0F));
    // The foot pivot at y 10 is the bottom of the shank box, which runs from y -1. The toes span z
    // 3 to -7 at the cannon's lower end, mostly forward of it.
    lShank.addOrReplaceChild("foot_l", CubeListBuilder.create()
        .texOffs(42, 28)
        .addBox("cannon", -1.5F, -1F, -1.5F, 3F, 7F, 3F, CubeDeformation.NONE)
        .texOffs(84, 53)
        .addBox("toes", -3F, 5F, -7F, 6F, 2F, 10F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(0F, 10F, 0F, (float) Math.toRadians(-45.0), 0F, 0F));

    // Only the pivot x changes to -5.5, because the thigh box is centred on its pivot.
    // mirror(true) flips the texture so both legs share the u 54 region.
    PartDefinition rLeg = root.addOrReplaceChild("leg_r", CubeListBuilder.create().mirror(true)
        .texOffs(54, 0)
        .addBox("thigh", -3F, -4F, -5F, 6F, 14F, 9F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(-5.5F, 2.5F, 2F, (float) Math.toRadians(-35.0), 0F, 0F));
    // The shank and foot on this side copy the left values exactly, so any change to one leg's
    // boxes or pivots must be repeated here to keep the legs matching.
    PartDefinition rShank = rLeg.addOrReplaceChild("shank_r", CubeListBuilder.create().mirror(true)
        .texOffs(86, 38)
        .addBox("shank", -2F, -1F, -2F, 4F, 11F, 4F, CubeDeformation.NONE)
        .texOffs(118, 17)
        .addBox("spring", -2F, 2F, 2F, 4F, 6F, 1F, new CubeDeformation(0.25F)),
        PartPose.offsetAndRotation(0F, 9F, 0F, (float) Math.toRadians(80.0), 0F, 0F));
    // The move clip drives this chain half a cycle after the left. shank_r peaks at 34 at time 15
    // and shank_l at time 5, ten apart in a 20-long loop, matching the 0 and 180 first arguments
    // of the two swing calls.
    rShank.addOrReplaceChild("foot_r", CubeListBuilder.create().mirror(true)
        .texOffs(42, 28)
        .addBox("cannon", -1.5F, -1F, -1.5F, 3F, 7F, 3F, CubeDeformation.NONE)
        .texOffs(84, 53)
        .addBox("toes", -3F, 5F, -7F, 6F, 2F, 10F, CubeDeformation.NONE),
        PartPose.offsetAndRotation(0F, 10F, 0F, (float) Math.toRadians(-45.0), 0F, 0F));

    // Cosmetics: saddle + panniers, parented to body.
    body.addOrReplaceChild("saddle", CubeListBuilder.create()
        .texOffs(0, 28)
        .addBox("blanket", -5F, 0F, -6F, 10F, 4F, 11F, new CubeDeformation(0.5F))
        .texOffs(84, 65)
        .addBox("seat", -4F, -2F, -5F, 8F, 2F, 9F, CubeDeformation.NONE)
        .texOffs(28, 43)
        .addBox("pommel", -2F, -4F, -6F, 4F, 2F, 2F, CubeDeformation.NONE)
        .texOffs(0, 68)
        .addBox("cantle", -4F, -5F, 3F, 8F, 3F, 2F, CubeDeformation.NONE)
        .texOffs(102, 38)
        .addBox("girth", -5F, 0F, -2F, 10F, 11F, 3F, new CubeDeformation(0.75F)),
        PartPose.offset(0F, -6F, 0F));
    // Both cosmetics hang from body with pivots at y -6, the torso's top face. The saddle's girth
    // repeats the torso's 10 by 11 outline with 0.75 inflation, more than the blanket's 0.5, so it
    // sits outside both. The panniers' pivot at z 10 places the bags at x 5 to 9 and -9 to -5,
    // just outside the torso's ±5 sides, over the rear. RIG's visibleWhen calls differ only in
    // their last argument: 1 for the saddle and 2 for the panniers.
    body.addOrReplaceChild("panniers", CubeListBuilder.create()
        .texOffs(42, 38)
        .addBox("pannier_l", 5F, 1F, -4F, 4F, 8F, 7F, CubeDeformation.NONE)
        .texOffs(64, 38)
        .addBox("pannier_r", -9F, 1F, -4F, 4F, 8F, 7F, CubeDeformation.NONE)
        .texOffs(40, 75)
        .addBox("strap", -5F, 0F, -2F, 10F, 1F, 3F, new CubeDeformation(0.5F))
        .texOffs(60, 67)
        .addBox("roll", -4F, -3F, -1F, 8F, 3F, 3F, CubeDeformation.NONE),
        PartPose.offset(0F, -6F, 10F));

    // The texture is 128 by 128, so every texOffs must leave room for its box. For example, the
    // fin at (108, 0) needs 2(2 + 7) = 18 columns, ending at u 126, and 7 + 10 = 17 rows.
    return LayerDefinition.create(mesh, 128, 128);
  }
}
