/*
 * Builds the client-side model of one creature: a static rig of named parts with procedural
 * motions and keyframed clips, and a mesh builder whose part tree has to match that rig. The
 * constructor hands the baked root part and the shared RIG to CreatureModel, so every instance
 * reuses the one rig built during class initialization. The child names and parent links in
 * createBodyLayer mirror the part() calls in RIG. Body sits at the root with head, jaw, sack and
 * bulb beneath it, and each leg sits at the root carrying its own shin.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Magma Wader — ART, rig and clips. */
public class MagmaWaderModel extends CreatureModel {
    /**
     * Static fields are initialized before any constructor runs, so RIG is already built when this
     * passes it up alongside the part tree baked from createBodyLayer.
     */
    public MagmaWaderModel(ModelPart m) { super(m, RIG); }

    public static final CreatureArt ART = new CreatureArt("magma_wader", false, 1.0f, 0.9f, true, false,
        CreatureArt.Variants.NONE, new CreatureArt.Cull(1.9375f, 3.8125f, 0.25f));

    /**
     * Part names and parents match createBodyLayer exactly. The legs take a null parent because
     * their mesh parts hang from root rather than body, so body keys in a clip do not carry them.
     * That is why, in rest, each leg's pos track repeats the body's drop. In every clip here the
     * last key time equals the clip length: move ends each track at 40 and hurt ends each at 6. In
     * move the shin keys are 20 apart within the 40-long clip, half a cycle, the same split as the
     * 0 and 180 given to swing for those diagonals.
     */
    public static final CreatureRig RIG = CreatureRig.builder()
        // body: oblong, long-legged, with a throat sack hanging under the front.
        .part("body",     null)
        .part("head",     "body")
        .part("jaw",      "head")
        .part("sack",     "body")       // throat inflation
        .part("sack_bulb","sack")
        .part("leg_fl",   null).part("shin_fl", "leg_fl")
        .part("leg_fr",   null).part("shin_fr", "leg_fr")
        .part("leg_rl",   null).part("shin_rl", "leg_rl")
        .part("leg_rr",   null).part("shin_rr", "leg_rr")
        // Long-legged trot: diagonals swing in opposite phase.
        .swing("leg_fl", 0, 16).swing("leg_rr", 0, 16)
        .swing("leg_fr", 180, 16).swing("leg_rl", 180, 16)
        .wave("sack", 'z', 0.07, 0, 7, false)
        .wave("sack_bulb", 'z', 0.07, -60, 6, false)
        .wave("sack_bulb", 'x', 0.05, 0, 4, true)
        .look("head", 0.7, 0.5, 40)

