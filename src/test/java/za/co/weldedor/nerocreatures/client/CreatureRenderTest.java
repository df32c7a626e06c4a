/*
 * Renders creatures, the apex altar and the display blocks into a recording collector, then
 * asserts on what was submitted: model part poses, render types, packed light, tint, the item
 * shown and where it sits. Entities go through the client's entity render dispatcher. Block
 * entities go through the provider registered for their type, viewed from a camera beside the
 * block. Expected poses are rebuilt by baking the same layer definition and adding the clip's
 * offset to the baked rest value. Creatures spawn with AI off, so only the state a test sets moves
 * them.
 */
package za.co.weldedor.nerocreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.host.Host;
import za.co.weldedor.nerocreatures.block.ApexAltarBlock;
import za.co.weldedor.nerocreatures.block.CapturedCreature;
import za.co.weldedor.nerocreatures.block.HabitatBlockEntity;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaSystem;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.entity.glacira.GlaciteWisp;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Creature, altar and display rendering through the renderers NeoForge registered, one recorded frame at a time. */
class CreatureRenderTest {
    /**
     * Booted once; its level and player carry over between tests.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("neoforge");
    }

    /**
     * Spawns the mob as a command would, running finalizeSpawn for spawn-time setup, then turns AI
     * off so it stays put; a test that needs ticking behaviour turns AI back on.
     */
    static Mob spawn(EntityType<? extends Mob> type, double x, double z) {
        Mob mob = type.create(host.level(), EntitySpawnReason.COMMAND);
        mob.snapTo(x, 64, z, 0, 0);
        mob.finalizeSpawn(host.level(), host.level().getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.COMMAND, null);
        mob.setNoAi(true);
        host.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Takes one frame of the mob at partial tick 0; in these tests, submission 0 is the body model
     * and submission 1 the glow layer.
     */
    static List<SubmitNodeCollector.Submission> frame(Mob mob) {
        SubmitNodeCollector.Recorder out = new SubmitNodeCollector.Recorder();
        draw(host.client().getEntityRenderDispatcher().getRenderer(mob), mob, out);
        return out.submissions;
    }

    /**
     * Calling through this generic method captures the renderer's state type as S, so the state it
     * creates can be passed back to submit.
     */
    static <S extends EntityRenderState> void draw(EntityRenderer<? super Mob, S> renderer, Mob mob, SubmitNodeCollector out) {
        renderer.submit(renderer.createRenderState(mob, 0F), new PoseStack(), out, new CameraRenderState());
    }

    /**
     * The provider map is keyed by block entity type, hence the unchecked casts. The camera sits 3
     * blocks east of the block's centre and 1 block above it.
     */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity, S extends BlockEntityRenderState> List<SubmitNodeCollector.Submission> frame(BlockPos pos) {
        T be = (T) host.level().getBlockEntity(pos);
        BlockEntityRenderer<T, S> renderer = ((BlockEntityRendererProvider<T, S>) BlockEntityRenderers.PROVIDERS.get(be.getType()))
                .create(new BlockEntityRendererProvider.Context(new ItemModelResolver()));
        Vec3 camera = Vec3.atCenterOf(pos).add(3, 1, 0);
        SubmitNodeCollector.Recorder out = new SubmitNodeCollector.Recorder();
        // When shouldRender refuses from that camera, nothing is extracted and the returned list
        // is empty.
        if (renderer.shouldRender(be, camera)) {
            S state = renderer.createRenderState();
            renderer.extractRenderState(be, state, 0F, camera, null);
            renderer.submit(state, new PoseStack(), out, new CameraRenderState());
        }
        return out.submissions;
    }

    /**
     * Puts the stack in the host player's main hand and uses it on the block's top face, as a
     * right click would.
     */
    static void use(ItemStack stack, BlockPos pos) {
        host.player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        new ServerPlayerGameMode().useItemOn(host.player(), host.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void aCreaturePlayingAClipMovesThePartsItsRigNamesAndGlowsFullBright() {
        Mob moth = spawn(ModEntities.LUMEN_MOTH.get(), 3.5, 0.5);
        host.tick(1);
        // The glow tint while idle, compared with the ability's tint at the end.
        int idleGlow = frame(moth).get(1).tint();
        ((CreatureVisualsHolder) moth).visuals().playPose(VisualPose.ABILITY, 30);
        // The clip was started for 30 ticks, so it is still playing when the frame is taken 10
        // ticks in.
        host.tick(10);
        List<SubmitNodeCollector.Submission> frame = frame(moth);

        ModelPart baked = LumenMothModel.createBodyLayer().bakeRoot();
        List<ModelPart> parts = baked.getAllParts();
        CreatureRig rig = LumenMothModel.RIG;
        ModelPart[] rigged = new ModelPart[rig.partCount()];
        // Each rig part is found by name under its parent, or under the root when parentOf is
        // negative, so a part's parent must come earlier in the rig. Every part the rig names must
        // be drawn away from its baked rest pose.
        for (int i = 0; i < rigged.length; i++) {
            rigged[i] = (rig.parentOf(i) < 0 ? baked : rigged[rig.parentOf(i)]).getChild(rig.partName(i));
            assertNotEquals(rigged[i].storePose(), frame.get(0).parts().get(parts.indexOf(rigged[i])), rig.partName(i));
        }
        int wing = parts.indexOf(rigged[rig.indexOf("wing_l")]);
        // wing_l's zRot is its baked rest value plus -40 degrees, converted to radians.
        assertEquals(parts.get(wing).zRot + Math.toRadians(-40), frame.get(0).parts().get(wing).zRot(), 1e-5);

        SubmitNodeCollector.Submission glow = frame.get(1);
        // The glow draws with the eyes render type over the moth's glow texture at 0xF000F0, the
        // packed full-bright light, so it does not depend on the light level.
        assertEquals(RenderTypes.eyes(Identifier.fromNamespaceAndPath("nerocreatures", "textures/entity/lumen_moth_glow.png")), glow.type());
        assertEquals(0xF000F0, glow.light());
        boolean radiant = ((CreatureVisualsHolder) moth).visuals().radiant();
        // The tint is the radiant or the normal constant, chosen by the moth's own radiant flag,
        // made opaque by the 0xFF000000 alpha.
        assertEquals(0xFF000000 | (radiant ? CreatureGlowLayer.TINT_RADIANT : CreatureGlowLayer.TINT_NORMAL), glow.tint());
        // Playing the ability changes the glow tint from its idle value.
        assertNotEquals(idleGlow, glow.tint());
    }

    @Test
    void aPerchedWispSettlesIntoItsRestClip() {
        GlaciteWisp wisp = (GlaciteWisp) spawn(ModEntities.GLACITE_WISP.get(), 0.5, 3.5);
        wisp.setNoAi(false);
        wisp.setPerched(true);
        host.tick(30);
        ModelPart baked = GlaciteWispModel.createBodyLayer().bakeRoot();
        ModelPart core = baked.getChild("core");
        // Once settled, core sits 1.5 units above its baked y.
        assertEquals(core.y + 1.5F, frame(wisp).get(0).parts().get(baked.getAllParts().indexOf(core)).y(), 1e-5);
    }

    @Test
    void theTyrantsVolleyPlaysAClipItsModelHas() {
        CinderTyrant boss = (CinderTyrant) CinderTyrant.summon(host.level(), new BlockPos(0, 64, -14), host.player().getUUID()).orElseThrow();
        host.tick(1);
        // 130 damage takes the Tyrant into its volley phase. The loop waits up to 300 ticks for a
        // blaze shoot sound, refilling the player's health each tick so the volley cannot kill it.
        boss.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 130);
        int before = host.level().sounds.size();
        for (int i = 0; i < 300 && host.level().sounds.subList(before, host.level().sounds.size()).stream()
                .noneMatch(s -> s.sound() == SoundEvents.BLAZE_SHOOT); i++) {
            host.tick(1);
            host.player().setHealth(host.player().getMaxHealth());
        }
        // Twelve more ticks into the volley before the frame is taken.
        host.tick(12);
        ModelPart baked = CinderTyrantModel.createBodyLayer().bakeRoot();
        ModelPart jaw = baked.getChild("body").getChild("head").getChild("jaw");
        // Read before the discard, since the boss leaves the level with it.
        float shown = frame(boss).get(0).parts().get(baked.getAllParts().indexOf(jaw)).xRot();
        boss.discard();
        host.player().setHealth(host.player().getMaxHealth());
        // The jaw shows its baked xRot plus 22 degrees, in radians.
        assertEquals(jaw.xRot + Math.toRadians(22), shown, 1e-5);
    }

    @Test
    void anAlphaIsTintedAndGlowsRed() {
        NeroCreatureEntity stalker = (NeroCreatureEntity) spawn(ModEntities.LUNAR_STALKER.get(), -3.5, 0.5);
        host.tick(1);
        // -1 is opaque white, which leaves the body uncoloured before the creature becomes an
        // alpha.
        assertEquals(-1, frame(stalker).get(0).tint());
        // Forces the alpha with the id nerocreatures:brutal; the next tick lets the change reach
        // the render state.
        AlphaSystem.forceAlpha(stalker, host.level(), "nerocreatures:brutal");
        host.tick(1);
        List<SubmitNodeCollector.Submission> frame = frame(stalker);
        assertEquals(CreatureRenderer.ALPHA_BODY_TINT, frame.get(0).tint());
        int glow = frame.get(1).tint();
        // The red channel, bits 16 to 23, must exceed both green and blue; the hex string labels a
        // failure.
        assertTrue((glow >> 16 & 0xFF) > (glow >> 8 & 0xFF) && (glow >> 16 & 0xFF) > (glow & 0xFF), Integer.toHexString(glow));
    }

    @Test
    void theAltarShowsItsSigilAboveTheBlockOnlyWhileLit() {
        BlockPos altar = new BlockPos(8, 64, 8);
        host.level().setBlock(altar, ModBlocks.APEX_ALTAR.get().defaultBlockState(), Block.UPDATE_ALL);
        // An unlit altar submits nothing.
        assertEquals(List.of(), frame(altar));
        use(new ItemStack(ModItems.CINDER_TYRANT_SIGIL.get()), altar);
        // Using the Cinder Tyrant sigil sets the altar's SIGIL state to CINDARA, which is when the
        // sigil is drawn.
        assertEquals(ApexAltarBlock.Sigil.CINDARA, host.level().getBlockState(altar).getValue(ApexAltarBlock.SIGIL));
        List<SubmitNodeCollector.Submission> frame = frame(altar);
        assertEquals(1, frame.size());
        assertTrue(((ItemStack) frame.get(0).subject()).is(ModItems.CINDER_TYRANT_SIGIL.get()));
        // m31 is the pose matrix's y translation, so the sigil floats 1.25 blocks above the
        // block's origin.
        assertEquals(1.25F, frame.get(0).pose().m31(), 1e-6);
    }

    @Test
    void incubatorTerrariumAndPlaqueShowWhatTheyHold() {
        BlockPos incubator = new BlockPos(-8, 64, 8), terrarium = new BlockPos(-10, 64, 8), plaque = new BlockPos(-12, 64, 8);
        host.level().setBlock(incubator, ModBlocks.INCUBATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        host.level().setBlock(terrarium, ModBlocks.TERRARIUM.get().defaultBlockState(), Block.UPDATE_ALL);
        host.level().setBlock(plaque, ModBlocks.TROPHY_PLAQUE.get().defaultBlockState(), Block.UPDATE_ALL);
        // An empty terrarium draws nothing.
        assertEquals(List.of(), frame(terrarium));
        use(new ItemStack(ModItems.LUMEN_MOTH_EGG.get()), incubator);
        use(new ItemStack(ModItems.APEX_TROPHY.get()), plaque);
        ItemStack pod = new ItemStack(ModItems.CAPTURE_POD.get());
        // Writes a captured lumen moth with empty data into a capture pod, then hands the pod to
        // the terrarium to display.
        CapturedCreature.of("nerocreatures:lumen_moth", new CompoundTag(), java.util.Optional.empty(), false).write(pod);
        ((HabitatBlockEntity) host.level().getBlockEntity(terrarium)).showForGallery(pod);

        SubmitNodeCollector.Submission egg = frame(incubator).get(0);
        assertTrue(((ItemStack) egg.subject()).is(ModItems.LUMEN_MOTH_EGG.get()));
        // The egg sits 0.45 above the incubator's origin.
        assertEquals(0.45F, egg.pose().m31(), 1e-6);
        ItemStack shown = (ItemStack) frame(terrarium).get(0).subject();
        // The terrarium shows the captured creature as its spawn egg.
        assertEquals("lumen_moth_spawn_egg", BuiltInRegistries.ITEM.getKey(shown.getItem()).getPath());
        SubmitNodeCollector.Submission trophy = frame(plaque).get(0);
        assertTrue(((ItemStack) trophy.subject()).is(ModItems.APEX_TROPHY.get()));
        host.tick(1);
        // After a tick, the incubator's egg has moved but the plaque's trophy has not.
        assertNotEquals(egg.pose(), frame(incubator).get(0).pose());
        assertEquals(trophy.pose(), frame(plaque).get(0).pose());
    }
}
