/*
 * Converts the parsed JSON objects of the alpha data files into AlphaModifier, AlphaSettings and
 * AlphaDrop records for the loader. Every field read goes through stringOr, intOr or doubleOr,
 * which return the caller's fallback when a key is missing, not a primitive, or not a number.
 * Numbers are then clamped into range. Array entries that are not objects, or that lack a required
 * string, are skipped instead of failing the whole file. modifier and settings share attributes()
 * for parsing bonus lists.
 */
package za.co.weldedor.nerocreatures.entity.alpha;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses the {@code alpha/} data files into their records, tolerantly: malformed
 * entries, unknown operations and entries without an item are skipped, and
 * unreadable numbers fall back to defaults.
 */
public final class AlphaJson {

    /**
     * The attribute operation names accepted. Input is lower-cased before the lookup, so
     * "ADD_VALUE" matches but an unknown name drops the bonus.
     */
    private static final List<String> OPERATIONS = List.of(
            "add_value", "add_multiplied_base", "add_multiplied_total");

    private AlphaJson() {
    }

    /** One modifier pattern; returns {@code null} when it grants nothing. */
    public static AlphaModifier modifier(String id, JsonObject json) {
        // A missing weight, or one below 1, becomes 1. For example, 0 or -5 both give weight 1.
        int weight = Math.max(1, intOr(json, "weight", 1));
        List<AlphaModifier.AttributeBonus> attributes = attributes(json.get("attributes"));

        List<AlphaModifier.EffectBonus> effects = new ArrayList<>();
        JsonElement fx = json.get("effects");
        if (fx != null && fx.isJsonArray()) {
            for (JsonElement e : fx.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String effect = stringOr(e.getAsJsonObject(), "effect", "");
                // The amplifier is clamped to 0..4, so 7 becomes 4 and -2 becomes 0.
                int amp = Math.max(0, Math.min(4, intOr(e.getAsJsonObject(), "amplifier", 0)));
                if (!effect.isEmpty()) effects.add(new AlphaModifier.EffectBonus(effect, amp));
            }
        }
        // Returning null tells AlphaData to leave this pattern out of the roster.
        if (attributes.isEmpty() && effects.isEmpty()) return null;
        return new AlphaModifier(id, weight, List.copyOf(attributes), List.copyOf(effects));
    }

    /** The global settings; missing fields keep their defaults, fractions are clamped. */
    public static AlphaSettings settings(JsonObject json) {
        AlphaSettings d = AlphaSettings.DEFAULTS;
        double chance = Math.max(0.0, Math.min(1.0, doubleOr(json, "chance", d.chance())));
        // The cap is clamped to 0..ABSOLUTE_MAX_PER_DIMENSION, so a file value of 100 gives 32.
        int cap = Math.max(0, Math.min(AlphaSettings.ABSOLUTE_MAX_PER_DIMENSION,
                intOr(json, "max_per_dimension", d.maxPerDimension())));
        double scale = Math.max(0.0, Math.min(1.0, doubleOr(json, "scale_bonus", d.scaleBonus())));
        // Only the key's presence decides this. A present but empty or non-array base_attributes
        // yields an empty list and replaces the defaults.
        List<AlphaModifier.AttributeBonus> base = json.has("base_attributes")
                ? List.copyOf(attributes(json.get("base_attributes")))
                : d.base();
        return new AlphaSettings(chance, cap, scale, base);
    }

    /** The drop rolls of one mob's file; entries without a usable item are skipped. */
    public static List<AlphaDrop> drops(JsonObject json) {
        List<AlphaDrop> out = new ArrayList<>();
        JsonElement arr = json.get("drops");
        if (arr == null || !arr.isJsonArray()) return out;
        for (JsonElement e : arr.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String item = stringOr(o, "item", "");
            if (item.isEmpty()) continue;
            out.add(new AlphaDrop(item,
                    Math.max(1, Math.min(64, intOr(o, "count", 1))),
                    Math.max(1, intOr(o, "weight", 1))));
        }
        return out;
    }

    private static List<AlphaModifier.AttributeBonus> attributes(JsonElement element) {
        List<AlphaModifier.AttributeBonus> out = new ArrayList<>();
        if (element == null || !element.isJsonArray()) return out;
        JsonArray arr = element.getAsJsonArray();
        for (JsonElement e : arr) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String attribute = stringOr(o, "attribute", "");
            // When operation is absent it defaults to add_multiplied_base.
            String op = stringOr(o, "operation", "add_multiplied_base").toLowerCase(Locale.ROOT);
            double amount = doubleOr(o, "amount", 0.0);
            // The bonus is skipped if the attribute id is empty, the operation is unknown, or the
            // amount is zero, NaN or infinite.
            if (attribute.isEmpty() || !OPERATIONS.contains(op) || amount == 0.0 || !Double.isFinite(amount)) {
                continue;
            }
            out.add(new AlphaModifier.AttributeBonus(attribute, amount, op));
        }
        return out;
    }

    private static String stringOr(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        // Gson returns any primitive as text here, so a number or boolean value is read as its
        // string form.
        return e != null && e.isJsonPrimitive() ? e.getAsString() : fallback;
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        try {
            // A non-numeric string or a boolean makes getAsInt throw NumberFormatException, which
            // is caught to return the fallback.
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : fallback;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static double doubleOr(JsonObject o, String key, double fallback) {
        JsonElement e = o.get(key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : fallback;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
