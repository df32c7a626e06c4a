/*
 * Builds a display gallery of the mod's creatures, items and blocks in a server level as a queue
 * of small steps spread across server ticks. startMenagerie, startGrid and startClear each fill a
 * Job's step deque and append it to the shared static JOBS list. tick() runs steps from the head
 * job only, until its deque empties or the 25 ms budget is spent; a finished job is removed, its
 * level's display anchors are forgotten and Stats go to its callback. Every builder step writes
 * through one SiteWriter, which tallies block writes, mobs, entities, items and missing names.
 * bulldoze() runs the clearing phase synchronously instead.
 */
package za.co.weldedor.nerocreatures.gallery;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.block.CapturedCreature;
import za.co.weldedor.nerocreatures.block.EggData;
import za.co.weldedor.nerocreatures.block.HabitatBlockEntity;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaData;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaDrop;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaSystem;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.FacetRules;
import za.co.weldedor.nerocreatures.entity.glacira.FrostLurker;
import za.co.weldedor.nerocreatures.entity.greenxertz.BloomHost;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.trait.TraitSet;

/**
 * Not instantiable; everything is static, and all pending work lives in JOBS.
 */
public final class MenagerieBuilder {

    /**
     * Update flags passed to setBlock by SiteWriter.set and toAir; SiteWriter.upd goes through
     * setBlockAndUpdate instead, which applies its own default flags.
     */
    private static final int FLAGS = 18;
    /**
     * Width in x of the slabs that floors and clearing are split into, one step per slab. For x
     * from -55 to 55 the floor loop makes 12 steps: -55..-46, -45..-36, … 45..54, and a last
     * one-column slab 55..55.
     */
    private static final int SLAB = 10;
    /**
     * 25,000,000 ns is 25 ms. The budget is checked only after each step, so at least one step
     * runs per tick and a single slow step can overrun it.
     */
    private static final long TICK_BUDGET_NANOS = 25_000_000L;

    /**
     * Pending jobs in start order; only index 0 ever runs, so a later job waits until every
     * earlier one has finished.
     */
    private static final List<Job> JOBS = new ArrayList<>();

    private MenagerieBuilder() {}

    /**
     * Snapshot handed to a job's callback: non-alpha creatures, boss poses, displayed items,
     * successful block writes, mobs, all spawned entities, names that could not be shown, and
     * timings in microseconds. slowestStep is the zero-based position of that step in the job's
     * queue.
     */
    public record Stats(
            int creatures,
            int bossPoses,
            int items,
            int blocks,
            int mobs,
            int entities,
            List<String> missing,
            long micros,
            long maxTickMicros,
            int ticks,
            int slowestStep,
            long slowestStepMicros) {
        /**
         * True when any of mobs, entities or block writes is above its MenagerieLayout ceiling; a
         * count equal to the ceiling still passes.
         */
        public boolean overBudget() {
            return mobs > MenagerieLayout.MAX_MOBS
                    || entities > MenagerieLayout.MAX_ENTITIES
                    || blocks > MenagerieLayout.MAX_BLOCKS;
        }
    }

    /**
     * One queued build. Steps run front to back, possibly across many ticks, and the counters
     * accumulate until stats() reads them.
     */
    private static final class Job {
        final ServerLevel level;
        final SiteWriter site;
        final Deque<Runnable> steps = new ArrayDeque<>();
        final Consumer<Stats> done;

        /**
         * Set by the per-bay slot steps in startMenagerie or by gridExhibits in startGrid; stays 0
         * for clear jobs.
         */
        int creatures;
        int poses;
        /**
         * Total time spent inside tick() for this job; maxTickNanos is the longest single tick.
         */
        long busyNanos;
        long maxTickNanos;
        int ticks;
        /**
         * Counts steps run so far, so when a step is timed it equals that step's original position
         * in the deque.
         */
        int stepIndex;
        int slowestStep;
        long slowestStepNanos;

        Job(ServerLevel level, SiteWriter site, Consumer<Stats> done) {
            this.level = level;
            this.site = site;
            this.done = done;
        }

        /**
         * Runs exactly one step and records it as slowest if it beats the previous record. Both
         * callers check the deque is non-empty first: poll() on an empty ArrayDeque returns null,
         * and run() would then throw.
         */
        void runStep() {
            long t0 = System.nanoTime();
            steps.poll().run();
            long spent = System.nanoTime() - t0;
            if (spent > slowestStepNanos) {
                slowestStepNanos = spent;
                slowestStep = stepIndex;
            }
            stepIndex++;
        }

        /**
         * Reads the SiteWriter counters as they stand now and converts nanoseconds to microseconds
         * by integer division, so 1,999 ns reports as 1. The missing set is copied into an
         * immutable list in first-seen order.
         */
        Stats stats() {
            return new Stats(
                    creatures, poses, site.items, site.writes, site.mobs, site.entities,
                    List.copyOf(site.missing), busyNanos / 1_000L, maxTickNanos / 1_000L,
                    ticks, slowestStep, slowestStepNanos / 1_000L);
        }
    }

    /**
     * Advances only the head job. Example with 10 ms steps: step one runs, 10 < 25 so step two
     * runs, 20 < 25 so step three runs, then 30 ms fails the check and the tick ends after three
     * steps.
     */
    public static void tick() {
        if (JOBS.isEmpty()) {
            return;
        }
        Job job = JOBS.get(0);
        long start = System.nanoTime();
        do {
            job.runStep();
        } while (!job.steps.isEmpty() && System.nanoTime() - start < TICK_BUDGET_NANOS);
        // spent includes the final step even when that step pushed the tick past the budget, so
        // maxTickNanos can exceed 25 ms.
        long spent = System.nanoTime() - start;
        job.busyNanos += spent;
        job.maxTickNanos = Math.max(job.maxTickNanos, spent);
        job.ticks++;
        // The job is removed before its callback runs, so busy() inside the callback no longer
        // sees it, and a callback that starts a new job appends it behind any others still queued.
        if (job.steps.isEmpty()) {
            JOBS.remove(0);
            // Anchors are forgotten for the whole level, not just this job's area.
            GalleryDisplays.forgetAnchors(job.level);
            job.done.accept(job.stats());
        }
    }

    /**
     * True while any job, running or waiting, is still queued.
     */
    public static boolean busy() {
        return !JOBS.isEmpty();
    }

    /**
     * Drops every queued job without running its remaining steps or calling its callback; blocks
     * and entities already placed stay in the world.
     */
    public static void reset() {
        JOBS.clear();
    }

    /**
     * Runs all steps back to back on the caller, ignoring the tick budget. Timing fields are
     * filled as if it were one tick. The job's done callback is not called here; only the Stats
     * are returned.
     */
    private static Stats runNow(Job job) {
        long start = System.nanoTime();
        while (!job.steps.isEmpty()) {
            job.runStep();
        }
        job.busyNanos = System.nanoTime() - start;
        job.maxTickNanos = job.busyNanos;
        job.ticks = 1;
        GalleryDisplays.forgetAnchors(job.level);
        return job.stats();
    }

    /**
     * Parses a block spec such as "minecraft:snow[layers=2]": the text before '[' is the registry
     * id and the bracket holds comma-separated name=value pairs. Unknown or unparsable ids give
     * air. Unknown property names or rejected values are skipped, so that property keeps its
     * default. The example gives snow's default state with layers set to 2.
     */
    public static BlockState state(String spec) {
        String id = spec;
        String props = "";
        int open = spec.indexOf('[');
        // The bracket part is split off only when the spec also ends with ']'; otherwise the whole
        // string, bracket included, is parsed as the id.
        if (open >= 0 && spec.endsWith("]")) {
            id = spec.substring(0, open);
            props = spec.substring(open + 1, spec.length() - 1);
        }
        Identifier key = Identifier.tryParse(id);
        if (key == null || !BuiltInRegistries.BLOCK.containsKey(key)) {
            return Blocks.AIR.defaultBlockState();
        }
        Block block = BuiltInRegistries.BLOCK.getValue(key);
        BlockState state = block.defaultBlockState();
        if (props.isEmpty()) {
            return state;
        }
        for (String pair : props.split(",")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips pairs with no '=' as well as pairs with an empty name such as "=2".
            if (eq <= 0) {
                continue;
            }
            Property<?> property = block.getStateDefinition().getProperty(pair.substring(0, eq).trim());
            if (property != null) {
                state = with(state, property, pair.substring(eq + 1).trim());
            }
        }
        return state;
    }

