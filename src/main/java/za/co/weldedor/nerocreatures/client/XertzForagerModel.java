/*
 * Defines the geometry and animation data for one four-legged creature. The static RIG names eight
 * parts and their parents. It adds procedural leg swing, tail wave and head look, and five
 * keyframed clips. ART holds fixed art settings built by CreatureArt. createBodyLayer builds a
 * mesh on a 64x64 texture, using the same part names and parent links: a body that carries crest,
 * head and tail, and four legs attached to the root. The constructor hands the baked root part and
 * the shared RIG to the superclass.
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
 * The Xertz forager — a low-slung 4-legged creature with a bony dorsal crest.
 * Animations address its parts by name through the {@link CreatureRig}.
 * (64x64 texture layout.)
 */
public class XertzForagerModel extends CreatureModel {

    /** Art profile for the forager. */
    public static final CreatureArt ART = new CreatureArt("xertz_forager", false, 1.0F, 0.45F,
            true, true, CreatureArt.Variants.NONE,
            new CreatureArt.Cull(17.0F / 16.0F, 25.0F / 16.0F, 0.25F));

    /** The rig — the part tree and the animation clips. */
    public static final CreatureRig RIG = CreatureRig.builder()
            // Part tree (depth-first, matches the model below).
            .part("body",   null)
            .part("crest",  "body")
            .part("head",   "body")
            .part("tail",   "body")
            .part("leg_fl", null)
            .part("leg_fr", null)
            .part("leg_rl", null)
            .part("leg_rr", null)
            // Procedural leg swing, tail wave and head look.
            .swing("leg_fl", 0, 48)
            .swing("leg_rr", 0, 48)
            .swing("leg_fr", 180, 48)
            .swing("leg_rl", 180, 48)
            .wave("tail", 'y', 0.12, 0.0, 16, true)
            .look("head", 0.8, 0.7, 40)
            // Idle: looping glow pulse, crest sway and a short head bob.
            .clip("idle", 80, true)
            .glow(0, 0.35, 0, 20, 0.6, 1, 40, 0.35, 1,
                  60, 0.6, 1, 80, 0.35, 1)
            .rot("crest", 0, 0, 0, 0, 0, 20, 0, 0, 5, 1, 40, 0, 0, 0, 1, 60, 0, 0, -5, 1, 80, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 33, 7, 0, 0, 0, 36, -3, 0, 0, 0, 39, 7, 0, 0, 0, 43, 0, 0, 0, 1, 80, 0, 0, 0, 0)
            // Move: looping body bounce with head and tail sway.
            .clip("move", 12, true)
            .pos ("body", 0, 0, 0, 0, 0, 3, 0, -1, 0, 1, 6, 0, 0, 0, 1, 9, 0, -1, 0, 1, 12, 0, 0, 0, 1)
            .rot("head", 0, 5, 0, 0, 0, 6, 9, 0, 0, 1, 12, 5, 0, 0, 1)
            .rot("tail", 0, 10, 0, 0, 0, 6, 22, 0, 0, 1, 12, 10, 0, 0, 1)
            // Ability: glow flare, body rears, head shakes and front legs paw.
            .clip("ability", 40, false)
            .glow(0, 0.35, 0, 10, 1.0, 0, 32, 1.0, 0, 40, 0.35, 0)
            .rot("body", 0, 0, 0, 0, 0, 8, 14, 0, 0, 1, 32, 14, 0, 0, 0, 40, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 8, 0, 1, -1, 1, 32, 0, 1, -1, 0, 40, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 8, 32, 0, 0, 1, 14, 26, 6, 0, 0, 20, 32, -6, 0, 0, 26, 26, 6, 0, 0, 32, 32, 0, 0, 0, 40, 0, 0, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 8, -40, 0, 0, 0, 12, 25, 0, 0, 0, 16, -40, 0, 0, 0, 20, 25, 0, 0, 0, 24, -40, 0, 0, 0, 28, 25, 0, 0, 0, 40, 0, 0, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 8, 25, 0, 0, 0, 12, -40, 0, 0, 0, 16, 25, 0, 0, 0, 20, -40, 0, 0, 0, 24, 25, 0, 0, 0, 28, -40, 0, 0, 0, 40, 0, 0, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 8, 25, 0, 0, 1, 32, 25, 0, 0, 0, 40, 0, 0, 0, 1)
            // Hurt: a short flinch.
            .clip("hurt", 6, false)
            .rot("body", 0, 0, 0, 0, 0, 2, -10, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 2, 0, -3, 1, 1, 6, 0, 0, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 2, -22, 0, 0, 1, 6, 0, 0, 0, 1)
            .rot("crest", 0, 0, 0, 0, 0, 2, -12, 0, 0, 0, 6, 0, 0, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 2, -25, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 2, 0, -3, 0, 1, 6, 0, 0, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 2, -25, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 2, 0, -3, 0, 1, 6, 0, 0, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 2, 25, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 2, 0, -2, 0, 1, 6, 0, 0, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 2, 25, 0, 0, 1, 6, 0, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 2, 0, -2, 0, 1, 6, 0, 0, 0, 1)
            // Rest: lie down with legs folded and head turned aside.
            .clip("rest", 30, false)
            .rot("body", 0, 0, 0, 0, 0, 12, -8, 0, 0, 1, 30, 0, 0, 0, 1)
            .pos("body", 0, 0, 0, 0, 0, 12, 0, 3, 0, 1)
            .rot("leg_fl", 0, 0, 0, 0, 0, 12, -30, 0, 0, 1, 30, -75, 0, 0, 1)
            .pos("leg_fl", 0, 0, 0, 0, 0, 12, 0, 1, 0, 1, 30, 0, 2, 0, 1)
            .rot("leg_fr", 0, 0, 0, 0, 0, 12, -30, 0, 0, 1, 30, -75, 0, 0, 1)
            .pos("leg_fr", 0, 0, 0, 0, 0, 12, 0, 1, 0, 1, 30, 0, 2, 0, 1)
            .rot("leg_rl", 0, 0, 0, 0, 0, 12, -75, 0, 0, 1)
            .pos("leg_rl", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1)
            .rot("leg_rr", 0, 0, 0, 0, 0, 12, -75, 0, 0, 1)
            .pos("leg_rr", 0, 0, 0, 0, 0, 12, 0, 2, 0, 1)
            .rot("head", 0, 0, 0, 0, 0, 12, -6, 0, 0, 1, 30, 22, 48, 0, 1)
            .rot("tail", 0, 0, 0, 0, 0, 12, -20, 0, 0, 1, 30, -25, 50, 0, 1)
            .build();

