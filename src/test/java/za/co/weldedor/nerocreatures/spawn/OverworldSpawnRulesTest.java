/*
 * Checks the overworld cap and roll predicates at their boundaries, with no host booted.
 */
package za.co.weldedor.nerocreatures.spawn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The overworld cap and roll. */
class OverworldSpawnRulesTest {

    @Test
    void aPackSpawnsUnderAPositiveCapOnASuccessfulRoll() {
        // Both checks pass only when the first value is strictly below the second. 3 under 4
        // passes, while 4 of 4, 0 of 0 and 0.1 of 0.1 fail.
        assertTrue(OverworldSpawnRules.hasRoom(3, 4));
        assertFalse(OverworldSpawnRules.hasRoom(4, 4));
        assertFalse(OverworldSpawnRules.hasRoom(0, 0));
        assertTrue(OverworldSpawnRules.roll(0.09, 0.1));
        assertFalse(OverworldSpawnRules.roll(0.1, 0.1));
    }
}
