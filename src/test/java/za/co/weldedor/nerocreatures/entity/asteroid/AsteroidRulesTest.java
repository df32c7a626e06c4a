/*
 * Unit checks on GravityTetherRules and MagnetCrabRules, pure functions of plain numbers and
 * flags, so each assert pins one threshold, clamp or parse result.
 */
package za.co.weldedor.nerocreatures.entity.asteroid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Gravity Leech's tether and the Magnet Crab's shell. */
class AsteroidRulesTest {

    @Test
    void tetherFlipsOnlyInItsFirstSecondThenLightens() {
        // A draw of 0.2 chooses FLIP and a draw of 0.35 chooses LIGHTEN.
        assertEquals(GravityTetherRules.Mode.FLIP, GravityTetherRules.chooseMode(0.2));
        assertEquals(GravityTetherRules.Mode.LIGHTEN, GravityTetherRules.chooseMode(0.35));
        // Against base gravity 1.0, FLIP gives -0.5 at tick 19 and 0.3 at tick 20, so the flip
        // lasts only the first 20 ticks.
        assertEquals(-0.5, GravityTetherRules.effectiveGravity(1.0,
                GravityTetherRules.amount(GravityTetherRules.Mode.FLIP, 19)), 1e-9);
        assertEquals(0.3, GravityTetherRules.effectiveGravity(1.0,
                GravityTetherRules.amount(GravityTetherRules.Mode.FLIP, 20)), 1e-9);
        // A lease taken at 10 has expired by 40, and 256 leases leave no room for another.
        assertTrue(GravityTetherRules.leaseExpired(GravityTetherRules.leaseUntil(10), 40));
        assertFalse(GravityTetherRules.hasLeaseRoom(256));
        // The trail grows from 2 points at 0 to 8 points at 100.
        assertEquals(2, GravityTetherRules.trailPoints(0));
        assertEquals(8, GravityTetherRules.trailPoints(100));
    }

    @Test
    void crabShellBanksCappedStacksAndOnlyWildCrabsSteal() {
        assertEquals(16, MagnetCrabRules.takeCount(40, 2));
        assertEquals(0, MagnetCrabRules.takeCount(5, 3));
        // 17 falls in stage 2, and 200 is still stage 3, the top stage.
        assertEquals(2, MagnetCrabRules.stage(17));
        assertEquals(3, MagnetCrabRules.stage(200));
        assertTrue(MagnetCrabRules.maySteal(false, 2, true, true, false, true));
        assertFalse(MagnetCrabRules.maySteal(true, 0, true, true, false, true));
        assertFalse(MagnetCrabRules.maySteal(false, 0, true, true, true, true));
        assertTrue(MagnetCrabRules.claimFree(true, true, false));
        assertFalse(MagnetCrabRules.claimFree(false, true, false));
        // A squared distance of 24.1 squared is out of range, so the range test compares squares.
        assertFalse(MagnetCrabRules.ownerInRange(true, 24.1 * 24.1));
        assertTrue(MagnetCrabRules.magnetSoundDue(100, 50));
        // Counts are held between 1 and 64 when encoded as id*count pairs joined by semicolons.
        assertEquals("minecraft:iron_ingot*64;minecraft:raw_iron*1",
                MagnetCrabRules.encode(List.of("minecraft:iron_ingot", "minecraft:raw_iron"), List.of(99, 0)));
        // Decoding skips entries with an empty id, no count or a non-numeric count. It stops after
        // three slots, so d*5 is not kept.
        assertEquals(List.of(new MagnetCrabRules.Slot("a", 2), new MagnetCrabRules.Slot("b", 3), new MagnetCrabRules.Slot("c", 4)),
                MagnetCrabRules.decode("a*2;*5;x*;y*z;b*3;c*4;d*5"));
    }
}