    /**
     * RIG is static, so every instance shares one rig; createBodyLayer adds parts under exactly
     * the names RIG lists, with the same parents.
     */
    public XertzForagerModel(ModelPart root) {
        super(root, RIG);
    }

    /**
     * Offsets are relative to the parent's pivot. crest sits 5 units above the body pivot, on top
     * of the back box. head's pivot at (0,-1,-6) lies on the barrel's front face, and tail's at
     * z=6 lies on its rear face. The tail's 30 degrees go through Math.toRadians because PartPose
     * takes radians. Since y points down in model space, that tilt lifts the tip of the 3-unit
     * stub by 3*sin30 = 1.5 units.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // body and the four legs attach directly to the root, matching their null parents in RIG.
        // Because the legs are not under body, clips that rotate or move body (such as the 14
        // degree rear in ability) tilt crest, head and tail but leave the legs in place, so the
        // legs get their own pos tracks.
        PartDefinition root = mesh.getRoot();

        // Barrel UVs at (0,0) with width 8, height 7 and depth 12 fill a strip 2*(12+8) = 40 wide
        // and 12+7 = 19 tall. That is why back starts at v=19 and the skull at u=40. The pivot at
        // y=17 places the barrel between y=13 and y=20 in root space.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox("barrel", -4f, -4f, -6f, 8f, 7f, 12f, CubeDeformation.NONE)
                        .texOffs(0, 19).addBox("back", -3f, -5f, -5f, 6f, 1f, 10f, CubeDeformation.NONE)
                        .texOffs(32, 19).addBox("belly", -3f, 3f, -4f, 6f, 1f, 8f, CubeDeformation.NONE),
                PartPose.offset(0f, 17f, 0f));

        // dorsal crest — four teeth rising along the spine
        body.addOrReplaceChild("crest", CubeListBuilder.create()
                .texOffs(56, 28).addBox("tooth_a", -1f, -3f, -5f, 2f, 3f, 2f, CubeDeformation.NONE)
                .texOffs(40, 10).addBox("tooth_b", -1f, -5f, -2f, 2f, 5f, 2f, CubeDeformation.NONE)
                .texOffs(32, 28).addBox("tooth_c", -1f, -4f, 1f, 2f, 4f, 2f, CubeDeformation.NONE)
                .texOffs(10, 30).addBox("tooth_d", -1f, -2f, 4f, 2f, 2f, 2f, CubeDeformation.NONE),
                PartPose.offset(0f, -5f, 0f));

        // head — skull with snout and two ears
        body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(40, 0).addBox("skull", -3f, -3f, -4f, 6f, 6f, 4f, CubeDeformation.NONE)
                .texOffs(48, 10).addBox("snout", -2f, 0f, -7f, 4f, 3f, 3f, CubeDeformation.NONE)
                .texOffs(48, 16).addBox("ear_l", 2f, -5f, -2f, 2f, 2f, 1f, CubeDeformation.NONE)
                .texOffs(54, 16).addBox("ear_r", -4f, -5f, -2f, 2f, 2f, 1f, CubeDeformation.NONE),
                PartPose.offset(0f, -1f, -6f));

        // tail — a short stub tilted by 30 degrees
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 30).addBox("tail", -1f, -1f, 0f, 2f, 2f, 3f, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0f, -2f, 6f, (float) Math.toRadians(30f), 0f, 0f));

        // four stubby legs at the barrel corners
        root.addOrReplaceChild("leg_fl", CubeListBuilder.create()
                .texOffs(40, 28).addBox("leg", -1f, 0f, -1f, 2f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offset(3f, 20f, -4f));
        // leg_fr sits at x=-3, opposite leg_fl, and reuses its UV region at (40,28); mirror()
        // flips the texture so those pixels face correctly on this side. Leg pivots at y=20 sit on
        // the barrel's underside, and the 4-unit legs reach y=24.
        root.addOrReplaceChild("leg_fr", CubeListBuilder.create()
                .mirror().texOffs(40, 28).addBox("leg", -1f, 0f, -1f, 2f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offset(-3f, 20f, -4f));
        // The rear legs sit at z=4, inside the barrel's z range of -6 to 6. They take their own
        // UVs at (48,28), 8 units right of the front pair, since each 2x4x2 box needs a strip
        // 2*(2+2) = 8 wide.
        root.addOrReplaceChild("leg_rl", CubeListBuilder.create()
                .texOffs(48, 28).addBox("leg", -1f, 0f, -1f, 2f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offset(3f, 20f, 4f));
        // Same mirrored pairing as leg_fr, here against leg_rl's UV region.
        root.addOrReplaceChild("leg_rr", CubeListBuilder.create()
                .mirror().texOffs(48, 28).addBox("leg", -1f, 0f, -1f, 2f, 4f, 2f, CubeDeformation.NONE),
                PartPose.offset(-3f, 20f, 4f));

        // The texture size must cover the UV layout. The rightmost box, tooth_a at u=56 with width
        // and depth 2, ends exactly at u=56+2*(2+2) = 64, so a narrower texture would cut it off.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
