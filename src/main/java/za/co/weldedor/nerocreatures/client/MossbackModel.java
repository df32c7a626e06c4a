/*
 * Defines a four-legged creature's client model in two matching halves. The static RIG lists each
 * bone with its parent, the leg swing phases, a tail wave, a head look target and keyframed clips.
 * createBodyLayer builds cubes under those same bone names and parents: body holds carpet_f,
 * carpet_r, head and tail, head holds jaw, and the four legs sit on the root. The constructor
 * joins the baked root to RIG through CreatureModel, so renaming or reparenting a bone in one half
 * needs the same change in the other. In every clip, each five-value keyframe group starts with a
 * time that climbs from 0 and never passes the clip length, for example 100 for idle and 24 for
 * rest.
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
 * MOSSBACK - a chunky moss-covered beast. It walks on four hefty legs under
 * a rug of moss (two carpet slabs with tufts) along its back; a heavy
 * muzzle hangs from its skull with a moving jaw, and a short tufted tail
 * trails from its rump.
 *
 * Legs swing in diagonal pairs: leg_fl/leg_rr at phase 0, leg_fr/leg_rl
 * at phase 180.
 *
 * STATE CLIPS: 'idle' is the looping ambient cycle (jaw chewing, head
 * nod, tail flick); 'move' is the looping walk cycle (body roll and bob,
 * head nod); 'ability' is a one-shot with a glow pulse, raised head sweep
 * and jaw snaps; 'hurt' is a brief one-shot flinch; 'rest' lowers the
 * body with all four legs folded.
 */
public class MossbackModel extends CreatureModel {
    /**
     * RIG is static, so it is set when the class loads and is ready before this constructor passes
     * it on, even though it is declared further down.
     */
    public MossbackModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * ART and RIG are each built once per class load and shared by every MossbackModel; the last
     * two Cull values are written as sixteenths.
     */
    public static final CreatureArt ART = new CreatureArt(
            "mossback", false, 1.0f, 0.7f, true, true,
            CreatureArt.Variants.NONE,
            new CreatureArt.Cull(1.5f, 23f / 16f, 5f / 16f));
    // Rig facts: bones, leg convention, the moving clips, look targets.