        .clip("idle", 100, true).glow(0, 0.35, 0, 50, 0.45, 1, 100, 0.35, 1)
          .rot("head", 0, 0,0,0, 0, 25, 4,16,0,1,  45, 2,16,0,0,  75, -3,-16,0,1, 100, 0,0,0,1)
          .pos("body", 0,0,0,0, 0, 50, 0,0.5f,0,1, 100, 0,0,0,1)
        .clip("move", 40, true)  // long-legged walk-bob; swing() carries the actual stride
          .pos("body", 0,0,0,0, 0, 10, 0,-0.5f,0,1, 20, 0,0,0,1, 30, 0,-0.5f,0,1, 40, 0,0,0,1)
          // Shin lag: bend knees delayed behind the leg swing so the paws trail and flick.
          .rot("shin_fl",  0,0,0,0, 0, 10, 22,0,0,1, 20, 0,0,0,1, 40, 0,0,0,0)
          .rot("shin_rr",  0,0,0,0, 0, 10, 22,0,0,1, 20, 0,0,0,1, 40, 0,0,0,0)
          .rot("shin_fr",  0,0,0,0, 0, 20, 0,0,0,0, 30, 22,0,0,1, 40, 0,0,0,1)
          .rot("shin_rl",  0,0,0,0, 0, 20, 0,0,0,0, 30, 22,0,0,1, 40, 0,0,0,1)
          // gullet pumping and head bob while moving
          .rot("sack", 0,-5,0,0, 0, 20, 5,0,0,1, 40, -5,0,0,1)
          .rot("head", 0,3,0,0, 0, 20, -1,0,0,1, 40, 3,0,0,1)
        // ABILITY — plume volley: head tips back, the gullet pumps hard.
        .clip("ability", 20, false).glow(0, 0.35, 0, 11, 1, 0, 16, 1, 0, 20, 0.6, 0)
          .rot("body", 0,0,0,0, 0, 11, -30,0,0,1, 13, -30,0,0,0, 16, 14,0,0,1, 20, 3,0,0,1)
          .pos("body", 0,0,0,0, 0, 11, 0,1,4,1, 13, 0,1,4,0, 16, 0,1,-3,1, 20, 0,0,0,1)
          .rot("leg_fl", 0,0,0,0, 0, 11, -34,0,0,1, 13, -34,0,0,0, 17, 6,0,0,1, 20, 0,0,0,1)
          .pos("leg_fl", 0,0,0,0, 0, 11, 0,-4,5,1, 13, 0,-4,5,0, 17, 0,1,-3,1, 20, 0,0,0,1)
          .rot("leg_fr", 0,0,0,0, 0, 11, -26,0,0,1, 13, -26,0,0,0, 17, 6,0,0,1, 20, 0,0,0,1)
          .pos("leg_fr", 0,0,0,0, 0, 11, 0,-4,5,1, 13, 0,-4,5,0, 17, 0,1,-3,1, 20, 0,0,0,1)
          .rot("shin_fl", 0,0,0,0, 0, 11, 40,0,0,1, 13, 40,0,0,0, 17, -6,0,0,1, 20, 0,0,0,1)
          .rot("shin_fr", 0,0,0,0, 0, 11, 30,0,0,1, 13, 30,0,0,0, 17, -6,0,0,1, 20, 0,0,0,1)
          .rot("leg_rl", 0,0,0,0, 0, 11, 8,0,0,1, 13, 8,0,0,0, 17, -6,0,0,1, 20, 0,0,0,1)
          .pos("leg_rl", 0,0,0,0, 0, 11, 0,1,2,1, 13, 0,1,2,0, 17, 0,0,-2,1, 20, 0,0,0,1)
          .rot("leg_rr", 0,0,0,0, 0, 11, 8,0,0,1, 13, 8,0,0,0, 17, -6,0,0,1, 20, 0,0,0,1)
          .pos("leg_rr", 0,0,0,0, 0, 11, 0,1,2,1, 13, 0,1,2,0, 17, 0,0,-2,1, 20, 0,0,0,1)
          .rot("head", 0,0,0,0, 0, 11, -34,0,0,1, 13, -34,0,0,0, 16, 26,0,0,1, 20, 6,0,0,1)
          .rot("jaw", 0,0,0,0, 0, 12, 0,0,0,0, 14, 32,0,0,1, 18, 32,0,0,0, 20, 10,0,0,1)
          .rot("sack", 0,0,0,0, 0, 11, 22,0,0,1, 13, 22,0,0,0, 16, -24,0,0,1, 20, 4,0,0,1)
          .pos("sack_bulb", 0,0,0,0, 0, 11, 0,2,0,1, 13, 0,2,0,0, 16, 0,-2,0,1, 20, 0,0,0,1)
        // hit reaction — recoil, front leg draws in, gullet swings aside
        .clip("hurt", 6, false)
          .rot("leg_fl", 0,0,0,0, 0, 2, -22,0,0,1, 6, 0,0,0,1)
          .pos("leg_fl", 0,0,0,0, 0, 2, 0,4,0,1, 6, 0,0,0,1)
          .rot("shin_fl", 0,0,0,0, 0, 2, 44,0,0,1, 6, 0,0,0,1)
          .rot("body", 0,0,0,0, 0, 2, 8,0,-10,1, 6, 0,0,0,1)
          .pos("body", 0,0,0,0, 0, 2, 1,2,0,1, 6, 0,0,0,1)
          .rot("sack", 0,0,0,0, 0, 2, 0,0,16,1, 6, 0,0,0,1)
          .rot("head", 0,0,0,0, 0, 2, -12,0,0,1, 6, 0,0,0,1)

        // ── resting loop ────────────────────────
        // Body drops, legs splay out, head sags and the gullet slowly inflates.
        .clip("rest", 80, true).glow(0, 0.6, 0, 40, 0.85, 1, 80, 0.6, 1)
          .pos("body", 0,0,5,0,0, 80, 0,5,0,0)
          .rot("leg_fl", 0,-8,0,-30,0, 80, -8,0,-30,0)
          .pos("leg_fl", 0,0,5,0,0, 80, 0,5,0,0)
          .rot("leg_fr", 0,-8,0,30,0, 80, -8,0,30,0)
          .pos("leg_fr", 0,0,5,0,0, 80, 0,5,0,0)
          .rot("leg_rl", 0,8,0,-30,0, 80, 8,0,-30,0)
          .pos("leg_rl", 0,0,5,0,0, 80, 0,5,0,0)
          .rot("leg_rr", 0,8,0,30,0, 80, 8,0,30,0)
          .pos("leg_rr", 0,0,5,0,0, 80, 0,5,0,0)
          .rot("shin_fl", 0,8,0,32,0, 80, 8,0,32,0)
          .rot("shin_fr", 0,8,0,-32,0, 80, 8,0,-32,0)
          .rot("shin_rl", 0,-8,0,32,0, 80, -8,0,32,0)
          .rot("shin_rr", 0,-8,0,-32,0, 80, -8,0,-32,0)
          .rot("head", 0,14,0, 0,0, 40, 18,0,0,1, 80, 14,0,0,1)
          .rot("sack", 0,-10,0, 0,0, 40, -6,0,0,1, 80, -10,0,0,1)
        .build();

