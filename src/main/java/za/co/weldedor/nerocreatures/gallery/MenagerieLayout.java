/*
 * Fixed coordinate tables and lookup helpers place every gallery exhibit: bays along four rows,
 * creature slots with plates and signs, boss poses in alcoves, the trait wall, paddock mounts,
 * item stands, labels, demo clips, the tour route and a separate grid arrangement. Most positions
 * are derived on demand from a Row's front z and depth direction, so a slot's creature, plate and
 * sign all follow Row.z(depth) at fixed depths. Lookups are linear scans by suffix or id that
 * return Optional, and most list builders create a new mutable list on each call. Drop stands,
 * grid exhibits and the inventory counts read BestiaryCatalog.entries(), so their output follows
 * that catalog's contents and order.
 */
package za.co.weldedor.nerocreatures.gallery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;

/**
 * Layout tables for the creature gallery: bays, creature slots, boss poses,
 * trait wall, paddock, item stands, labels, demos, the tour and the grid
 * variant. All coordinates are region-relative.
 */
public final class MenagerieLayout {

    /**
     * Holds only static tables and helpers; the private constructor keeps it from being
     * instantiated.
     */
    private MenagerieLayout() {}

    // ------------------------------------------------------------------
    // Tagging vocabulary
    // ------------------------------------------------------------------

    /** Marker carried by every gallery entity. */
    public static final String TAG = "nerocreatures_gallery";
    /** {@code nerocreatures_gallery_slot_<name>} */
    public static final String SLOT_TAG_PREFIX = "nerocreatures_gallery_slot_";
    /**
     * Tags for label displays, the anchor, the two layout variants and the paddock; of all the tag
     * strings, only TAG is consulted in this class, by clearRemoves.
     */
    public static final String LABEL_TAG = "nerocreatures_gallery_label";
    public static final String ANCHOR_TAG = "nerocreatures_gallery_anchor";
    public static final String LAYOUT_MENAGERIE_TAG = "nerocreatures_gallery_layout_menagerie";
    public static final String LAYOUT_GRID_TAG = "nerocreatures_gallery_layout_grid";
    public static final String PADDOCK_TAG = "nerocreatures_gallery_paddock";

    // ------------------------------------------------------------------
    // Bounding boxes (region-relative)
    // ------------------------------------------------------------------

    /** A cuboid with inclusive bounds, region-relative. */
    public record Box(int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
        /** Inclusive cuboid containment for one block. */
        public boolean contains(int x, int y, int z) {
            // Every bound is inclusive, so Box(0, 0, 0, 0, 0, 0) contains exactly the one block at
            // the origin.
            return x >= minX
                    && x <= maxX
                    && z >= minZ
                    && z <= maxZ
                    && y >= minY
                    && y <= maxY;
        }

        /** Horizontal containment of a fractional offset (XZ block span). */
        public boolean containsXZ(double x, double z) {
            // Each integer bound covers a whole block column, so the upper edge is exclusive at
            // max + 1: with minX -54 and maxX -1, x = -0.5 is inside and x = 0.0 is not.
            return x >= minX && x < maxX + 1 && z >= minZ && z < maxZ + 1;
        }

        /** True when {@code other}, grown by {@code grow} horizontally and upward, fits inside this box. */
        public boolean containsBox(Box other, int grow) {
            // The grow margin applies to both horizontal sides and to the top only; minY is
            // compared unchanged, so with grow 1 a box starting at y 0 still fits a container
            // starting at y 0, as long as its maxY + 1 stays within the container.
            return other.minX - grow >= minX
                    && other.maxX + grow <= maxX
                    && other.minZ - grow >= minZ
                    && other.maxZ + grow <= maxZ
                    && other.minY >= minY
                    && other.maxY + grow <= maxY;
        }
    }

    /**
     * Menagerie build region: x -55..55, z -52..52, y 0..15.
     */
    public static final Box BUILD_BOX = new Box(-55, 55, -52, 52, 0, 15);

    /**
     * Menagerie clear region: three blocks wider than BUILD_BOX on every horizontal side and five
     * blocks taller.
     */
    public static final Box CLEAR_BOX = new Box(-58, 58, -55, 55, 0, 20);

    /**
     * Grid build region; the grid exhibits and blocks computed below use x 14..50 and z -30..36,
     * which lie inside it.
     */
    public static final Box GRID_BUILD_BOX = new Box(-27, 53, -34, 40, 0, 8);

    /**
     * A separate clear extent (x -40..58, z -44..36, y 0..16) that is not derived from either
     * build box.
     */
    public static final Box LEGACY_CLEAR_BOX = new Box(-40, 58, -44, 36, 0, 16);

    /**
     * GRID_BUILD_BOX grown by three blocks on every horizontal side and four blocks upward.
     */
    public static final Box GRID_CLEAR_BOX = new Box(-30, 56, -37, 43, 0, 12);

    // ------------------------------------------------------------------
    // Limits
    // ------------------------------------------------------------------

    public static final int NO_STACK_RADIUS = 160;

    public static final int ANCHOR_RADIUS = 96;

    /**
     * For scale, menagerieMobs() currently adds up to 82 from the tables in this class.
     */
    public static final int MAX_MOBS = 96;
    public static final int MAX_ENTITIES = 260;

    public static final int MAX_BLOCKS = 30000;
    public static final int MAX_RUNNING_DEMOS = 4;

    // ------------------------------------------------------------------
    // Rows and bays
    // ------------------------------------------------------------------

    /** A bay row: its front z, the direction it extends in, and the yaw its creatures face. */
    public enum Row {
        /**
         * Row B: front at z -27, extending toward +z, so depth 11 reaches z -16; its creatures use
         * yaw 180.
         */
        B(-27, 1, 180f),
        /**
         * Row C: front at z -4, extending toward -z, so depth 11 reaches z -15; rows B and C
         * therefore stand back to back and meet between z -16 and -15.
         */
        C(-4, -1, 0f),
        /**
         * Rows D and E mirror B and C on the positive side: D runs from z 4 up to 15 and E from z
         * 27 down to 16.
         */
        D(4, 1, 180f),
        E(27, -1, 0f);

        /**
         * dir is +1 or -1 for every row, so each depth step moves one block away from the front.
         */
        private final int frontZ, dir;
        private final float yaw;

        Row(int frontZ, int dir, float yaw) {
            this.frontZ = frontZ;
            this.dir = dir;
            this.yaw = yaw;
        }

        /** z for local depth d into the row (0 = front). */
        public int z(int d) {
            // Example: Row.C.z(6) = -4 + (-1 × 6) = -10, which is where row C slots place their
            // creature.
            return frontZ + dir * d;
        }

        public int dir() {
            return dir;
        }

        public float yaw() {
            return yaw;
        }

        /** Facing direction as a sign rotation. */
        public int signRotation() {
            // Only two cases are mapped: yaw 0 gives rotation 0 and any other yaw gives 8, which
            // matches the 180 used by rows B and D.
            return yaw == 0f ? 0 : 8;
        }

        /** Direction from the row toward its street. */
        public int toStreet() {
            // The street lies in front of the row, so the step toward it is opposite the depth
            // direction: for row C (dir -1) this is +1, toward the central street at z -3..3.
            return -dir;
        }
    }

    /** A bay: an x span within one row, with its palette. */
    public record Bay(String id, Row row, int minX, int maxX, String palette) {
        /**
         * Integer division truncates toward zero: luna spans -54..-25, and (-79) / 2 gives -39
         * rather than -40.
         */
        public int midX() {
            return (minX + maxX) / 2;
        }