    public static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null)
            .part("carpet_f", "body")
            .part("carpet_r", "body")
            .part("head", "body")
            .part("jaw", "head")
            .part("tail", "body")
            .part("leg_fl", null)
            .part("leg_fr", null)
            .part("leg_rl", null)
            .part("leg_rr", null)
            .swing("leg_fl", 0.0, 26.0)
            .swing("leg_rr", 0.0, 26.0)
            .swing("leg_fr", 180.0, 26.0)
            .swing("leg_rl", 180.0, 26.0)
            .wave("tail", 'z', 0.06, 0.0, 8.0, true)
            .look("head", 0.7, 0.5, 30.0)
            .clip("idle", 100, true)
            .rot("jaw", 0, 0, 0, 0, 0, 10, 14, 0, 0, 1, 20, 0, 0, 0, 1, 30, 14, 0, 0, 1, 40, 0, 0, 0, 1, 50, 14, 0, 0, 1, 60, 0, 0, 0, 1, 100, 0, 0, 0, 0)
            .pos("jaw", 0, 0, 0, 0, 0, 10, 1, 0, 0, 0, 20, 0, 0, 0, 0, 30, -1, 0, 0, 0, 40, 0, 0, 0, 0, 50, 1, 0, 0, 0, 60, 0, 0, 0, 0, 100, 0, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0, 50, 3, 0, 0, 1, 100, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 68, 0, 0, 0, 0, 74, 0, 0, 38, 1, 80, 0, 0, -22, 1, 88, 0, 0, 0, 1, 100, 0, 0, 0, 0)
            .clip("move", 40, true)
            .rot("body", 0, 0, 0, 1.5, 0, 20, 0, 0, -1.5, 1, 40, 0, 0, 1.5, 1)
            .pos("body", 0, 0, 0, 0, 0, 10, 0, -1, 0, 1, 20, 0, 0, 0, 1, 30, 0, -1, 0, 1, 40, 0, 0, 0, 1)
            .rot("head", 0, 6, 0, 0, 0, 10, 2, 0, 0, 1, 20, 6, 0, 0, 1, 30, 2, 0, 0, 1, 40, 6, 0, 0, 1)
            .clip("ability", 60, false)
            .glow(0, 0.35, 0, 10, 1, 0, 50, 1, 0, 60, 0.35, 0)
            .rot("head", 0, 0, 0, 0, 0, 10, 34, 0, 0, 1, 22, 34, 22, 0, 1, 38, 34, -22, 0, 1, 50, 34, 0, 0, 1, 60, 0, 0, 0, 1)
            .rot("jaw", 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 16, 16, 0, 0, 0, 22, 0, 0, 0, 0, 28, 16, 0, 0, 0, 34, 0, 0, 0, 0, 40, 16, 0, 0, 0, 46, 0, 0, 0, 0)
            .rot("body", 0, 0, 0, 0, 0, 10, 3, 0, 0, 1, 50, 3, 0, 0, 0, 60, 0, 0, 0, 1)
            .clip("hurt", 6, false)
            .rot("body", 0, 0, 0, 0, 0, 3, 12, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 3, 0, -2, 0, 1, 6, 0, 0, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 3, 50, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 3, 0, -2, 0, 1, 6, 0, 0, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 3, 50, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 3, 0, -2, 0, 1, 6, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 3, 60, 0, 0, 1, 6, 0, 0, 0, 1)
            .clip("rest", 24, false)
            .pos("body", 0, 0, 0, 0, 0, 24, 0, 4, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 24, -80, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 24, 0, 3, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 24, -80, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 24, 0, 3, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 24, -80, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 24, 0, 3, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 24, -80, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 24, 0, 3, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 24, 14, 0, 0, 1)
            .pos("head", 0, 0, 0, 0, 0, 24, 0, 1, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 24, 0, 0, 30, 1)
            .build();

    /**
     * Builds the cube mesh that RIG animates, in model units with y growing downward. The body's
     * underside sits at y 19 (pivot 15 plus box bottom 4), and each leg hangs from 19 to 24, so
     * leg tops meet the body with no gap.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The two boxes split at the body pivot: fore runs z -9 to 0 and aft runs 0 to 9, giving
        // 18 units of length, and the carpet slabs line up over exactly these halves.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 16).addBox("fore", -5, -3, -9, 10, 7, 9, CubeDeformation.NONE)
                        .texOffs(0, 0).addBox("aft", -5, -3, 0, 10, 7, 9, CubeDeformation.NONE),
                PartPose.offset(0, 15, 0));
        // Front carpet slab with its tufts, over the fore half of the back.
        body.addOrReplaceChild("carpet_f",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox("slab", -6, -2, -4.5f, 12, 2, 9, CubeDeformation.NONE)
                        .texOffs(42, 29).addBox("tuft_a", 1, -4, -2.5f, 3, 2, 3, CubeDeformation.NONE)
                        .texOffs(54, 18).addBox("tuft_b", -4, -3, 1.5f, 2, 1, 2, CubeDeformation.NONE),
                PartPose.offset(0, -3, -4.5f));
        // Rear carpet slab: the same cubes mirrored, over the aft half.
        body.addOrReplaceChild("carpet_r", CubeListBuilder.create()
                        .mirror(true)
                        .texOffs(0, 32).addBox("slab", -6, -2, -4.5f, 12, 2, 9, CubeDeformation.NONE)
                        .texOffs(42, 29).addBox("tuft_a", 1, -4, -2.5f, 3, 2, 3, CubeDeformation.NONE)
                        .texOffs(54, 18).addBox("tuft_b", -4, -3, 1.5f, 2, 1, 2, CubeDeformation.NONE),
               PartPose.offset(0, -3, 4.5f));
        // The head pivot sits on the body's front face at z -9. The skull reaches 5 forward of it
        // and the muzzle a further 5, in the skull's lower half (y 0 to 3), so head rotations
        // swing both about that face.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(38, 0).addBox("skull", -4, -3, -5, 8, 6, 5, CubeDeformation.NONE)
                        .texOffs(0, 43).addBox("muzzle", -5, 0, -10, 10, 3, 5, CubeDeformation.NONE)
                        .texOffs(54, 21).addBox("ear_l", 4, -3, -2, 2, 2, 1, CubeDeformation.NONE)
                        .texOffs(54, 24).addBox("ear_r", -6, -3, -2, 2, 2, 1, CubeDeformation.NONE),
                PartPose.offset(0, 0, -9));
        // The jaw hinge sits at the skull's bottom front edge (y 3, z -5 in head space). Its
        // 4-long plate runs under the muzzle to z -9, one unit short of the muzzle tip, so the
        // idle and ability jaw keys pivot at that edge.
        head.addOrReplaceChild("jaw",
                        CubeListBuilder.create().texOffs(30, 43).addBox("jaw", -4, 0, -4, 8, 1, 4, CubeDeformation.NONE),
                        PartPose.offset(0, 3, -5));
        // The tail pivot sits 2 below the body's top at its rear face (z 9). The stem hangs 5
        // down, and the wider 3 by 3 tuft, centred on the stem, caps it from y 5 to 7.
        body.addOrReplaceChild("tail",
                        CubeListBuilder.create()
                                .texOffs(54, 11).addBox("tail", -1, 0, 0, 2, 5, 2, CubeDeformation.NONE)
                                .texOffs(42, 34).addBox("tuft", -1.5f, 5, -0.5f, 3, 2, 3, CubeDeformation.NONE),
                        PartPose.offset(0, -2, 9));

        // The legs are root children, so body roll, bob and the rest clip's drop of 4 do not carry
        // them. Instead, rest lowers each leg by 3 itself, and hurt shifts the rear legs by the
        // same -2 as the body. Legs stand at x ±3 and z ±6, with leg_fl on +x.
        root.addOrReplaceChild("leg_fl",
                CubeListBuilder.create().texOffs(38, 11).addBox("leg", -2, 0, -2, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(3, 19, -6));
        // leg_fr and leg_rr reuse their left partner's texture region with mirror(true). Front
        // legs read from v 11 and rear legs from v 20.
        root.addOrReplaceChild("leg_fr",
                CubeListBuilder.create().mirror(true).texOffs(38, 11).addBox("leg", -2, 0, -2, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(-3, 19, -6));
        root.addOrReplaceChild("leg_rl",
                CubeListBuilder.create().texOffs(38, 20).addBox("leg", -2, 0, -2, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(3, 19, 6));
        root.addOrReplaceChild("leg_rr",
                CubeListBuilder.create().mirror(true).texOffs(38, 20).addBox("leg", -2, 0, -2, 4, 5, 4, CubeDeformation.NONE),
                PartPose.offset(-3, 19, 6));

        // Every texture region fits the 64 by 64 sheet. For example, the skull at u 38 unfolds to
        // 2*(5+8)=26 wide and reaches exactly 64. The carpet slab at v 32 takes 9+2=11 rows,
        // ending at 43, where the muzzle region starts.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
