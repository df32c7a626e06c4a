/*
 * Unit checks on VoidMantaFlight, pure rules for flight, gliding, heading and blink reach.
 */
package za.co.weldedor.nerocreatures.entity.deepspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** When the manta flies, how it glides, and how far it blinks. */
class VoidMantaFlightTest {

    @Test
    void fliesInLowGravityOrDeepSpaceAndOtherwiseGlides() {
        // Gravity 0.06 allows flight, 0.08 with the first flag set does not, and NaN gravity with
        // both flags set still allows it.
        assertTrue(VoidMantaFlight.flightAllowed(0.06, false, false));
        assertFalse(VoidMantaFlight.flightAllowed(0.08, true, false));
        assertTrue(VoidMantaFlight.flightAllowed(Double.NaN, true, true));
        // Gliding limits a fall to -0.12 but leaves a rise of 0.3 as it is.
        assertEquals(-0.12, VoidMantaFlight.glideVertical(-0.5));
        assertEquals(0.3, VoidMantaFlight.glideVertical(0.3));
        assertEquals(0.0, VoidMantaFlight.direction(0, 45, false)[1], 1e-9);
        // Only with the flag set does a 45 degree pitch give a vertical part of -sqrt(0.5).
        assertEquals(-Math.sqrt(0.5), VoidMantaFlight.direction(0, 45, true)[1], 1e-9);
    }

    @Test
    void blinkStopsShortOfBlocksAndUnloadedGround() {
        // With no block in the way the full 8 is kept. A block at 5 stops the blink 1.5 short, at
        // 3.5, and a block at 2 leaves no room.
        assertEquals(8.0, VoidMantaFlight.blinkDistance(Double.POSITIVE_INFINITY, 8.0));
        assertEquals(3.5, VoidMantaFlight.blinkDistance(5.0, 8.0));
        assertEquals(0.0, VoidMantaFlight.blinkDistance(2.0, 8.0));
        // Stepping from 0.5 while positions under 5 are loaded reaches 4.0.
        assertEquals(4.0, VoidMantaFlight.loadedReach(0.5, along -> along < 5));
        assertFalse(VoidMantaFlight.mayArm(3, false));
        assertFalse(VoidMantaFlight.mayArm(0, true));
    }
}
