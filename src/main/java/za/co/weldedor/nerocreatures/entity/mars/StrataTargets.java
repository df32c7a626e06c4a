package za.co.weldedor.nerocreatures.entity.mars;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Minecraft-free helpers for the Strata-Hound's target specs. A spec is a block id
 * ({@code ns:path}) or a block tag ({@code #ns:path}). Vanilla ore materials map to the vanilla
 * ore tags; other raw ore items fall back to the common {@code #c:ores/<material>} tags.
 *
 * <p>Whether a block is trackable at all is judged per block in the mob — it needs the block
 * state.
 */
public final class StrataTargets {
  /** No colour family. */
  public static final int FAMILY_NONE = 0;
  /**
   * These numbers go to the hound as visual variants. 0 is also the idle variant.
   */
  public static final int FAMILY_COAL = 1;
  public static final int FAMILY_IRON = 2;
  public static final int FAMILY_COPPER = 3;
  public static final int FAMILY_GOLD = 4;
  public static final int FAMILY_REDSTONE = 5;
  public static final int FAMILY_BLUE = 6;
  public static final int FAMILY_GREEN = 7;

  /** The allow-list tag id. */
  public static final String TRACKABLE_TAG = "nerocreatures:strata_trackable";

  private StrataTargets() {}

  /**
   * The vanilla ore tag spec for a material word, or {@code null} for other materials; shared by
   * {@link #specForItem} and {@link #specForBlock}.
   */
  @Nullable
  static String vanillaOreTag(String material) {
    return switch (material) {
      case "iron" -> "#minecraft:iron_ores";
      case "copper" -> "#minecraft:copper_ores";
      case "gold" -> "#minecraft:gold_ores";
      case "coal" -> "#minecraft:coal_ores";
      case "diamond" -> "#minecraft:diamond_ores";
      case "emerald" -> "#minecraft:emerald_ores";
      // Both material spellings map to the same tag.
      case "lapis", "lapis_lazuli" -> "#minecraft:lapis_ores";
      case "redstone" -> "#minecraft:redstone_ores";
      default -> null;
    };
  }

  /**
   * Spec for a non-block item: a vanilla item named after a material maps to its ore tag; a
   * {@code raw_<material>} item maps to the vanilla ore tag or else {@code #c:ores/<material>};
   * anything else gives {@code null}.
   */
  @Nullable
  public static String specForItem(String namespace, String path) {
    if (namespace == null || path == null || path.isEmpty()) return null;
    String vanilla = vanillaOreTag(path);
    // Example: minecraft:diamond gives #minecraft:diamond_ores. The same path under another
    // namespace falls through to the raw_ rule.
    if (vanilla != null && "minecraft".equals(namespace)) return vanilla;
    // raw_iron gives #minecraft:iron_ores and raw_tin gives #c:ores/tin. raw_*_block paths and the
    // bare "raw_" are excluded.
    if (path.startsWith("raw_") && path.length() > 4 && !path.endsWith("_block")) {
      String material = path.substring(4);
      String tag = vanillaOreTag(material);
      if (tag != null) return tag;
      if (isSimpleWord(material)) return "#c:ores/" + material;
    }
    return null;
  }

  /**
   * Spec for a block: ore blocks of a vanilla material map to the vanilla ore tag; any other
   * block (except air) is an exact-block target.
   */
  @Nullable
  public static String specForBlock(String blockNamespace, String blockPath) {
    if (blockNamespace == null || blockPath == null || blockPath.isEmpty() || "air".equals(blockPath)) {
      return null;
    }
    // Any namespace's vanilla-material ore maps to the vanilla tag. Example: deepslate_iron_ore
    // gives #minecraft:iron_ores. Other ores stay exact-block targets.
    if (blockPath.endsWith("_ore")) {
      String vanilla = vanillaOreTag(materialOf(blockPath));
      if (vanilla != null) return vanilla;
    }
    return blockNamespace + ":" + blockPath;
  }

  /** The material word of an ore-block path: strip the hosting-stone prefix and {@code _ore}. */
  static String materialOf(String orePath) {
    String p = orePath;
    if (p.endsWith("_ore")) p = p.substring(0, p.length() - 4);
    // Each prefix is tried once, in this order, and may chain. Example: nether_gold_ore gives
    // gold.
    for (String prefix : new String[] {"deepslate_", "nether_", "end_", "stone_"}) {
      if (p.startsWith(prefix)) {
        p = p.substring(prefix.length());
      }
    }
    return p;
  }

  /** Trackable only when in the allow tag and without a block entity (no containers). */
  public static boolean trackable(boolean inAllowTag, boolean hasBlockEntity) {
    return inAllowTag && !hasBlockEntity;
  }

  /** {@code true} for a {@code #namespace:path} spec. */
  public static boolean isTag(String spec) {
    return spec != null && spec.startsWith("#");
  }

  /** The bare id inside a spec ({@code "#a:b"} → {@code "a:b"}; other strings pass through). */
  public static String idOf(String spec) {
    return isTag(spec) ? spec.substring(1) : spec;
  }

  /**
   * The colour family for a spec, by case-insensitive token match. Unknown specs get
   * {@link #FAMILY_NONE}.
   */
  public static int colourFamily(@Nullable String spec) {
    if (spec == null) return FAMILY_NONE;
    String s = spec.toLowerCase(Locale.ROOT);
    // First matching token wins.
    if (s.contains("coal")) return FAMILY_COAL;
    if (s.contains("redstone")) return FAMILY_REDSTONE;
    if (s.contains("copper")) return FAMILY_COPPER;
    if (s.contains("gold")) return FAMILY_GOLD;
    if (s.contains("iron")) return FAMILY_IRON;
    if (s.contains("lapis") || s.contains("diamond")) return FAMILY_BLUE;
    if (s.contains("emerald")) return FAMILY_GREEN;
    return FAMILY_NONE;
  }

  /** A word the {@code #c:ores/<word>} tag convention can be built from: lowercase letters,
   * digits and underscores only, and not empty. */
  static boolean isSimpleWord(String s) {
    if (s.isEmpty()) return false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Uppercase letters and other punctuation reject the word, so no c tag spec is built.
      if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_')) return false;
    }
    return true;
  }
}
