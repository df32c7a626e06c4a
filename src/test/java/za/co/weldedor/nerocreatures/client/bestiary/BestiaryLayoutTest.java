/*
 * Builds BestiaryLayout for three window sizes and checks which mode each falls into and the
 * geometry that follows from it.
 */
package za.co.weldedor.nerocreatures.client.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The bestiary screen's geometry at small, middle and large window sizes. */
class BestiaryLayoutTest {

    @Test
    void theLayoutFoldsFromSideBySideToStackedToSinglePane() {
        BestiaryLayout wide = BestiaryLayout.of(1280, 720);
        assertEquals(BestiaryLayout.Mode.SIDE, wide.mode());
        assertEquals(6, wide.columns());
        assertEquals(720, wide.panel().w());
        assertFalse(wide.list().overlaps(wide.detail()));
        assertTrue(wide.panel().contains(wide.close().x(), wide.close().y()));

        BestiaryLayout middle = BestiaryLayout.of(500, 300);
        assertEquals(BestiaryLayout.Mode.STACKED, middle.mode());
        assertEquals(4, middle.columns());
        assertEquals(96, middle.view());

        BestiaryLayout small = BestiaryLayout.of(300, 240);
        assertEquals(BestiaryLayout.Mode.SINGLE, small.mode());
        assertFalse(small.twoPane());
        // Integer division: (284 - 12 - 18) / 30 = 8 whole 30-pixel tiles, and 8 * 30 - 2 = 238.
        assertEquals((284 - 12 - 18) / 30 * 30 - 2, small.rowWidth());
        // A rect's right edge lies outside it, so contains is half-open on x.
        assertFalse(small.back().contains(small.back().right(), small.back().y()));
    }
}