    /**
     * Generic so that the parsed value and the property share the type T that setValue needs; a
     * Property<?> from the lookup cannot be passed to setValue directly. A value the property
     * cannot parse leaves state unchanged.
     */
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.getValue(value);
        return parsed.isPresent() ? state.setValue(property, parsed.get()) : state;
    }

    /**
     * Writes relative to origin for one build. Counters are bumped by the builder methods; missing
     * keeps names in first-seen order, without duplicates.
     */
    private static final class SiteWriter {
        final ServerLevel level;
        final BlockPos origin;
        int writes;
        int mobs;
        int entities;
        int items;
        final Set<String> missing = new LinkedHashSet<>();

        SiteWriter(ServerLevel level, BlockPos origin) {
            this.level = level;
            this.origin = origin;
        }

        BlockPos at(int x, int y, int z) {
            return origin.offset(x, y, z);
        }

        /**
         * writes counts only setBlock calls that return true.
         */
        void set(int x, int y, int z, BlockState state) {
            if (level.setBlock(at(x, y, z), state, FLAGS)) {
                writes++;
            }
        }

        /**
         * Parses the spec on every call; fill parses once and reuses the state for every cell.
         */
        void set(int x, int y, int z, String spec) {
            set(x, y, z, MenagerieBuilder.state(spec));
        }

        /**
         * Uses setBlockAndUpdate rather than the FLAGS path. In this code it places pressure
         * plates, fences, gates, crops, saplings and every sign.
         */
        void upd(int x, int y, int z, String spec) {
            if (level.setBlockAndUpdate(at(x, y, z), MenagerieBuilder.state(spec))) {
                writes++;
            }
        }

        /**
         * Fills the inclusive box between two corners given in any order, cell by cell through
         * set, so writes rises once per accepted cell. Example: fill(-1, 0, -1, 1, 0, 1, …) covers
         * 3 × 1 × 3 = 9 cells.
         */
        void fill(int x1, int y1, int z1, int x2, int y2, int z2, String spec) {
            BlockState state = MenagerieBuilder.state(spec);
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                        set(x, y, z, state);
                    }
                }
            }
        }

        /**
         * Looks at the block one below the floor (relative y = -1): true when it is neither air
         * nor holding any fluid. Lava, water and red sand are placed only where this holds;
         * elsewhere a substitute block is used or the placement is skipped.
         */
        boolean supported(int x, int z) {
            BlockState below = level.getBlockState(at(x, -1, z));
            return !below.isAir() && below.getFluidState().isEmpty();
        }

        /**
         * Relative to absolute coordinates as doubles, for entity positions; callers add 0.5 to
         * centre on a block.
         */
        double ex(double x) { return origin.getX() + x; }
        double ey(double y) { return origin.getY() + y; }
        double ez(double z) { return origin.getZ() + z; }
    }

    /**
     * Queues the full menagerie build and returns at once; nothing is placed until tick() reaches
     * this job. Steps run in the order added below, which the later steps depend on.
     */
    public static void startMenagerie(ServerLevel level, BlockPos origin, Consumer<Stats> done) {
        SiteWriter site = new SiteWriter(level, origin);
        Job job = new Job(level, site, done);
        Deque<Runnable> s = job.steps;

        // The throwaway int[2] receives the clear counts, which do not appear in Stats.
        bulldozeSteps(s, level, origin, MenagerieLayout.BUILD_BOX, new int[2]);
        // Added after the clearing steps, whose final sweep discards anchor-tagged entities and
        // forgets anchors; an anchor placed earlier would go with them.
        s.add(() -> {
            GalleryDisplays.anchor(level, origin, false);
            site.entities++;
        });

        // Floor at y = 0 over x -55..55 and z -52..52 in 12 slab steps; a full slab is 10 × 105 =
        // 1,050 cells.
        for (int x0 = -55; x0 <= 55; x0 += SLAB) {
            int a = x0;
            int b = Math.min(55, x0 + SLAB - 1);
            s.add(() -> site.fill(a, 0, -52, b, 0, 52, "minecraft:polished_deepslate"));
        }
        s.add(() -> streets(site));

        // Every bay shell is queued before any slot step, because slot() lays its inlay over the
        // bay floor; a shell written afterwards would cover the inlay.
        for (MenagerieLayout.Bay bay : MenagerieLayout.BAYS) {
            s.add(() -> bay(site, bay));
        }
        // Then one step per bay, each scanning the whole SLOTS list for entries of that bay.
        // slot() is called before isAlpha is checked, so alpha slots are still built, but only
        // spawned non-alpha exhibits raise job.creatures.
        for (MenagerieLayout.Bay bay : MenagerieLayout.BAYS) {
            s.add(() -> {
                for (MenagerieLayout.Slot slot : MenagerieLayout.SLOTS) {
                    if (slot.bay().equals(bay.id()) && slot(site, slot) && !slot.isAlpha()) {
                        job.creatures++;
                    }
                }
            });
        }

        s.add(() -> utilityBays(site));
        // bossHall returns how many boss mobs actually spawned.
        s.add(() -> job.poses = bossHall(site));
        s.add(() -> paddock(site));
        s.add(() -> traitWall(site));
        s.add(() -> extraItems(site));
        // Last step: a floating label at y = 7 over each label position, then selfCheck adds every
        // catalogued entity and registered block the layout does not show, so missing covers the
        // whole build.
        s.add(() -> {
            for (MenagerieLayout.Label label : MenagerieLayout.labels()) {
                GalleryDisplays.label(level, site.ex(label.x() + 0.5), site.ey(7), site.ez(label.z() + 0.5), Component.translatable(label.key()));
                site.entities++;
            }
            selfCheck(site);
        });

        // Queued behind any jobs already waiting.
        JOBS.add(job);
    }

    /**
     * Compact variant of the menagerie: clears GRID_BUILD_BOX, anchors with true, lays one floor,
     * then spawns the grid exhibits and the item and block stands.
     */
    public static void startGrid(ServerLevel level, BlockPos origin, Consumer<Stats> done) {
        SiteWriter site = new SiteWriter(level, origin);
        Job job = new Job(level, site, done);
        Deque<Runnable> s = job.steps;

        bulldozeSteps(s, level, origin, MenagerieLayout.GRID_BUILD_BOX, new int[2]);
        s.add(() -> {
            GalleryDisplays.anchor(level, origin, true);
            site.entities++;
        });
        // One step for the whole 81 × 75 floor (x -27..53, z -34..40), unlike the slabbed
        // menagerie floor, followed by five 44-cell tile strips at x 10..53.
        s.add(() -> {
            site.fill(-27, 0, -34, 53, 0, 40, "minecraft:polished_deepslate");
            for (int z : new int[] {-33, -9, 3, 14, 27}) {
                site.fill(10, 0, z, 53, 0, z, "minecraft:deepslate_tiles");
            }
        });
        // gridExhibits returns only the plainly styled, non-boss, non-alpha count.
        s.add(() -> job.creatures = gridExhibits(site));
        s.add(() -> gridItems(site));

        JOBS.add(job);
    }

    /**
     * Spawns each grid exhibit at y = 1, yaw 90, with a per-entity suffix. A mob that fails to
     * spawn is listed missing and gets no label.
     */
    private static int gridExhibits(SiteWriter site) {
        ServerLevel level = site.level;
        int creatures = 0;
        for (MenagerieLayout.GridExhibit g : MenagerieLayout.gridExhibits()) {
            boolean boss = MenagerieLayout.BOSSES.contains(g.entity());
            Mob mob = GalleryDisplays.spawn(level, g.entity(), site.ex(g.x() + 0.5), site.ey(1), site.ez(g.z() + 0.5), 90F, g.hover(), "grid_" + g.entity());
            if (mob == null) {
                site.missing.add(g.entity());
                continue;
            }
            site.mobs++;
            site.entities++;
            // Exactly one styling branch applies: forced alpha, radiant, or plain traits. An alpha
            // entry whose mob is not a NeroCreatureEntity falls into the later branches but is
            // still not counted, because the count also needs an empty alpha id. Radiant entries
            // and bosses are never counted; plain bosses also get visual phase 1.
            if (!g.alpha().isEmpty() && mob instanceof NeroCreatureEntity creature) {
                AlphaSystem.forceAlpha(creature, level, "nerocreatures:" + g.alpha());
            } else if (g.radiant()) {
                radiant(mob);
            } else {
                plainTraits(mob);
                if (boss && mob instanceof CreatureVisualsHolder holder) {
                    holder.visuals().setPhase(1);
                }
                if (!boss && g.alpha().isEmpty()) {
                    creatures++;
                }
            }
            // Name label at height 4 + hover, half a block toward -z from the exhibit's centre.
            GalleryDisplays.label(level, site.ex(g.x() + 0.5), site.ey(4 + g.hover()), site.ez(g.z() - 0.5), Component.translatable("entity.nerocreatures." + g.entity()));
            site.entities++;
        }
        return creatures;
    }

    /**
     * Places habitat blocks at y = 1 first, then every nerocreatures item on a stand.
     */
    private static void gridItems(SiteWriter site) {
        ServerLevel level = site.level;
        List<int[]> blocks = MenagerieLayout.gridBlocks();
        // Pairs index i of gridBlocks with index i of HABITAT_BLOCKS, so HABITAT_BLOCKS needs at
        // least as many entries as gridBlocks; otherwise get() throws.
        for (int i = 0; i < blocks.size(); i++) {
            String id = MenagerieLayout.HABITAT_BLOCKS.get(i);
            site.set(blocks.get(i)[0], 1, blocks.get(i)[1], "nerocreatures:" + id);
        }
        List<Item> items = new ArrayList<>();
        // Scans the whole item registry and keeps this namespace; sorting by path makes placement
        // independent of registration order.
        for (Item item : BuiltInRegistries.ITEM) {
            if ("nerocreatures".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) {
                items.add(item);
            }
        }
        items.sort((a, b) -> BuiltInRegistries.ITEM.getKey(a).getPath()
                .compareTo(BuiltInRegistries.ITEM.getKey(b).getPath()));
        // Item i goes to row i / 13 and column i % 13; rows step -2 in x from -10, columns +2 in z
        // from -12. Example: i = 14 is row 1, column 1, giving x = -10 - 2 + 0.5 = -11.5 and z =
        // -12 + 2 + 0.5 = -9.5.
        for (int i = 0; i < items.size(); i++) {
            int row = i / 13;
            int col = i % 13;
            double x = -10 - 2 * row + 0.5;
            double z = -12 + 2 * col + 0.5;
            if (GalleryDisplays.stand(level, site.ex(x), site.ey(1), site.ez(z), 90F, new ItemStack(items.get(i)), false) != null) {
                site.items++;
                site.entities++;
            }
        }
    }

    /**
     * Tile strips at z -28, -3, 3 and 28 skip |x| ≤ 4, leaving the central square untiled. Sea
     * lanterns go every 8 blocks along z -31, 0 and 31 and along x = 0, and light blocks at y = 5
     * every 6 blocks.
     */
    private static void streets(SiteWriter site) {
        for (int x = -55; x <= 55; x++) {
            if (Math.abs(x) > 4) {
                for (int z : new int[] {-28, -3, 3, 28}) {
                    site.set(x, 0, z, "minecraft:deepslate_tiles");
                }
            }
        }
        for (int x = -48; x <= 48; x += 8) {
            for (int z : new int[] {-31, 0, 31}) {
                site.set(x, 0, z, "minecraft:sea_lantern");
            }
        }
        for (int z = -32; z <= 32; z += 8) {
            site.set(0, 0, z, "minecraft:sea_lantern");
        }
        // Written after the lanterns, so this 3 × 3 centre replaces the lantern that both lantern
        // loops put at (0, 0, 0).
        site.fill(-1, 0, -1, 1, 0, 1, "minecraft:chiseled_deepslate");
        for (int sx : new int[] {-3, 3}) {
            for (int sz : new int[] {-2, 2}) {
                site.set(sx, 0, sz, "minecraft:sea_lantern");
            }
        }
        // Light blocks at y = 5, above the exhibit floor.
        for (int x = -54; x <= 54; x += 6) {
            for (int z : new int[] {-31, 0, 31}) {
                site.set(x, 5, z, "minecraft:light[level=15]");
            }
        }
        for (int z = -30; z <= 30; z += 6) {
            site.set(0, 5, z, "minecraft:light[level=15]");
        }
    }

    /**
     * Builds one bay's shell from its palette: floor from row depth 0 to 11, a threshold strip
     * along the front, and a 5-high back wall. Edge bays, inner bays, the traits bay and
     * utility-palette bays get the extra parts below.
     */
    private static void bay(SiteWriter site, MenagerieLayout.Bay bay) {
        GalleryPalette palette = GalleryPalette.of(bay.palette());
        MenagerieLayout.Row row = bay.row();
        int zFront = row.z(0);
        int zBack = row.z(11);

        site.fill(bay.minX(), 0, zFront, bay.maxX(), 0, zBack, palette.floor());
        site.fill(bay.minX(), 0, zFront, bay.maxX(), 0, zFront, palette.threshold());
        for (int x = bay.minX(); x <= bay.maxX(); x++) {
            for (int y = 1; y <= 5; y++) {
                // floorMod(7x + 13y, 11) == 0 picks the alternate wall block; floorMod keeps
                // negative x in range. Example: x = 6, y = 1 gives 42 + 13 = 55, a multiple of 11,
                // so wallAlt; x = 7, y = 1 gives 62, remainder 7, so the plain wall.
                boolean speckle = Math.floorMod(x * 7 + y * 13, 11) == 0;
                site.set(x, y, zBack, speckle ? palette.wallAlt() : palette.wall());
            }
        }
        // A bay whose outer x is ±54 gets an end wall one block further out, at -55 or 55, running
        // the full depth from front to back.
        if (Math.abs(bay.outerX()) == 54) {
            int endX = bay.outerX() < 0 ? -55 : 55;
            site.fill(endX, 1, zFront, endX, 5, zBack, palette.wall());
        }
        // A bay whose inner x is within 5 of the centre line gets no inner wall; the others get
        // one from depth 9 to the back.
        if (Math.abs(bay.innerX()) > 5) {
            site.fill(bay.innerX(), 1, row.z(9), bay.innerX(), 5, zBack, palette.wall());
        }
        // The traits bay swaps the middle of its back wall (y 2..4) for white glass and adds a
        // lantern row at depth 10.
        if ("traits".equals(bay.id())) {
            site.fill(bay.minX(), 2, zBack, bay.maxX(), 4, zBack, "minecraft:white_stained_glass");
            site.fill(bay.minX(), 0, row.z(10), bay.maxX(), 0, row.z(10), "minecraft:sea_lantern");
        }
        // Extra light blocks every 5 blocks from minX + 2, at depths 3 and 9.
        if ("utility".equals(bay.palette()) || "traits".equals(bay.id())) {
            for (int x = bay.minX() + 2; x <= bay.maxX(); x += 5) {
                site.set(x, 5, row.z(3), "minecraft:light[level=15]");
                site.set(x, 5, row.z(9), "minecraft:light[level=15]");
            }
        }
    }

    /**
     * Builds one exhibit inside its bay and returns true only when its mob spawned. An unknown bay
     * id returns false before anything is placed and adds nothing to missing. Order: inlay and
     * lamps, lights, floor dressing, plate, sign, item stand, props, then the mob and its
     * dressing.
     */
    private static boolean slot(SiteWriter site, MenagerieLayout.Slot slot) {
        MenagerieLayout.Bay bay = MenagerieLayout.bay(slot.bay()).orElse(null);
        if (bay == null) {
            return false;
        }
        GalleryPalette palette = GalleryPalette.of(bay.palette());
        MenagerieLayout.Row row = bay.row();
        int cx = slot.x();
        // The leviathan is recognised by suffix, not entity id.
        boolean leviathan = slot.suffix().equals("drift_leviathan");

        site.fill(cx - 1, 0, row.z(5), cx + 1, 0, row.z(7), palette.inlay());
        for (int dx : new int[] {-2, 2}) {
            site.set(cx + dx, 0, row.z(3), palette.lamp());
            if ("nyxara".equals(bay.palette())) {
                site.set(cx + dx, 1, row.z(3), "minecraft:end_rod");
            }
        }
        site.set(cx, 5, row.z(3), "minecraft:light[level=15]");
        site.set(cx, 5, row.z(9), "minecraft:light[level=15]");

        // Scatters moss carpet over a fixed x 32..52 span rather than around cx, across depths
        // 2..10, where floorMod(7x + 13d, 5) == 0. Example: x = 32, d = 2 gives 224 + 26 = 250,
        // divisible by 5, so carpet.
        if (leviathan) {
            for (int x = 32; x <= 52; x++) {
                for (int d = 2; d <= 10; d++) {
                    if (Math.floorMod(x * 7 + d * 13, 5) == 0) {
                        site.set(x, 1, row.z(d), "minecraft:moss_carpet");
                    }
                }
            }
        } else if (!palette.diorama().isEmpty()) {
            // Dresses a 5 × 3 patch (dx -2..2, depths 8..10) from the palette's diorama list.
            // Math.min keeps index 1 valid when the list has a single entry.
            List<String> dio = palette.diorama();
            for (int dx = -2; dx <= 2; dx++) {
                for (int d = 8; d <= 10; d++) {
                    // k = floorMod(7x + 13d, 11). Even k gets entry 0; k of 1 or 7 gets entry 1; k
                    // = 5 off the centre column gets entry 1 with the last entry stacked above it;
                    // k of 3 or 9, and 5 on the centre column, are left as they are.
                    int k = Math.floorMod((cx + dx) * 7 + d * 13, 11);
                    if (k % 2 == 0) {
                        site.set(cx + dx, 1, row.z(d), dio.get(0));
                    } else if (k % 3 == 1) {
                        site.set(cx + dx, 1, row.z(d), dio.get(Math.min(1, dio.size() - 1)));
                    } else if (k == 5 && dx != 0) {
                        site.set(cx + dx, 1, row.z(d), dio.get(Math.min(1, dio.size() - 1)));
                        site.set(cx + dx, 2, row.z(d), dio.get(dio.size() - 1));
                    }
                }
            }
        }

        // Alpha slots get no pressure plate.
        if (!slot.isAlpha()) {
            site.upd(slot.plateX(), 1, slot.plateZ(), "minecraft:light_weighted_pressure_plate");
        }
        sign(site, slot.signX(), 1, slot.signZ(), standing(palette, row), palette.glowText(), signLines(slot));

        // Alpha slots show the first alpha drop registered for the species; others show the
        // layout's stand item.
        ItemStack shown = slot.isAlpha()
                ? alphaDrop(site.level, slot.entity())
                : item(MenagerieLayout.standItem(slot.entity()));
        // An empty stack lists the item or alpha drop as missing; a stand that fails to spawn is
        // neither counted nor listed.
        if (!shown.isEmpty()) {
            if (GalleryDisplays.stand(site.level, site.ex(slot.standX() + 0.5), site.ey(1), site.ez(slot.signZ() + 0.5),
                    row.yaw(), shown, false) != null) {
                site.items++;
                site.entities++;
            }
        } else {
            site.missing.add(slot.isAlpha() ? slot.entity() + " alpha drop" : MenagerieLayout.standItem(slot.entity()));
        }
        // Props come after the stand and before the mob spawns.
        props(site, slot, row, palette);

        // On a failed spawn, the blocks, sign and stand stay placed; only the entity name is
        // listed and false is returned.
        Mob mob = GalleryDisplays.spawn(site.level, slot.entity(), site.ex(slot.entityX()), site.ey(1),
                site.ez(slot.entityZ()), slot.yaw(), slot.hover(), slot.suffix());
        if (mob == null) {
            site.missing.add(slot.entity());
            return false;
        }
        site.mobs++;
        site.entities++;
        dressExhibit(site, slot, mob);
        return true;
    }

    /**
     * Plain traits go on every exhibit first; alpha slots then get forced into their alpha and
     * return early, so rest poses, growth stage and the sporeling apply only to non-alpha slots.
     */
    private static void dressExhibit(SiteWriter site, MenagerieLayout.Slot slot, Mob mob) {
        CreatureVisuals v = mob instanceof CreatureVisualsHolder holder ? holder.visuals() : null;
        plainTraits(mob);

        // forceAlpha needs a NeroCreatureEntity; any other mob keeps plain traits only.
        if (slot.isAlpha()) {
            if (mob instanceof NeroCreatureEntity creature) {
                AlphaSystem.forceAlpha(creature, site.level, "nerocreatures:" + slot.alpha());
            }
            if (v != null && slot.entity().equals("cache_mimic")) {
                v.setForm(1);
            }
            return;
        }
        // Exhibits listed as hidden at rest are held in the REST pose, and a frost lurker is also
        // set lurking.
        if (MenagerieLayout.HIDDEN_AT_REST.contains(slot.suffix())) {
            if (mob instanceof FrostLurker lurker) {
                lurker.setLurking(true);
            }
            if (v != null) {
                v.holdPose(VisualPose.REST);
            }
        }
        // The lode tortoise is shown at visual stage 3.
        if (v != null && slot.entity().equals("lode_tortoise")) {
            v.setStage(3);
        }
        // A second bloom_host is spawned at the sporeling offset and turned into a sporeling. It
        // is counted only when the spawn returns a BloomHost; a null or other result is neither
        // counted nor listed missing.
        if (slot.entity().equals("bloom_host")) {
            MenagerieLayout.Row row = slot.row();
            Mob sporeling = GalleryDisplays.spawn(site.level, "bloom_host",
                    site.ex(slot.entityX() + MenagerieLayout.SPORELING_DX),
                    site.ey(1), site.ez(row.z(MenagerieLayout.SPORELING_DEPTH) + 0.5), slot.yaw(), 0, slot.suffix());
            if (sporeling instanceof BloomHost host) {
                host.becomeGallerySporeling();
                site.mobs++;
                site.entities++;
            }
        }
    }

    /**
     * Species-specific dressing keyed by slot suffix, placed around the slot centre cx at row
     * depths; an unmatched suffix places nothing.
     */
    private static void props(SiteWriter site, MenagerieLayout.Slot slot, MenagerieLayout.Row row, GalleryPalette palette) {
        int cx = slot.x();
        switch (slot.suffix()) {
            case "lumen_moth" -> site.set(cx, 1, row.z(9), "nerocreatures:lure_beacon");
            case "strata_hound" -> {
                site.set(cx + 1, 1, row.z(8), "minecraft:iron_ore");
                site.set(cx + 2, 1, row.z(6), "nerocreatures:nest");
            }
            case "slag_beetle" -> site.set(cx + 2, 1, row.z(6), "nerocreatures:incubator");
            case "magma_wader" -> {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int d = 5; d <= 7; d++) {
                        // Replaces the 3 × 3 inlay laid earlier at depths 5..7 with lava where the
                        // block below is supported, and magma block elsewhere.
                        site.set(cx + dx, 0, row.z(d), site.supported(cx + dx, row.z(d)) ? "minecraft:lava" : "minecraft:magma_block");
                    }
                }
            }
            case "rime_yak" -> site.set(cx + 2, 1, row.z(6), "nerocreatures:feeding_trough");
            case "frost_lurker" -> site.set(cx, 1, row.z(6), "minecraft:snow[layers=2]");
            case "spore_drifter" -> {
                for (int dx = -1; dx <= 1; dx++) {
                    // Farmland at moisture 7 with wheat at age 2 on top; the crop goes through
                    // upd.
                    site.set(cx + dx, 0, row.z(6), "minecraft:farmland[moisture=7]");
                    site.upd(cx + dx, 1, row.z(6), "minecraft:wheat[age=2]");
                }
                // Water at depth 7 only over supported ground, capped by a mud brick slab at y =
                // 1.
                if (site.supported(cx, row.z(7))) {
                    site.set(cx, 0, row.z(7), "minecraft:water");
                    site.set(cx, 1, row.z(7), "minecraft:mud_brick_slab");
                }
                site.set(cx + 2, 1, row.z(6), "nerocreatures:terrarium");
            }
            // The plaque faces south when row.toStreet() is positive and north otherwise.
            case "crystal_golem" -> site.set(cx, 3, row.z(10), "nerocreatures:trophy_plaque[facing="
                    + (row.toStreet() > 0 ? "south" : "north") + "]");
            case "terraforming_drone" -> {
                site.set(cx, 0, row.z(6), "minecraft:grass_block");
                site.upd(cx, 1, row.z(6), "minecraft:oak_sapling");
            }
            case "scrap_hulk" -> site.set(cx - 2, 1, row.z(8), "nerocreatures:sonic_ward");
            case "void_manta" -> site.set(cx - 3, 1, row.z(6), "nerocreatures:nest");
            default -> {}
        }
    }

    /**
     * Builds the non-creature areas in order: drop stands on row C, the gear shelf on row B west,
     * the egg shelf on row B east, the habitat block line at BLOCKS_Z with signs on row E, the
     * crust plate, then the scanner kiosk on row D. Every sign here uses the utility palette.
     */
    private static void utilityBays(SiteWriter site) {
        GalleryPalette utility = GalleryPalette.of("utility");
        String sign = utility.sign();

        for (MenagerieLayout.Stand st : MenagerieLayout.dropStands()) {
            // A stand above y = 1 gets a smooth stone column beneath it. Example: y = 3 fills y 1
            // and 2.
            if (st.y() > 1) {
                site.fill(st.x(), 1, st.z(), st.x(), st.y() - 1, st.z(), "minecraft:smooth_stone");
            }
            itemStand(site, st, MenagerieLayout.Row.C.yaw());
        }
        // Five row signs at x = 40, on depths 2, 4, 6, 8 and 10.
        for (int r = 0; r < 5; r++) {
            sign(site, 40, 1, MenagerieLayout.Row.C.z(2 + 2 * r), sign + "[rotation=0]", false,
                    keys("gallery.nerocreatures.sign.drops_row." + r));
        }

        site.fill(-53, 1, MenagerieLayout.Row.B.z(5), -39, 1, MenagerieLayout.Row.B.z(5), "minecraft:smooth_stone");
        for (MenagerieLayout.Stand st : MenagerieLayout.GEAR) {
            ItemStack stack = item(st.item());
            // A "filled" gear stack gets a captured lumen moth written into it before display.
            if ("filled".equals(st.variant()) && !stack.isEmpty()) {
                CapturedCreature.of("nerocreatures:lumen_moth", new CompoundTag(), Optional.empty(), false).write(stack);
            }
            // A non-empty stack whose stand fails is neither counted nor listed; only an empty
            // stack is listed missing. Its sign is placed either way.
            if (!stack.isEmpty() && GalleryDisplays.stand(site.level, site.ex(st.x() + 0.5), site.ey(st.y()),
                    site.ez(st.z() + 0.5), MenagerieLayout.Row.B.yaw(), stack, true) != null) {
                site.items++;
                site.entities++;
            } else if (stack.isEmpty()) {
                site.missing.add(st.item());
            }
            String key = "gallery.nerocreatures.sign.item." + st.item()
                    + ("filled".equals(st.variant()) ? "_filled" : "");
            Component name = Component.translatable("item.nerocreatures." + st.item());
            // Floor-level gear (y = 1) gets a standing sign at depth 1, rotation 8; raised gear
            // gets a north-facing wall sign at depth 4.
            if (st.y() == 1) {
                sign(site, st.x(), 1, MenagerieLayout.Row.B.z(1), sign + "[rotation=8]", false, name,
                        Component.translatable(key + ".a"), Component.translatable(key + ".b"), Component.empty());
            } else {
                sign(site, st.x(), 1, MenagerieLayout.Row.B.z(4), utility.wallSign() + "[facing=north]", false, name,
                        Component.translatable(key + ".a"), Component.translatable(key + ".b"), Component.empty());
            }
        }
        sign(site, -37, 1, MenagerieLayout.Row.B.z(1), sign + "[rotation=8]", false,
                keys("gallery.nerocreatures.sign.gear_note"));
        site.set(-36, 2, MenagerieLayout.Row.B.z(10), "minecraft:target");

        site.fill(41, 1, MenagerieLayout.Row.B.z(5), 53, 1, MenagerieLayout.Row.B.z(5), "minecraft:smooth_stone");
        for (MenagerieLayout.Stand st : MenagerieLayout.eggStands()) {
            ItemStack stack = item(st.item());
            // Species comes from the item path minus its "_egg" suffix, so a path "foo_egg"
            // becomes "nerocreatures:foo". The path is assumed to end in "_egg". The egg then
            // carries the radiant and calm traits.
            if ("radiant".equals(st.variant()) && !stack.isEmpty()) {
                String species = "nerocreatures:" + st.item().substring(0, st.item().length() - "_egg".length());
                new EggData(species, TraitSet.of("radiant", "calm")).write(stack);
            }
            // Here an empty stack is listed and skipped before any stand is tried.
            if (stack.isEmpty()) {
                site.missing.add(st.item());
                continue;
            }
            if (GalleryDisplays.stand(site.level, site.ex(st.x() + 0.5), site.ey(st.y()),
                    site.ez(st.z() + 0.5), MenagerieLayout.Row.B.yaw(), stack, false) != null) {
                site.items++;
                site.entities++;
            }
        }
        // One sign per EGGS entry at x = 42, 44, 46, …, each on depth 1.
        for (int i = 0; i < MenagerieLayout.EGGS.size(); i++) {
            String egg = MenagerieLayout.EGGS.get(i);
            sign(site, 42 + 2 * i, 1, MenagerieLayout.Row.B.z(1), sign + "[rotation=8]", false,
                    Component.translatable("item.nerocreatures." + egg),
                    Component.translatable("gallery.nerocreatures.sign.egg_food"),
                    Component.translatable("gallery.nerocreatures.sign.egg." + egg),
                    Component.empty());
        }
        // Three habitat blocks behind the egg shelf, 3 blocks apart at depth 8.
        site.set(44, 1, MenagerieLayout.Row.B.z(8), "nerocreatures:incubator");
        site.set(47, 1, MenagerieLayout.Row.B.z(8), "nerocreatures:nest");
        site.set(50, 1, MenagerieLayout.Row.B.z(8), "nerocreatures:feeding_trough");

        site.fill(-53, 1, MenagerieLayout.BLOCKS_Z, -35, 1, MenagerieLayout.BLOCKS_Z, "minecraft:smooth_stone");
        // Habitat block i sits at BLOCKS_FIRST_X + 2i, y = 2, on the smooth stone shelf at y = 1;
        // only the trophy plaque gets a facing.
        for (int i = 0; i < MenagerieLayout.HABITAT_BLOCKS.size(); i++) {
            String id = MenagerieLayout.HABITAT_BLOCKS.get(i);
            int x = MenagerieLayout.BLOCKS_FIRST_X + 2 * i;
            String spec = "nerocreatures:" + id + (id.equals("trophy_plaque") ? "[facing=south]" : "");
            // A spec that resolves to air is listed missing but still written, so that spot
            // becomes air.
            if (state(spec).isAir()) {
                site.missing.add(id);
            }
            site.set(x, 2, MenagerieLayout.BLOCKS_Z, spec);
            // The block entity is read back right after placement, so the gallery content goes
            // into the newly placed block; the plaque shows an apex trophy and the terrarium a pod
            // holding a lumen moth.
            BlockEntity be = site.level.getBlockEntity(site.at(x, 2, MenagerieLayout.BLOCKS_Z));
            if (be instanceof HabitatBlockEntity habitat) {
                if (id.equals("trophy_plaque")) {
                    habitat.showForGallery(item("apex_trophy"));
                } else if (id.equals("terrarium")) {
                    ItemStack pod = item("capture_pod");
                    if (!pod.isEmpty()) {
                        CapturedCreature.of("nerocreatures:lumen_moth", new CompoundTag(), Optional.empty(), false).write(pod);
                        habitat.showForGallery(pod);
                    }
                }
            }
            String key = "gallery.nerocreatures.sign.block." + id;
            sign(site, x, 1, MenagerieLayout.Row.E.z(2), sign + "[rotation=0]", false,
                    Component.translatable("block.nerocreatures." + id),
                    Component.translatable(key + ".a"), Component.translatable(key + ".b"),
                    Component.translatable(id.equals("apex_altar")
                            ? "gallery.nerocreatures.sign.altar_note"
                            : "gallery.nerocreatures.sign.use_it"));
        }
        // Pressure plate at the crust position, with its sign at x = -35 on row E.
        site.upd(MenagerieLayout.CRUST_PLATE_X, 1, MenagerieLayout.CRUST_PLATE_Z, "minecraft:light_weighted_pressure_plate");
        sign(site, -35, 1, MenagerieLayout.Row.E.z(2), sign + "[rotation=0]", false,
                Component.translatable("block.nerocreatures.ephemeral_crust"),
                Component.translatable("gallery.nerocreatures.sign.block.ephemeral_crust.a"),
                Component.translatable("gallery.nerocreatures.sign.block.ephemeral_crust.b"),
                Component.translatable("gallery.nerocreatures.sign.plate"));

        // The scanner stand is neither counted nor listed when its item is missing or the stand
        // fails.
        MenagerieLayout.Stand scanner = MenagerieLayout.KIOSK_SCANNER;
        ItemStack scan = item(scanner.item());
        if (!scan.isEmpty() && GalleryDisplays.stand(site.level, site.ex(scanner.x() + 0.5), site.ey(1),
                site.ez(scanner.z() + 0.5), MenagerieLayout.Row.D.yaw(), scan, true) != null) {
            site.items++;
            site.entities++;
        }
        // A plain lectern placed with set.
        site.set(-52, 1, MenagerieLayout.Row.D.z(2), "minecraft:lectern");
        // Three kiosk signs at x -54, -51 and -50, using kiosk keys 1 to 3.
        int[] kx = {-54, -51, -50};
        for (int i = 0; i < 3; i++) {
            sign(site, kx[i], 1, MenagerieLayout.Row.D.z(1), sign + "[rotation=8]", false,
                    keys("gallery.nerocreatures.sign.kiosk." + (i + 1)));
        }
    }

    /**
     * Shared stand helper: an empty stack is listed missing, and a stand that fails to spawn is
     * silently uncounted.
     */
    private static void itemStand(SiteWriter site, MenagerieLayout.Stand st, float yaw) {
        ItemStack stack = item(st.item());
        if (stack.isEmpty()) {
            site.missing.add(st.item());
            return;
        }
        if (GalleryDisplays.stand(site.level, site.ex(st.x() + 0.5), site.ey(st.y()), site.ez(st.z() + 0.5),
                yaw, stack, false) != null) {
            site.items++;
            site.entities++;
        }
    }

    /**
     * One row per boss alcove: index 0 is the base floor, 1 and 2 the scattered accents, 3 the
     * dais under each boss. In rows 1 to 3 both accents name the same block.
     */
    private static final String[][] ALCOVE = {
        {"minecraft:polished_blackstone", "minecraft:basalt", "minecraft:netherrack", "minecraft:polished_basalt"},
        {"minecraft:snow_block", "minecraft:blue_ice", "minecraft:blue_ice", "minecraft:packed_ice"},
        {"minecraft:moss_block", "minecraft:mud", "minecraft:mud", "minecraft:mud_bricks"},
        {"minecraft:calcite", "minecraft:amethyst_block", "minecraft:amethyst_block", "minecraft:smooth_basalt"}
    };

    /**
     * Builds the boss hall over z -52..-35 and returns how many bosses spawned. Alcoves are 23
     * blocks wide from each ALCOVE_S start; cells outside the alcoves keep the deepslate bricks
     * laid first.
     */
    private static int bossHall(SiteWriter site) {
        site.fill(-50, 0, -52, 50, 0, -35, "minecraft:deepslate_bricks");
        for (int a = 0; a < 4; a++) {
            int s = MenagerieLayout.ALCOVE_S[a];
            for (int x = s; x <= s + 22; x++) {
                for (int z = -51; z <= -35; z++) {
                    String block = ALCOVE[a][0];
                    // floorMod(7x + 13z, 11) == 0 picks accent 1; failing that, floorMod(5x - 3z,
                    // 7) == 0 picks accent 2. Example: x = 0, z = -44 gives -572 = -52 × 11, so
                    // accent 1.
                    if (Math.floorMod(x * 7 + z * 13, 11) == 0) {
                        block = ALCOVE[a][1];
                    } else if (Math.floorMod(x * 5 - z * 3, 7) == 0) {
                        block = ALCOVE[a][2];
                    }
                    site.set(x, 0, z, block);
                }
            }
        }
        // Back wall at z = -52, 8 high, plus dividers at x -50, -25, 0, 25 and 50 running out to z
        // = -40.
        site.fill(-50, 1, -52, 50, 8, -52, "minecraft:polished_deepslate");
        for (int x : new int[] {-50, -25, 0, 25, 50}) {
            site.fill(x, 1, -52, x, 8, -40, "minecraft:polished_deepslate");
        }

        int s0 = MenagerieLayout.ALCOVE_S[0];
        for (int px : new int[] {s0 + 7, s0 + 15}) {
            site.fill(px, 1, -48, px, 4, -48, "minecraft:crying_obsidian");
            site.set(px, 5, -48, "minecraft:glowstone");
        }

        int s1 = MenagerieLayout.ALCOVE_S[1];
        for (int[] pillar : new int[][] {{s1 + 7, -41, 3}, {s1 + 15, -41, 1}, {s1 + 7, -47, 3}, {s1 + 15, -47, 1}}) {
            site.fill(pillar[0], 1, pillar[1], pillar[0], pillar[2], pillar[1], "minecraft:packed_ice");
        }

        int s3 = MenagerieLayout.ALCOVE_S[3];
        for (int px : new int[] {s3 + 7, s3 + 15}) {
            site.fill(px, 1, -41, px, 2, -41, "minecraft:amethyst_block");
            site.set(px, 3, -41, "minecraft:amethyst_cluster");
        }

        int poses = 0;
        for (MenagerieLayout.BossPose pose : MenagerieLayout.BOSS_POSES) {
            int a = pose.alcove();
            int x = pose.x();
            // 5 × 5 dais at y = 1, z -46..-42, centred on the pose's x.
            site.fill(x - 2, 1, -46, x + 2, 1, -42, ALCOVE[a][3]);
            // Alcove 2 gets 7-wide mangrove root rows at z -47 and -41; alcove 3 gets a 5 × 3
            // tinted glass screen at z -47.
            if (a == 2) {
                for (int dx = -3; dx <= 3; dx++) {
                    site.set(x + dx, 1, -47, "minecraft:mangrove_roots");
                    site.set(x + dx, 1, -41, "minecraft:mangrove_roots");
                }
            }
            if (a == 3) {
                site.fill(x - 2, 1, -47, x + 2, 3, -47, "minecraft:tinted_glass");
            }
            // Light block at y = 9 over the pose's z.
            site.set(x, 9, pose.z(), "minecraft:light[level=15]");
            site.upd(pose.plateX(), 1, pose.plateZ(), "minecraft:light_weighted_pressure_plate");
            // Only alcove 0 signs get glowing text.
            boolean glow = a == 0;
            sign(site, pose.signX(), 1, pose.plateZ(), "minecraft:dark_oak_sign[rotation=0]", glow,
                    Component.translatable("entity.nerocreatures." + pose.boss()),
                    Component.translatable("gallery.nerocreatures.sign.phase", pose.phase()),
                    Component.translatable("boss.nerocreatures." + pose.boss() + "." + pose.phaseId()),
                    Component.translatable("gallery.nerocreatures.sign." + pose.boss() + ".p" + pose.phase()));

            // Bosses spawn at y = 2, on top of the dais, facing yaw 0 with no hover.
            Mob boss = GalleryDisplays.spawn(site.level, pose.boss(), site.ex(x + 0.5), site.ey(2),
                    site.ez(pose.z() + 0.5), 0F, 0, pose.suffix());
            if (boss == null) {
                site.missing.add(pose.boss());
                continue;
            }
            site.mobs++;
            site.entities++;
            poses++;
            // The visual phase follows the pose; for the facet colossus the variant is taken from
            // phase - 1, and from phase 2 up the form and stage are both derived from the fixed
            // mask value 20.
            if (boss instanceof CreatureVisualsHolder holder) {
                CreatureVisuals v = holder.visuals();
                v.setPhase(pose.phase());
                if (pose.boss().equals("facet_colossus")) {
                    v.setVariant(FacetRules.visualVariant(false, pose.phase() - 1));
                    if (pose.phase() >= 2) {
                        int mask = 20;
                        v.setForm(FacetRules.decoyForm(mask));
                        v.setStage(FacetRules.decoyStage(mask));
                    }
                }
            }
        }

        // A trophy plaque facing south on a two-block column at s + 7, z = -38, showing an apex
        // trophy when its block entity is a habitat entity.
        for (int a = 0; a < 4; a++) {
            int s = MenagerieLayout.ALCOVE_S[a];
            site.fill(s + 7, 1, -38, s + 7, 2, -38, "minecraft:polished_deepslate");
            site.set(s + 7, 3, -38, "nerocreatures:trophy_plaque[facing=south]");
            if (site.level.getBlockEntity(site.at(s + 7, 3, -38)) instanceof HabitatBlockEntity plaque) {
                plaque.showForGallery(item("apex_trophy"));
            }
        }
        for (MenagerieLayout.Stand st : MenagerieLayout.bossStands()) {
            itemStand(site, st, 0F);
        }
        // Two pods in alcove 2 from POD_OFFSETS and POD_SUFFIXES, which need at least two entries
        // each. A pod that is not a BloomHost is neither counted nor listed missing.
        int s2 = MenagerieLayout.ALCOVE_S[2];
        for (int i = 0; i < 2; i++) {
            int[] off = MenagerieLayout.POD_OFFSETS[i];
            Mob pod = GalleryDisplays.spawn(site.level, "bloom_host", site.ex(s2 + off[0] + 0.5),
                    site.ey(1), site.ez(off[1] + 0.5), 0F, 0, MenagerieLayout.POD_SUFFIXES.get(i));
            if (pod instanceof BloomHost host) {
                host.becomePod();
                site.mobs++;
                site.entities++;
            }
        }
        return poses;
    }

    /**
     * Fenced mount paddock over z 35..52, split at x = 0 into a red-sand west half and an
     * end-stone-speckled east half, with mounds, end rods, lights and one mount and sign per
     * PADDOCK entry.
     */
    private static void paddock(SiteWriter site) {
        for (int x = -55; x <= 55; x++) {
            for (int z = 36; z <= 51; z++) {
                // Columns x = 0 and x = ±55 sit under fence lines and keep the floor from the
                // earlier floor step.
                if (x == 0 || Math.abs(x) == 55) {
                    continue;
                }
                boolean loper = x < 0;
                String block;
                if (loper) {
                    // West: red sand where floorMod(7x + 13z, 11) < 6 (6 of 11 residues) and the
                    // ground below is supported, else smooth red sandstone. East: end stone where
                    // floorMod(3x + 5z, 13) == 0, else black concrete.
                    block = Math.floorMod(x * 7 + z * 13, 11) < 6 && site.supported(x, z)
                            ? "minecraft:red_sand" : "minecraft:smooth_red_sandstone";
                } else {
                    block = Math.floorMod(x * 3 + z * 5, 13) == 0 ? "minecraft:end_stone" : "minecraft:black_concrete";
                }
                site.set(x, 0, z, block);
            }
        }
        // Each triple is centre x, centre z and top y: a 3 × 3 terracotta mound from y = 1 up to
        // that top.
        for (int[] m : new int[][] {{-45, 40, 1}, {-12, 48, 2}, {-28, 49, 1}}) {
            site.fill(m[0] - 1, 1, m[1] - 1, m[0] + 1, m[2], m[1] + 1, "minecraft:terracotta");
        }
        // Each pair places an end stone block with an end rod on top.
        for (int[] e : new int[][] {{10, 40}, {45, 40}, {12, 49}, {44, 49}, {28, 50}}) {
            site.set(e[0], 1, e[1], "minecraft:end_stone");
            site.set(e[0], 2, e[1], "minecraft:end_rod");
        }
        // Front fence at z = 35 with two 2-wide gates (x -28..-27 and 27..28), back fence at z =
        // 52; all go through upd.
        for (int x = -55; x <= 55; x++) {
            boolean gate = (x >= -28 && x <= -27) || (x >= 27 && x <= 28);
            site.upd(x, 1, 35, gate ? "minecraft:dark_oak_fence_gate[facing=north]" : "minecraft:dark_oak_fence");
            site.upd(x, 1, 52, "minecraft:dark_oak_fence");
        }
        for (int z = 36; z <= 51; z++) {
            site.upd(-55, 1, z, "minecraft:dark_oak_fence");
            site.upd(55, 1, z, "minecraft:dark_oak_fence");
            site.upd(0, 1, z, "minecraft:dark_oak_fence");
        }
        for (int x = -54; x <= 54; x += 6) {
            for (int z = 38; z <= 50; z += 6) {
                site.set(x, 6, z, "minecraft:light[level=15]");
            }
        }
        // Each mount is tagged, given plain traits and, if it is a MountCreature, shown saddled
        // with its panniers flag.
        for (MenagerieLayout.PaddockMount m : MenagerieLayout.PADDOCK) {
            Mob mob = GalleryDisplays.spawn(site.level, m.entity(), site.ex(m.entityX()), site.ey(1),
                    site.ez(m.entityZ()), m.yaw(), m.hover(), m.suffix());
            if (mob == null) {
                site.missing.add(m.entity());
                continue;
            }
            mob.addTag("nerocreatures_gallery_paddock");
            site.mobs++;
            site.entities++;
            plainTraits(mob);
            if (mob instanceof MountCreature mount) {
                mount.showSaddledForGallery(m.panniers());
            }
            // Sign at z = 34, just outside the front fence.
            sign(site, m.x(), 1, 34, "minecraft:oak_sign[rotation=8]", false,
                    Component.translatable("entity.nerocreatures." + m.entity()),
                    Component.translatable("gallery.nerocreatures.sign.mount.a"),
                    Component.translatable("gallery.nerocreatures.sign.mount.b"),
                    Component.translatable("gallery.nerocreatures.sign.mount.c"));
        }
    }

    /**
     * For each radiant display: a smooth quartz plinth from minX to maxX - 1 at TRAIT_Z, the mob
     * at y = 2 made radiant, and a sign at TRAIT_SIGN_Z. A failed spawn is listed with a "
     * (radiant)" suffix, but its plinth and sign are still placed.
     */
    private static void traitWall(SiteWriter site) {
        for (MenagerieLayout.TraitDisplay t : MenagerieLayout.TRAIT_WALL) {
            site.fill(t.minX(), 1, MenagerieLayout.TRAIT_Z, t.maxX() - 1, 1, MenagerieLayout.TRAIT_Z, "minecraft:smooth_quartz");
            Mob mob = GalleryDisplays.spawn(site.level, t.entity(), site.ex(t.x() + 0.5), site.ey(2),
                    site.ez(MenagerieLayout.TRAIT_Z + 0.5), 0F, t.hover(), t.suffix());
            if (mob == null) {
                site.missing.add(t.entity() + " (radiant)");
            } else {
                site.mobs++;
                site.entities++;
                radiant(mob);
            }
            sign(site, t.x(), 1, MenagerieLayout.TRAIT_SIGN_Z, "minecraft:oak_sign[rotation=0]", false,
                    Component.translatable("entity.nerocreatures." + t.entity()),
                    Component.translatable("trait.nerocreatures.radiant"),
                    Component.translatable("gallery.nerocreatures.sign.radiant.a"),
                    Component.translatable("gallery.nerocreatures.sign.radiant.b"));
        }
        // Trait i goes on the x = 54 wall at y = 2 + i / 4 and z = 18 + i % 4, four per row
        // stacked upward. Example: i = 5 gives y = 3, z = 19.
        for (int i = 0; i < MenagerieLayout.TRAITS.size(); i++) {
            String trait = MenagerieLayout.TRAITS.get(i);
            sign(site, 54, 2 + i / 4, 18 + i % 4, "minecraft:oak_wall_sign[facing=west]", false,
                    Component.translatable("trait.nerocreatures." + trait),
                    Component.translatable("gallery.nerocreatures.sign.trait." + trait + ".a"),
                    Component.translatable("gallery.nerocreatures.sign.trait." + trait + ".b"),
                    Component.empty());
        }
    }

    /**
     * Shows nerocreatures items that itemsShown() does not cover, in registry iteration order, on
     * stands at y = 6 behind row C.
     */
    private static void extraItems(SiteWriter site) {
        Set<String> shown = MenagerieLayout.itemsShown();
        int n = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier key = BuiltInRegistries.ITEM.getKey(item);
            if (!"nerocreatures".equals(key.getNamespace()) || shown.contains(key.getPath())) {
                continue;
            }
            // Only seven places exist; every further unshown item is listed missing instead.
            if (n >= 7) {
                site.missing.add(key.getPath());
                continue;
            }
            // Place n is at x = 41.5 + 2n, so the seventh is at 53.5.
            if (GalleryDisplays.stand(site.level, site.ex(41 + 2 * n + 0.5), site.ey(6),
                    site.ez(MenagerieLayout.Row.C.z(11) + 1.5), 0F, new ItemStack(item), false) != null) {
                site.items++;
                site.entities++;
            }
            // n advances even when the stand fails, so a failed stand still uses up one of the
            // seven places.
            n++;
        }
    }

    /**
     * Lists every bestiary entry id that the layout's entity set lacks, then every registered
     * nerocreatures block that the layout's block set lacks.
     */
    private static void selfCheck(SiteWriter site) {
        Set<String> entities = MenagerieLayout.entitiesShown();
        for (EntityTypeKey k : modEntityTypes()) {
            if (!entities.contains(k.path())) {
                site.missing.add(k.path());
            }
        }
        // Blocks are read from the registry rather than the catalog, so any registered block the
        // layout does not show is reported.
        Set<String> blocks = MenagerieLayout.blocksShown();
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier key = BuiltInRegistries.BLOCK.getKey(block);
            if ("nerocreatures".equals(key.getNamespace()) && !blocks.contains(key.getPath())) {
                site.missing.add(key.getPath());
            }
        }
    }

    /**
     * Wrapper around one bestiary entry id.
     */
    private record EntityTypeKey(String path) {}

    /**
     * One key per BestiaryCatalog entry, in catalog order.
     */
    private static List<EntityTypeKey> modEntityTypes() {
        List<EntityTypeKey> out = new ArrayList<>();
        for (BestiaryCatalog.Entry entry : BestiaryCatalog.entries()) {
            out.add(new EntityTypeKey(entry.id()));
        }
        return out;
    }

    /**
     * Looks up nerocreatures:path and returns a one-item stack, or ItemStack.EMPTY when the id is
     * not registered; callers test isEmpty to decide whether to list it as missing.
     */
    private static ItemStack item(String path) {
        Identifier key = Identifier.fromNamespaceAndPath("nerocreatures", path);
        return BuiltInRegistries.ITEM.containsKey(key)
                ? new ItemStack(BuiltInRegistries.ITEM.getValue(key)) : ItemStack.EMPTY;
    }

    /**
     * Uses only the first alpha drop for the species; no drops, an unparsable id or an
     * unregistered item all give ItemStack.EMPTY.
     */
    private static ItemStack alphaDrop(ServerLevel level, String entity) {
        List<AlphaDrop> drops = AlphaData.get(level.getServer()).dropsFor("nerocreatures:" + entity);
        if (drops.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Drop ids carry their own namespace, so tryParse is used instead of item().
        Identifier key = Identifier.tryParse(drops.get(0).item());
        if (key != null && BuiltInRegistries.ITEM.containsKey(key)) {
            return new ItemStack(BuiltInRegistries.ITEM.getValue(key));
        }
        return ItemStack.EMPTY;
    }

    /**
     * Only tameable creatures get the calm and hardy traits; any other mob is left untouched.
     */
    private static void plainTraits(Mob mob) {
        if (mob instanceof TameableCreature tame) {
            tame.setTraits(TraitSet.of("calm", "hardy"));
        }
    }

    /**
     * Tameable creatures get radiant and calm traits; other mobs with visuals get the radiant
     * flag; a mob that is neither is left unchanged.
     */
    private static void radiant(Mob mob) {
        if (mob instanceof TameableCreature tame) {
            tame.setTraits(TraitSet.of("radiant", "calm"));
        } else if (mob instanceof CreatureVisualsHolder holder) {
            holder.visuals().setRadiant(true);
        }
    }

    /**
     * Appends the row's rotation to the palette's sign id, so sign id S and rotation 4 give
     * "S[rotation=4]".
     */
    private static String standing(GalleryPalette palette, MenagerieLayout.Row row) {
        return palette.sign() + "[rotation=" + row.signRotation() + "]";
    }

    /**
     * Three translated lines from base + ".l1" to ".l3", then a blank fourth line.
     */
    private static Component[] keys(String base) {
        return new Component[] {
            Component.translatable(base + ".l1"), Component.translatable(base + ".l2"),
            Component.translatable(base + ".l3"), Component.empty()
        };
    }

    /**
     * Builds the four sign lines for a slot; the terraforming drone uses a gallery-specific name
     * key.
     */
    private static Component[] signLines(MenagerieLayout.Slot slot) {
        String id = slot.entity();
        Component name = id.equals("terraforming_drone")
                ? Component.translatable("gallery.nerocreatures.sign.terraforming_drone.name")
                : Component.translatable("entity.nerocreatures." + id);
        if (slot.isAlpha()) {
            return new Component[] {
                name, Component.translatable("gallery.nerocreatures.sign.alpha"),
                Component.translatable("gallery.nerocreatures.alpha." + slot.alpha()),
                Component.translatable("gallery.nerocreatures.sign.alpha_drop")
            };
        }
        // An entity missing from the bestiary is described as hostile; the drone kind uses a
        // gallery key instead of the bestiary one.
        String kind = BestiaryCatalog.get(id)
                .map(e -> e.kind().key())
                .orElse("hostile");
        Component kindLine = kind.equals("drone")
                ? Component.translatable("gallery.nerocreatures.sign.kind.drone")
                : Component.translatable("gui.nerocreatures.bestiary.kind." + kind);
        return new Component[] {
            name, kindLine,
            Component.translatable("gallery.nerocreatures.sign." + id + ".a"),
            Component.translatable("gallery.nerocreatures.sign." + id + ".b")
        };
    }

    /**
     * Places the sign with upd, then writes text only if a SignBlockEntity is there, so a spec
     * that resolves to air or a non-sign block gets no text.
     */
    private static void sign(SiteWriter site, int x, int y, int z, String spec, boolean glow, Component... lines) {
        site.upd(x, y, z, spec);
        if (!(site.level.getBlockEntity(site.at(x, y, z)) instanceof SignBlockEntity sign)) {
            return;
        }
        // Always exactly four lines: extra arguments are dropped, and absent or null ones become
        // empty.
        Component[] four = new Component[4];
        for (int i = 0; i < 4; i++) {
            four[i] = i < lines.length && lines[i] != null ? lines[i] : Component.empty();
        }
        // Glowing signs use white dye, others black. The same four lines fill both the message and
        // filtered lists, only the front is written, and the sign is then waxed.
        DyeColor colour = glow ? DyeColor.WHITE : DyeColor.BLACK;
        SignText text = new SignText(List.of(four), List.of(four), colour, glow);
        sign.setText(text, SignTextSlot.FRONT);
        sign.setWaxed(true);
    }

    /**
     * Queues only the clearing steps for the given box. The Stats are dropped; the callback
     * instead receives result, which by the time the job finishes holds blocks cleared at index 0
     * and entities discarded at index 1.
     */
    public static void startClear(ServerLevel level, BlockPos origin, MenagerieLayout.Box box, Consumer<int[]> done) {
        int[] result = new int[2];
        Job job = new Job(level, new SiteWriter(level, origin), stats -> done.accept(result));
        bulldozeSteps(job.steps, level, origin, box, result);
        JOBS.add(job);
    }

    /**
     * Clears synchronously on the caller and returns the same two counts: blocks cleared, then
     * entities discarded.
     */
    public static int[] bulldoze(ServerLevel level, BlockPos origin, MenagerieLayout.Box box) {
        int[] result = new int[2];
        Job job = new Job(level, new SiteWriter(level, origin), stats -> {});
        bulldozeSteps(job.steps, level, origin, box, result);
        runNow(job);
        return result;
    }

    /**
     * Converts the box to absolute bounds and queues three phases: container emptying in 10-wide x
     * slabs, block removal in the same slabs, then one entity sweep. Every emptying step is queued
     * before any removal step.
     */
    private static void bulldozeSteps(Deque<Runnable> steps, ServerLevel level, BlockPos origin,
            MenagerieLayout.Box box, int[] result) {
        int minX = origin.getX() + box.minX();
        int maxX = origin.getX() + box.maxX();
        int minZ = origin.getZ() + box.minZ();
        int maxZ = origin.getZ() + box.maxZ();
        int minY = origin.getY() + box.minY();
        int maxY = origin.getY() + box.maxY();

        // Emptying steps for every slab come first, so all habitat and lectern contents are
        // cleared before any block in the box is removed.
        for (int x0 = minX; x0 <= maxX; x0 += SLAB) {
            int a = x0;
            int b = Math.min(maxX, x0 + SLAB - 1);
            steps.add(() -> emptyContainers(level, a, b, minY, maxY, minZ, maxZ));
        }
        // Each removal step adds its count to result[0], so the total builds up across ticks.
        for (int x0 = minX; x0 <= maxX; x0 += SLAB) {
            int a = x0;
            int b = Math.min(maxX, x0 + SLAB - 1);
            steps.add(() -> result[0] += toAir(level, a, b, minY, maxY, minZ, maxZ));
        }
        // One block below minY and four above maxY. Max x and z get +1 so the last column is fully
        // inside: with maxX = 10 the box reaches 11, the far face of block 10.
        AABB aabb = new AABB(minX, minY - 1, minZ, maxX + 1, maxY + 4, maxZ + 1);
        // Runs after every block step; the entities removed are added to result[1], then anchors
        // are forgotten for the level.
        steps.add(() -> {
            result[1] += discardTagged(level, aabb);
            GalleryDisplays.forgetAnchors(level);
        });
    }

    /**
     * Visits every position in the slab, top down per column. Habitat entities are emptied through
     * their gallery hook, lecterns are cleared, and other block entities are not touched.
     */
    private static void emptyContainers(ServerLevel level, int minX, int maxX, int minY, int maxY,
            int minZ, int maxZ) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = maxY; y >= minY; y--) {
                    cursor.set(x, y, z);
                    BlockEntity be = level.getBlockEntity(cursor);
                    if (be instanceof HabitatBlockEntity habitat) {
                        habitat.emptyForGallery();
                    } else if (be instanceof LecternBlockEntity lectern) {
                        lectern.clearContent();
                    }
                }
            }
        }
    }

    /**
     * Sets to air every non-air block in the slab whose block entity keeps() does not protect,
     * layer by layer from maxY down to minY, using FLAGS; returns how many were set.
     */
    private static int toAir(ServerLevel level, int minX, int maxX, int minY, int maxY,
            int minZ, int maxZ) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.AIR.defaultBlockState();
        int cleared = 0;
        for (int y = maxY; y >= minY; y--) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    cursor.set(x, y, z);
                    // Air is skipped, so cleared counts only blocks that were really replaced.
                    if (level.getBlockState(cursor).isAir() || keeps(level.getBlockEntity(cursor))) {
                        continue;
                    }
                    level.setBlock(cursor, air, FLAGS);
                    cleared++;
                }
            }
        }
        return cleared;
    }

    /**
     * A block with no block entity is never kept. Otherwise MenagerieLayout decides from three
     * flags: container or clearable, habitat entity, and lectern.
     */
    private static boolean keeps(@Nullable BlockEntity be) {
        return be != null
                && MenagerieLayout.clearKeepsBlock(
                        be instanceof Container || be instanceof Clearable,
                        be instanceof HabitatBlockEntity,
                        be instanceof LecternBlockEntity);
    }

    /**
     * Removes the entities in the box that clearRemoves selects from their tags and whether they
     * are dropped items or experience orbs, and returns how many went, anchors included.
     */
    private static int discardTagged(ServerLevel level, AABB aabb) {
        int removed = 0;
        List<Entity> anchors = new ArrayList<>();
        for (Entity entity : level.getEntitiesOfClass(Entity.class, aabb,
                e -> MenagerieLayout.clearRemoves(GalleryDisplays.tags(e),
                        e instanceof ItemEntity || e instanceof ExperienceOrb))) {
            // Anchors are discarded last, after everything they track is gone.
            if (GalleryDisplays.tags(entity).contains("nerocreatures_gallery_anchor")) {
                anchors.add(entity);
                continue;
            }
            // Passengers are dismounted first; riders are discarded only if the filter also
            // selected them.
            entity.ejectPassengers();
            entity.discard();
            removed++;
        }
        // Anchors go only after every other selected entity has been discarded.
        for (Entity anchor : anchors) {
            anchor.discard();
            removed++;
        }
        return removed;
    }
}
