/*
 * Holds one biome's block set as namespaced block-id strings, some carrying a block-state suffix,
 * plus whether sign text glows. The private factory p takes bare paths, prefixes each with the
 * minecraft namespace and derives both sign ids from a single wood name. BY_ID fixes the palette
 * of every named biome, TRAITS stands apart from that map, and of() resolves a biome name, falling
 * back to the utility palette. The string constants after the palettes are already fully
 * namespaced and are shared by every biome.
 */
package za.co.weldedor.nerocreatures.gallery;

/**
 * One biome's block set in the menagerie. Rooms are built from a palette
 * rather than hardcoded blocks, so each biome's halls share one look.
 */
public record GalleryPalette(
        /** The hall floor. */
        String floor,
        /** The floor inlay. */
        String inlay,
        /** The threshold block. */
        String threshold,
        /** Main wall cladding. */
        String wall,
        /** Alternate wall cladding. */
        String wallAlt,
        /** Blocks dressing the diorama. */
        java.util.List<String> diorama,
        /** The light block. */
        String lamp,
        /** The standing sign. */
        String sign,
        /** The wall sign. */
        String wallSign,
        /** Whether sign text glows. */
        boolean glowText) {

    /**
     * Every id argument is a bare path; the wood name feeds both sign ids, so "birch" yields
     * "minecraft:birch_sign" and "minecraft:birch_wall_sign", and glow becomes glowText.
     */
    private static GalleryPalette p(String floor, String inlay, String threshold, String wall,
            String wallAlt, java.util.List<String> diorama, String lamp, String wood, boolean glow) {
        // The namespace is prepended to the whole string, so a bracketed state stays after the id:
        // "snow[layers=2]" becomes "minecraft:snow[layers=2]". The diorama list is rebuilt with
        // Stream.toList, which gives an unmodifiable list.
        return new GalleryPalette("minecraft:" + floor, "minecraft:" + inlay, "minecraft:" + threshold,
                "minecraft:" + wall, "minecraft:" + wallAlt,
                diorama.stream().map(id -> "minecraft:" + id).toList(),
                "minecraft:" + lamp, "minecraft:" + wood + "_sign", "minecraft:" + wood + "_wall_sign", glow);
    }

    /**
     * Map.ofEntries gives an immutable map and fails at class initialisation if two entries share
     * a key. Utility's diorama list is empty, so any code placing diorama blocks must allow for
     * that.
     */
    public static final java.util.Map<String, GalleryPalette> BY_ID = java.util.Map.ofEntries(
            java.util.Map.entry("luna", p("smooth_stone", "calcite", "yellow_concrete",
                    "polished_diorite", "polished_diorite", java.util.List.of("gravel", "cobbled_deepslate", "dead_tube_coral_block"),
                    "pearlescent_froglight", "birch", false)),
            java.util.Map.entry("mars", p("smooth_red_sandstone", "terracotta", "prismarine_bricks",
                    "cut_red_sandstone", "cut_red_sandstone", java.util.List.of("red_sand", "orange_terracotta", "dead_bush"),
                    "ochre_froglight", "acacia", false)),
            java.util.Map.entry("cindara", p("polished_blackstone", "polished_basalt", "orange_concrete",
                    "blackstone", "gilded_blackstone", java.util.List.of("basalt", "netherrack", "magma_block"),
                    "shroomlight", "crimson", true)),
            java.util.Map.entry("glacira", p("snow_block", "blue_ice", "light_blue_concrete",
                    "packed_ice", "packed_ice", java.util.List.of("snow[layers=2]", "ice", "packed_ice"),
                    "sea_lantern", "spruce", false)),
            java.util.Map.entry("greenxertz", p("moss_block", "mud_bricks", "lime_concrete",
                    "moss_block", "azalea_leaves[persistent=true]", java.util.List.of("moss_carpet", "flowering_azalea", "glow_lichen"),
                    "verdant_froglight", "jungle", false)),
            java.util.Map.entry("nyxara", p("calcite", "amethyst_block", "magenta_concrete",
                    "smooth_basalt", "smooth_basalt", java.util.List.of("amethyst_block", "amethyst_cluster", "tinted_glass"),
                    "calcite", "cherry", false)),
            java.util.Map.entry("asteroid", p("cobbled_deepslate", "tuff_bricks", "blue_concrete",
                    "deepslate", "deepslate", java.util.List.of("raw_iron_block", "deepslate_iron_ore", "tuff"),
                    "glowstone", "dark_oak", true)),
            java.util.Map.entry("wrecks", p("polished_andesite", "waxed_exposed_cut_copper", "red_concrete",
                    "waxed_weathered_copper", "iron_bars", java.util.List.of("waxed_copper_grate", "cauldron", "iron_block"),
                    "waxed_copper_bulb[lit=true]", "mangrove", true)),
            java.util.Map.entry("deep_space", p("black_concrete", "obsidian", "purple_concrete",
                    "obsidian", "crying_obsidian", java.util.List.of("end_stone", "purple_stained_glass", "end_stone"),
                    "sea_lantern", "warped", true)),
            java.util.Map.entry("utility", p("deepslate_tiles", "deepslate_tiles", "light_gray_concrete",
                    "polished_deepslate", "polished_deepslate", java.util.List.of(),
                    "sea_lantern", "oak", false)));

    /** The palette of the traits hall. */
    public static final GalleryPalette TRAITS = p("polished_deepslate", "smooth_quartz", "white_concrete",
            "quartz_block", "white_stained_glass", java.util.List.of(),
            "sea_lantern", "oak", false);

    /** Shared blocks for the streets and plaza between halls. */
    public static final String STREET = "minecraft:polished_deepslate";
    public static final String KERB = "minecraft:deepslate_tiles";
    public static final String STREET_LAMP = "minecraft:sea_lantern";
    public static final String PLAZA_CENTRE = "minecraft:chiseled_deepslate";
    /**
     * A light block at full level 15, written as a block-state string, unlike the plain ids beside
     * it.
     */
    public static final String LIGHT = "minecraft:light[level=15]";
    public static final String PLATE = "minecraft:light_weighted_pressure_plate";

    /** The palette of a gallery biome ({@code utility} by default, {@code traits} aside). */
    public static GalleryPalette of(String biome) {
        // Traits is checked first because it is not a key in BY_ID.
        if ("traits".equals(biome)) return TRAITS;
        GalleryPalette palette = BY_ID.get(biome);
        // An unknown name, such as "venus", gets the utility palette, which is a fixed entry, so
        // this never returns null.
        return palette != null ? palette : BY_ID.get("utility");
    }
}