        /** Column nearest the centre. */
        public int innerX() {
            // Negative-x bays have their inner edge at maxX and positive-x bays at minX: luna's
            // inner column is -25 and glacira's is 20. No bay crosses x = 0, so testing minX alone
            // decides the side.
            return minX < 0 ? maxX : minX;
        }

        /** Column farthest from the centre. */
        public int outerX() {
            // Mirror of innerX: luna gives -54 and glacira gives 39.
            return minX < 0 ? minX : maxX;
        }
    }

    /**
     * The bays of each row tile its two sides without gaps or overlap: row C covers -54..-5 and
     * 5..54, leaving -4..4 for the concourse that isStreet describes. Palettes repeat: five bays
     * share "utility" and both wrecks bays share "wrecks".
     */
    public static final List<Bay> BAYS = List.of(
            new Bay("luna", Row.C, -54, -25, "luna"),
            new Bay("mars", Row.C, -24, -5, "mars"),
            new Bay("cindara", Row.C, 5, 19, "cindara"),
            new Bay("glacira", Row.C, 20, 39, "glacira"),
            new Bay("drops", Row.C, 40, 54, "utility"),
            new Bay("greenxertz", Row.D, 5, 54, "greenxertz"),
            new Bay("nyxara", Row.D, -24, -5, "nyxara"),
            new Bay("asteroid", Row.D, -49, -25, "asteroid"),
            new Bay("kiosk", Row.D, -54, -50, "utility"),
            new Bay("wrecks_machines", Row.B, -34, -5, "wrecks"),
            new Bay("gear", Row.B, -54, -35, "utility"),
            new Bay("wrecks_crews", Row.B, 5, 39, "wrecks"),
            new Bay("hatchery", Row.B, 40, 54, "utility"),
            new Bay("deep_space", Row.E, -34, -5, "deep_space"),
            new Bay("blocks", Row.E, -54, -35, "utility"),
            new Bay("traits", Row.E, 5, 54, "traits"));

    /**
     * Returns the first bay whose id matches; ids in BAYS are unique, and an unknown or null id
     * gives empty because String.equals(null) is false.
     */
    public static Optional<Bay> bay(String id) {
        for (Bay bay : BAYS) {
            if (bay.id().equals(id)) return Optional.of(bay);
        }
        return Optional.empty();
    }

    // ------------------------------------------------------------------
    // Creature slots
    // ------------------------------------------------------------------

    /**
     * A creature on its pedestal plus its plate and sign. The entity tag is
     * {@code nerocreatures_gallery_slot_<suffix>}.
     */
    public record Slot(
            String bay,
            String suffix,
            String entity,
            String alpha, // "" for a base creature, otherwise the alpha variant name
            int x,
            double entityX,
            double hover) {
        /**
         * A non-empty alpha name marks an alpha variant, because base creatures carry "".
         */
        public boolean isAlpha() {
            return !alpha.isEmpty();
        }

        public Row row() {
            // Resolves the bay by id on every call; a slot whose bay id is not in BAYS throws
            // NoSuchElementException here, and every derived z below depends on this call.
            return MenagerieLayout.bay(bay).orElseThrow().row();
        }

        public int z() {
            // The creature stands six blocks deep: for luna (row C) that is z -10, and entityZ()
            // adds 0.5 to centre it in the block.
            return row().z(6);
        }

        public double entityZ() {
            return z() + 0.5;
        }

        public float yaw() {
            return row().yaw();
        }

        public int plateX() {
            return x;
        }

        public int plateZ() {
            // Plate and sign share depth 1, one block behind the front: z -5 for luna. The sign
            // sits one column east of the plate (signX) and the item stand one column west
            // (standX).
            return row().z(1);
        }

        public int signX() {
            return x + 1;
        }

        public int signZ() {
            return row().z(1);
        }

        public int standX() {
            return x - 1;
        }
    }

    /**
     * Short factory that keeps the SLOTS table to one line per slot; it passes its arguments
     * through unchanged.
     */
    private static Slot s(String bay, String suffix, String entity, String alpha, int x, double ex, double hover) {
        return new Slot(bay, suffix, entity, alpha, x, ex, hover);
    }

    /**
     * Slots in a bay are mostly five columns apart. entityX is given explicitly rather than
     * derived: it is usually x + 0.5 but -29.0 for void_manta at x -30. An alpha slot reuses its
     * base creature's entity id and differs only in suffix and alpha name.
     */
    public static final List<Slot> SLOTS =
            List.of(
                    // --- luna ---
                    s("luna", "lunar_stalker", "lunar_stalker", "", -52, -51.5, 0),
                    s("luna", "lunar_stalker_alpha", "lunar_stalker", "brutal", -47, -46.5, 0),
                    s("luna", "lumen_moth", "lumen_moth", "", -42, -41.5, 1.2),
                    s("luna", "echo_shrike", "echo_shrike", "", -37, -36.5, 0),
                    s("luna", "echo_shrike_alpha", "echo_shrike", "fireproof", -32, -31.5, 0),
                    s("luna", "lode_tortoise", "lode_tortoise", "", -27, -26.5, 0),
                    // --- mars ---
                    s("mars", "dune_loper", "dune_loper", "", -22, -21.5, 0),
                    s("mars", "strata_hound", "strata_hound", "", -17, -16.5, 0),
                    s("mars", "dust_devil", "dust_devil", "", -12, -11.5, 0),
                    s("mars", "dust_devil_alpha", "dust_devil", "ironhide", -7, -6.5, 0),
                    // --- cindara ---
                    s("cindara", "slag_beetle", "slag_beetle", "", 7, 7.5, 0),
                    s("cindara", "magma_wader", "magma_wader", "", 12, 12.5, 0),
                    s("cindara", "magma_wader_alpha", "magma_wader", "keen", 17, 17.5, 0),
                    // --- glacira ---
                    s("glacira", "glacite_wisp", "glacite_wisp", "", 22, 22.5, 1.2),
                    s("glacira", "rime_yak", "rime_yak", "", 27, 27.5, 0),
                    s("glacira", "frost_lurker", "frost_lurker", "", 32, 32.5, 0),
                    s("glacira", "frost_lurker_alpha", "frost_lurker", "regenerating", 37, 37.5, 0),
                    // --- greenxertz ---
                    s("greenxertz", "xertz_forager", "xertz_forager", "", 7, 7.5, 0),
                    s("greenxertz", "spore_drifter", "spore_drifter", "", 12, 12.5, 1.5),
                    s("greenxertz", "bloom_host", "bloom_host", "", 17, 17.5, 0),
                    s("greenxertz", "bloom_host_alpha", "bloom_host", "swift", 22, 22.5, 0),
                    s("greenxertz", "mossback", "mossback", "", 27, 27.5, 0),
                    s("greenxertz", "drift_leviathan", "drift_leviathan", "", 42, 42.5, 4.0),
                    // --- nyxara ---
                    s("nyxara", "crystal_golem", "crystal_golem", "", -7, -6.5, 0),
                    s("nyxara", "prism_stag", "prism_stag", "", -12, -11.5, 0),
                    s("nyxara", "shardback", "shardback", "", -17, -16.5, 0),
                    s("nyxara", "shardback_alpha", "shardback", "vital", -22, -21.5, 0),
                    // --- asteroid ---
                    s("asteroid", "asteroid_worm", "asteroid_worm", "", -27, -26.5, 0),
                    s("asteroid", "asteroid_worm_alpha", "asteroid_worm", "brutal", -32, -31.5, 0),
                    s("asteroid", "magnet_crab", "magnet_crab", "", -37, -36.5, 0),
                    s("asteroid", "gravity_leech", "gravity_leech", "", -42, -41.5, 0),
                    s("asteroid", "gravity_leech_alpha", "gravity_leech", "fireproof", -47, -46.5, 0),
                    // --- wrecks: machines ---
                    s("wrecks_machines", "rogue_drone", "rogue_drone", "", -7, -6.5, 1.2),
                    s("wrecks_machines", "rogue_drone_alpha", "rogue_drone", "ironhide", -12, -11.5, 1.2),
                    s("wrecks_machines", "rogue_android", "rogue_android", "", -17, -16.5, 0),
                    s("wrecks_machines", "rogue_android_alpha", "rogue_android", "keen", -22, -21.5, 0),
                    s("wrecks_machines", "terraforming_drone", "terraforming_drone", "", -27, -26.5, 1.4),
                    s("wrecks_machines", "scrap_hulk", "scrap_hulk", "", -32, -31.5, 0),
                    // --- wrecks: crews ---
                    s("wrecks_crews", "space_pirate", "space_pirate", "", 7, 7.5, 0),
                    s("wrecks_crews", "space_pirate_alpha", "space_pirate", "regenerating", 12, 12.5, 0),
                    s("wrecks_crews", "pirate_captain", "pirate_captain", "", 17, 17.5, 0),
                    s("wrecks_crews", "cache_mimic", "cache_mimic", "", 22, 22.5, 0),
                    s("wrecks_crews", "cache_mimic_alpha", "cache_mimic", "swift", 27, 27.5, 0),
                    s("wrecks_crews", "static_swarm", "static_swarm", "", 32, 32.5, 0.8),
                    s("wrecks_crews", "static_swarm_alpha", "static_swarm", "vital", 37, 37.5, 0.8),
                    // --- deep_space ---
                    s("deep_space", "void_crawler", "void_crawler", "", -7, -6.5, 0),
                    s("deep_space", "void_crawler_alpha", "void_crawler", "brutal", -12, -11.5, 0),
                    s("deep_space", "plasma_slime", "plasma_slime", "", -17, -16.5, 0),
                    s("deep_space", "plasma_slime_alpha", "plasma_slime", "fireproof", -22, -21.5, 0),
                    s("deep_space", "void_manta", "void_manta", "", -30, -29.0, 1.0));

