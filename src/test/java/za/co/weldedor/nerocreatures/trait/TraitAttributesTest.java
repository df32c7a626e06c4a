/*
 * Checks TraitAttributes.isSupported on one accepted and two rejected pairs of attribute and
 * operation.
 */
package za.co.weldedor.nerocreatures.trait;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Which attribute effects a trait may carry. */
class TraitAttributesTest {

    @Test
    void onlyKnownAttributesWithKnownOperationsAreSupported() {
        assertTrue(TraitAttributes.isSupported("minecraft:gravity", "add_multiplied_total"));
        // Luck is refused even though add_value is a real operation name. Armor is refused with
        // multiply, which is none of the game's operation names.
        assertFalse(TraitAttributes.isSupported("minecraft:luck", "add_value"));
        assertFalse(TraitAttributes.isSupported("minecraft:armor", "multiply"));
    }
}
