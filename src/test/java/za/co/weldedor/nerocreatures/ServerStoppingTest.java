/*
 * Boots a Forge host, starts a budget sample and a gallery build, then stops the server and checks
 * that the budget window, its result and the pending build are all gone.
 */
package za.co.weldedor.nerocreatures;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.budget.CreatureBudget;
import za.co.weldedor.nerocreatures.gallery.MenagerieBuilder;

/** The loader's server-stopping event runs the resets, so nothing carries into the next server. */
class ServerStoppingTest {

    @Test
    void stoppingDropsTheBudgetWindowAndPendingBuilds() throws Exception {
        Host host = Host.boot("forge");
        host.command("/gamemode creative");
        host.command("/nerocreatures budget");
        host.command("/nerocreatures gallery build");
        // Both must hold before the stop, or the false checks afterwards would prove nothing.
        assertTrue(CreatureBudget.running(host.server()));
        assertTrue(MenagerieBuilder.busy());
        host.stop();
        // Queried again with the stopped server, so nothing started on it may still report
        // running.
        assertFalse(CreatureBudget.running(host.server()));
        assertFalse(CreatureBudget.hasResult());
        assertFalse(MenagerieBuilder.busy());
    }
}
