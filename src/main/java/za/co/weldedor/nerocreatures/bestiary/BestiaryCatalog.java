package za.co.weldedor.nerocreatures.bestiary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Static catalogue of every creature the bestiary can record.
 *
 * <p>Each entry carries the creature's habitat, its kind, whether it is
 * radiant, whether it is an alpha, the sigil a boss awards, and the drops it
 * can yield.
 */
public final class BestiaryCatalog {

    /** The world a creature belongs to, with its accent colour. */
    public enum Habitat {
        /**
         * Each accent packs the colour as an int whose top byte is 0xFF in every habitat, so the
         * value carries full alpha as well as the RGB shade.
         */
        LUNA("luna", 0xFFFFE08A),
        MARS("mars", 0xFF3DFFC0),
        CINDARA("cindara", 0xFFFF6A1F),
        GLACIRA("glacira", 0xFF9FD8FF),
        GREENXERTZ("greenxertz", 0xFFD9FF4A),
        NYXARA("nyxara", 0xFFFF5AD9),
        ASTEROID("asteroid", 0xFF4F7BFF),
        WRECKS("wrecks", 0xFFFF4A2E),
        DEEP_SPACE("deep_space", 0xFFB06BFF);

        private final String id;
        private final int accent;

        Habitat(String id, int accent) {
            this.id = id;
            this.accent = accent;
        }

        public String id() {
            return id;
        }

        public int accent() {
            return accent;
        }
    }

    /** What kind of entity a creature is. */
    public enum Kind {
        TAMEABLE,
        DRONE,
        MOUNT,
        LIVESTOCK,
        AMBIENT,
        NEUTRAL,
        HOSTILE,
        ELITE,
        BOSS;

        /**
         * Locale.ROOT keeps the key stable whatever the default locale is, so BOSS always becomes
         * "boss".
         */
        public String key() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /**
     * One bestiary card.
     *
     * @param id      the creature's registry path within {@code nerocreatures}
     * @param habitat the world the card groups under
     * @param kind    the card badge
     * @param radiant whether the entry exists in a radiant form
     * @param alpha   whether the creature is an alpha (set for hostile entries)
     * @param sigil   the sigil key a boss awards. Empty for ordinary rows
     * @param drops   the creature's drops as full item resource locations
     */
    public record Entry(
            String id,
            Habitat habitat,
            Kind kind,
            boolean radiant,
            boolean alpha,
            java.util.Optional<String> sigil,
            List<String> drops) {

        public boolean boss() {
            return kind == Kind.BOSS;
        }

        public boolean elite() {
            return kind == Kind.ELITE;
        }

        /** Whether a player can own the creature: tameable, drone or mount. */
        public boolean ownable() {
            return kind == Kind.TAMEABLE || kind == Kind.DRONE || kind == Kind.MOUNT;
        }

        /** Whether the creature is listed in the overworld set. */
        public boolean overworld() {
            // Matches on the bare registry path, so OVERWORLD must list paths without the
            // "nerocreatures:" namespace.
            return OVERWORLD.contains(id);
        }
    }

    /** Creature paths that also appear in the overworld. */
    public static final List<String> OVERWORLD = List.of("lumen_moth", "lode_tortoise", "static_swarm");

    /**
     * Insertion order follows the catalogue. A duplicate id would overwrite the earlier map entry,
     * while ENTRIES keeps both rows and indexOf returns the first.
     */
    private static final Map<String, Entry> BY_ID = new LinkedHashMap<>();
    private static final List<Entry> ENTRIES;

