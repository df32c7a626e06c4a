/*
 * Checks MenagerieLayout, GalleryPalette and MenagerieShots as plain lookups, without booting a
 * Host. Plates must occupy unique cells and each must lead to a demo and a slot box. Tour stops
 * must be numbered from 1 in order, and the clearing predicates must decide which entities and
 * blocks go. Shot lists are checked against the demo timing they are derived from.
 */
package za.co.weldedor.nerocreatures.gallery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The menagerie layout the gallery jobs stand on: plates, demos, the tour, clearing and the shot list. */
class GalleryLayoutTest {

    @Test
    void everyPlateLeadsToADemoAndPlatesAreUnique() {
        Set<String> cells = new HashSet<>();
        for (int[] plate : MenagerieLayout.plates()) {
            // Cells are keyed "x,z", so set.add returning false means a repeated column.
            assertTrue(cells.add(plate[0] + "," + plate[1]), "two plates share a cell");
            // Plates are looked up at y 1; the moth check below shows that y 0 finds nothing.
            String target = MenagerieLayout.plateAt(plate[0], 1, plate[1]).orElseThrow();
            assertTrue(MenagerieLayout.demo(target).isPresent(), target);
            assertTrue(MenagerieLayout.slotBox(target).isPresent(), target);
        }
        MenagerieLayout.Slot moth = MenagerieLayout.slot("lumen_moth").orElseThrow();
        assertEquals(Optional.empty(), MenagerieLayout.plateAt(moth.plateX(), 0, moth.plateZ()));
        // The crust plate maps to CRUST, whose demo has three props, while cinder_tyrant_p2 has
        // none.
        assertEquals(Optional.of(MenagerieLayout.CRUST),
                MenagerieLayout.plateAt(MenagerieLayout.CRUST_PLATE_X, 1, MenagerieLayout.CRUST_PLATE_Z));
        assertEquals(3, MenagerieLayout.demoProps("crust").size());
        assertEquals(List.of(), MenagerieLayout.demoProps("cinder_tyrant_p2"));
    }

    @Test
    void tourStopsRunInOrderAndClearingKeepsOnlyForeignSupportedBlocks() {
        for (int i = 0; i < MenagerieLayout.TOUR.size(); i++) assertEquals(i + 1, MenagerieLayout.TOUR.get(i).n());
        assertTrue(MenagerieLayout.isStreet(0, 30));
        assertFalse(MenagerieLayout.isStreet(20, 10));
        // An untagged entity is removed when the flag is true, a foreign-tagged one is kept when
        // it is false, and one tagged TAG is removed even when it is false.
        assertTrue(MenagerieLayout.clearRemoves(List.of(), true));
        assertFalse(MenagerieLayout.clearRemoves(List.of("other"), false));
        assertTrue(MenagerieLayout.clearRemoves(List.of(MenagerieLayout.TAG), false));
        // The arguments true, false, false keep the block, while true, true, false do not.
        assertTrue(MenagerieLayout.clearKeepsBlock(true, false, false));
        assertFalse(MenagerieLayout.clearKeepsBlock(true, true, false));
        assertEquals("drone_shell", MenagerieLayout.standItem("terraforming_drone"));
        assertEquals("mossback_spawn_egg", MenagerieLayout.standItem("mossback"));
        // An unknown palette name falls back to utility.
        assertEquals(GalleryPalette.of("utility"), GalleryPalette.of("nowhere"));
        assertEquals(GalleryPalette.TRAITS, GalleryPalette.of("traits"));
    }

    @Test
    void shotsRunTheirDemoCommandFirstAndUnknownSetsAreEmpty() {
        List<MenagerieShots.Shot> shots = MenagerieShots.menagerie();
        assertFalse(shots.isEmpty());
        MenagerieShots.Shot demoShot = shots.stream().filter(s -> !s.pre().isEmpty()).findFirst().orElseThrow();
        assertTrue(demoShot.pre().get(0).startsWith("nerocreatures gallery demo "));
        String slot = demoShot.pre().get(0).substring("nerocreatures gallery demo ".length());
        MenagerieLayout.Demo demo = MenagerieLayout.demo(slot).orElseThrow();
        assertEquals(demo.shoot(), demoShot.delay());
        // Worked: a 100-tick demo that shoots at tick 30 gives delay 30 and after 100 - 30 + 40 =
        // 110.
        assertEquals(demo.ticks() - demo.shoot() + 40, demoShot.after());
        // The grid's shots come from grid(), so set("grid") yields an empty list.
        assertEquals(List.of(), MenagerieShots.set("grid"));
        assertFalse(MenagerieShots.grid().isEmpty());
    }
}