    public static final Set<String> HIDDEN_AT_REST = Set.of("frost_lurker", "cache_mimic");

    public static final double SPORELING_DX = 1.2;

    public static final int SPORELING_DEPTH = 5;

    /**
     * Matches on suffix, not on entity id, so "frost_lurker" finds the base slot and
     * "frost_lurker_alpha" finds the alpha one; slotBox and demoProps both look targets up through
     * this method.
     */
    public static Optional<Slot> slot(String name) {
        for (Slot slot : SLOTS) {
            if (slot.suffix().equals(name)) return Optional.of(slot);
        }
        return Optional.empty();
    }

    /** Base (non-alpha) slots — one plate each. */
    public static List<Slot> baseSlots() {
        // Builds a fresh list in SLOTS order on each call, so plates(), itemsShown() and the
        // counts repeat the filtering every time.
        List<Slot> out = new ArrayList<>();
        for (Slot slot : SLOTS) if (!slot.isAlpha()) out.add(slot);
        return out;
    }

    /**
     * Complement of baseSlots(): the two lists together partition SLOTS, and gridExhibits()
     * positions alphas by their index in this list.
     */
    public static List<Slot> alphaSlots() {
        List<Slot> out = new ArrayList<>();
        for (Slot slot : SLOTS) if (slot.isAlpha()) out.add(slot);
        return out;
    }

    // ------------------------------------------------------------------
    // Boss alcoves
    // ------------------------------------------------------------------

    /** Start column of each boss alcove, in {@link #BOSSES} order. */
    public static final int[] ALCOVE_S = {-49, -24, 1, 26};

    /**
     * The order matters: ALCOVE_S, SIGNATURE_DROPS, bossStands(), labels() and BossPose.alcove()
     * all index by a boss's position here.
     */
    public static final List<String> BOSSES =
            List.of("cinder_tyrant", "rime_matriarch", "bloom_sovereign", "facet_colossus");

    /**
     * Boss creatures stand at z -44 and their plates at z -36, two blocks beyond the north
     * street's edge at z -34.
     */
    public static final int BOSS_Z = -44;

    public static final int BOSS_PLATE_Z = -36;

    /** One boss shown in one of its phases. */
    public record BossPose(String suffix, String boss, int phase, String phaseId, int x) {
        /**
         * All poses share this z; only x varies, in steps of eight columns within one boss
         * (cinder_tyrant at -46, -38, -30).
         */
        public int z() {
            return BOSS_Z;
        }

        public int plateX() {
            return x;
        }

        public int plateZ() {
            return BOSS_PLATE_Z;
        }

        public int signX() {
            return x + 1;
        }

        /**
         * Position in BOSSES, or -1 when the boss is not listed there.
         */
        public int alcove() {
            return BOSSES.indexOf(boss);
        }
    }

    /**
     * Three phase poses per boss, at alcove start +3, +11 and +19 for every boss; cinder_tyrant's
     * alcove starts at -49, so its poses sit at -46, -38 and -30.
     */
    public static final List<BossPose> BOSS_POSES =
            List.of(
                    new BossPose("cinder_tyrant_p1", "cinder_tyrant", 1, "stomp", -46),
                    new BossPose("cinder_tyrant_p2", "cinder_tyrant", 2, "volley", -38),
                    new BossPose("cinder_tyrant_p3", "cinder_tyrant", 3, "desperation", -30),
                    new BossPose("rime_matriarch_p1", "rime_matriarch", 1, "veiled", -21),
                    new BossPose("rime_matriarch_p2", "rime_matriarch", 2, "spreading_frost", -13),
                    new BossPose("rime_matriarch_p3", "rime_matriarch", 3, "shattered_crown", -5),
                    new BossPose("bloom_sovereign_p1", "bloom_sovereign", 1, "budding", 4),
                    new BossPose("bloom_sovereign_p2", "bloom_sovereign", 2, "full_bloom", 12),
                    new BossPose("bloom_sovereign_p3", "bloom_sovereign", 3, "wilting_heart", 20),
                    new BossPose("facet_colossus_p1", "facet_colossus", 1, "facets", 29),
                    new BossPose("facet_colossus_p2", "facet_colossus", 2, "decoys", 37),
                    new BossPose("facet_colossus_p3", "facet_colossus", 3, "shatter", 45));

    /** Positions {x, z} of the bloom sovereign's pods, matching {@link #POD_SUFFIXES}. */
    public static final int[][] POD_OFFSETS = {{8, -41}, {14, -41}};

    /**
     * Index-aligned with POD_OFFSETS: pod_a at (8, -41) and pod_b at (14, -41), among
     * bloom_sovereign's poses at x 4, 12 and 20.
     */
    public static final List<String> POD_SUFFIXES = List.of("bloom_sovereign_pod_a", "bloom_sovereign_pod_b");

    // ------------------------------------------------------------------
    // Trait wall
    // ------------------------------------------------------------------

    public static final int TRAIT_Z = 22;

    /**
     * In row E terms, TRAIT_Z 22 is depth 5 and the sign z 25 is depth 2.
     */
    public static final int TRAIT_SIGN_Z = 25;

    /**
     * The same suffix scan as slot(); suffixes such as cinder_tyrant_p1 never collide with slot
     * suffixes.
     */
    public static Optional<BossPose> bossPose(String suffix) {
        for (BossPose pose : BOSS_POSES) {
            if (pose.suffix().equals(suffix)) return Optional.of(pose);
        }
        return Optional.empty();
    }