    static {
        // Order of adding here is the catalogue order that entries(), of() and indexOf() report.
        List<Entry> all = new ArrayList<>();

        // ---- LUNA ----
        Habitat h = Habitat.LUNA;
        all.add(e("lunar_stalker", h, Kind.HOSTILE, false, "stalker_hide", "stalker_sinew"));
        all.add(e("lumen_moth", h, Kind.TAMEABLE, true, "lumen_dust"));
        all.add(e("echo_shrike", h, Kind.HOSTILE, false, "resonant_membrane"));
        all.add(e("lode_tortoise", h, Kind.LIVESTOCK, true, "lode_scute"));

        // ---- MARS ----
        h = Habitat.MARS;
        all.add(e("dune_loper", h, Kind.MOUNT, true));
        all.add(e("strata_hound", h, Kind.TAMEABLE, true));
        all.add(e("dust_devil", h, Kind.HOSTILE, false, "charged_sand"));

        // ---- CINDARA ----
        h = Habitat.CINDARA;
        all.add(e("slag_beetle", h, Kind.TAMEABLE, true, "slag_carapace"));
        all.add(e("magma_wader", h, Kind.HOSTILE, false, "heat_gland"));
        all.add(boss("cinder_tyrant", h, "cinder_tyrant_sigil", "apex_trophy", "tyrant_ember"));

        // ---- GLACIRA ----
        h = Habitat.GLACIRA;
        all.add(e("glacite_wisp", h, Kind.TAMEABLE, true));
        all.add(e("rime_yak", h, Kind.LIVESTOCK, true, "rime_wool", "coolant_milk"));
        all.add(e("frost_lurker", h, Kind.HOSTILE, false, "cryo_fang"));
        all.add(boss("rime_matriarch", h, "rime_matriarch_sigil", "apex_trophy", "matriarch_frostcore"));

        // ---- GREENXERTZ ----
        h = Habitat.GREENXERTZ;
        all.add(e("xertz_forager", h, Kind.TAMEABLE, true));
        all.add(e("spore_drifter", h, Kind.TAMEABLE, true, "drifter_spores"));
        all.add(e("bloom_host", h, Kind.HOSTILE, false, "bloom_heart"));
        all.add(e("mossback", h, Kind.LIVESTOCK, true, "mossback_hide", "raw_mossback"));
        all.add(e("drift_leviathan", h, Kind.AMBIENT, false, "leviathan_barnacle"));
        all.add(boss("bloom_sovereign", h, "bloom_sovereign_sigil", "apex_trophy", "sovereign_seed"));

        // ---- NYXARA ----
        h = Habitat.NYXARA;
        all.add(e("crystal_golem", h, Kind.NEUTRAL, false, "refined_crystal"));
        all.add(e("prism_stag", h, Kind.LIVESTOCK, true, "prism_antler"));
        all.add(e("shardback", h, Kind.HOSTILE, false, "mirror_scale"));
        all.add(boss("facet_colossus", h, "facet_colossus_sigil", "apex_trophy", "colossus_facet"));

        // ---- ASTEROID BELT ----
        h = Habitat.ASTEROID;
        all.add(e("asteroid_worm", h, Kind.HOSTILE, false, "worm_chitin", "ore_slurry"));
        all.add(e("magnet_crab", h, Kind.TAMEABLE, true));
        all.add(e("gravity_leech", h, Kind.HOSTILE, false, "graviton_node"));

        // ---- WRECKS ----
        h = Habitat.WRECKS;
        all.add(e("rogue_drone", h, Kind.HOSTILE, false, "salvaged_circuitry"));
        all.add(e("rogue_android", h, Kind.HOSTILE, false, "salvaged_circuitry", "android_core"));
        all.add(e("terraforming_drone", h, Kind.DRONE, false, "drone_shell"));
        all.add(e("space_pirate", h, Kind.HOSTILE, false, "contraband"));
        all.add(e("cache_mimic", h, Kind.HOSTILE, false, "salvaged_circuitry", "android_core"));
        all.add(e("static_swarm", h, Kind.HOSTILE, false, "static_jar"));
        all.add(e("scrap_hulk", h, Kind.ELITE, false, "salvaged_circuitry", "android_core"));
        all.add(e("pirate_captain", h, Kind.ELITE, false, "captains_ledger", "contraband"));

        // ---- DEEP SPACE ----
        h = Habitat.DEEP_SPACE;
        all.add(e("void_crawler", h, Kind.HOSTILE, false, "void_essence"));
        all.add(e("plasma_slime", h, Kind.HOSTILE, false, "plasma_cell"));
        all.add(e("void_manta", h, Kind.MOUNT, true, "void_essence"));

        for (Entry entry : all) {
            BY_ID.put(entry.id(), entry);
        }
        // Wraps the local list, which nothing else keeps, so the catalogue cannot change after
        // class loading.
        ENTRIES = Collections.unmodifiableList(all);
    }

    private BestiaryCatalog() {
    }

    /**
     * Builds an ordinary row. Alpha is true only for HOSTILE, so ELITE, BOSS and every other kind
     * get false. The sigil is always empty.
     */
    private static Entry e(String id, Habitat habitat, Kind kind, boolean radiant, String... drops) {
        List<String> ids = new ArrayList<>();
        for (String drop : drops) {
            // Namespaces each drop, for example "stalker_hide" becomes
            // "nerocreatures:stalker_hide". No drops gives an empty list.
            ids.add("nerocreatures:" + drop);
        }
        return new Entry(id, habitat, kind, radiant, kind == Kind.HOSTILE, java.util.Optional.empty(), List.copyOf(ids));
    }

    private static Entry boss(String id, Habitat habitat, String sigil, String... drops) {
        // Calls e() only to reuse its drop prefixing. The boss row then replaces radiant and alpha
        // with false and carries the sigil.
        Entry plain = e(id, habitat, Kind.BOSS, false, drops);
        return new Entry(id, habitat, Kind.BOSS, false, false, java.util.Optional.of(sigil), plain.drops());
    }

    /** Every entry, in catalogue order. */
    public static List<Entry> entries() {
        return ENTRIES;
    }

    public static Optional<Entry> get(String id) {
        // An unknown or null id yields an empty Optional instead of null.
        return Optional.ofNullable(BY_ID.get(id));
    }

    /** Entries belonging to one habitat, in catalogue order. */
    public static List<Entry> of(Habitat habitat) {
        List<Entry> out = new ArrayList<>();
        for (Entry entry : ENTRIES) {
            if (entry.habitat() == habitat) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Linear scan giving the position in entries(), or -1 when no row has that id, including null.
     */
    public static int indexOf(String id) {
        for (int i = 0; i < ENTRIES.size(); i++) {
            if (ENTRIES.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
