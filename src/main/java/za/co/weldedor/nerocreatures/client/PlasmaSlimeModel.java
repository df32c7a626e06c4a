/*
 * Builds the plasma slime's client model: a static mesh of a stacked shell, belly and cone, a free
 * nucleus and two loose drops on a 64x64 texture, plus a rig of waves and keyframed clips that
 * animate those parts by name. The constructor hands the baked root and RIG to CreatureModel, so
 * every part name used in RIG must exist in createBodyLayer.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class PlasmaSlimeModel extends CreatureModel {
	/**
	 * RIG is a static field declared further down, but static initialisation completes before any
	 * instance is built, so it is already set here.
	 */
	public PlasmaSlimeModel(ModelPart root) { super(root, RIG); }
	public static final CreatureArt ART = new CreatureArt("plasma_slime",
			true, 1f, 0.5f, true, false, CreatureArt.Variants.NONE,
			new CreatureArt.Cull(19f / 16f, 26f / 16f, 0f));

	/**
	 * Stacking is by offset: shell spans y 19 to 24, mid sits 5 up at 19 with its belly at 15 to
	 * 20, and top sits 4 above that at 15, so each layer overlaps the one below by one unit.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition m = new MeshDefinition();
		PartDefinition r = m.getRoot();
		// Nucleus tilted on pitch and yaw
		r.addOrReplaceChild("nucleus", CubeListBuilder.create()
				.texOffs(48, 0).addBox("core", -2f, -2f, -2f, 4f, 4f, 4f, CubeDeformation.NONE),
			PartPose.offsetAndRotation(0f, 18f, 0f, (float) Math.toRadians(20), (float) Math.toRadians(30), 0f));
		// Shell is the root of the body chain; moving it carries mid and top with it, while
		// nucleus and the drops are direct children of the root.
		PartDefinition shell = r.addOrReplaceChild("shell", CubeListBuilder.create()
				.texOffs(0, 0).addBox("base", -6f, -5f, -6f, 12f, 5f, 12f, CubeDeformation.NONE),
			PartPose.offset(0f, 24f, 0f));
		PartDefinition mid = shell.addOrReplaceChild("mid", CubeListBuilder.create()
				.texOffs(0, 17).addBox("belly", -5f, -4f, -5f, 10f, 5f, 10f, CubeDeformation.NONE),
			PartPose.offset(0f, -5f, 0f));
		// The tip box starts at x 0 rather than centred, so it sits off to one side of the cone.
		mid.addOrReplaceChild("top", CubeListBuilder.create()
				.texOffs(40, 17).addBox("cone", -3f, -3f, -3f, 6f, 4f, 6f, CubeDeformation.NONE)
				.texOffs(40, 27).addBox("tip", 0f, -6f, -1f, 2f, 3f, 2f, CubeDeformation.NONE),
			PartPose.offset(0f, -4f, 0f));
		// Always-floating drops (off body, moving in circles)
		r.addOrReplaceChild("drop_a", CubeListBuilder.create()
				.texOffs(48, 8).addBox("drop", -1.5f, -1.5f, -1.5f, 3f, 3f, 3f, CubeDeformation.NONE),
			PartPose.offset(9f, 13f, 0f));
		// drop_b mirrors drop_a across x, at x -9 against +9 and slightly lower.
		r.addOrReplaceChild("drop_b", CubeListBuilder.create()
				.texOffs(48, 27).addBox("drop", -1f, -1f, -1f, 2f, 2f, 2f, CubeDeformation.NONE),
			PartPose.offset(-9f, 16f, 0f));
		return LayerDefinition.create(m, 64, 64);
	}

	/**
	 * Parents named here match the mesh nesting (mid under shell, top under mid). In idle,
	 * drop_a's offsets trace a circle of radius 9 centred at x -9: at key 10, (-4.5, 7.79) lies
	 * sqrt(20.25 + 60.68) = 9 from it, and at key 30 the offset -18 puts the drop at x -9. Since
	 * drop_a starts at x +9, it circles the body's centre, and drop_b does the same mirrored. The
	 * move clip reuses these points on 2-step keys over 12 instead of 10-step keys over 60. In
	 * hurt, top swings twice as far as mid (16 against 8, then -8 against -4).
	 */
	public static final CreatureRig RIG = CreatureRig.builder()
			.part("nucleus", null).part("shell", null).part("mid", "shell").part("top", "mid")
			.part("drop_a", null).part("drop_b", null)
			.wave("nucleus", 'x', 0.07, 0, 28, false).wave("nucleus", 'z', 0.11, 60, 28, false)
			.wave("top", 'z', 0.09, 0, 5, true)
			.clip("idle", 60, true)
				.glow(0, 0.5, 0.0, 30, 0.7, 1.0, 60, 0.5, 1.0)
				.pos("drop_a", 0, 0,0,0, 0,10,      -4.5,0.87,7.79, 0,20, -13.5,-0.87,7.79, 0,30, -18,0,0, 0,40, -13.5,0.87,-7.79, 0,50, -4.5,-0.87,-7.79, 0,60, 0,0,0, 0)
				.pos("drop_b", 0, 0,0,0, 0,10,       4.5,0.87,-7.79, 0,20, 13.5,-0.87,-7.79,  0,30, 18,0,0, 0,40, 13.5,0.87,7.79, 0,50, 4.5,-0.87,7.79, 0,60, 0,0,0, 0)
				.pos("nucleus", 0, 0,0,0, 0,30, 0,0,0, 1,60, 0,0,0, 1)
			.clip("move", 12, true)
				.pos("shell", 0,0,0, 0,0,6, 0,-4,0, 1,12, 0,0,0, 1)
				.pos("mid", 0,0,1.5, 0,0,6, 0,-1,0, 1,12, 0,1.5,0, 1)
				.pos("top", 0,0,1.5, 0,0,6, 0,-1,0, 1,12, 0,1.5,0, 1)
				.pos("nucleus", 0,0,1.5, 0,0,6, 0,-5,0, 1,12, 0,1.5,0, 1)
				.pos("drop_a", 0,0,0, 0,0,2,  -4.5,0.87,7.79, 0,4,-13.5,-0.87,7.79, 0,6,-18,0,0, 0,8,-13.5,0.87,-7.79, 0,10,-4.5,-0.87,-7.79, 0,12, 0,0,0, 0)
				.pos("drop_b", 0,0,0, 0,0,2,   4.5,0.87,-7.79, 0,4, 13.5,-0.87,-7.79, 0,6, 18,0,0, 0,8, 13.5,0.87,7.79, 0,10, 4.5,-0.87,7.79, 0,12, 0,0,0, 0)
			.clip("ability", 24, false)
				.glow(0, 0.5, 0.0, 10, 1.0, 0,18, 1.0, 0,24, 0.5, 0)
				.pos("mid", 0,0,0, 0,0,10, 0,1.5,0, 1,13, 0,-1,0, 1,18, 0,-1,0, 0,24, 0,0,0, 1)
				.pos("top", 0,0,0, 0,0,10, 0,1.5,0, 1,13, 0,-1,0, 1,18, 0,-1,0, 0,24, 0,0,0, 1)
				.pos("nucleus", 0,0,0, 0,0,10, 0,2,0, 1,13, 0,-3,0, 1,18, 0,-3,0, 0,24, 0,0,0, 1)
				.pos("drop_a", 0,0,0, 0,0,10, -3,2,0, 1,13, 4,-2,0, 1,18, 4,-2,0, 0,24, 0,0,0, 1)
				.pos("drop_b", 0,0,0, 0,0,10, 3,1,0, 1,13, -4,-3,0, 1,18, -4,-3,0, 0,24, 0,0,0, 1)
			// hurt: wobble of mid, top and nucleus
			.clip("hurt", 6, false)
				.rot("mid", 0,0,0, 0,0,2, 0,0,8, 1,4, 0,0,-4, 1,6, 0,0,0, 1)
				.pos("mid", 0,0,0, 0,0,2, 1,0.5,0, 1,4, -0.5,-0.25,0, 1,6, 0,0,0, 1)
				.rot("top", 0,0,0, 0,0,2, 0,0,16, 1,4, 0,0,-8, 1,6, 0,0,0, 1)
				.pos("top", 0,0,0, 0,0,2, 1,0.5,0, 1,4, -0.5,-0.25,0, 1,6, 0,0,0, 1)
				.pos("nucleus", 0,0,0, 0,0,2, -2,1,0, 1,4, 1,-0.5,0, 1,6, 0,0,0, 1)
			.build();
}