    /** One radiant creature on the trait wall. */
    public record TraitDisplay(
            String entity,
            int minX,
            int maxX,
            int x, // column the creature stands on
            double hover) {
        public String suffix() {
            // The display's suffix comes from its entity, e.g. "lumen_moth_radiant".
            return entity + "_radiant";
        }
    }

    /**
     * The spans are contiguous across x 6..51 of the traits bay, with no gaps or overlaps, and
     * each x lies inside its own span; void_manta gets the widest span, seven columns.
     */
    public static final List<TraitDisplay> TRAIT_WALL =
            List.of(
                    new TraitDisplay("lumen_moth", 6, 8, 7, 1.2),
                    new TraitDisplay("lode_tortoise", 9, 11, 10, 0),
                    new TraitDisplay("dune_loper", 12, 15, 14, 0),
                    new TraitDisplay("strata_hound", 16, 18, 17, 0),
                    new TraitDisplay("slag_beetle", 19, 21, 20, 0),
                    new TraitDisplay("glacite_wisp", 22, 24, 23, 1.2),
                    new TraitDisplay("rime_yak", 25, 28, 27, 0),
                    new TraitDisplay("xertz_forager", 29, 31, 30, 0),
                    new TraitDisplay("spore_drifter", 32, 34, 33, 1.5),
                    new TraitDisplay("mossback", 35, 38, 37, 0),
                    new TraitDisplay("prism_stag", 39, 41, 40, 0),
                    new TraitDisplay("magnet_crab", 42, 44, 43, 0),
                    new TraitDisplay("void_manta", 45, 51, 48, 1.0));

    /**
     * Eight trait names; nothing in this class indexes into them.
     */
    public static final List<String> TRAITS = List.of(
            "hardy", "swift", "keen", "bountiful", "calm", "thrifty", "stout", "radiant");

    // ------------------------------------------------------------------
    // Paddock
    // ------------------------------------------------------------------

    /** One mount parked in a paddock yard. */
    public record PaddockMount(
            String suffix, String entity, int x, int z, double hover, boolean panniers, Box yard) {
        /**
         * Centres the mount in its block; unlike Slot, both coordinates are stored as block
         * columns and offset by 0.5 here.
         */
        public double entityX() {
            return x + 0.5;
        }

        public double entityZ() {
            return z + 0.5;
        }

        public float yaw() {
            // Every paddock mount faces yaw 180, whichever yard it is in.
            return 180f;
        }
    }

    /**
     * Loper yard x -54..-1 and manta yard x 1..54, both z 36..51 and y 0..14; column 0 belongs to
     * neither yard.
     */
    public static final Box LOPER_YARD = new Box(-54, -1, 36, 51, 0, 14);

    public static final Box MANTA_YARD = new Box(1, 54, 36, 51, 0, 14);

    /**
     * Each mount lies inside its yard (lopers at x -34 and -22, mantas at x 22 and 34, all at z
     * 44); only paddock_loper_b has panniers.
     */
    public static final List<PaddockMount> PADDOCK = List.of(
            new PaddockMount("paddock_loper_a", "dune_loper", -34, 44, 0, false, LOPER_YARD),
            new PaddockMount("paddock_loper_b", "dune_loper", -22, 44, 0, true, LOPER_YARD),
            new PaddockMount("paddock_manta_a", "void_manta", 22, 44, 1.0, false, MANTA_YARD),
            new PaddockMount("paddock_manta_b", "void_manta", 34, 44, 1.0, false, MANTA_YARD));

    /**
     * Suffix scan; an unknown name gives empty.
     */
    public static Optional<PaddockMount> paddock(String name) {
        for (PaddockMount mount : PADDOCK) if (mount.suffix().equals(name)) return Optional.of(mount);
        return Optional.empty();
    }

    // ------------------------------------------------------------------
    // Item stands
    // ------------------------------------------------------------------

    /** A labelled item stand; {@code variant} is "" for the plain item. */
    public record Stand(String item, int x, int z, int y, String variant) {}

    /** The gear bay: every equipment item on its own stand, in two rows. */
    public static final List<Stand> GEAR = List.of(
            new Stand("mirror_shield", -52, -25, 1, ""),
            new Stand("lurker_cloak", -50, -25, 1, ""),
            new Stand("blink_charm", -48, -25, 1, ""),
            new Stand("rime_flask", -46, -25, 1, ""),
            new Stand("heat_gland_greaves", -44, -25, 1, ""),
            new Stand("graviton_boots", -42, -25, 1, ""),
            new Stand("static_jar", -40, -25, 1, ""),
            new Stand("resonant_whistle", -52, -22, 2, ""),
            new Stand("chitin_bulwark", -50, -22, 2, ""),
            new Stand("bloom_amulet", -48, -22, 2, ""),
            new Stand("creature_saddle", -46, -22, 2, ""),
            new Stand("capture_pod", -44, -22, 2, ""),
            new Stand("capture_pod", -42, -22, 2, "filled"),
            new Stand("field_scanner", -40, -22, 2, ""));

    /**
     * The order sets the hatchery column: eggStands() places EGGS[i] at x 42 + 2i.
     */
    public static final List<String> EGGS =
            List.of(
                    "lumen_moth_egg",
                    "lode_tortoise_egg",
                    "slag_beetle_egg",
                    "magnet_crab_egg",
                    "spore_drifter_egg",
                    "void_manta_egg");

    /**
     * Eight habitat block ids; gridBlocks() lays them out in this order, and both itemsShown() and
     * blocksShown() include them all.
     */
    public static final List<String> HABITAT_BLOCKS = List.of(
            "nest",
            "feeding_trough",
            "incubator",
            "lure_beacon",
            "sonic_ward",
            "terrarium",
            "trophy_plaque",
            "apex_altar");

    /**
     * Habitat blocks start at x -52 in the blocks bay. BLOCKS_Z 23 is row E depth 4, and demoProps
     * reuses it for the crust props.
     */
    public static final int BLOCKS_FIRST_X = -52;
    public static final int BLOCKS_Z = 23;

    /** Columns of the three ephemeral crust blocks. */
    public static final int[] CRUST_X = {-37, -36, -35};

    /**
     * The crust plate sits at row E depth 1 (z 26), the same depth as the slot plates, under the
     * middle of the three crust columns.
     */
    public static final int CRUST_PLATE_X = -36;
    public static final int CRUST_PLATE_Z = 26;

    /** Signature drops, one per boss, in {@link #BOSSES} order. */
    public static final List<String> SIGNATURE_DROPS = List.of("tyrant_ember", "matriarch_frostcore", "sovereign_seed",
            "colossus_facet");

    /**
     * Every distinct non-boss creature drop (namespace stripped, cooked mossback
     * added after the raw one), followed by the boss signature drops.
     */
    public static List<String> drops() {
        // The LinkedHashSet drops repeats while keeping first-seen order, so a drop shared by
        // several creatures gets one stand, at the position of its first occurrence.
        Set<String> ordered = new LinkedHashSet<>();
        for (BestiaryCatalog.Entry entry : BestiaryCatalog.entries()) {
            if (entry.boss()) continue;
            for (String id : entry.drops()) {
                // Strips everything up to the first colon: "ns:raw_mossback" becomes
                // "raw_mossback". An id with no colon gives indexOf -1, so substring(0) keeps it
                // whole.
                String path = id.substring(id.indexOf(':') + 1);
                ordered.add(path);
                // Added straight after raw_mossback so that the cooked form takes the next stand;
                // a later repeat of the raw id adds nothing, because both are already in the set.
                if (path.equals("raw_mossback")) ordered.add("cooked_mossback");
            }
        }
        List<String> out = new ArrayList<>(ordered);
        // Signature drops are appended after the set is copied, so they always fill the last four
        // positions, which dropStands() relies on.
        out.addAll(SIGNATURE_DROPS);
        return out;
    }

