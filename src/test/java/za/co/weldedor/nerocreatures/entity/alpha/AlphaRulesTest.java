/*
 * Unit checks on the alpha rule helpers and on AlphaJson's parsing, with no game running. The
 * dice, the per-dimension cap and weighted picks are plain calls, and each JSON case passes a
 * hand-written object through json() and compares the parsed record field by field.
 */
package za.co.weldedor.nerocreatures.entity.alpha;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

/** The alpha dice, the cap and the tolerant parsing of the alpha data files. */
class AlphaRulesTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void rollsCapsAndWeightedPicks() {
        // A chance of 0 never rolls, even on a draw of 0, while a chance of 1 rolls on a draw just
        // under 1.
        assertFalse(AlphaRules.rolls(0, 0));
        assertTrue(AlphaRules.rolls(1, 0.999));
        // The asserts pin the cap: 1000 comes back as 32, and -1 gives back the first argument, 4.
        assertEquals(32, AlphaRules.effectiveCap(4, 1_000));
        assertEquals(4, AlphaRules.effectiveCap(4, -1));
        // A cap of zero, and a count already at the cap of 4, both refuse another alpha.
        assertFalse(AlphaRules.capAllows(0, 0));
        assertFalse(AlphaRules.capAllows(4, 4));
        List<String> options = List.of("brutal", "swift");
        // With weights brutal 3 and swift 1, a draw of -1 yields "swift" and a draw of 2 yields
        // "brutal"; an empty list yields null.
        assertEquals("swift", AlphaRules.pickWeighted(options, o -> o.equals("brutal") ? 3 : 1, -1));
        assertEquals("brutal", AlphaRules.pickWeighted(options, o -> o.equals("brutal") ? 3 : 1, 2));
        assertNull(AlphaRules.pickWeighted(List.<String>of(), o -> 1, 0));
        assertArrayEquals(new String[] {"minecraft", "zombie"}, AlphaRules.dropFileFor("zombie"));
    }

    @Test
    void dataFilesSkipWhatGrantsNothingAndClampTheRest() {
        // Weight 0 is raised to 1. The armor entry with operation "multiply" and the zero-amount
        // speed entry are not kept, and the kept operation name comes back lower-cased. Amplifier
        // 9 is held to 4, and the effect with no id is left out.
        AlphaModifier modifier = AlphaJson.modifier("nerocreatures:brutal", json("""
                {"weight": 0, "attributes": [
                  {"attribute": "minecraft:attack_damage", "amount": 0.5, "operation": "ADD_MULTIPLIED_BASE"},
                  {"attribute": "minecraft:armor", "amount": 2, "operation": "multiply"},
                  {"attribute": "minecraft:speed", "amount": 0}],
                 "effects": [{"effect": "minecraft:strength", "amplifier": 9}, {"amplifier": 1}]}"""));
        assertEquals(1, modifier.weight());
        assertEquals(List.of(new AlphaModifier.AttributeBonus("minecraft:attack_damage", 0.5, "add_multiplied_base")),
                modifier.attributes());
        assertEquals(List.of(new AlphaModifier.EffectBonus("minecraft:strength", 4)), modifier.effects());
        // A modifier that grants nothing parses to null rather than to an empty record.
        assertNull(AlphaJson.modifier("nerocreatures:empty", json("{\"attributes\": []}")));

        // Chance 3 is held to 1.0 and a non-numeric max_per_dimension falls back to the default. A
        // non-array base_attributes gives an empty list, whereas a missing one keeps the defaults.
        AlphaSettings settings = AlphaJson.settings(json("{\"chance\": 3, \"max_per_dimension\": \"x\", \"base_attributes\": 5}"));
        assertEquals(1.0, settings.chance());
        assertEquals(AlphaSettings.DEFAULTS.maxPerDimension(), settings.maxPerDimension());
        assertEquals(List.of(), settings.base());
        assertEquals(AlphaSettings.DEFAULTS.base(), AlphaJson.settings(json("{}")).base());

        // Count 99 is held to 64, and the entry with no item is dropped.
        assertEquals(List.of(new AlphaDrop("nerocreatures:alpha_fang", 64, 1)),
                AlphaJson.drops(json("{\"drops\": [{\"item\": \"nerocreatures:alpha_fang\", \"count\": 99}, {\"count\": 2}]}")));
    }
}
