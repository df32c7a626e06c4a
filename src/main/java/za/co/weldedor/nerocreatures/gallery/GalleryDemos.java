/*
 * Runs Creative-mode gallery demos when a player steps onto a light weighted pressure plate. Each
 * server tick advances the builder and, on even ticks, checks every player's feet against the
 * nearest non-grid anchor to map the plate's offset to a slot. trigger finds the slot's tagged
 * mob, checks per-exhibit or per-origin cooldowns and a per-level cap, then records a Running
 * entry and calls start. tickRunning ages each entry and calls step for timed effects. When the
 * age reaches the demo's tick count it calls finish, which puts back stage, variant, form and
 * props. All bookkeeping lives in static collections that reset clears together.
 */
package za.co.weldedor.nerocreatures.gallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.entity.boss.FacetRules;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;

/**
 * Gallery pressure-plate demos: a Creative player stepping on a demo plate plays the
 * slot's demo (pose clip, sound, particles, stage/variant/form changes and small block
 * props) as described by {@link MenagerieLayout}. Visual state and props touched by a
 * demo are put back when it finishes.
 */
public final class GalleryDemos {

    /**
     * STARTED means a Running entry was added; NO_SLOT means the layout lacks a demo or box for
     * the slot; MISSING means no live tagged mob was in the box; COOLDOWN and BUSY are the time
     * gate and the per-level cap.
     */
    public enum Result { STARTED, NO_SLOT, MISSING, COOLDOWN, BUSY }

    /**
     * Plate tile each player stood on at the last poll, used to fire once per entry; weak keys let
     * departed players drop out.
     */
    private static final Map<ServerPlayer, BlockPos> LAST_PLATE = new WeakHashMap<>();
    /**
     * Game time until which an exhibit cannot be retriggered; trigger sets it to the demo length
     * plus DEMO_COOLDOWN_EXTRA, so it outlasts the run itself.
     */
    private static final Map<Entity, Long> COOLDOWN = new WeakHashMap<>();
    /** Crust demos have no entity to key a cooldown on; key by origin. */
    private static final Map<String, Long> CRUST_COOLDOWN = new HashMap<>();
    /**
     * In-flight demos across every level; tickRunning and stopAt remove entries through an
     * iterator while walking it.
     */
    private static final List<Running> RUNNING = new ArrayList<>();

    private GalleryDemos() {}

    /** One in-flight demo, with the exhibit's stage and variant captured for restore. */
    private static final class Running {
        final ServerLevel level;
        final BlockPos origin;
        final MenagerieLayout.Demo demo;
        @Nullable final Entity exhibit;
        final List<Entity> extras;
        /**
         * Captured in the constructor, before start changes anything; 0 when the exhibit has no
         * visuals.
         */
        final int savedStage;
        final int savedVariant;
        /**
         * Incremented before each step call, so step first sees 1 and finish runs once it equals
         * the demo's ticks.
         */
        int age;

        Running(ServerLevel level, BlockPos origin, MenagerieLayout.Demo demo,
                @Nullable Entity exhibit, List<Entity> extras) {
            this.level = level;
            this.origin = origin;
            this.demo = demo;
            this.exhibit = exhibit;
            this.extras = extras;
            // This runs before start in trigger, so the values saved are the exhibit's own and not
            // the stage 0 or 1 that start forces for some slots.
            CreatureVisuals v = visuals(exhibit);
            this.savedStage = v == null ? 0 : v.stage();
            this.savedVariant = v == null ? 0 : v.variant();
        }
    }