    /**
     * One stand per drop on a 7-wide, 5-deep grid in the drops bay; the
     * signature drops take the last cells of the grid.
     */
    public static List<Stand> dropStands() {
        List<String> drops = drops();
        List<Stand> out = new ArrayList<>();
        // Count of creature drops; every later position in drops holds a signature drop.
        int creatureDrops = drops.size() - SIGNATURE_DROPS.size();
        int i = 0;
        for (String id : drops) {
            // Creature drops fill cells 0, 1, 2… in order, and signature drops are moved to the
            // tail of the 35-cell grid: for i = creatureDrops, index = 35 - 4 + 0 = 31.
            int index = i < creatureDrops ? i : 35 - SIGNATURE_DROPS.size() + (i - creatureDrops);
            // Rows are clamped at 4, so any index past 34 still lands in the last row; cell 31
            // gives row 4, column 3.
            int row = Math.min(4, index / 7);
            int col = index % 7;
            // Cell (row 4, column 3) maps to x 41 + 6 = 47, z Row.C.z(10) = -14 and y 5; each
            // deeper row is two blocks further back and one block higher.
            out.add(new Stand(id, 41 + 2 * col, Row.C.z(2 + 2 * row), 1 + row, ""));
            i++;
        }
        return out;
    }

    /** Each egg twice in the hatchery: plain in front, radiant behind and raised. */
    public static List<Stand> eggStands() {
        List<Stand> out = new ArrayList<>();
        for (int i = 0; i < EGGS.size(); i++) {
            // The plain egg sits at row B depth 3 (z -24), y 1, and a radiant copy of the same id
            // at depth 5 (z -22), y 2; the six eggs take columns 42, 44, … 52.
            out.add(new Stand(EGGS.get(i), 42 + 2 * i, Row.B.z(3), 1, ""));
            out.add(new Stand(EGGS.get(i), 42 + 2 * i, Row.B.z(5), 2, "radiant"));
        }
        return out;
    }

    /** Spawn egg, sigil and signature drop of each boss, in its alcove. */
    public static List<Stand> bossStands() {
        List<Stand> out = new ArrayList<>();
        for (int i = 0; i < BOSSES.size(); i++) {
            String boss = BOSSES.get(i);
            // For cinder_tyrant, s = -49: spawn egg at -47, sigil at -43 and signature drop at
            // -41, all at z -37, one block past the pose plates at z -36.
            int s = ALCOVE_S[i];
            out.add(new Stand(boss + "_spawn_egg", s + 2, -37, 1, ""));
            out.add(new Stand(boss + "_sigil", s + 6, -37, 1, ""));
            // SIGNATURE_DROPS is indexed by the same i as BOSSES, so the two lists must keep the
            // same order.
            out.add(new Stand(SIGNATURE_DROPS.get(i), s + 8, -37, 1, ""));
        }
        return out;
    }

    /**
     * Row D depth 4 is z 8, so the scanner stands at (-52, 8), inside the kiosk bay x -54..-50.
     */
    public static final Stand KIOSK_SCANNER = new Stand("field_scanner", -52, Row.D.z(4), 1, "");

    /**
     * Target name for the crust display, shared by plateAt, slotBox, demo and demoProps; the block
     * id itself is ephemeral_crust in blocksShown().
     */
    public static final String CRUST = "crust";

    // ------------------------------------------------------------------
    // Labels
    // ------------------------------------------------------------------

    /** One label text display; {@code key} is its translation key. */
    public record Label(String key, int x, int z) {}

    /** Bay titles, boss names, the two paddock titles and the menagerie title. */
    public static List<Label> labels() {
        List<Label> out = new ArrayList<>();
        // Each bay title sits at the bay's midX on its front line z(0): luna's lands at (-39, -4).
        for (Bay bay : BAYS) out.add(new Label("gallery.nerocreatures.bay." + bay.id(), bay.midX(), bay.row().z(0)));
        // Boss names go 11 columns into each alcove at z -35; for cinder_tyrant that is x -38,
        // above its second pose.
        for (int i = 0; i < BOSSES.size(); i++) out.add(new Label("entity.nerocreatures." + BOSSES.get(i), ALCOVE_S[i] + 11, -35));
        // Both paddock titles use the same key, one above each yard at x -28 and 28.
        out.add(new Label("gallery.nerocreatures.bay.paddock", -28, 35));
        out.add(new Label("gallery.nerocreatures.bay.paddock", 28, 35));
        out.add(new Label("gallery.nerocreatures.bay.menagerie", 0, 0));
        return out;
    }

    /**
     * The slot whose plate sits at (dx, dy, dz), or {@link Optional#empty()}.
     * Plates only exist at dy = 1.
     */
    public static Optional<String> plateAt(int dx, int dy, int dz) {
        // Every plate lies at dy 1, so any other height returns empty before the scans run.
        if (dy != 1) return Optional.empty();
        // Alpha slots are skipped because they have no plate of their own: (-52, 1, -5) returns
        // "lunar_stalker", while the alpha column (-47, 1, -5) returns empty.
        for (Slot slot : SLOTS) {
            if (!slot.isAlpha() && slot.plateX() == dx && slot.plateZ() == dz) return Optional.of(slot.suffix());
        }
        // Boss plates all sit at z -36, a z that no row's depth-1 line reaches, so they cannot
        // match a slot plate.
        for (BossPose pose : BOSS_POSES) {
            if (pose.plateX() == dx && pose.plateZ() == dz) return Optional.of(pose.suffix());
        }
        // Checked last; no slot or pose plate sits at (-36, 26), so the order of the three checks
        // does not change any current result.
        if (dx == CRUST_PLATE_X && dz == CRUST_PLATE_Z) return Optional.of(CRUST);
        return Optional.empty();
    }

    /** Every plate as {dx, dz}, in layout order. */
    public static List<int[]> plates() {
        // The same positions plateAt recognises, in the order base slots, boss poses, crust, so
        // calling plateAt at dy 1 on each entry returns every plate's name.
        List<int[]> out = new ArrayList<>();
        for (Slot slot : baseSlots()) out.add(new int[] {slot.plateX(), slot.plateZ()});
        for (BossPose pose : BOSS_POSES) out.add(new int[] {pose.plateX(), pose.plateZ()});
        out.add(new int[] {CRUST_PLATE_X, CRUST_PLATE_Z});
        return out;
    }

    // ------------------------------------------------------------------
    // Demos
    // ------------------------------------------------------------------

    /**
     * The block cuboid belonging to a slot, boss pose or the crust display,
     * or {@link Optional#empty()} for an unknown target.
     */
    public static Optional<Box> slotBox(String target) {
        // Resolution order is slot, then boss pose, then crust; alpha suffixes match here too and
        // get a box like their base slot.
        Optional<Slot> slot = slot(target);
        if (slot.isPresent()) {
            Slot sl = slot.get();
            // Half-width is 10 for drift_leviathan, 4 for void_manta and 2 otherwise, giving boxes
            // 21, 9 and 5 columns wide.
            int half = sl.suffix().equals("drift_leviathan") ? 10 : sl.suffix().equals("void_manta") ? 4 : 2;
            // Depth runs from the front (0) to 11; min and max normalise the order, because rows C
            // and E extend toward -z.
            int z0 = sl.row().z(0), z1 = sl.row().z(11);
            // lunar_stalker at x -52 in row C gives Box(-54, -50, -15, -4, 0, 10).
            return Optional.of(new Box(sl.x() - half, sl.x() + half, Math.min(z0, z1), Math.max(z0, z1), 0, 10));
        }
        Optional<MenagerieLayout.BossPose> pose = bossPose(target);
        if (pose.isPresent()) {
            int x = pose.get().x();
            // cinder_tyrant_p1 at x -46 gives x -50..-43, z -52..-35, y 0..12, one column wider on
            // the negative side.
            return Optional.of(new Box(x - 4, x + 3, BOSS_Z - 8, BOSS_PLATE_Z + 1, 0, 12));
        }
        // Spans the three crust columns -37..-35 from z 22 to 27, covering the props at BLOCKS_Z
        // 23 and the plate at z 26.
        if (CRUST.equals(target)) return Optional.of(new Box(-37, -35, 22, 27, 0, 4));
        return Optional.empty();
    }

