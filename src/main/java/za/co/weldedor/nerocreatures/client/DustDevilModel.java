package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Dust Devil — a whirlwind column of three stacked spinning rings around a diamond core,
 *  a central column and a dust halo.
 *
 *  <p>The whole model hangs off a single {@code funnel} root. There is no head, no arms
 *  and no legs.</p>
 *
 *  <p>Animation clips:</p>
 *  <ul>
 *    <li><b>idle</b>      — swaying, spinning rings with a gentle bob.</li>
 *    <li><b>move</b>      — the funnel leans forward and rocks side to side.</li>
 *    <li><b>ability</b>   — a faint glow while the rings and core drop and the column shifts.</li>
 *    <li><b>ability_2</b> — a flickering glow while the funnel and rings tilt and settle back.</li>
 *    <li><b>hurt</b>      — a quick jolt of the rings and column.</li>
 *  </ul>
 */
public class DustDevilModel extends CreatureModel {

    public static final CreatureArt ART = new CreatureArt("dust_devil",
            true, 1.0f, 0.3f, true, false, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.5625f, 2.4375f, 0.1875f));

    /**
     * Part names and parents mirror createBodyLayer: every part here is added there under the same
     * name as a child of funnel. Each looping clip ends on the values it starts with, and its last
     * key sits at the clip length (idle at 40, move at 20), so the loop has no visible seam.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
            .part("funnel", null)
            .part("ring_low", "funnel")
            .part("ring_mid", "funnel")
            .part("ring_top", "funnel")
            .part("core", "funnel")
            .part("column", "funnel")
            .part("halo", "funnel")

            // ── constant sway and spin of the rings, column and halo ──
            .wave("ring_top", 'x', 0.16, 0.0, 7.0, false)
            .wave("ring_top", 'z', 0.16, 90.0, 7.0, false)
            .wave("ring_mid", 'x', 0.21, 0.0, 9.0, false)
            .wave("ring_mid", 'z', 0.21, -90.0, 9.0, false)
            .wave("ring_low", 'x', 0.27, 0.0, 11.0, false)
            .wave("ring_low", 'z', 0.27, 90.0, 11.0, false)
            .wave("column", 'x', 0.5, 0.0, 3.0, false)
            .wave("column", 'z', 0.5, 90.0, 3.0, false)
            .wave("halo", 'x', 0.4, 0.0, 14.0, false)
            .wave("halo", 'z', 0.4, -90.0, 14.0, false)
            .spin("ring_top", 'y', 6.0, 0.0)
            .spin("ring_mid", 'y', -8.0, 40.0)
            .spin("ring_low", 'y', 10.0, 80.0)
            .spin("column", 'y', 14.0, 0.0)
            .spin("halo", 'y', -12.0, 0.0)

            // ── idle: gentle bob of the rings and core ──
            .clip("idle", 40.0, true)
                .pos("ring_top", 0, 0, 0, 0, 0, 20, 0, -1, 0, 1, 40, 0, 0, 0, 1)
                .pos("ring_low", 0, 0, 0, 0, 0, 20, 0, 1, 0, 1, 40, 0, 0, 0, 1)
                .pos("core", 0, 0, 0, 0, 0, 10, 0, -1, 0, 1, 30, 0, 1, 0, 1, 40, 0, 0, 0, 1)

            // ── move: leans forward and rocks side to side ──
            .clip("move", 20.0, true)
                .rot("funnel", 0, 17, 0, -3, 0, 10, 17, 0, 3, 1, 20, 17, 0, -3, 1)
                .pos("ring_top", 0, 0, 0, 2, 0, 20, 0, 0, 2, 0)
                .pos("ring_mid", 0, 0, 0, 1, 0, 20, 0, 0, 1, 0)

            // ── ability: rings and core drop, column shifts ──
            .clip("ability", 30.0, false)
                .glow(0, 0.35, 0, 12, 0.10, 0, 30, 0.10, 0) // faint swirl glow
                .pos("ring_low", 0, 0, 0, 0, 0, 12, 0, -7, 0, 1, 30, 0, -8, 0, 1)
                .pos("ring_mid", 0, 0, 0, 0, 0, 12, 0, -3, 0, 1, 30, 0, -4, 0, 1)
                .pos("ring_top", 0, 0, 0, 0, 0, 12, 0, 1, 0, 1, 30, 0, 0, 0, 1)
                .pos("core", 0, 0, 0, 0, 0, 12, 0, -3, 0, 1, 30, 0, -4, 0, 1)
                .pos("column", 0, 0, 3, 0, 0, 12, 0, 0, 0, 1, 30, 0, -1, 0, 1)

            // ── ability_2: flickering glow; funnel and rings tilt, then settle ──
            .clip("ability_2", 10.0, false)
                .glow(0, 1.0, 0, 2, 0.6, 0, 4, 1.0, 0, 6, 0.6, 0, 8, 1.0, 0, 10, 0.35, 0)
                .rot("funnel", 0, 0, 0, 0, 0, 3, 16, 0, 0, 1, 7, 12, 0, 0, 1, 10, 0, 0, 0, 1)
                .rot("ring_top", 0, 0, 0, 0, 0, 3, -26, 0, 0, 1, 7, -22, 0, 0, 1, 10, 0, 0, 0, 1)
                .pos("ring_top", 0, 0, 0, 0, 0, 3, 0, -5, -2, 1, 7, 0, -5, -2, 0, 10, 0, 0, 0, 1)
                .rot("ring_mid", 0, 0, 0, 0, 0, 3, 0, 0, 24, 1, 7, 0, 0, 20, 1, 10, 0, 0, 0, 1)
                .pos("ring_mid", 0, 0, 0, 0, 0, 3, 0, -2, 0, 1, 7, 0, -2, 0, 0, 10, 0, 0, 0, 1)
                .rot("ring_low", 0, 0, 0, 0, 0, 3, 22, 0, 0, 1, 7, 18, 0, 0, 1, 10, 0, 0, 0, 1)
                .pos("ring_low", 0, 0, 0, 0, 0, 3, 0, 3, 0, 1, 7, 0, 3, 0, 0, 10, 0, 0, 0, 1)
                .pos("core", 0, 0, 0, 0, 0, 3, 0, -4, 0, 1, 7, 0, -4, 0, 0, 10, 0, 0, 0, 1)

            // ── hurt: quick jolt ──
            .clip("hurt", 6.0, false)
                .pos("ring_top", 0, 0, 0, 0, 0, 2, 2, 0, -1, 1, 6, 0, 0, 0, 1)
                .pos("ring_mid", 0, 0, 0, 0, 0, 2, -2, 0, 1, 1, 6, 0, 0, 0, 1)
                .pos("ring_low", 0, 0, 0, 0, 0, 2, 1, 0, 2, 1, 6, 0, 0, 0, 1)
                .pos("column", 0, 0, 0, 0, 0, 2, -1, 0, 0, 1, 6, 0, 0, 0, 1)

            // State-dependent part visibility.
            .visibleWhen("ring_low", 0, 0, 1, 0)
            .visibleWhen("ring_mid", 0, 0, 1, 0)
            .visibleWhen("ring_top", 0, 0, 1, 0)
            .visibleWhen("core", 0, 0, 1, 0)
            .visibleWhen("column", 0, 0, 2, 0)
            .visibleWhen("halo", 2, 0, 1, 0)

            .glowRule(CreatureRig.when(2, 0, 0, 0, 0, 0), 1.0, Double.NaN, 4, 0.35)
            .build();

    /**
     * Every instance shares the one static RIG, so a change to it affects every Dust Devil.
     */
    public DustDevilModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Model y grows downward. The funnel sits at y 24 and every child uses a negative offset to
     * stack upward from it, so the bottom of the wisp tip is the lowest point.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Whole-body root; the idle spin is driven on the rings, column and halo, not here.
        PartDefinition funnel = root.addOrReplaceChild("funnel", CubeListBuilder.create()
                // [UV 56×20] Wispy tip — small 2×4×2 cube at the very bottom of the funnel
                .texOffs(56, 20).addBox("wisp_tip", -1, -4, -1, 2, 4, 2)
                // [UV 48×31] Wispy body — 4×5×4 cube above the tip
                .texOffs(48, 31).addBox("wisp", -2, -8, -2, 4, 5, 4),
                PartPose.offset(0, 24, 0));

        // Three stacked rings —
        // Lowest ring (W/L/D: 8×4×8)
        PartPose ringLowPos = PartPose.offset(0, -9, 0);
        // The rings sit 8 apart (-9, -17, -25) and are 4 tall, leaving a 4-unit gap between them.
        // They widen from 8 to 12 to 16 toward the top. ring_low spans -11 to -7 in funnel space,
        // which overlaps the top of the wisp body (-8 to -3).
        funnel.addOrReplaceChild("ring_low", CubeListBuilder.create()
                // [UV 0×51] Lowest ring
                .texOffs(0, 51).addBox("ring", -4, -2, -4, 8, 4, 8), ringLowPos);

        // Middle ring (W/L/D: 12×4×12)
        PartPose ringMidPos = PartPose.offset(0, -17, 0);
        funnel.addOrReplaceChild("ring_mid", CubeListBuilder.create()
                // [UV 0×20] Middle ring
                .texOffs(0, 20).addBox("ring", -6, -2, -6, 12, 4, 12), ringMidPos);

        // TOP Ring — Widest (W/L/D: 16x4x16)
        PartPose ringTopPos = PartPose.offset(0, -25, 0);
        // This ring spans y -27 to -23 in funnel space, the highest geometry in the model.
        funnel.addOrReplaceChild("ring_top", CubeListBuilder.create()
                // [UV 0×0] Top ring
                .texOffs(0, 0).addBox("ring", -8, -2, -8, 16, 4, 16), ringTopPos);

        // cubic hub core — a small DIAMOND (cube rotated 45° about Y) + a vertical spindle.
        PartPose corePos = PartPose.offsetAndRotation(0, -13, 0,
                0f, (float) Math.toRadians(45.0), 0f);
        // The spindle is placed relative to the core, so it runs from -15 to -24 in funnel space
        // and ends inside ring_top. The 45° turn applies to it too. The halo shares the core's
        // height of -13 but has no keyframes, so the clips that drop the core pull the two apart.
        funnel.addOrReplaceChild("core", CubeListBuilder.create()
                // [UV 48×40] Diamond core.
                .texOffs(48, 40).addBox("core", -2, -2, -2, 4, 4, 4)
                // [UV 48×20] Tall spindle rising from the diamond core
                .texOffs(48, 20).addBox("spindle", -1, -11, -1, 2, 9, 2), corePos);

        // Column — two stacked 6×9×6 blocks, the upper one slightly inflated.
        funnel.addOrReplaceChild("column", CubeListBuilder.create()
                // [UV 0×36] Column base.
                .texOffs(0, 36).addBox("col_low", -3, 0, -3, 6, 9, 6)
                // [UV 24×36] Column top.
                .texOffs(24, 36).addBox("col_top", -3, -9, -3, 6, 9, 6, new CubeDeformation(0.5f)),
                PartPose.offset(0, -16, 0));

        // Faint halo arcs around the column, at the core's height.
        funnel.addOrReplaceChild("halo", CubeListBuilder.create()
                // [UV 32×51] Vortex dust arcs
                .texOffs(32, 51).addBox("arcs", -3, -3, -3, 6, 6, 6), PartPose.offset(0, -13, 0));

        // Box UVs take 2×(width+depth) by depth+height of texture. ring_top at 0,0 needs 64×20 and
        // so fills the full sheet width. Every other box's area also fits inside 64×64 without
        // overlapping another.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