    /**
     * The builder ticks first every tick. Demos advance every tick, so a demo triggered during
     * this tick's plate check gets its first step (age 1) in the same call.
     */
    public static void serverTick(MinecraftServer server) {
        MenagerieBuilder.tick();
        if (server.getTickCount() % 2 == 0) { // poll plates every other tick
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                checkPlate(player);
            }
        }
        if (!RUNNING.isEmpty()) tickRunning();
    }

    /** Creative-only step detection; fires once per plate entry via last-stood memory. */
    private static void checkPlate(ServerPlayer player) {
        // Clearing the memory here means a player who returns to Creative while still on a plate
        // fires it again.
        if (!player.getAbilities().instabuild || player.isSpectator()) {
            LAST_PLATE.remove(player);
            return;
        }
        ServerLevel level = player.level();
        BlockPos feet = player.blockPosition();
        // Stepping off any plate clears the memory, so stepping back onto the same plate is a
        // fresh entry.
        if (!level.getBlockState(feet).is(Blocks.LIGHT_WEIGHTED_PRESSURE_PLATE)) {
            LAST_PLATE.remove(player);
            return;
        }
        // Standing still does not refire, but moving straight onto a neighbouring plate is a new
        // tile and does.
        if (feet.equals(LAST_PLATE.get(player))) return; // still on the same tile
        // Stored immutable so the remembered key cannot change under later equals checks.
        LAST_PLATE.put(player, feet.immutable());
        GalleryDisplays.Anchor anchor = GalleryDisplays.nearestAnchor(level, player.position(),
                MenagerieLayout.ANCHOR_RADIUS);
        // No anchor within ANCHOR_RADIUS, or a grid anchor, gives no demo; the plate is still
        // remembered, so it will not retry until the player leaves it.
        if (anchor == null || anchor.grid()) return;
        BlockPos origin = anchor.origin();
        // Offsets are relative to the anchor origin, e.g. feet (105,64,98) with origin
        // (100,64,100) looks up plateAt(5, 0, -2).
        Optional<String> slot = MenagerieLayout.plateAt(
                feet.getX() - origin.getX(), feet.getY() - origin.getY(), feet.getZ() - origin.getZ());
        // trigger's Result is dropped on this path.
        slot.ifPresent(id -> trigger(level, origin, id));
    }

    /** Start a demo for a slot. Ignored per exhibit while running (cooldown-gated). */
    public static Result trigger(ServerLevel level, BlockPos origin, String slot) {
        Optional<MenagerieLayout.Demo> demoOpt = MenagerieLayout.demo(slot);
        Optional<MenagerieLayout.Box> boxOpt = MenagerieLayout.slotBox(slot);
        if (demoOpt.isEmpty() || boxOpt.isEmpty()) return Result.NO_SLOT;
        long now = level.getGameTime();
        Entity exhibit = null;
        List<Entity> extras = new ArrayList<>();
        // Key is the dimension identifier, "@", then the packed origin; stopAt rebuilds the same
        // string, so both must stay in step.
        String crustKey = level.dimension().identifier() + "@" + origin.asLong();
        // The crust slot has no exhibit, so it can only hit COOLDOWN, never MISSING.
        if ("crust".equals(slot)) {
            Long until = CRUST_COOLDOWN.get(crustKey);
            if (until != null && now < until) return Result.COOLDOWN;
        } else {
            // Only living mobs inside the slot's box that carry the slot's gallery tag count.
            List<Mob> found = level.getEntitiesOfClass(Mob.class,
                    aabb(origin, boxOpt.get()),
                    e -> e.isAlive() && GalleryDisplays.tags(e).contains(
                            "nerocreatures_gallery_slot_" + slot));
            if (found.isEmpty()) return Result.MISSING;
            // The first match becomes the exhibit and the rest become extras, which bloom_host
            // poses alongside it.
            exhibit = found.get(0);
            for (int i = 1; i < found.size(); i++) extras.add(found.get(i));
            Long until = COOLDOWN.get(exhibit);
            if (until != null && now < until) return Result.COOLDOWN;
            // The pod exhibits join the phase-2 sovereign demo as extras.
            if (slot.equals("bloom_sovereign_p2")) {
                for (String pod : MenagerieLayout.POD_SUFFIXES) {
                    // Pods are searched in a fixed box around the origin rather than the slot's
                    // box, and are matched by each pod suffix's slot tag.
                    extras.addAll(level.getEntitiesOfClass(Mob.class, aabb(origin, new MenagerieLayout.Box(-55, 55, -52, -35, 0, 12)),
                            e -> GalleryDisplays.tags(e).contains("nerocreatures_gallery_slot_" + pod)));
                }
            }
        }
        // The cap counts only demos in this level and is checked after cooldowns, so BUSY is
        // returned only for an otherwise ready exhibit.
        int inLevel = 0;
        for (Running r : RUNNING) if (r.level == level) inLevel++;
        if (inLevel >= MenagerieLayout.MAX_RUNNING_DEMOS) return Result.BUSY;
        // For example at game time 1000 with a 100-tick demo the cooldown ends at 1100 +
        // DEMO_COOLDOWN_EXTRA. A normal finish leaves it in place; only stopAt or reset clears it
        // early.
        long until = now + demoOpt.get().ticks() + MenagerieLayout.DEMO_COOLDOWN_EXTRA;
        if (exhibit != null) COOLDOWN.put(exhibit, until); else CRUST_COOLDOWN.put(crustKey, until);
        Running run = new Running(level, origin, demoOpt.get(), exhibit, extras);
        RUNNING.add(run);
        start(run);
        return Result.STARTED;
    }

    /** Stop any in-flight demo at the origin and clear its cooldowns. */
    public static void stopAt(ServerLevel level, BlockPos origin) {
        // finish runs before removal so the exhibit's saved stage and variant are restored while
        // the entry is still in hand.
        Iterator<Running> it = RUNNING.iterator();
        while (it.hasNext()) {
            Running r = it.next();
            if (r.level == level && r.origin.equals(origin)) {
                finish(r);
                it.remove();
                if (r.exhibit != null) COOLDOWN.remove(r.exhibit);
            }
        }
        // The crust cooldown is cleared even when no demo was running at this origin.
        CRUST_COOLDOWN.remove(level.dimension().identifier() + "@" + origin.asLong());
    }

    /**
     * Counts demos in all levels, not just one.
     */
    public static int running() {
        return RUNNING.size();
    }

    /**
     * Running demos are dropped without finish, so any stage, variant or props they changed stay
     * as they are.
     */
    public static void reset() {
        MenagerieBuilder.reset();
        RUNNING.clear();
        COOLDOWN.clear();
        CRUST_COOLDOWN.clear();
        LAST_PLATE.clear();
    }

    // ---- Tick driver & per-demo handlers -----------------------------------------------------

    private static void tickRunning() {
        Iterator<Running> it = RUNNING.iterator();
        while (it.hasNext()) {
            Running r = it.next();
            r.age++;
            if (r.exhibit != null && r.exhibit.isRemoved()) {
                // finish is skipped here, so props placed by start, such as the light block or
                // grown wheat, are left as they are.
                it.remove(); // exhibit gone; drop the demo without restoring
                continue;
            }
            step(r);
            // With a 100-tick demo, step runs at ages 1 to 100 and finish follows straight after
            // the step at age 100.
            if (r.age >= r.demo.ticks()) {
                finish(r);
                it.remove();
            }
        }
    }

    @Nullable
    private static CreatureVisuals visuals(@Nullable Entity entity) {
        // A null or non-holder entity yields null, and every visual change below is then skipped.
        return entity instanceof CreatureVisualsHolder h ? h.visuals() : null;
    }

    private static VisualPose pose(String clip) {
        // Any unknown clip name falls back to IDLE.
        return switch (clip) {
            case "ability" -> VisualPose.ABILITY;
            case "ability_2" -> VisualPose.ABILITY_2;
            case "rest" -> VisualPose.REST;
            default -> VisualPose.IDLE;
        };
    }

    private static void start(Running r) {
        MenagerieLayout.Demo demo = r.demo;
        CreatureVisuals v = visuals(r.exhibit);
        // An empty clip leaves the pose alone; otherwise the pose lasts the whole demo.
        if (v != null && !demo.clip().isEmpty()) v.playPose(pose(demo.clip()), demo.ticks());
        if (r.exhibit != null) {
            sound(r.level, r.exhibit.position(), demo.sound());
            // The opening burst is 12 particles; step adds 6 every tenth tick afterwards.
            burst(r, 12);
        }
        switch (demo.slot()) {
            // The light is placed only if the prop tile is exactly default air; finish removes it
            // only if it is still a light block.
            case "lumen_moth" -> setProp(r, 0, "minecraft:light[level=12]", Blocks.AIR.defaultBlockState());
            // The crust is placed through place with restore=air and a duration argument of 100,
            // so this slot's finish has no crust cleanup.
            case "magma_wader" -> crust(r, prop(r, 0), "slag");
            // Grows wheat on prop tiles 0 to 2 to full age; step drops it back to 2 at tick 60,
            // and finish repeats that.
            case "spore_drifter" -> wheat(r, 7);
            // Stage-driven demos start from stage 0.
            case "lode_tortoise", "scrap_hulk", "drift_leviathan", "rime_yak", "prism_stag" -> {
                if (v != null) v.setStage(0);
            }
            case "slag_beetle" -> {
                if (v != null) v.setStage(1);
            }
            case "bloom_host" -> {
                for (Entity e : r.extras) {
                    CreatureVisuals ev = visuals(e);
                    if (ev != null) ev.playPose(VisualPose.ABILITY, demo.ticks());
                }
            }
            case "void_manta" -> {
                if (r.exhibit != null) {
                    Vec3 p = r.exhibit.position();
                    particles(r.level, "void_blink", p.add(-4, 0.5, 0), 12, 0.3);
                    particles(r.level, "void_blink", p.add(4, 0.5, 0), 12, 0.3);
                }
            }
            // Radius 1 for the worm and 3 for the tyrant, drawn once at start.
            case "asteroid_worm", "cinder_tyrant_p1" -> crackRing(r, demo.slot().equals("asteroid_worm") ? 1 : 3);
            case "crust" -> {
                String[] variants = {"slag", "rime", "prism"};
                // One crust per variant on props 0, 1 and 2; prop clamps the index, so a shorter
                // prop list reuses its last tile.
                for (int i = 0; i < 3; i++) crust(r, prop(r, i), variants[i]);
            }
            default -> {
            }
        }
        // Colossus phases start from the phase's first facet variant (P3 uses the late-phase rule).
        if (demo.slot().startsWith("facet_colossus") && v != null) {
            // Index 0 here; phase 1 then steps on from index 1 in step.
            v.setVariant(FacetRules.visualVariant(demo.slot().endsWith("p3"), 0));
        }
    }

    private static void step(Running r) {
        int t = r.age;
        String slot = r.demo.slot();
        CreatureVisuals v = visuals(r.exhibit);
        // Bursts fall on ticks 10, 20 and so on, but not on the final tick, where finish follows.
        if (r.exhibit != null && t % 10 == 0 && t < r.demo.ticks()) {
            burst(r, 6);
        }
        switch (slot) {
            case "lode_tortoise" -> { // ramp 0→3, then hold
                // t / 20 gives stage 1 at tick 20, 2 at 40 and 3 from 60 onward.
                if (v != null) v.setStage(Math.min(3, t / 20));
            }
            case "scrap_hulk" -> { // ramp 0→3, back to stage 0 from tick 80
                // Stage 3 holds from tick 60 to 79, then drops to 0 for the rest of the run.
                if (v != null) v.setStage(t >= 80 ? 0 : Math.min(3, t / 20));
            }
            case "drift_leviathan" -> { // ramp 0→3 across the demo
                // Integer ramp over the demo length: for 120 ticks, tick 30 gives 1 and tick 119
                // gives 3. The last tick gives 4, which min clamps to 3.
                if (v != null) v.setStage(Math.min(3, t * 4 / r.demo.ticks()));
            }
            case "rime_yak", "prism_stag" -> { // saved stage returns at tick 40
                // Start forced stage 0; the saved stage is put back at tick 40 and again by
                // finish.
                if (v != null && t == 40) v.setStage(r.savedStage);
            }
            case "slag_beetle" -> { // stage 1 → 0 at tick 60 with an ember spill
                if (v != null && t == 60) {
                    v.setStage(0);
                    if (r.exhibit != null) particles(r.level, "slag_ember", r.exhibit.position().add(0, 0.5, 0), 20, 0.4);
                }
            }
            case "spore_drifter" -> { // wheat drops back to age 2
                if (t == 60) wheat(r, 2);
            }
            case "rime_matriarch_p1", "rime_matriarch_p3" -> beam(r);
            case "rime_matriarch_p2" -> { // mote ring widening over time
                if (t % 10 == 0 && r.exhibit != null) {
                    // Radius is 1 at tick 10, 2 at ticks 20 and 30, and 3 from tick 40 on.
                    ring(r.level, "rime_mote", r.exhibit.position().add(0, 0.1, 0), 1 + Math.min(2, t / 20));
                }
            }
            case "bloom_sovereign_p2" -> { // spore-bridge lines from pods to the body
                if (t % 5 == 0 && r.exhibit != null) {
                    for (Entity pod : r.extras) {
                        line(r.level, "bloom_mote", pod.position().add(0, 1, 0),
                                r.exhibit.position().add(0, 2, 0), 6);
                    }
                }
            }
            case "magnet_crab" -> { // sparks converge on the exhibit from four corners
                if (t % 5 == 0 && r.exhibit != null) {
                    Vec3 c = r.exhibit.position().add(0, 0.4, 0);
                    // Sources sit two blocks out on each diagonal and half a block above the
                    // centre, giving four lines of 5 sparks each.
                    for (int[] d : new int[][] {{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
                        line(r.level, "magnet_spark", c.add(d[0], 0.5, d[1]), c, 4);
                    }
                }
            }
            case "gravity_leech" -> { // ripple line from the exhibit to above its plate
                if (t % 5 == 0 && r.exhibit != null) {
                    MenagerieLayout.Slot sl = MenagerieLayout.slot(slot).orElse(null);
                    if (sl != null) {
                        // Target is the centre of the slot's plate, four blocks above the origin's
                        // Y.
                        Vec3 target = new Vec3(r.origin.getX() + sl.plateX() + 0.5, r.origin.getY() + 4,
                                r.origin.getZ() + sl.plateZ() + 0.5);
                        line(r.level, "gravity_ripple", r.exhibit.position().add(0, 0.3, 0), target, 6);
                    }
                }
            }
            // Colossus: P1 steps through facet variants, P2 cycles decoy forms, P3 fires the beam.
            case "facet_colossus_p1" -> {
                // Variant indexes 1, 2, 3 and so on arrive at ticks 13, 26, 39 and so on; index 0
                // came from start.
                if (v != null && t % 13 == 0) v.setVariant(FacetRules.visualVariant(false, t / 13));
            }
            case "facet_colossus_p2" -> {
                if (v != null && t % 20 == 0) {
                    // Two bits set two steps apart modulo 6 are always distinct, e.g. tick 20 sets
                    // bits 1 and 3 (mask 10), and tick 80 sets bits 4 and 0 (mask 17).
                    int mask = 1 << ((t / 20) % 6);
                    mask |= 1 << (((t / 20) + 2) % 6); // second facet, two steps on
                    v.setForm(FacetRules.decoyForm(mask));
                    v.setStage(FacetRules.decoyStage(mask));
                }
            }
            case "facet_colossus_p3" -> beam(r);
            default -> {
            }
        }
    }

    private static void finish(Running r) {
        String slot = r.demo.slot();
        CreatureVisuals v = visuals(r.exhibit);
        switch (slot) {
            case "lumen_moth" -> {
                BlockPos p = prop(r, 0);
                // Checking for a light block first leaves any other block placed there since start
                // untouched.
                if (r.level.getBlockState(p).is(Blocks.LIGHT)) {
                    r.level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE);
                }
            }
            case "spore_drifter" -> wheat(r, 2);
            default -> {
            }
        }
        if (v != null) {
            // Restore the saved stage and variant; the tortoise rests at stage 3.
            if (!slot.equals("lode_tortoise")) v.setStage(r.savedStage);
            else v.setStage(3);
            v.setVariant(r.savedVariant);
            // The P2 decoy loop leaves a form set; reset to the base colossus.
            if (slot.equals("facet_colossus_p2")) {
                // These run after the general restore, so the colossus phase-2 stage ends at 0
                // whatever was saved.
                v.setForm(0);
                v.setStage(0);
            }
            // Exhibits hidden at rest go back to holding their rest pose.
            if (MenagerieLayout.HIDDEN_AT_REST.contains(slot)) v.holdPose(VisualPose.REST);
        }
    }

    // ---- Geometry / effect helpers -----------------------------------------------------------

    private static AABB aabb(BlockPos o, MenagerieLayout.Box box) {
        // Box bounds are inclusive block offsets, so max gets +1, e.g. minX -2 and maxX 2 at
        // origin x 100 span 98 to 103.
        return new AABB(o.getX() + box.minX(), o.getY() + box.minY(), o.getZ() + box.minZ(),
                o.getX() + box.maxX() + 1, o.getY() + box.maxY() + 1, o.getZ() + box.maxZ() + 1);
    }

    /** Feature offsets (x, z, y) → world position. */
    private static BlockPos prop(Running r, int index) {
        List<int[]> props = MenagerieLayout.demoProps(r.demo.slot());
        // An index past the end reuses the last prop entry.
        int[] p = props.get(Math.min(index, props.size() - 1));
        // Entries are ordered x, z, y, hence p[2] is the Y offset.
        return r.origin.offset(p[0], p[2], p[1]);
    }

    private static void setProp(Running r, int index, String state, BlockState expected) {
        BlockPos p = prop(r, index);
        // Exact state equality, so a tile holding anything other than the expected state is not
        // replaced.
        if (r.level.getBlockState(p).equals(expected)) {
            r.level.setBlock(p, MenagerieBuilder.state(state), Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE);
        }
    }

    /** Places a timed crust (restoring to air) on an air tile. */
    private static void crust(Running r, BlockPos pos, String variant) {
        EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
        // Does nothing when the crust block is not registered or the tile is not air.
        if (crust == null || !r.level.getBlockState(pos).isAir()) return;
        BlockState state = MenagerieBuilder.state("nerocreatures:ephemeral_crust[variant=" + variant + ",restore=air]");
        crust.place(r.level, pos, state, 100);
    }

    private static void wheat(Running r, int age) {
        for (int i = 0; i < 3; i++) {
            BlockPos p = prop(r, i);
            BlockState s = r.level.getBlockState(p);
            if (s.is(Blocks.WHEAT)) {
                // Age is clamped to 7, the wheat maximum; prop tiles that are not wheat are
                // skipped.
                r.level.setBlock(p, s.setValue(CropBlock.AGE, Math.min(7, age)), Block.UPDATE_CLIENTS);
            }
        }
    }

    private static void burst(Running r, int count) {
        if (r.demo.particle().isEmpty() || r.exhibit == null) return;
        Vec3 p = r.exhibit.position();
        // Centred at 60% of the exhibit's height, with a spread of half its width and never below
        // 0.3.
        particles(r.level, r.demo.particle(), p.add(0, r.exhibit.getBbHeight() * 0.6, 0), count,
                Math.max(0.3, r.exhibit.getBbWidth() * 0.5));
    }

    /** Particle beam from the exhibit toward a fixed point in front of the origin, every fourth tick. */
    private static void beam(Running r) {
        if (r.exhibit == null || r.age % 4 != 0) return;
        Vec3 from = r.exhibit.position().add(0, r.exhibit.getBbHeight() * 0.7, 0);
        // The end point keeps the exhibit's X and lies at origin Y + 1.5 and origin Z minus 38.5;
        // prism_glint is used when the demo names no particle.
        Vec3 to = new Vec3(from.x, r.origin.getY() + 1.5,
                r.origin.getZ() - 36 - 3 + 0.5);
        line(r.level, r.demo.particle().isEmpty() ? "prism_glint" : r.demo.particle(), from, to, 10);
    }

    /** Block-debris particle ring at the given radius around the exhibit. */
    private static void crackRing(Running r, int radius) {
        if (r.exhibit == null) return;
        BlockPos under = r.exhibit.blockPosition().below();
        BlockState floor = r.level.getBlockState(under);
        // An air floor falls back to stone debris so the ring still shows.
        if (floor.isAir()) floor = Blocks.STONE.defaultBlockState();
        Vec3 c = r.exhibit.position();
        for (int i = 0; i < 16; i++) {
            // 16 points spaced 22.5 degrees apart, each sending 4 debris particles.
            double a = Math.PI * 2.0 * i / 16.0;
            r.level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floor),
                    c.x + Math.cos(a) * radius, c.y + 0.1, c.z + Math.sin(a) * radius, 4, 0.1, 0.1, 0.1, 0.05);
        }
    }

    private static void ring(ServerLevel level, String particle, Vec3 c, int radius) {
        for (int i = 0; i < 16; i++) {
            double a = Math.PI * 2.0 * i / 16.0;
            particles(level, particle, c.add(Math.cos(a) * radius, 0, Math.sin(a) * radius), 1, 0.05);
        }
    }

    private static void line(ServerLevel level, String particle, Vec3 from, Vec3 to, int points) {
        for (int i = 0; i <= points; i++) {
            // Samples include both ends, so 6 points draw 7 particles.
            Vec3 p = from.lerp(to, i / (double) points);
            particles(level, particle, p, 1, 0.02);
        }
    }

    private static void particles(ServerLevel level, String id, Vec3 at, int count, double spread) {
        ParticleOptions options = particle(id);
        if (options != null) {
            // Vertical spread is 0.6 of the horizontal spread.
            level.sendParticles(options, at.x, at.y, at.z, count, spread, spread * 0.6, spread, 0.02);
        }
    }

    @Nullable
    private static ParticleOptions particle(String id) {
        // Bare ids get the mod namespace, while ids with a colon are used as given. Unknown ids
        // and types that are not themselves ParticleOptions return null, and the effect is then
        // skipped.
        Identifier key = Identifier.tryParse(id.indexOf(':') < 0 ? "nerocreatures:" + id : id);
        if (key == null || !BuiltInRegistries.PARTICLE_TYPE.containsKey(key)) return null;
        return BuiltInRegistries.PARTICLE_TYPE.getValue(key) instanceof ParticleOptions options ? options : null;
    }

    private static void sound(ServerLevel level, Vec3 at, String id) {
        if (id.isEmpty()) return;
        // Sound ids always get the mod namespace; an unparsable or unregistered id plays nothing.
        Identifier key = Identifier.tryParse("nerocreatures:" + id);
        if (key == null || !BuiltInRegistries.SOUND_EVENT.containsKey(key)) return;
        SoundEvent event = BuiltInRegistries.SOUND_EVENT.getValue(key);
        // A null player means no listener is excluded.
        level.playSound(null, at.x, at.y, at.z, event, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }
}