    /** One demo: the animation clip, its length, the tick it fires on, and its particle and sound. */
    public record Demo(String slot, String clip, int ticks, int shoot, String particle, String sound) {}

    /**
     * In every entry the firing tick is below the clip length. An empty particle or sound means
     * none, and particle ids are either bare or carry a minecraft: namespace. Each base slot
     * suffix, each boss pose and crust has exactly one entry; alpha suffixes have none, so demo()
     * returns empty for them.
     */
    public static final List<Demo> DEMOS = List.of(
            new Demo("lunar_stalker", "ability", 30, 12, "", "lunar_stalker.howl"),
            new Demo("lumen_moth", "ability", 100, 40, "lumen_mote", "lumen_moth.pulse"),
            new Demo("echo_shrike", "ability", 40, 14, "echo_ring", "echo_shrike.screech"),
            new Demo("lode_tortoise", "rest", 80, 60, "nodule_glint", "lode_tortoise.graze"),
            new Demo("dune_loper", "ability", 30, 10, "dust_swirl", "dune_loper.leap"),
            new Demo("strata_hound", "ability", 60, 30, "nodule_glint", "strata_hound.point"),
            new Demo("dust_devil", "ability", 60, 30, "dust_swirl", "dust_devil.whirl"),
            new Demo("slag_beetle", "ability", 80, 50, "slag_ember", "slag_beetle.digest"),
            new Demo("magma_wader", "ability", 40, 22, "slag_ember", "magma_wader.slag"),
            new Demo("glacite_wisp", "ability", 40, 16, "rime_mote", "glacite_wisp.cushion"),
            new Demo("rime_yak", "ability", 80, 50, "rime_mote", "rime_yak.shiver"),
            new Demo("frost_lurker", "ability", 50, 14, "rime_mote", "frost_lurker.erupt"),
            new Demo("xertz_forager", "ability", 60, 30, "prism_glint", "xertz_forager.dig"),
            new Demo("spore_drifter", "ability", 60, 30, "spore_mote", "spore_drifter.puff"),
            new Demo("bloom_host", "ability", 50, 30, "spore_puff", "bloom_host.raise"),
            new Demo("mossback", "ability", 50, 30, "minecraft:happy_villager", "mossback.graze"),
            new Demo("drift_leviathan", "ability", 120, 60, "spore_mote", "drift_leviathan.song"),
            new Demo("crystal_golem", "ability", 40, 16, "prism_glint", "crystal_golem.smash"),
            new Demo("prism_stag", "ability", 80, 55, "prism_glint", "prism_stag.shed"),
            new Demo("shardback", "ability", 40, 10, "prism_glint", "shardback.deflect"),
            new Demo("asteroid_worm", "ability", 50, 26, "", "asteroid_worm.emerge"),
            new Demo("magnet_crab", "ability", 50, 24, "magnet_spark", "magnet_crab.magnet"),
            new Demo("gravity_leech", "ability", 50, 24, "gravity_ripple", "gravity_leech.latch"),
            new Demo("rogue_drone", "ability", 30, 12, "", "rogue_drone.leap"),
            new Demo("rogue_android", "ability", 40, 16, "", "rogue_android.shield"),
            new Demo("terraforming_drone", "ability", 60, 30, "minecraft:happy_villager", "terraforming_drone.work"),
            new Demo("scrap_hulk", "ability", 100, 50, "static_spark", "scrap_hulk.shed"),
            new Demo("space_pirate", "ability", 30, 12, "", "space_pirate.volley"),
            new Demo("pirate_captain", "ability", 40, 14, "minecraft:flame", "pirate_captain.rally"),
            new Demo("cache_mimic", "ability", 60, 30, "", "cache_mimic.reveal"),
            new Demo("static_swarm", "ability", 50, 20, "static_spark", "static_swarm.drain"),
            new Demo("void_crawler", "ability", 30, 12, "void_trail", "void_crawler.blink"),
            new Demo("plasma_slime", "ability", 40, 20, "minecraft:flame", "plasma_slime.pulse"),
            new Demo("void_manta", "ability", 40, 12, "void_blink", "void_manta.blink"),
            new Demo("cinder_tyrant_p1", "ability", 50, 24, "", "cinder_tyrant.slam"),
            new Demo("cinder_tyrant_p2", "ability_2", 60, 30, "slag_ember", "cinder_tyrant.summon"),
            new Demo("cinder_tyrant_p3", "ability", 50, 24, "slag_ember", "cinder_tyrant.phase"),
            new Demo("rime_matriarch_p1", "ability", 80, 40, "rime_mote", "rime_matriarch.beam"),
            new Demo("rime_matriarch_p2", "ability_2", 60, 30, "rime_mote", "rime_matriarch.freeze"),
            new Demo("rime_matriarch_p3", "ability", 80, 40, "rime_mote", "rime_matriarch.beam"),
            new Demo("bloom_sovereign_p1", "ability", 60, 30, "spore_puff", "bloom_sovereign.infect"),
            new Demo("bloom_sovereign_p2", "ability_2", 80, 40, "bloom_mote", "bloom_sovereign.heal"),
            new Demo("bloom_sovereign_p3", "ability", 60, 30, "spore_mote", "bloom_sovereign.phase"),
            new Demo("facet_colossus_p1", "ability", 80, 40, "prism_glint", "facet_colossus.rotate"),
            new Demo("facet_colossus_p2", "ability_2", 60, 30, "prism_glint", "facet_colossus.summon"),
            new Demo("facet_colossus_p3", "ability", 80, 40, "prism_glint", "facet_colossus.beam"),
            new Demo("crust", "", 100, 30,
                    "", ""));

    public static final int DEMO_COOLDOWN_EXTRA = 40;

    /** Demo by target (a slot suffix, or {@code "crust"}), or empty. */
    public static Optional<Demo> demo(String target) {
        // Exact match on the slot field; an unknown or null target gives empty.
        for (Demo demo : DEMOS) if (demo.slot().equals(target)) return Optional.of(demo);
        return Optional.empty();
    }