    /**
     * Box UVs are packed edge to edge on a 128 by 128 sheet. A box unwraps 2×(depth+width) across
     * and depth+height down. The 8×5×14 torso at (40,0) covers x 40..84 and y 0..19, so the gullet
     * starts at (40,19). The 9×9×9 bulb at (84,0) covers 84..120 by 0..18, so the ridge starts at
     * (84,18). The 2×3×2 stack at (120,0) ends exactly at the 128 edge.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // All four legs attach to this root rather than to body.
        PartDefinition root = mesh.getRoot();

        // Oblong torso (z -7..7) raised on four long legs.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(40, 0).addBox("torso", -4f, -3f, -7f, 8f, 5f, 14f)
                .texOffs(70, 31).addBox("yoke_f", -6f, -2f, -7f, 12f, 3f, 4f, new CubeDeformation(0.5f))   // shoulder yokes overlay the torso
                .texOffs(70, 38).addBox("yoke_r", -6f, -2f, 3f, 12f, 3f, 4f, new CubeDeformation(0.5f))
                // Dorsal ridge.
                .texOffs(84, 18).addBox("ridge", -2f, -5f, -5f, 4f, 2f, 11f)
                // Two small stacks on the back.
                .texOffs(120, 0).addBox("stack_f", -1f, -8f, -3f, 2f, 3f, 2f)
                .texOffs(120, 5).addBox("stack_r", -1f, -7f, 2f, 2f, 2f, 2f)
                , PartPose.offset(0f, -14f, 0f));
        // Head — long head at the front, pitched down; the jaw hangs under it.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 22).addBox("neck", -2f, -2f, -6f, 4f, 4f, 7f)
                .texOffs(22, 31).addBox("skull", -3f, -3f, -11f, 6f, 4f, 6f)
                .texOffs(102, 38).addBox("spout", -2f, -2f, -15f, 4f, 3f, 4f)
                , PartPose.offsetAndRotation(0f, -1f, -7f, (float) Math.toRadians(20), 0f, 0f));
        // The jaw pivots 6 units forward and 1 down from the head pivot, at the rear end of its
        // 8-long box, so rotating it in the ability clip swings the whole box about that end.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(46, 31).addBox("jaw", -2f, 0f, -8f, 4f, 1f, 8f),
                PartPose.offset(0f, 1f, -6f));
        // Throat sack — hangs under the front of the body.
        PartDefinition sack = body.addOrReplaceChild("sack", CubeListBuilder.create()
                .texOffs(40, 19).addBox("gullet", -3f, -1f, -3f, 6f, 6f, 6f),
                PartPose.offsetAndRotation(0f, 2f, -3f, (float) Math.toRadians(6), 0f, 0f));
        // Larger inflated gullet bulb hanging below the pouch, with a drip underneath.
        sack.addOrReplaceChild("sack_bulb", CubeListBuilder.create()
            .texOffs(84, 0).addBox("bulb", -4.5f, 0f, -4.5f, 9f, 9f, 9f)
            .texOffs(0, 40).addBox("drip", -2f, 9f, -2f, 4f, 2f, 4f),
                PartPose.offset(0f, 5f, 0f));
        // Four long bent legs; the hip rolls outward and the shin rolls back in so
        // the knee kinks outward. Swing animates the hips.
        PartDefinition legFl = root.addOrReplaceChild("leg_fl", CubeListBuilder.create()
                .texOffs(0, 0).addBox("upper", -1.5f, -1f, -1.5f, 3f, 19f, 3f)
                .texOffs(64, 19).addBox("knee", -2f, 15f, -2f, 4f, 4f, 4f),
                PartPose.offsetAndRotation(6f, -12f, -5f, (float) Math.toRadians(-14), 0f, (float) Math.toRadians(-16)));
        // The shin pivots 17 down the 19-long upper leg, 2 units short of its end and inside the
        // knee box spanning y 15..19. Its pitch of 14 degrees cancels the hip's -14. Its roll of
        // 10 against the hip's -16 leaves a net lean of about -6 degrees.
        legFl.addOrReplaceChild("shin_fl", CubeListBuilder.create().texOffs(24, 0)
                .addBox("shin", -1f, 0f, -1f, 2f, 19f, 2f)
                .texOffs(102, 31).addBox("foot", -2f, 18f, -2.5f, 4f, 2f, 5f),
                PartPose.offsetAndRotation(0f, 17f, 0f, (float) Math.toRadians(14), 0f, (float) Math.toRadians(10)));
        // The right front leg reuses the left's texture offsets with mirror(true), a negated x
        // offset and a sign-flipped roll. Any edit to leg_fl needs the matching edit here.
        PartDefinition legFr = root.addOrReplaceChild("leg_fr", CubeListBuilder.create().mirror(true)
                .texOffs(0, 0).addBox("upper", -1.5f, -1f, -1.5f, 3f, 19f, 3f)
                .texOffs(64, 19).addBox("knee", -2f, 15f, -2f, 4f, 4f, 4f),
                PartPose.offsetAndRotation(-6f, -12f, -5f, (float) Math.toRadians(-14), 0f, (float) Math.toRadians(16)));
        // The mirrored shin keeps the left shin's pitch of 14 and flips its roll to -10, so the
        // knee kinks the opposite way.
        legFr.addOrReplaceChild("shin_fr", CubeListBuilder.create().mirror(true).texOffs(24, 0)
                .addBox("shin", -1f, 0f, -1f, 2f, 19f, 2f)
                .texOffs(102, 31).addBox("foot", -2f, 18f, -2.5f, 4f, 2f, 5f),
                PartPose.offsetAndRotation(0f, 17f, 0f, (float) Math.toRadians(14), 0f, (float) Math.toRadians(-10)));
        // The rear legs pitch opposite to the front ones, +14 at the hip against -14 at the shin.
        // The shins therefore still end level front-to-back.
        PartDefinition legRl = root.addOrReplaceChild("leg_rl", CubeListBuilder.create()
                .texOffs(12, 0).addBox("upper", -1.5f, -1f, -1.5f, 3f, 19f, 3f)
                .texOffs(24, 21).addBox("knee", -2f, 15f, -2f, 4f, 4f, 4f),
                PartPose.offsetAndRotation(6f, -12f, 5f, (float) Math.toRadians(14), 0f, (float) Math.toRadians(-16)));
        // The leg strips pack edge to edge. A 3×19×3 upper unwraps 12 wide, so the uppers sit at 0
        // and 12. The 2×19×2 shins unwrap 8 wide at 24 and 32, which reaches the torso's column at
        // 40.
        legRl.addOrReplaceChild("shin_rl", CubeListBuilder.create().texOffs(32, 0)
                .addBox("shin", -1f, 0f, -1f, 2f, 19f, 2f)
                .texOffs(0, 33).addBox("foot", -2f, 18f, -2.5f, 4f, 2f, 5f),
                PartPose.offsetAndRotation(0f, 17f, 0f, (float) Math.toRadians(-14), 0f, (float) Math.toRadians(10)));
        // The right rear leg mirrors the left rear in the same way the front pair does: negated x
        // and a flipped roll.
        PartDefinition legRr = root.addOrReplaceChild("leg_rr", CubeListBuilder.create().mirror(true)
                .texOffs(12, 0).addBox("upper", -1.5f, -1f, -1.5f, 3f, 19f, 3f)
                .texOffs(24, 21).addBox("knee", -2f, 15f, -2f, 4f, 4f, 4f),
                PartPose.offsetAndRotation(-6f, -12f, 5f, (float) Math.toRadians(14), 0f, (float) Math.toRadians(16)));
        // The last shin keeps the rear pitch of -14 and takes a roll of -10, mirroring shin_rl.
        legRr.addOrReplaceChild("shin_rr", CubeListBuilder.create().mirror(true).texOffs(32, 0)
                .addBox("shin", -1f, 0f, -1f, 2f, 19f, 2f)
                .texOffs(0, 33).addBox("foot", -2f, 18f, -2.5f, 4f, 2f, 5f),
                PartPose.offsetAndRotation(0f, 17f, 0f, (float) Math.toRadians(-14), 0f, (float) Math.toRadians(-10)));

        // These sizes are the ones every texOffs above was packed against. Changing them without
        // moving the offsets breaks the UV layout.
        return LayerDefinition.create(mesh, 128, 128);
    }

}
