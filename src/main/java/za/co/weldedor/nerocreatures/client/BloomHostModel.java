package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The Bloom Host - a humanoid with a wide brim cap, plus a small-cap form and a bulb-plant form,
 * each built from its own group of parts. Entirely code-authored.
 */
public class BloomHostModel extends CreatureModel {

    /**
     * RIG names its parts with the same strings createBodyLayer adds them under, and its parent
     * links match the layer tree (arms and cap under h_body, lobes, valves and core under p_bulb).
     * Renaming or re-parenting a part in one place means changing the other to match.
     */
    public BloomHostModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Renderer settings (see {@link CreatureArt}).
     */
    public static final CreatureArt ART = new CreatureArt("bloom_host", false, 1.0F, 0.5F, true, false,
            CreatureArt.Variants.NONE, new CreatureArt.Cull(1.25F, 2.125F, 0.1875F));

    /**
     * Declarative rig. Pose semantics:
     * <ul>
     *   <li><b>walking</b> - swings the legs out of phase and counter-swings the arms, with a small
     *       arm wave;</li>
     *   <li><b>idle</b> - cap sway, bulb bob and a pulsing glow;</li>
     *   <li><b>move</b> - a body rock and bob with the caps swaying along;</li>
     *   <li><b>ability</b> - a wind-up, then a deep lean with raised arms while the glow swells;</li>
     *   <li><b>hurt</b> - a quick flinch that settles.</li>
     * </ul>
     * Track keys come in fives starting with the tick; glow keys come in threes starting with the tick.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            // h_body carries the arms and the cap; the legs are top-level parts.
            .part("h_body", null).part("h_arm_l", "h_body").part("h_arm_r", "h_body")
            .part("h_cap", "h_body").part("h_lobe", "h_cap")
            .part("h_leg_l", null).part("h_leg_r", null)
            .part("s_cap", null).part("s_leg_l", null).part("s_leg_r", null)
            // Bulb-plant form: everything hangs off p_root.
            .part("p_root", null)
            .part("p_runner_a", "p_root").part("p_runner_b", "p_root")
            .part("p_bulb", "p_root").part("p_lobe_f", "p_bulb").part("p_lobe_l", "p_bulb")
            .part("p_lobe_b", "p_bulb").part("p_lobe_r", "p_bulb").part("p_valve_f", "p_bulb")
            .part("p_valve_l", "p_bulb").part("p_valve_b", "p_bulb").part("p_valve_r", "p_bulb")
            .part("p_core", "p_bulb")
            .swing("h_leg_l", 0.0, 24.0).swing("h_leg_r", 180.0, 24.0)
            .swing("h_arm_l", 180.0, 14.0).swing("h_arm_r", 0.0, 14.0)
            .swing("s_leg_l", 0.0, 50.0).swing("s_leg_r", 180.0, 50.0)
            // Arms also drift on a slow wave, a third of a cycle apart.
            .wave("h_arm_l", 'x', 0.05, 0.0, 4.0, true)
            .wave("h_arm_r", 'x', 0.05, 120.0, 4.0, true)
            .look("h_cap", 0.6, 0.3, 30.0)
            // Idle: the caps and lobe sway, the bulb and core bob while the glow pulses.
            .clip("idle", 80.0, true)
                .glow(0.0, 0.35, 0.0, 20.0, 0.9, 1.0, 40.0, 0.35, 1.0, 60.0, 0.9, 1.0, 80.0, 0.35, 1.0)
                .rot("h_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        20.0, 7.0, 0.0, 0.0, 1.0,
                        40.0, 0.0, 0.0, 0.0, 1.0,
                        60.0, 7.0, 0.0, 0.0, 1.0,
                        80.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_lobe", 0.0, 0.0, 0.0, 0.0, 0.0,
                        40.0, 0.0, 0.0, -14.0, 1.0,
                        80.0, 0.0, 0.0, 0.0, 1.0)
                .rot("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        20.0, 0.0, 0.0, -6.0, 1.0,
                        40.0, 0.0, 0.0, 0.0, 1.0,
                        60.0, 0.0, 0.0, 6.0, 1.0,
                        80.0, 0.0, 0.0, 0.0, 1.0)
                .pos("p_bulb", 0.0, 0.0, 0.0, 0.0, 0.0,
                        20.0, 0.0, -0.5, 0.0, 1.0,
                        40.0, 0.0, 0.0, 0.0, 1.0,
                        60.0, 0.0, -0.5, 0.0, 1.0,
                        80.0, 0.0, 0.0, 0.0, 1.0)
                .pos("p_core", 0.0, 0.0, 0.0, 0.0, 0.0,
                        20.0, 0.0, -1.0, 0.0, 1.0,
                        40.0, 0.0, 0.0, 0.0, 1.0,
                        60.0, 0.0, -1.0, 0.0, 1.0,
                        80.0, 0.0, 0.0, 0.0, 1.0)
            // Move: the body rocks and bobs, the caps sway with it.
            .clip("move", 20.0, true)
                .rot("h_body", 0.0, 4.0, 0.0, 2.0, 0.0,
                        10.0, 4.0, 0.0, -2.0, 1.0,
                        20.0, 4.0, 0.0, 2.0, 1.0)
                .pos("h_body", 0.0, 0.0, 0.0, 0.0, 0.0,
                        5.0, 0.0, 1.0, 0.0, 1.0,
                        10.0, 0.0, 0.0, 0.0, 1.0,
                        15.0, 0.0, 1.0, 0.0, 1.0,
                        20.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_cap", 0.0, 0.0, 0.0, -4.0, 0.0,
                        10.0, 3.0, 0.0, 4.0, 1.0,
                        20.0, 0.0, 0.0, -4.0, 1.0)
                .rot("s_cap", 0.0, 0.0, 0.0, -12.0, 0.0,
                        10.0, 0.0, 0.0, 12.0, 1.0,
                        20.0, 0.0, 0.0, -12.0, 1.0)
                .pos("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        5.0, 0.0, -1.0, 0.0, 1.0,
                        10.0, 0.0, 0.0, 0.0, 1.0,
                        15.0, 0.0, -1.0, 0.0, 1.0,
                        20.0, 0.0, 0.0, 0.0, 1.0)
            // Ability: a short wind-up, then a deep lean with the lobe fanned out while the glow swells.
            .clip("ability", 50.0, false)
                .glow(0.0, 0.35, 0.0, 10.0, 1.0, 0.0, 40.0, 1.0, 0.0, 50.0, 0.35, 0.0)
                .rot("h_body", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 6.0, 0.0, 0.0, 1.0,
                        18.0, -14.0, 0.0, 0.0, 1.0,
                        40.0, -14.0, 0.0, 0.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 12.0, 0.0, 0.0, 1.0,
                        18.0, -42.0, 0.0, -6.0, 1.0,
                        40.0, -42.0, 0.0, -6.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_lobe", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 0.0, 0.0, 8.0, 1.0,
                        18.0, 0.0, 0.0, -55.0, 1.0,
                        40.0, 0.0, 0.0, -55.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_arm_l", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 10.0, 0.0, 0.0, 1.0,
                        18.0, -70.0, 0.0, -14.0, 1.0,
                        40.0, -70.0, 0.0, -14.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_arm_r", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 10.0, 0.0, 0.0, 1.0,
                        18.0, -70.0, 0.0, 14.0, 1.0,
                        40.0, -70.0, 0.0, 14.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .rot("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        18.0, -14.0, 0.0, 0.0, 1.0,
                        40.0, -14.0, 0.0, 0.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .pos("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 0.0, 1.0, 0.0, 1.0,
                        18.0, 0.0, -3.0, 0.0, 1.0,
                        26.0, 0.0, 0.0, 0.0, 1.0)
                .pos("p_bulb", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 0.0, 0.5, 0.0, 1.0,
                        18.0, 0.0, -0.5, 0.0, 1.0,
                        40.0, 0.0, -0.5, 0.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
                .pos("p_core", 0.0, 0.0, 0.0, 0.0, 0.0,
                        10.0, 0.0, 0.5, 0.0, 1.0,
                        18.0, 0.0, -1.5, 0.0, 1.0,
                        40.0, 0.0, -1.5, 0.0, 0.0,
                        50.0, 0.0, 0.0, 0.0, 1.0)
            // Hurt: a quick flinch of cap, body and bulb, then settles.
            .clip("hurt", 6.0, false)
                .rot("h_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 30.0, 0.0, -9.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_lobe", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 0.0, 0.0, 20.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("h_body", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 8.0, 0.0, 0.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 0.0, 0.0, -7.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .pos("s_cap", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 0.0, 2.0, 0.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .rot("p_bulb", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 0.0, 0.0, 7.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
                .pos("p_core", 0.0, 0.0, 0.0, 0.0, 0.0,
                        2.0, 0.0, 1.5, 0.0, 0.0,
                        6.0, 0.0, 0.0, 0.0, 1.0)
            // The humanoid, small-cap and bulb-plant groups each have their own visibility value.
            .visibleWhen("h_body", 0, 0, 1, 0)
            .visibleWhen("h_arm_l", 0, 0, 1, 0)
            .visibleWhen("h_arm_r", 0, 0, 1, 0)
            .visibleWhen("h_cap", 0, 0, 1, 0)
            .visibleWhen("h_lobe", 0, 0, 1, 0)
            .visibleWhen("h_leg_l", 0, 0, 1, 0)
            .visibleWhen("h_leg_r", 0, 0, 1, 0).visibleWhen("s_cap", 0, 0, 2, 0)
            .visibleWhen("s_leg_l", 0, 0, 2, 0).visibleWhen("s_leg_r", 0, 0, 2, 0)
            .visibleWhen("p_root", 0, 0, 4, 0).visibleWhen("p_runner_a", 0, 0, 4, 0)
            .visibleWhen("p_runner_b", 0, 0, 4, 0).visibleWhen("p_bulb", 0, 0, 4, 0)
            .visibleWhen("p_lobe_f", 0, 0, 4, 0).visibleWhen("p_lobe_l", 0, 0, 4, 0)
            .visibleWhen("p_lobe_b", 0, 0, 4, 0).visibleWhen("p_lobe_r", 0, 0, 4, 0)
            .visibleWhen("p_valve_f", 0, 0, 4, 0).visibleWhen("p_valve_l", 0, 0, 4, 0)
            .visibleWhen("p_valve_b", 0, 0, 4, 0).visibleWhen("p_valve_r", 0, 0, 4, 0)
            .visibleWhen("p_core", 0, 0, 4, 0)
            .build();

    /**
     * All three forms are built into this one mesh and share one 64x64 texture. RIG's visibleWhen
     * values (1 for h_, 2 for s_, 4 for p_ parts) decide which group is drawn, so the forms can
     * overlap in model space.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Top-level parts hang off this root. Only parts placed here (h_body, the legs, s_cap, the
        // s_ legs and p_root) move independently of each other.
        PartDefinition root = mesh.getRoot();

        // ── Humanoid form (texture 64x64) ──
        // h_body carries the torso and the hump; the arms and the cap hang off it.
        PartDefinition body = root.addOrReplaceChild("h_body", CubeListBuilder.create()
                .texOffs(0, 16).addBox("torso", -2f, -12f, -1f, 4f, 12f, 3f, CubeDeformation.NONE)
                .texOffs(0, 31).addBox("hump", -2f, -12f, 2f, 4f, 5f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, 15f, 1f, (float) Math.toRadians(24), 0f, 0f));

        // arms - swung on the walk and raised in the ability clip.
        body.addOrReplaceChild("h_arm_l", CubeListBuilder.create().texOffs(54, 0)
                .addBox("arm", -1f, 0f, -1f, 2f, 10f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(3f, -9f, 0f, (float) Math.toRadians(-30), 0f, 0f));
        // The right arm uses the same texture offset and cube as the left arm. Apart from the
        // added mirror(true) call, only the pivot x differs, -3 against 3. Both pivots sit 3
        // from centre, so the 2-wide arm spans 2..4 and lies flush outside the 4-wide torso
        // (-2..2). At rest the arm's -30 degree pitch adds to the body's 24 around the same x
        // axis, leaving it 6 degrees back of vertical.
        body.addOrReplaceChild("h_arm_r", CubeListBuilder.create().mirror(true).texOffs(54, 0)
                .addBox("arm", -1f, 0f, -1f, 2f, 10f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-3f, -9f, 0f, (float) Math.toRadians(-30), 0f, 0f));

        // cap - a wide brim with a dome, a throat underneath, a back petal and a side lobe.
        // Child of the body so it follows the body's rock and lean.
        PartDefinition cap = body.addOrReplaceChild("h_cap", CubeListBuilder.create()
                .texOffs(0, 0).addBox("brim", -6f, -3f, -8f, 14f, 3f, 13f, CubeDeformation.NONE)
                .texOffs(26, 40).addBox("dome", -1f, -6f, -5f, 7f, 3f, 8f, CubeDeformation.NONE)
                .texOffs(34, 51).addBox("throat", -2f, 0f, -3f, 4f, 2f, 4f, CubeDeformation.NONE)
                .texOffs(18, 51).addBox("petal_back", -3f, -2f, 5f, 6f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -12f, 0f, (float) Math.toRadians(-12), 0f, (float) Math.toRadians(9)));
        // The brim spans x -6..8 in cap space, so a pivot at x 8 puts the lobe on the brim's outer
        // edge. The cap itself sits at y -12, the top of the 12-tall torso, so the brim (y -3..0)
        // rests on it.
        cap.addOrReplaceChild("h_lobe", CubeListBuilder.create()
                .texOffs(38, 16).addBox("lobe", 0f, 0f, -3f, 2f, 6f, 7f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(8f, -2f, -1f, 0f, 0f, (float) Math.toRadians(-8)));

        // legs - a shank with a flat root at the foot; top-level, so they don't follow the body's tilt.
        root.addOrReplaceChild("h_leg_l", CubeListBuilder.create().texOffs(14, 29)
                .addBox("shank", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE).texOffs(0, 38)
                .addBox("root", -2f, 8f, -3f, 4f, 1f, 2f, CubeDeformation.NONE),
                PartPose.offset(2f, 15f, 1f));
        // The leg pivots share the body's pivot height and depth (y 15, z 1), so the hips stay
        // lined up even though the legs are not children. The shank runs 9 down to y 24 and the
        // root block fills its last unit (8..9).
        root.addOrReplaceChild("h_leg_r", CubeListBuilder.create().mirror(true).texOffs(14, 29)
                .addBox("shank", -1.5f, 0f, -1.5f, 3f, 9f, 3f, CubeDeformation.NONE).texOffs(0, 38)
                .addBox("root", -2f, 8f, -3f, 4f, 1f, 2f, CubeDeformation.NONE),
                PartPose.offset(-2f, 15f, 1f));

        // ── Small-cap form ──
        // A brim, dome and stem on two stubby legs.
        root.addOrReplaceChild("s_cap", CubeListBuilder.create()
                .texOffs(26, 29).addBox("brim", -4f, -3f, -4f, 8f, 3f, 8f, CubeDeformation.NONE)
                .texOffs(0, 48).addBox("dome", -1f, -5f, -2f, 4f, 2f, 5f, CubeDeformation.NONE)
                .texOffs(16, 57).addBox("stem", -2f, 0f, -2f, 4f, 2f, 4f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, (float) Math.toRadians(7)));
        // Stub legs pivot at y 21 and are 3 tall, so they end at 24, the same ground line as the
        // other forms. The s_cap pivot at 20 with a 2-tall stem overlaps their tops.
        root.addOrReplaceChild("s_leg_l", CubeListBuilder.create().texOffs(56, 20)
                .addBox("stub", -1f, 0f, -1f, 2f, 3f, 2f, CubeDeformation.NONE), PartPose.offset(1.5f, 21f, 0f));
        // Mirror of s_leg_l at x -1.5; the texture offset must stay the same as the left stub.
        root.addOrReplaceChild("s_leg_r", CubeListBuilder.create().mirror(true).texOffs(56, 20)
                .addBox("stub", -1f, 0f, -1f, 2f, 3f, 2f, CubeDeformation.NONE), PartPose.offset(-1.5f, 21f, 0f));

        // ── Bulb-plant form - p_root anchored at ground level ──
        // Two crossed runners at the base; p_bulb carries the lobes, the valves on top and the core.
        PartDefinition pRoot = root.addOrReplaceChild("p_root", CubeListBuilder.create()
                .texOffs(56, 12).addBox("stem", -1f, -4f, -1f, 2f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offset(0f, 24f, 0f));
        // The runner spans x -4.5..4.5, centred on p_root, so its twin below can cross it exactly.
        pRoot.addOrReplaceChild("p_runner_a", CubeListBuilder.create().texOffs(32, 57)
                .addBox("runner", -4.5f, -1f, -1f, 9f, 1f, 2f, CubeDeformation.NONE), PartPose.offset(0f, 0f, 0f));
        // Same 9-long runner turned 90 degrees about y, which forms the cross with p_runner_a.
        pRoot.addOrReplaceChild("p_runner_b", CubeListBuilder.create().mirror(true).texOffs(32, 57)
                .addBox("runner", -4.5f, -1f, -1f, 9f, 1f, 2f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, (float) Math.toRadians(90), 0f));
        // p_bulb sits 3 above p_root, at y 21. The cup (-2..0) meets the top of p_root's stem (y
        // 20..24), the belly spans 13..19 and the collar 11..13. Anything moved in a clip on
        // p_bulb carries every lobe, valve and the core with it.
        PartDefinition bulb = pRoot.addOrReplaceChild("p_bulb", CubeListBuilder.create()
                .texOffs(14, 16).addBox("belly", -3f, -8f, -3f, 6f, 6f, 6f, CubeDeformation.NONE)
                .texOffs(0, 55).addBox("cup", -2f, -2f, -2f, 4f, 2f, 4f, CubeDeformation.NONE)
                .texOffs(0, 41).addBox("collar", -2f, -10f, -2f, 4f, 2f, 4f, CubeDeformation.NONE),
                PartPose.offset(0f, -3f, 0f));
        // The lobe cube covers z -4..-3, just outside the belly face at z -3. All four lobes share
        // that cube and pivot and differ only by a quarter turn about y.
        bulb.addOrReplaceChild("p_lobe_f", CubeListBuilder.create().texOffs(16, 41)
                .addBox("lobe", -2f, -2f, -4f, 4f, 4f, 1f, CubeDeformation.NONE), PartPose.offset(0f, -5f, 0f));
        // 270 degrees about y turns the front lobe onto a side face. The l, b and r lobes use 270,
        // 180 and 90 in that order.
        bulb.addOrReplaceChild("p_lobe_l", CubeListBuilder.create().mirror(true).texOffs(16, 41)
                .addBox("lobe", -2f, -2f, -4f, 4f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -5f, 0f, 0f, (float) Math.toRadians(270), 0f));
        // A half turn puts the same cube on the face opposite p_lobe_f.
        bulb.addOrReplaceChild("p_lobe_b", CubeListBuilder.create().mirror(true).texOffs(16, 41)
                .addBox("lobe", -2f, -2f, -4f, 4f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -5f, 0f, 0f, (float) Math.toRadians(180), 0f));
        // A 90 degree turn, the opposite side from p_lobe_l.
        bulb.addOrReplaceChild("p_lobe_r", CubeListBuilder.create().mirror(true).texOffs(16, 41)
                .addBox("lobe", -2f, -2f, -4f, 4f, 4f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -5f, 0f, 0f, (float) Math.toRadians(90), 0f));
        // The valve is 1 deep around its pivot (z -0.5..0.5), so a pivot 2.5 out puts it at 2..3,
        // just past the collar edge at 2. All four valves tilt 24 degrees.
        bulb.addOrReplaceChild("p_valve_f", CubeListBuilder.create().texOffs(54, 57)
                .addBox("valve", -2f, -2f, -0.5f, 4f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -10f, -2.5f, (float) Math.toRadians(24), 0f, 0f));
        // A valve's pivot offset and its y turn go together: x 2.5 pairs with 270, as z -2.5 pairs
        // with 0. Moving a valve to another side means changing both.
        bulb.addOrReplaceChild("p_valve_l", CubeListBuilder.create().mirror(true).texOffs(54, 57)
                .addBox("valve", -2f, -2f, -0.5f, 4f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(2.5f, -10f, 0f, (float) Math.toRadians(24), (float) Math.toRadians(270), 0f));
        // z 2.5 with a half turn puts the valve behind the collar, facing outward.
        bulb.addOrReplaceChild("p_valve_b", CubeListBuilder.create().mirror(true).texOffs(54, 57)
                .addBox("valve", -2f, -2f, -0.5f, 4f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -10f, 2.5f, (float) Math.toRadians(24), (float) Math.toRadians(180), 0f));
        // x -2.5 with 90 degrees is the mirror of p_valve_l.
        bulb.addOrReplaceChild("p_valve_r", CubeListBuilder.create().mirror(true).texOffs(54, 57)
                .addBox("valve", -2f, -2f, -0.5f, 4f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(-2.5f, -10f, 0f, (float) Math.toRadians(24), (float) Math.toRadians(90), 0f));
        // The core pivots at the collar top (y -10) and spans -10.5..-7.5, so it pokes half a unit
        // above the collar. Being a child of p_bulb, it also follows p_bulb's clip offsets, with
        // its own p_core track on top.
        bulb.addOrReplaceChild("p_core", CubeListBuilder.create()
                .texOffs(50, 51).addBox("core", -1.5f, -0.5f, -1.5f, 3f, 3f, 3f, CubeDeformation.NONE),
                PartPose.offset(0f, -10f, 0f));
        // Every texture offset above, up to (56, 20), assumes this 64x64 size. Shrinking it would
        // push cubes off the texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

}