    /** Prop positions for a demo as {x, z, y}; empty when the demo has none. */
    public static List<int[]> demoProps(String target) {
        Optional<Slot> base = slot(target);
        // Crust is checked before the slot result is used: three props on the crust columns at z
        // 23, y 2.
        if (CRUST.equals(target)) return List.of(new int[] {CRUST_X[0], BLOCKS_Z, 2},
                new int[] {CRUST_X[1], BLOCKS_Z, 2}, new int[] {CRUST_X[2], BLOCKS_Z, 2});
        // Boss poses and unknown targets have no slot, so they get no props.
        if (base.isEmpty()) return List.of();
        Slot s = base.get();
        Row r = s.row();
        // Offsets are taken from the slot's column and its row's depth, so they follow the row's
        // direction: lumen_moth at x -42 in row C gets {-42, -8, 3}. Alpha suffixes fall through
        // to default and get none.
        return switch (target) {
            case "lumen_moth" -> List.of(new int[] {s.x(), r.z(4), 3});
            case "strata_hound" -> List.of(new int[] {s.x() + 1, r.z(8), 1});
            case "magma_wader" -> List.of(new int[] {s.x() - 1, r.z(3), 1});
            case "spore_drifter" -> List.of(new int[] {s.x() - 1, r.z(6), 1}, new int[] {s.x(), r.z(6), 1}, new int[] {s.x() + 1, r.z(6), 1});
            case "terraforming_drone" -> List.of(new int[] {s.x(), r.z(6), 1});
            default -> List.of();
        };
    }

    // ------------------------------------------------------------------
    // Tour
    // ------------------------------------------------------------------

    /** One tour stop: its order, key, standing position and facing. */
    public record TourStop(int n, String id, int x, int z, float yaw) {}

    /**
     * n runs 1..25 in list order, starting at the origin plaza and ending there. Each stop faces
     * the opposite yaw to the creatures it looks at: stops on z -1 use 180 against row C's 0,
     * stops on z 1 use 0 against row D's 180.
     */
    public static final List<MenagerieLayout.TourStop> TOUR = List.of(
            new MenagerieLayout.TourStop(1, "plaza", 0, 0, 180f),
            new MenagerieLayout.TourStop(2, "luna", -40, -1, 180f),
            new MenagerieLayout.TourStop(3, "mars", -15, -1, 180f),
            new MenagerieLayout.TourStop(4, "cindara", 12, -1, 180f),
            new MenagerieLayout.TourStop(5, "glacira", 29, -1, 180f),
            new MenagerieLayout.TourStop(6, "drops", 47, -1, 180f),
            new MenagerieLayout.TourStop(7, "greenxertz", 17, 1, 0f),
            new MenagerieLayout.TourStop(8, "leviathan", 42, 1, 0f),
            new MenagerieLayout.TourStop(9, "nyxara", -15, 1, 0f),
            new MenagerieLayout.TourStop(10, "asteroid", -37, 1, 0f),
            new MenagerieLayout.TourStop(11, "kiosk", -52, 1, 0f),
            new MenagerieLayout.TourStop(12, "wrecks_machines", -20, -30, 0f),
            new MenagerieLayout.TourStop(13, "gear", -45, -30, 0f),
            new MenagerieLayout.TourStop(14, "wrecks_crews", 22, -30, 0f),
            new MenagerieLayout.TourStop(15, "hatchery", 47, -30, 0f),
            new MenagerieLayout.TourStop(16, "cinder_tyrant", -37, -32, 180f),
            new MenagerieLayout.TourStop(17, "rime_matriarch", -12, -32, 180f),
            new MenagerieLayout.TourStop(18, "bloom_sovereign", 13, -32, 180f),
            new MenagerieLayout.TourStop(19, "facet_colossus", 38, -32, 180f),
            new MenagerieLayout.TourStop(20, "deep_space", -20, 30, 180f),
            new MenagerieLayout.TourStop(21, "blocks", -45, 30, 180f),
            new MenagerieLayout.TourStop(22, "traits", 30, 30, 180f),
            new MenagerieLayout.TourStop(23, "paddock_loper", -28, 32, 0f),
            new MenagerieLayout.TourStop(24, "paddock_manta", 28, 32, 0f),
            new MenagerieLayout.TourStop(25, "end", 0, 0, 0f));

    // ------------------------------------------------------------------
    // Grid helpers
    // ------------------------------------------------------------------

    /** True for a cell on one of the three east–west streets or the central concourse. */
    public static boolean isStreet(int x, int z) {
        // Each street is seven blocks deep and lies directly in front of a row front: north z
        // -34..-28 before row B at -27, central -3..3 between rows C and D at -4 and 4, south
        // 28..34 before row E at 27.
        boolean north = z >= -34 && z <= -28;
        boolean central = z >= -3 && z <= 3;
        boolean south = z >= 28 && z <= 34;
        // The concourse x -4..4 runs between the inner bay columns at ±5.
        boolean concourse = x >= -4 && x <= 4 && z >= -34 && z <= 34;
        // The x cap applies to all four areas: (0, 15) is true through the concourse, (10, 15) is
        // false, and (56, 0) is false.
        return (north || central || south || concourse) && x >= -55 && x <= 55;
    }

    /** One grid exhibit; {@code alpha} is "" for a base creature. */
    public record GridExhibit(String entity, int x, int z, double hover, String alpha, boolean radiant) {}

    /**
     * The grid layout: base creatures in rows of 10, then the void manta and
     * the bosses, the drift leviathan, the radiant trait creatures and the alphas.
     */
    public static List<GridExhibit> gridExhibits() {
        List<GridExhibit> out = new ArrayList<>();
        // There are only four base rows, so at most 40 base creatures fit; a 41st would index past
        // this array and throw ArrayIndexOutOfBoundsException.
        int[] rows = {-30, -24, -18, -12};
        int i = 0;
        for (BestiaryCatalog.Entry entry : BestiaryCatalog.entries()) {
            String id = entry.id();
            // Bosses, void_manta and drift_leviathan are placed separately below, so they are
            // skipped here and do not advance i.
            if (entry.boss() || id.equals("void_manta") || id.equals("drift_leviathan")) continue;
            // Ten per row at x 14, 18, … 50; the twelfth creature (i = 11) lands at (18, -24).
            out.add(new GridExhibit(id, 14 + 4 * (i % 10), rows[i / 10], hover(id), "", false));
            i++;
        }
        // void_manta at (16, -4) with hover 1.0, then the bosses at x 24, 32, 40 and 48 on the
        // same line, in BOSSES order.
        out.add(new GridExhibit("void_manta", 16, -4, 1.0, "", false));
        for (int b = 0; b < BOSSES.size(); b++) out.add(new GridExhibit(BOSSES.get(b), 24 + 8 * b, -4, 0.0, "", false));
        // drift_leviathan gets hover 1.0 here rather than its menagerie slot's 4.0.
        out.add(new GridExhibit("drift_leviathan", 20, 8, 1.0, "", false));
        for (int t = 0; t < TRAIT_WALL.size(); t++) {
            String id = TRAIT_WALL.get(t).entity();
            // Radiant trait creatures go ten to a row, the first ten at z 18 and the rest at z 24;
            // the current 13 fill one row and three columns of the next, with hover taken from the
            // base slot.
            out.add(new GridExhibit(id, 14 + 4 * (t % 10), t < 10 ? 18 : 24, hover(id), "", true));
        }
        List<Slot> alphas = alphaSlots();
        for (int a = 0; a < alphas.size(); a++) {
            Slot s = alphas.get(a);
            // Alphas go at z 30 and then z 36, keeping their own slot hover and alpha name; the
            // current 16 fill one row and six columns, and any index past 19 also maps to z 36.
            out.add(new GridExhibit(s.entity(), 14 + 4 * (a % 10), a < 10 ? 30 : 36, s.hover(), s.alpha(), false));
        }
        return out;
    }

    /** Habitat block positions in the grid: {@code (x, z)}. */
    public static List<int[]> gridBlocks() {
        List<int[]> out = new ArrayList<>();
        // x 34, 36, … 48 on z 8 for the eight habitat blocks, on the same line as drift_leviathan
        // at (20, 8).
        for (int b = 0; b < HABITAT_BLOCKS.size(); b++) out.add(new int[] {34 + 2 * b, 8});
        return out;
    }

