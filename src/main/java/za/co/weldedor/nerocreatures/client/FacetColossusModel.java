/*
 * Describes one creature's client model twice over, once as cube geometry and once as an animation
 * rig, with both using the same part names. createBodyLayer builds the part tree with its boxes,
 * rest poses and 128 by 128 texture layout. The static RIG lists those parts with their parents,
 * ring spins, keyframed clips and per-panel visibility entries. The constructor passes a ModelPart
 * root together with RIG up to CreatureModel, and ART holds static settings for CreatureArt. Each
 * plate stacks its five panels in one spot, so what a plate shows depends on the visibleWhen
 * entries rather than on the geometry.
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
 * The Facet Colossus: a stepped obelisk with a crown at the apex, three feet,
 * and a ring of six facet plates around the waist. Each plate carries one
 * {@code lit} panel and four {@code decoy} panels whose visibility is chosen
 * through {@code visibleWhen}.
 */
public class FacetColossusModel extends CreatureModel {

	/**
	 * Every instance receives the same static RIG and differs only in the root part passed in; the
	 * class has no instance fields of its own.
	 */
	public FacetColossusModel(ModelPart root) {
		// RIG is declared further down but is already built here, since a class's static
		// initialisers finish before any of its constructors can run.
		super(root, RIG);
	}

	/**
	 * Static settings for CreatureArt under the id facet_colossus; what each flag and number
	 * means, including the three values of the Cull, follows the CreatureArt constructor's
	 * parameter order, so check it before changing them.
	 */
	public static final CreatureArt ART = new CreatureArt("facet_colossus", false, 1.0F, 1.8F, true, false,
			CreatureArt.Variants.NONE, new CreatureArt.Cull(2.0F, 5.375F, 0.0F));

