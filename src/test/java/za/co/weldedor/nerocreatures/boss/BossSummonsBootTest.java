/*
 * Boots a Fabric host and asserts that BossSummons knows the boss id of every SigilItem.Kind,
 * naming the kind on a failure.
 */
package za.co.weldedor.nerocreatures.boss;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.item.SigilItem;

/** The altar refuses unknown bosses, so the bootstrap makes every sigil's boss known. */
class BossSummonsBootTest {

    @Test
    void everySigilsBossIsKnownAfterBoot() throws Exception {
        Host.boot("fabric");
        for (SigilItem.Kind kind : SigilItem.Kind.values()) {
            assertTrue(BossSummons.isKnown(kind.bossId()), kind.name());
        }
    }
}
