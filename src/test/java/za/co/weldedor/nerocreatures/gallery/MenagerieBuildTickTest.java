/*
 * Boots a Fabric Host, asks for a build in creative mode, and checks that the command only queues
 * it. MenagerieBuilder.busy is true right after the command, and no "Menagerie built" line comes
 * back yet. Within 100 server ticks the builder is idle and the completion line has been sent.
 */
package za.co.weldedor.nerocreatures.gallery;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** A gallery build is queued by its command and advanced by the loader's server tick. */
class MenagerieBuildTickTest {

    @Test
    void buildFinishesOnServerTicks() throws Exception {
        Host host = Host.boot("fabric");
        host.command("/gamemode creative");
        List<String> asked = host.command("/nerocreatures gallery build");
        assertTrue(MenagerieBuilder.busy());
        assertFalse(asked.stream().anyMatch(line -> line.startsWith("Menagerie built")), asked::toString);
        List<String> later = host.tick(100);
        assertFalse(MenagerieBuilder.busy());
        assertTrue(later.stream().anyMatch(line -> line.startsWith("Menagerie built")), later::toString);
    }
}