    /** The hover of the entity's base menagerie slot, or 0 when it has none. */
    private static double hover(String id) {
        // Uses the first non-alpha slot with that entity; entities without a base slot, such as
        // the bosses, get 0.
        for (Slot slot : SLOTS) if (slot.entity().equals(id) && !slot.isAlpha()) return slot.hover();
        return 0;
    }

    /** {@code {width, height}} of an entity; 1×1 for an unknown id. */
    public static double[] size(String entity) {
        // Keyed by entity id, not suffix, so alpha and radiant variants use their base creature's
        // size.
        return switch (entity) {
            case "lunar_stalker" -> new double[] {0.8, 1.4};
            case "lumen_moth" -> new double[] {0.6, 0.5};
            case "echo_shrike" -> new double[] {0.7, 0.9};
            case "lode_tortoise" -> new double[] {1.1, 0.9};
            case "dune_loper" -> new double[] {1.3, 2.0};
            case "strata_hound" -> new double[] {0.8, 0.9};
            case "dust_devil" -> new double[] {1.1, 2.2};
            case "slag_beetle" -> new double[] {0.9, 0.8};
            case "magma_wader" -> new double[] {1.1, 2.6};
            case "glacite_wisp" -> new double[] {0.6, 0.7};
            case "rime_yak" -> new double[] {1.3, 1.5};
            case "frost_lurker" -> new double[] {1.4, 0.6};
            case "xertz_forager" -> new double[] {0.8, 0.8};
            case "spore_drifter" -> new double[] {0.8, 1.1};
            case "bloom_host" -> new double[] {0.9, 2.2};
            case "mossback" -> new double[] {1.3, 1.2};
            case "drift_leviathan" -> new double[] {8.75, 3.0};
            case "crystal_golem" -> new double[] {1.4, 2.2};
            case "prism_stag" -> new double[] {0.9, 1.6};
            case "shardback" -> new double[] {1.2, 1.1};
            case "asteroid_worm" -> new double[] {2.0, 1.1};
            case "magnet_crab" -> new double[] {0.9, 0.55};
            case "gravity_leech" -> new double[] {0.8, 0.5};
            case "rogue_drone" -> new double[] {0.7, 0.7};
            case "rogue_android" -> new double[] {1.2, 2.4};
            case "terraforming_drone" -> new double[] {0.8, 0.9};
            case "space_pirate" -> new double[] {0.6, 1.95};
            case "pirate_captain" -> new double[] {0.7, 2.25};
            case "cache_mimic" -> new double[] {0.98, 0.98};
            case "static_swarm" -> new double[] {0.8, 0.8};
            case "scrap_hulk" -> new double[] {1.6, 2.2};
            case "void_crawler" -> new double[] {0.9, 0.8};
            case "plasma_slime" -> new double[] {1.0, 1.0};
            case "void_manta" -> new double[] {2.5, 0.9};
            case "cinder_tyrant" -> new double[] {2.2, 3.4};
            case "rime_matriarch" -> new double[] {1.8, 4.2};
            case "bloom_sovereign" -> new double[] {3.0, 4.5};
            case "facet_colossus" -> new double[] {2.8, 4.4};
            default -> new double[] {1.0, 1.0};
        };
    }

    // ------------------------------------------------------------------
    // Inventories
    // ------------------------------------------------------------------

    /** Mobs in the menagerie: slots, one extra, trait wall, boss poses, pods and paddock mounts. */
    public static int menagerieMobs() {
        // With the current tables: 50 slots + 1 + 13 trait displays + 12 boss poses + 2 pods + 4
        // mounts = 82.
        return SLOTS.size() + 1 + TRAIT_WALL.size() + BOSS_POSES.size() + POD_SUFFIXES.size() + PADDOCK.size();
    }

    /** Item stands: base slots + alpha slots + drops + gear + eggs + bosses + the kiosk scanner. */
    public static int menagerieItemStands() {
        // Every slot, base or alpha, counts one stand; the fixed parts total 50 + 14 gear + 12
        // eggs + 12 boss stands + 1 scanner = 89, and dropStands() adds one per distinct catalog
        // drop plus four. Each call rebuilds every list, including a walk of BestiaryCatalog.
        return baseSlots().size() + alphaSlots().size()
                + dropStands().size() + GEAR.size() + eggStands().size()
                + bossStands().size() + 1;
    }

    public static int menagerieEntities() {
        // Adds mobs, stands and the 23 labels (16 bays, 4 bosses, 2 paddock titles, 1 menagerie
        // title), plus one more entity.
        return menagerieMobs() + menagerieItemStands() + labels().size() + 1;
    }

    public static int gridMobs() {
        // Rebuilds gridExhibits() on each call, so the count follows BestiaryCatalog.
        return gridExhibits().size();
    }

    /** Item ids shown on stands or as displays. */
    public static Set<String> itemsShown() {
        // The set collapses repeats, such as capture_pod's two gear stands, the plain and radiant
        // copy of each egg, and field_scanner in both the gear bay and the kiosk, while keeping
        // first-seen order.
        Set<String> out = new LinkedHashSet<>();
        // Only base slots are read; every alpha shares its entity id with a base slot, so
        // standItem would return the same id for it.
        for (Slot slot : baseSlots()) out.add(standItem(slot.entity()));
        for (Stand st : dropStands()) out.add(st.item());
        for (Stand st : GEAR) out.add(st.item());
        for (Stand st : eggStands()) out.add(st.item());
        for (Stand st : bossStands()) out.add(st.item());
        out.add(KIOSK_SCANNER.item());
        // apex_trophy appears in no table here and is added by name.
        out.add("apex_trophy");
        out.addAll(HABITAT_BLOCKS);
        // Callers get a read-only view.
        return Collections.unmodifiableSet(out);
    }

    /** Block ids shown as physical displays. */
    public static Set<String> blocksShown() {
        // Habitat blocks first, then ephemeral_crust; the string CRUST ("crust") names the demo
        // target, not this block.
        Set<String> out = new LinkedHashSet<>(HABITAT_BLOCKS);
        out.add("ephemeral_crust");
        return Collections.unmodifiableSet(out);
    }

    /** Whether a clear removes an entity: always for litter, otherwise only gallery-tagged ones. */
    public static boolean clearRemoves(Collection<String> tags, boolean litter) {
        // litter short-circuits; otherwise only TAG counts, so an entity that carries slot or
        // label tags but not TAG is kept, and empty tags with litter false give false.
        return litter || tags.contains(TAG);
    }

    /** Whether a clear leaves a block in place. */
    public static boolean clearKeepsBlock(boolean holdsStuff, boolean hasNonGallerySupport, boolean overLectern) {
        // All three conditions must hold to keep a block: (true, false, false) keeps it, while
        // (true, true, false) or (false, false, false) clears it.
        return holdsStuff && !hasNonGallerySupport && !overLectern;
    }

    /** The stand item for an entity: its spawn egg, or the drone shell for the terraforming drone. */
    public static String standItem(String entity) {
        // lunar_stalker gives lunar_stalker_spawn_egg; terraforming_drone is the only entity
        // mapped differently.
        return entity.equals("terraforming_drone") ? "drone_shell" : entity + "_spawn_egg";
    }

    /** Entity ids shown in the menagerie. */
    public static Set<String> entitiesShown() {
        Set<String> out = new LinkedHashSet<>();
        // Alphas repeat their base entity id, so the set collapses them; the bosses follow in
        // BOSSES order.
        for (Slot slot : SLOTS) out.add(slot.entity());
        out.addAll(BOSSES);
        return Collections.unmodifiableSet(out);
    }
}