	/**
	 * Built once at class load. Each part() gives a name and its parent, null for the five
	 * top-level parts core, foot_a, foot_b, foot_c and ring; names and nesting match
	 * createBodyLayer, e.g. lit_0 under plate_0, so a rename must change both places. The three
	 * ring spins differ only in speed and the fifth when argument: 3 pairs with 1.5, 4 with 3.0, 8
	 * with 0.75. Numbers come in groups of five in pos and rot lists and in groups of three in
	 * glow lists, each group's first value rising from 0 to the clip length, e.g. 0, 40 ... 240 in
	 * idle's crown list.
	 */
	public static final CreatureRig RIG = CreatureRig.builder()
		.part("core", null).part("crown", "core")
		.part("foot_a", null).part("foot_b", null).part("foot_c", null)
		.part("ring", null)
		.part("plate_0", "ring").part("lit_0", "plate_0").part("decoy_a_0", "plate_0").part("decoy_b0_0", "plate_0").part("decoy_b1_0", "plate_0").part("decoy_b2_0", "plate_0")
		.part("plate_1", "ring").part("lit_1", "plate_1").part("decoy_a_1", "plate_1").part("decoy_b0_1", "plate_1").part("decoy_b1_1", "plate_1").part("decoy_b2_1", "plate_1")
		.part("plate_2", "ring").part("lit_2", "plate_2").part("decoy_a_2", "plate_2").part("decoy_b0_2", "plate_2").part("decoy_b1_2", "plate_2").part("decoy_b2_2", "plate_2")
		.part("plate_3", "ring").part("lit_3", "plate_3").part("decoy_a_3", "plate_3").part("decoy_b0_3", "plate_3").part("decoy_b1_3", "plate_3").part("decoy_b2_3", "plate_3")
		.part("plate_4", "ring").part("lit_4", "plate_4").part("decoy_a_4", "plate_4").part("decoy_b0_4", "plate_4").part("decoy_b1_4", "plate_4").part("decoy_b2_4", "plate_4")
		.part("plate_5", "ring").part("lit_5", "plate_5").part("decoy_a_5", "plate_5").part("decoy_b0_5", "plate_5").part("decoy_b1_5", "plate_5").part("decoy_b2_5", "plate_5")
		// ring spin speed depends on the current state
		.spin("ring", 'y', 1.5, 0.0, CreatureRig.when(0, 0, 0, 0, 3, 1), true)
		.spin("ring", 'y', 3.0, 0.0, CreatureRig.when(0, 0, 0, 0, 4, 1), true)
		.spin("ring", 'y', 0.75, 0.0, CreatureRig.when(0, 0, 0, 0, 8, 1), true)
		.clip("idle", 240.0, true)
			.glow(0.0, 0.35, 0.0, 120.0, 0.5, 1.0, 240.0, 0.35, 1.0)
			.pos("crown", 0.0, 0.0, 0.0, 0.0, 0.0, 40.0, 0.0, -1.0, 0.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0, 120.0, 0.0, -1.0, 0.0, 1.0, 160.0, 0.0, 0.0, 0.0, 1.0, 200.0, 0.0, -1.0, 0.0, 1.0, 240.0, 0.0, 0.0, 0.0, 1.0)
		.clip("move", 30.0, true)
			.pos("foot_a", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, 0.0, -4.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0, 30.0, 0.0, 0.0, 0.0, 0.0)
			.pos("foot_b", 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 15.0, 0.0, -4.0, 0.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 30.0, 0.0, 0.0, 0.0, 0.0)
			.pos("foot_c", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 0.0, 0.0, 25.0, 0.0, -4.0, 0.0, 1.0, 30.0, 0.0, 0.0, 0.0, 1.0)
			.rot("core", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, -3.0, 0.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0, 15.0, 2.0, 0.0, 3.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 25.0, 2.0, 0.0, -3.0, 1.0, 30.0, 0.0, 0.0, 0.0, 1.0)
			.rot("ring", 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, -4.0, 0.0, 0.0, 1.0, 10.0, 0.0, 0.0, 0.0, 1.0, 15.0, 3.0, 0.0, 4.0, 1.0, 20.0, 0.0, 0.0, 0.0, 1.0, 25.0, 3.0, 0.0, -4.0, 1.0, 30.0, 0.0, 0.0, 0.0, 1.0)
		// ability: the crown lifts, the ring tilts and plates 1-5 tip outward, then settle
		.clip("ability", 50.0, false)
			.glow(0.0, 0.35, 0.0, 20.0, 1.0, 0.0, 40.0, 1.0, 0.0, 50.0, 0.35, 0.0)
			.rot("ring", 0.0, 0.0, 0.0, 0.0, 0.0, 8.0, 0.0, 0.0, -18.0, 1.0, 50.0, 0.0, 0.0, -18.0, 0.0)
			.pos("crown", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 0.0, -3.0, 0.0, 1.0, 23.0, 0.0, 1.0, 0.0, 0.0, 30.0, 0.0, 0.0, 0.0, 1.0, 50.0, 0.0, 0.0, 0.0, 0.0)
			.rot("core", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, -3.0, 0.0, 0.0, 1.0, 23.0, 4.0, 0.0, 0.0, 0.0, 32.0, 0.0, 0.0, 0.0, 1.0, 50.0, 0.0, 0.0, 0.0, 0.0)
			.rot("plate_1", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 22.0, 0.0, 0.0, 1.0, 40.0, 22.0, 0.0, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 1.0)
			.rot("plate_2", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, -22.0, 0.0, 0.0, 1.0, 40.0, -22.0, 0.0, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 1.0)
			.rot("plate_3", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 22.0, 0.0, 0.0, 1.0, 40.0, 22.0, 0.0, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 1.0)
			.rot("plate_4", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, -22.0, 0.0, 0.0, 1.0, 40.0, -22.0, 0.0, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 1.0)
			.rot("plate_5", 0.0, 0.0, 0.0, 0.0, 0.0, 20.0, 22.0, 0.0, 0.0, 1.0, 40.0, 22.0, 0.0, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 1.0)
		.clip("hurt", 6.0, false)
			.rot("ring", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 9.0, 0.0, -10.0, 1.0, 4.0, -5.0, 0.0, 6.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
			.rot("crown", 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 3.0, 1.0, 6.0, 0.0, 0.0, 0.0, 1.0)
		// PHASE CALLS ===========================================================
		.clip("phase_1", 240.0, true)
			.glow(0.0, 0.35, 0.0, 120.0, 0.5, 1.0, 240.0, 0.35, 1.0)
			.rot("ring", 0.0, 0.0, 0.0, -18.0, 0.0, 240.0, 0.0, 0.0, -18.0, 0.0)
			.pos("crown", 0.0, 0.0, 0.0, 0.0, 0.0, 40.0, 0.0, -1.0, 0.0, 1.0, 80.0, 0.0, 0.0, 0.0, 1.0, 120.0, 0.0, -1.0, 0.0, 1.0, 160.0, 0.0, 0.0, 0.0, 1.0, 200.0, 0.0, -1.0, 0.0, 1.0, 240.0, 0.0, 0.0, 0.0, 1.0)
		.clip("phase_2", 120.0, true)
			.glow(0.0, 0.6, 0.0, 60.0, 0.85, 1.0, 120.0, 0.6, 1.0)
			.rot("ring", 0.0, 0.0, 0.0, 10.0, 0.0, 120.0, 0.0, 0.0, 10.0, 0.0)
			.pos("crown", 0.0, 0.0, 0.0, 0.0, 0.0, 30.0, 0.0, -2.0, 0.0, 1.0, 60.0, 0.0, 0.0, 0.0, 1.0, 90.0, 0.0, -2.0, 0.0, 1.0, 120.0, 0.0, 0.0, 0.0, 1.0)
		// phase 3: flickering glow, raised crown, and every plate swings and shifts
		.clip("phase_3", 160.0, true)
			.glow(0.0, 1.0, 0.0, 4.0, 0.8, 0.0, 8.0, 1.0, 0.0, 80.0, 1.0, 0.0, 84.0, 0.8, 0.0, 88.0, 1.0, 0.0, 160.0, 1.0, 0.0)
			.rot("ring", 0.0, 0.0, 0.0, -6.0, 0.0, 160.0, 0.0, 0.0, -6.0, 0.0)
			.pos("crown", 0.0, 0.0, -4.0, 0.0, 0.0, 40.0, 0.0, -5.0, 0.0, 1.0, 80.0, 0.0, -4.0, 0.0, 1.0, 120.0, 0.0, -5.0, 0.0, 1.0, 160.0, 0.0, -4.0, 0.0, 1.0)
			.rot("core", 0.0, 0.0, 0.0, 0.0, 0.0, 80.0, 0.0, 0.0, 2.0, 1.0, 160.0, 0.0, 0.0, 0.0, 1.0)
			.rot("plate_0", 0.0, 14.0, 10.0, 0.0, 0.0, 80.0, 8.4, 10.0, 0.0, 1.0, 160.0, 14.0, 10.0, 0.0, 1.0)
			.pos("plate_0", 0.0, 0.0, -9.0, 0.0, 0.0, 80.0, 0.0, -12.0, 0.0, 1.0, 160.0, 0.0, -9.0, 0.0, 1.0)
			.rot("plate_1", 0.0, -10.0, -8.0, 0.0, 0.0, 80.0, -6.0, -8.0, 0.0, 1.0, 160.0, -10.0, -8.0, 0.0, 1.0)
			.pos("plate_1", 0.0, 0.0, 8.0, 0.0, 0.0, 80.0, 0.0, 11.0, 0.0, 1.0, 160.0, 0.0, 8.0, 0.0, 1.0)
			.rot("plate_2", 0.0, -16.0, 6.0, 0.0, 0.0, 80.0, -9.6, 6.0, 0.0, 1.0, 160.0, -16.0, 6.0, 0.0, 1.0)
			.pos("plate_2", 0.0, 0.0, -5.0, 0.0, 0.0, 80.0, 0.0, -8.0, 0.0, 1.0, 160.0, 0.0, -5.0, 0.0, 1.0)
			.rot("plate_3", 0.0, 12.0, -12.0, 0.0, 0.0, 80.0, 7.199999999999999, -12.0, 0.0, 1.0, 160.0, 12.0, -12.0, 0.0, 1.0)
			.pos("plate_3", 0.0, 0.0, 10.0, 0.0, 0.0, 80.0, 0.0, 13.0, 0.0, 1.0, 160.0, 0.0, 10.0, 0.0, 1.0)
			.rot("plate_4", 0.0, -8.0, 14.0, 0.0, 0.0, 80.0, -4.8, 14.0, 0.0, 1.0, 160.0, -8.0, 14.0, 0.0, 1.0)
			.pos("plate_4", 0.0, 0.0, -12.0, 0.0, 0.0, 80.0, 0.0, -15.0, 0.0, 1.0, 160.0, 0.0, -12.0, 0.0, 1.0)
			.rot("plate_5", 0.0, 16.0, -6.0, 0.0, 0.0, 80.0, 9.6, -6.0, 0.0, 1.0, 160.0, 16.0, -6.0, 0.0, 1.0)
			.pos("plate_5", 0.0, 0.0, 6.0, 0.0, 0.0, 80.0, 0.0, 9.0, 0.0, 1.0, 160.0, 0.0, 6.0, 0.0, 1.0)
		// per-panel visibility masks for the lit and decoy faces of each plate
		.visibleWhen("lit_0", 0, 1, 0, 0).visibleWhen("decoy_a_0", 0, 0, 2, 0)
			.visibleWhen("decoy_b0_0", 1, 0, 64, 0).visibleWhen("decoy_b1_0", 2, 0, 32, 0)
			.visibleWhen("decoy_b2_0", 4, 0, 16, 0)
		.visibleWhen("lit_1", 0, 2, 0, 0).visibleWhen("decoy_a_1", 0, 0, 4, 0)
			.visibleWhen("decoy_b0_1", 1, 0, 2, 0).visibleWhen("decoy_b1_1", 2, 0, 64, 0)
			.visibleWhen("decoy_b2_1", 4, 0, 32, 0)
		.visibleWhen("lit_2", 0, 4, 0, 0).visibleWhen("decoy_a_2", 0, 0, 8, 0)
			.visibleWhen("decoy_b0_2", 1, 0, 4, 0).visibleWhen("decoy_b1_2", 2, 0, 2, 0)
			.visibleWhen("decoy_b2_2", 4, 0, 64, 0)
		.visibleWhen("lit_3", 0, 8, 0, 0).visibleWhen("decoy_a_3", 0, 0, 16, 0)
			.visibleWhen("decoy_b0_3", 1, 0, 8, 0).visibleWhen("decoy_b1_3", 2, 0, 4, 0)
			.visibleWhen("decoy_b2_3", 4, 0, 2, 0)
		.visibleWhen("lit_4", 0, 16, 0, 0).visibleWhen("decoy_a_4", 0, 0, 32, 0)
			.visibleWhen("decoy_b0_4", 1, 0, 16, 0).visibleWhen("decoy_b1_4", 2, 0, 8, 0)
			.visibleWhen("decoy_b2_4", 4, 0, 4, 0)
		.visibleWhen("lit_5", 0, 32, 0, 0).visibleWhen("decoy_a_5", 0, 0, 64, 0)
			.visibleWhen("decoy_b0_5", 1, 0, 32, 0).visibleWhen("decoy_b1_5", 2, 0, 16, 0)
			.visibleWhen("decoy_b2_5", 4, 0, 8, 0)
		.build();

	/**
	 * Builds the tree top-down: the root holds core, the three feet and the ring, core holds
	 * crown, the ring holds six plates and each plate holds five panels. Feet and ring hang from
	 * the root, not from core, so core's rot keys in the move and ability clips tilt only core and
	 * crown. The 128 by 128 size covers every box's UV strip, which is 2 times (depth plus width)
	 * wide and depth plus height tall; the cap and tip_top strips at u 116 are each 12 wide and
	 * end exactly at 128.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// Core sits 12 down from the root origin, y growing downward in this model space. The
		// plinth spans y -3 to 4 and the column -25 to -3, so the column stands directly on the
		// plinth and its top at -25 is where crown attaches. In RIG, move rocks core with keys at
		// 5, 15 and 25, and ability dips it to -3 at 20, swings it to 4 by 23 and settles it at
		// 32.
		PartDefinition core = root.addOrReplaceChild("core", CubeListBuilder.create()
				.texOffs(48, 30).addBox("plinth", -7.0F, -3.0F, -7.0F, 14.0F, 7.0F, 14.0F, CubeDeformation.NONE)
				.texOffs(0, 0).addBox("column", -6.0F, -25.0F, -6.0F, 12.0F, 22.0F, 12.0F, CubeDeformation.NONE), PartPose.offset(0, 12, 0));
		// Attached at -25, the column's top, and turned 45 degrees about y so its square boxes sit
		// corner-on to the column beneath. The boxes stack upward without gaps: upper 0 to -20,
		// tip -20 to -29, cap -29 to -34. In RIG, idle and phase_1 bob crown between 0 and -1
		// every 40, ability raises it to -3 at 20, overshoots to 1 at 23 and settles by 30, and
		// phase_3 keeps it between -4 and -5.
		core.addOrReplaceChild("crown", CubeListBuilder.create()
				.texOffs(48, 0).addBox("upper", -5.0F, -20.0F, -5.0F, 10.0F, 20.0F, 10.0F, CubeDeformation.NONE)
				.texOffs(0, 34).addBox("tip", -3.0F, -29.0F, -3.0F, 6.0F, 9.0F, 6.0F, CubeDeformation.NONE)
				.texOffs(116, 0).addBox("cap", -1.5F, -34.0F, -1.5F, 3.0F, 5.0F, 3.0F, CubeDeformation.NONE),
			PartPose.offsetAndRotation(0, -25, 0, 0, (float) Math.toRadians(45), 0));
		// Each foot is a root child at y 13 whose boxes reach out along negative z: hip -12 to -5,
		// shin -17 to -11, pad -20 to -10. The pad's underside at local 11 lands at 13 plus 11, y
		// 24, below the plinth's lower face at 12 plus 4, y 16. This foot keeps the unrotated
		// direction and unmirrored UVs; in move it lifts to -4 at 5 and is back by 10.
		root.addOrReplaceChild("foot_a", CubeListBuilder.create()
				.texOffs(0, 49).addBox("hip", -3.0F, -3.0F, -12.0F, 6.0F, 6.0F, 7.0F, CubeDeformation.NONE)
				.texOffs(104, 18).addBox("shin", -2.5F, -1.0F, -17.0F, 5.0F, 10.0F, 6.0F, CubeDeformation.NONE)
				.texOffs(26, 51).addBox("pad", -4.0F, 9.0F, -20.0F, 8.0F, 2.0F, 10.0F, CubeDeformation.NONE), PartPose.offset(0, 13, 0));
		// Same three boxes as foot_a with mirrored UVs, turned 120 degrees about y; in move it
		// holds still until 10, lifts to -4 at 15 and is down again at 20.
		root.addOrReplaceChild("foot_b", CubeListBuilder.create().mirror()
				.texOffs(0, 49).addBox("hip", -3.0F, -3.0F, -12.0F, 6.0F, 6.0F, 7.0F, CubeDeformation.NONE)
				.texOffs(104, 18).addBox("shin", -2.5F, -1.0F, -17.0F, 5.0F, 10.0F, 6.0F, CubeDeformation.NONE)
				.texOffs(26, 51).addBox("pad", -4.0F, 9.0F, -20.0F, 8.0F, 2.0F, 10.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 13, 0, 0, (float) Math.toRadians(120), 0));
		// Turned -120 degrees, completing three feet 120 degrees apart. Its move lift peaks at 25
		// and ends at 30, the end of the 30-long loop, so the three lifts fall in separate
		// ten-long windows: 0 to 10, 10 to 20 and 20 to 30.
		root.addOrReplaceChild("foot_c", CubeListBuilder.create().mirror()
				.texOffs(0, 49).addBox("hip", -3.0F, -3.0F, -12.0F, 6.0F, 6.0F, 7.0F, CubeDeformation.NONE)
				.texOffs(104, 18).addBox("shin", -2.5F, -1.0F, -17.0F, 5.0F, 10.0F, 6.0F, CubeDeformation.NONE)
				.texOffs(26, 51).addBox("pad", -4.0F, 9.0F, -20.0F, 8.0F, 2.0F, 10.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 13, 0, 0, (float) Math.toRadians(-120), 0));
		// FACET RING: six plates 60 degrees apart, each carrying one lit panel
		// and four decoy panels.
		PartDefinition ring = root.addOrReplaceChild("ring", CubeListBuilder.create(), PartPose.offsetAndRotation(0, -8, 0, 0, 0, (float) Math.toRadians(18)));
		// The ring, parent of every plate, sits at y -8 on the root and rests tilted 18 degrees
		// about z; RIG's ability clip takes its third rot value to -18 by 8 and holds it, the
		// value phase_1 keeps for its whole length. Each plate stacks tip_top, top, main, bottom
		// and tip_bottom from y -16 to 16, all in the slab z -21 to -19, so it stands 19 to 21
		// from the ring's centre. plate_0 faces -z at 0 degrees, has no ability keys, and sets
		// mirror false where the other plates mirror.
		PartDefinition plate0 = ring.addOrReplaceChild("plate_0", CubeListBuilder.create().mirror(false)
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offset(0, 0, 0));
		// The panel box spans local z -1 to 0 and the offset moves it to -22 to -21, just outside
		// the plate's outer face at -21, with its 8 by 12 face inside main's 12 by 16. Only lit
		// panels use texOffs 24, 34. In RIG only lit entries set visibleWhen's second argument,
		// and lit_k uses 1 shifted left by k: 1 here, up to 32 on plate 5.
		plate0.addOrReplaceChild("lit_0", CubeListBuilder.create().mirror(false)
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Same box and offset as lit_0, so a plate's five panels overlap exactly and only texture
		// and mirroring tell them apart; every decoy uses texOffs 104, 48. In RIG decoy_a_k sets
		// only the third argument, 1 shifted left by k plus 1: 2 here, 64 on plate 5.
		plate0.addOrReplaceChild("decoy_a_0", CubeListBuilder.create().mirror(false)
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Unlike lit_0 and decoy_a_0 this panel mirrors its UVs. The b decoys set visibleWhen's
		// first argument to 1, 2 and 4 for b0, b1 and b2, and take as third argument the decoy_a
		// value of the plate one, two and three places earlier, wrapping round: b0 here gets 64,
		// decoy_a_5's value, while decoy_b0_1 gets 2 from decoy_a_0.
		plate0.addOrReplaceChild("decoy_b0_0", CubeListBuilder.create().mirror(true)
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// In RIG this gets first argument 2 and third argument 32, the decoy_a value of plate 4,
		// two places back from plate 0.
		plate0.addOrReplaceChild("decoy_b1_0", CubeListBuilder.create().mirror(true)
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// First argument 4 and third argument 16, the decoy_a value of plate 3, three places back.
		plate0.addOrReplaceChild("decoy_b2_0", CubeListBuilder.create().mirror(true)
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Turned 60 degrees about y from plate_0, the six plates following at 60 degree steps up
		// to 300. Its mirror() also appears on all five of its panels. In ability, plates 1 to 5
		// alternate between 22 and -22 from 20 to 40, odd plates positive. In phase_3 each plate's
		// first rot value eases to 60 percent of its start at 80 and its offset's second value
		// moves 3 further from zero, here -10 to -6 and 8 to 11.
		PartDefinition plate1 = ring.addOrReplaceChild("plate_1", CubeListBuilder.create().mirror()
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 0, 0, 0, (float) Math.toRadians(60), 0));
		// Lit panel for plate 1, second visibleWhen argument 2.
		plate1.addOrReplaceChild("lit_1", CubeListBuilder.create().mirror()
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate1.addOrReplaceChild("decoy_a_1", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// First argument 1, third argument 2, decoy_a_0's value.
		plate1.addOrReplaceChild("decoy_b0_1", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// First argument 2, third 64, from plate 5 two places back.
		plate1.addOrReplaceChild("decoy_b1_1", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// First argument 4, third 32, from plate 4 three places back.
		plate1.addOrReplaceChild("decoy_b2_1", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// At 120 degrees. Ability gives it -22; in phase_3 its first rot value goes -16 to -9.6
		// and its offset -5 to -8.
		PartDefinition plate2 = ring.addOrReplaceChild("plate_2", CubeListBuilder.create().mirror()
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 0, 0, 0, (float) Math.toRadians(120), 0));
		// Second visibleWhen argument 4.
		plate2.addOrReplaceChild("lit_2", CubeListBuilder.create().mirror()
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate2.addOrReplaceChild("decoy_a_2", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate2.addOrReplaceChild("decoy_b0_2", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate2.addOrReplaceChild("decoy_b1_2", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate2.addOrReplaceChild("decoy_b2_2", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// At 180 degrees, facing plate_0 across the ring. Ability gives it 22; phase_3 moves its
		// first rot value 12 to 7.2, written as 7.199999999999999 in RIG, and its offset 10 to 13.
		PartDefinition plate3 = ring.addOrReplaceChild("plate_3", CubeListBuilder.create().mirror()
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 0, 0, 0, (float) Math.toRadians(180), 0));
		// Second visibleWhen argument 8.
		plate3.addOrReplaceChild("lit_3", CubeListBuilder.create().mirror()
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate3.addOrReplaceChild("decoy_a_3", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate3.addOrReplaceChild("decoy_b0_3", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate3.addOrReplaceChild("decoy_b1_3", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Third argument 2, plate 0's decoy_a value, three places back.
		plate3.addOrReplaceChild("decoy_b2_3", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// At 240 degrees; ability -22, phase_3 first rot value -8 to -4.8 and offset -12 to -15.
		PartDefinition plate4 = ring.addOrReplaceChild("plate_4", CubeListBuilder.create().mirror()
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 0, 0, 0, (float) Math.toRadians(240), 0));
		// Second visibleWhen argument 16.
		plate4.addOrReplaceChild("lit_4", CubeListBuilder.create().mirror()
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate4.addOrReplaceChild("decoy_a_4", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate4.addOrReplaceChild("decoy_b0_4", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate4.addOrReplaceChild("decoy_b1_4", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate4.addOrReplaceChild("decoy_b2_4", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// At 300 degrees, the last 60 degree step. Ability 22; phase_3 first rot value 16 to 9.6,
		// offset 6 to 9.
		PartDefinition plate5 = ring.addOrReplaceChild("plate_5", CubeListBuilder.create().mirror()
			.texOffs(88, 0).addBox("main", -6.0F, -8.0F, -21.0F, 12.0F, 16.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 41).addBox("top", -4.0F, -13.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(104, 34).addBox("bottom", -4.0F, 8.0F, -21.0F, 8.0F, 5.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 13).addBox("tip_top", -2.0F, -16.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE)
			.texOffs(116, 8).addBox("tip_bottom", -2.0F, 13.0F, -21.0F, 4.0F, 3.0F, 2.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0, 0, 0, 0, (float) Math.toRadians(300), 0));
		// Second argument 32, the highest lit value.
		plate5.addOrReplaceChild("lit_5", CubeListBuilder.create().mirror()
			.texOffs(24, 34).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Third argument 64, the highest value any decoy uses.
		plate5.addOrReplaceChild("decoy_a_5", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate5.addOrReplaceChild("decoy_b0_5", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate5.addOrReplaceChild("decoy_b1_5", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		plate5.addOrReplaceChild("decoy_b2_5", CubeListBuilder.create().mirror()
			.texOffs(104, 48).addBox("panel", -4.0F, -6.0F, -1.0F, 8.0F, 12.0F, 1.0F, CubeDeformation.NONE), PartPose.offset(0, 0, -21));
		// Returns the mesh with the 128 by 128 texture size; a 12-wide strip moved past u 116
		// would run off this width.
		return LayerDefinition.create(mesh, 128, 128);
	}
}
