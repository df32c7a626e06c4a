/*
 * Builds the crystal golem's block model and pairs it with its animation rig. createBodyLayer lays
 * out sixteen named parts on a 128 by 128 texture. The constructor passes the baked root part,
 * together with RIG, to CreatureModel. RIG's part names and parent links repeat the tree built
 * here: hips, body and both legs hang from the mesh root, while head, crystal cluster, pauldron
 * and arms hang from body. Because of that split, body lean and bob in the clips leave the hips
 * and legs where they are.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class CrystalGolemModel extends CreatureModel {
	public CrystalGolemModel(ModelPart root) {
		// RIG is a static field, so it is set up when the class loads, before any constructor call
		// can reach this line.
		super(root, RIG);
	}

	public static final CreatureArt ART = new CreatureArt("crystal_golem", false, 1.000F, 1.000F, true, false,
			CreatureArt.Variants.NONE, new CreatureArt.Cull(2.1875F, 3.5625F, 0.250F));

	// Part hierarchy, limb swing, head look and the keyframed idle, move, ability and hurt clips.
	public static final CreatureRig RIG = CreatureRig.builder().part("hips", null).part("body", null).part("head", "body").part("cluster", "body").part("shard_a", "cluster").part("shard_b", "cluster").part("shard_c", "cluster").part("shard_d", "cluster").part("pauldron_r", "body").part("shard_r", "pauldron_r").part("arm_l", "body").part("forearm_l", "arm_l").part("arm_r", "body").part("forearm_r", "arm_r").part("leg_l", null).part("leg_r", null).swing("leg_l", 0.00, 22.00).swing("leg_r", 180.00, 22.00).swing("arm_l", 180.00, 15.00).swing("arm_r", 0.00, 15.00).look("head", 0.60, 0.50, 35.00).clip("idle", 100.00, true).glow(0.00, 0.35, 0.00, 25.00, 0.60, 1.00, 50.00, 0.35, 1.00, 75.00, 0.55, 1.00, 100.00, 0.35, 1.00).rot("body", 0.00, 0.00, 0.00, 0.00, 0.00, 50.00, 1.50, 0.00, 0.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).pos("body", 0.00, 0.00, 0.00, 0.00, 0.00, 50.00, 0.00, -0.50, 0.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).rot("head", 0.00, 0.00, 0.00, 0.00, 0.00, 30.00, 0.00, 9.00, 0.00, 1.00, 70.00, 2.00, -9.00, 0.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).rot("cluster", 0.00, 0.00, 0.00, 0.00, 0.00, 50.00, 0.00, 0.00, 2.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).rot("forearm_l", 0.00, 0.00, 0.00, 0.00, 0.00, 50.00, -3.00, 0.00, 0.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).rot("forearm_r", 0.00, 0.00, 0.00, 0.00, 0.00, 50.00, -3.00, 0.00, 0.00, 1.00, 100.00, 0.00, 0.00, 0.00, 1.00).clip("move", 30.00, true).rot("body", 0.00, 2.00, 0.00, 3.00, 0.00, 15.00, 2.00, 0.00, -3.00, 1.00, 30.00, 2.00, 0.00, 3.00, 1.00).pos("body", 0.00, 0.00, 0.00, 0.00, 0.00, 7.00, 0.00, 1.00, 0.00, 1.00, 15.00, 0.00, 0.00, 0.00, 1.00, 22.00, 0.00, 1.00, 0.00, 1.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("hips", 0.00, 0.00, 5.00, 0.00, 0.00, 15.00, 0.00, -5.00, 0.00, 1.00, 30.00, 0.00, 5.00, 0.00, 1.00).rot("head", 0.00, 0.00, 0.00, -3.00, 0.00, 15.00, 0.00, 0.00, 3.00, 1.00, 30.00, 0.00, 0.00, -3.00, 1.00).rot("forearm_l", 0.00, -10.00, 0.00, 0.00, 0.00, 30.00, -10.00, 0.00, 0.00, 0.00).rot("forearm_r", 0.00, -10.00, 0.00, 0.00, 0.00, 30.00, -10.00, 0.00, 0.00, 0.00).clip("ability", 30.00, false).glow(0.00, 0.35, 0.00, 10.00, 1.00, 0.00, 14.00, 1.00, 0.00, 30.00, 0.35, 0.00).rot("body", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, -12.00, -14.00, 0.00, 1.00, 12.00, 22.00, 10.00, 0.00, 0.00, 20.00, 22.00, 10.00, 0.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).pos("body", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, 0.00, -1.00, 1.00, 1.00, 12.00, 0.00, 1.00, -1.00, 0.00, 20.00, 0.00, 1.00, -1.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("head", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, -10.00, 10.00, 0.00, 1.00, 12.00, -18.00, 0.00, 0.00, 0.00, 20.00, -18.00, 0.00, 0.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("arm_l", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, -168.00, 0.00, -8.00, 1.00, 12.00, -50.00, 0.00, 0.00, 0.00, 20.00, -50.00, 0.00, 0.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("forearm_l", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, -18.00, 0.00, 0.00, 1.00, 12.00, -24.00, 0.00, 0.00, 0.00, 20.00, -24.00, 0.00, 0.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("arm_r", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, 24.00, 0.00, 6.00, 1.00, 12.00, -14.00, 0.00, 0.00, 0.00, 20.00, -14.00, 0.00, 0.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).rot("cluster", 0.00, 0.00, 0.00, 0.00, 0.00, 9.00, 0.00, 0.00, -4.00, 1.00, 12.00, 0.00, 0.00, 3.00, 0.00, 30.00, 0.00, 0.00, 0.00, 1.00).clip("hurt", 6.00, false).glow(0.00, 0.35, 0.00, 2.00, 1.00, 0.00, 6.00, 0.35, 0.00).rot("body", 0.00, 0.00, 0.00, 0.00, 0.00, 2.00, -6.00, 0.00, -5.00, 1.00, 6.00, 0.00, 0.00, 0.00, 1.00).rot("head", 0.00, 0.00, 0.00, 0.00, 0.00, 2.00, -8.00, -10.00, 0.00, 1.00, 6.00, 0.00, 0.00, 0.00, 1.00).rot("cluster", 0.00, 0.00, 0.00, 0.00, 0.00, 2.00, 0.00, 0.00, 7.00, 1.00, 4.00, 0.00, 0.00, -3.00, 1.00, 6.00, 0.00, 0.00, 0.00, 1.00).rot("arm_l", 0.00, 0.00, 0.00, 0.00, 0.00, 2.00, 0.00, 0.00, -10.00, 1.00, 6.00, 0.00, 0.00, 0.00, 1.00).rot("arm_r", 0.00, 0.00, 0.00, 0.00, 0.00, 2.00, 10.00, 0.00, 0.00, 1.00, 6.00, 0.00, 0.00, 0.00, 1.00).build();

	/**
	 * Each addOrReplaceChild call returns the new part's definition, and that definition is kept
	 * wherever children must be attached to it. Offsets are in model units with y growing
	 * downward, and every angle is written in degrees and converted with Math.toRadians because
	 * PartPose takes radians.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The pelvis spans y 12 to 17 in model space, so it overlaps the leg tops at 16 and leaves
		// no gap when the legs swing.
		root.addOrReplaceChild("hips", CubeListBuilder.create().texOffs(80, 46).addBox("pelvis", -4.00F, -2.00F, -3.00F, 8, 5, 6, CubeDeformation.NONE), PartPose.offset(0.00F, 14.00F, 0.00F));
		// The chest spans x -10 to 10 and y -18 to -6 in body space, which is y -5 to 7 in model
		// space. The vein sits on the chest's front face at z -5.5, and the 4 degree pitch tilts
		// the whole torso.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(28, 23).addBox("abdomen", -5.00F, -6.00F, -3.50F, 10, 7, 7, CubeDeformation.NONE).texOffs(0, 0).addBox("chest", -10.00F, -18.00F, -5.50F, 20, 12, 11, CubeDeformation.NONE).texOffs(52, 46).addBox("backplate", -6.00F, -16.00F, 5.50F, 12, 9, 2, CubeDeformation.NONE).texOffs(62, 20).addBox("vein", -2.00F, -13.00F, -6.50F, 4, 6, 1, CubeDeformation.NONE), PartPose.offsetAndRotation(0.00F, 13.00F, 0.00F, (float) Math.toRadians(4.00), 0.00F, 0.00F));
		// The head's -4 degree pitch cancels the body's +4, so the skull sits level at rest. The
		// offset y -15, z -5.5 places its pivot at the chest's front edge.
		body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(28, 37).addBox("skull", -3.00F, -5.00F, -5.00F, 6, 6, 6, CubeDeformation.NONE).texOffs(62, 27).addBox("jaw", -2.00F, 1.00F, -5.00F, 4, 2, 4, CubeDeformation.NONE), PartPose.offsetAndRotation(0.00F, -15.00F, -5.50F, (float) Math.toRadians(-4.00), 0.00F, 0.00F));
		// The cluster pivot at x 10, y -18 is the top corner of the chest on the positive-x side,
		// so the shards grow from that shoulder only.
		PartDefinition cluster = body.addOrReplaceChild("cluster", CubeListBuilder.create().texOffs(78, 17).addBox("base", -4.00F, -4.00F, -5.00F, 9, 6, 10, CubeDeformation.NONE).texOffs(50, 57).addBox("lump", -2.00F, -7.00F, -3.00F, 6, 3, 6, CubeDeformation.NONE), PartPose.offset(10.00F, -18.00F, 0.00F));
		// Each shard tilts on both x and z, so the four point in different directions. shard_a's
		// box runs from -15 to 1, making it the tallest at 16 units.
		cluster.addOrReplaceChild("shard_a", CubeListBuilder.create().texOffs(62, 0).addBox("shard", -2.00F, -15.00F, -2.00F, 4, 16, 4, CubeDeformation.NONE), PartPose.offsetAndRotation(1.00F, -5.00F, 0.00F, (float) Math.toRadians(-6.00), 0.00F, (float) Math.toRadians(10.00)));
		cluster.addOrReplaceChild("shard_b", CubeListBuilder.create().texOffs(102, 0).addBox("shard", -1.50F, -9.00F, -1.50F, 3, 10, 3, CubeDeformation.NONE), PartPose.offsetAndRotation(-2.00F, -5.00F, 2.00F, (float) Math.toRadians(12.00), 0.00F, (float) Math.toRadians(-16.00)));
		cluster.addOrReplaceChild("shard_c", CubeListBuilder.create().texOffs(114, 0).addBox("shard", -1.50F, -8.00F, -1.50F, 3, 9, 3, CubeDeformation.NONE), PartPose.offsetAndRotation(4.00F, -3.00F, -2.00F, (float) Math.toRadians(-16.00), 0.00F, (float) Math.toRadians(24.00)));
		cluster.addOrReplaceChild("shard_d", CubeListBuilder.create().texOffs(116, 12).addBox("shard", -1.00F, -6.00F, -1.00F, 2, 7, 2, CubeDeformation.NONE), PartPose.offsetAndRotation(2.00F, -4.00F, 3.00F, (float) Math.toRadians(22.00), 0.00F, (float) Math.toRadians(12.00)));
		// The pauldron sits at the mirror corner, x -10, y -18, and gives the other shoulder a
		// smaller crystal stub instead of a full cluster.
		PartDefinition pauldron_r = body.addOrReplaceChild("pauldron_r", CubeListBuilder.create().texOffs(94, 33).addBox("stub", -5.00F, -3.00F, -4.00F, 8, 5, 8, CubeDeformation.NONE).texOffs(116, 28).addBox("nub", -3.00F, -5.00F, -2.00F, 3, 2, 3, CubeDeformation.NONE), PartPose.offset(-10.00F, -18.00F, 0.00F));
		pauldron_r.addOrReplaceChild("shard_r", CubeListBuilder.create().texOffs(116, 21).addBox("shard", -1.00F, -4.00F, -1.00F, 2, 5, 2, CubeDeformation.NONE), PartPose.offsetAndRotation(-2.00F, -4.00F, 0.00F, 0.00F, 0.00F, (float) Math.toRadians(-18.00)));
		// The upper arm box spans x -3 to 3 around a pivot at 13.5, so it covers 10.5 to 16.5.
		// That leaves half a unit between the arm and the chest edge at x 10.
		PartDefinition arm_l = body.addOrReplaceChild("arm_l", CubeListBuilder.create().texOffs(78, 0).addBox("upper", -3.00F, 0.00F, -3.00F, 6, 11, 6, CubeDeformation.NONE), PartPose.offsetAndRotation(13.50F, -13.00F, 0.00F, 0.00F, 0.00F, (float) Math.toRadians(-3.00)));
		// The forearm pivots at y 10 inside an 11 unit upper arm, so the two overlap by one unit
		// at the elbow. Ignoring rotations, the fist's lower face is at 10 + 13 = 23 below the
		// shoulder pivot; the pivot is at model y 0, so the fist ends near y 23, just above the
		// feet.
		arm_l.addOrReplaceChild("forearm_l", CubeListBuilder.create().texOffs(0, 23).addBox("forearm", -3.50F, 0.00F, -3.50F, 7, 9, 7, CubeDeformation.NONE).texOffs(62, 33).addBox("fist", -4.00F, 8.00F, -4.00F, 8, 5, 8, CubeDeformation.NONE).texOffs(52, 37).addBox("stud", 3.00F, 2.00F, -1.00F, 2, 4, 2, CubeDeformation.NONE), PartPose.offsetAndRotation(0.00F, 10.00F, 0.00F, (float) Math.toRadians(-6.00), 0.00F, 0.00F));
		// mirror(true) flips the texture horizontally for the boxes that follow. This lets the
		// right arm reuse the left arm's texOffs of 78, 0.
		PartDefinition arm_r = body.addOrReplaceChild("arm_r", CubeListBuilder.create().mirror(true).texOffs(78, 0).addBox("upper", -3.00F, 0.00F, -3.00F, 6, 11, 6, CubeDeformation.NONE), PartPose.offsetAndRotation(-13.50F, -13.00F, 0.00F, 0.00F, 0.00F, (float) Math.toRadians(3.00)));
		// The stud spans x -5 to -3 here against 3 to 5 on the left forearm, which places it on
		// the outer side of each arm.
		arm_r.addOrReplaceChild("forearm_r", CubeListBuilder.create().mirror(true).texOffs(0, 23).addBox("forearm", -3.50F, 0.00F, -3.50F, 7, 9, 7, CubeDeformation.NONE).texOffs(62, 33).addBox("fist", -4.00F, 8.00F, -4.00F, 8, 5, 8, CubeDeformation.NONE).texOffs(52, 37).addBox("stud", -5.00F, 2.00F, -1.00F, 2, 4, 2, CubeDeformation.NONE), PartPose.offsetAndRotation(0.00F, 10.00F, 0.00F, (float) Math.toRadians(-6.00), 0.00F, 0.00F));
		// The leg pivot is at y 16 and the foot box runs from 5 to 8 below it, so the sole lands
		// at 16 + 8 = 24, the floor line of entity models. The foot reaches to z -4.5 and juts
		// forward past the leg's front at -3.
		root.addOrReplaceChild("leg_l", CubeListBuilder.create().texOffs(0, 39).addBox("leg", -2.50F, 0.00F, -3.00F, 5, 6, 6, CubeDeformation.NONE).texOffs(22, 49).addBox("foot", -3.00F, 5.00F, -4.50F, 6, 3, 8, CubeDeformation.NONE), PartPose.offset(3.00F, 16.00F, 0.00F));
		// The right leg repeats the left leg's boxes and texture region, mirrored, with its pivot
		// at x -3 instead of 3.
		root.addOrReplaceChild("leg_r", CubeListBuilder.create().mirror(true).texOffs(0, 39).addBox("leg", -2.50F, 0.00F, -3.00F, 5, 6, 6, CubeDeformation.NONE).texOffs(22, 49).addBox("foot", -3.00F, 5.00F, -4.50F, 6, 3, 8, CubeDeformation.NONE), PartPose.offset(-3.00F, 16.00F, 0.00F));
		// The texture regions must fit this 128 by 128 size. For example, the chest at 0, 0
		// unfolds to a width of 2 × (11 + 20) = 62 and a height of 11 + 12 = 23. That is why
		// shard_a starts at u 62 and the abdomen and forearm start at v 23.
		return LayerDefinition.create(mesh, 128, 128);
	}
}
