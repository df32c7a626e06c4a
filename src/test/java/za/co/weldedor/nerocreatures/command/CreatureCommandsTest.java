/*
 * Checks the chat replies of the budget command on NeoForge, for a sample that ends by itself and
 * for one stopped early. It also checks that a throwing command body yields a failure reply.
 */
package za.co.weldedor.nerocreatures.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** The budget command and the command failure path, on NeoForge. */
class CreatureCommandsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
    }

    @Test
    void budgetSamplesCreatureTicksAndReportsThem() {
        assertEquals(List.of("No creature budget sample yet."), host.command("/nerocreatures budget stop"));
        Spawns.mob(host, ModEntities.PRISM_STAG.get(), 3.5, 64, 0.5);
        host.tick(0);
        assertEquals(List.of("Sampling creature tick time for 2 seconds."), host.command("/nerocreatures budget start 2"));
        host.tick(10);
        // Two seconds are 40 ticks, so after 10 of them 30 remain, which is reported as 1.5 s.
        assertEquals(List.of("The creature budget sample is running: 1.5 s left."), host.command("/nerocreatures budget"));
        host.tick(40);
        List<String> report = host.command("/nerocreatures budget");
        // The run is now 50 ticks past the start, yet the report covers 40, so the sample closes
        // itself at its set length.
        assertEquals("Creature tick time over 40 ticks (2.0 s):", report.get(0));
        assertTrue(report.get(1).matches("nerocreatures:prism_stag: \\d+\\.\\d{3} ms per tick, 1\\.0 calls per tick"), report.toString());
        // One stag ticking every tick gives 40 calls, and the pattern also accepts 39.
        assertTrue(report.get(2).matches("Total: \\d+\\.\\d{3} ms per tick, (39|40) calls"), report.toString());
        assertEquals(3, report.size());

        // With no length given, the sample runs for 10 seconds.
        assertEquals(List.of("Sampling creature tick time for 10 seconds."), host.command("/nerocreatures budget start"));
        host.tick(20);
        // Stopping after 20 of its 200 ticks reports only the 20 ticks that ran.
        List<String> stopped = host.command("/nerocreatures budget stop");
        assertEquals("Creature tick time over 20 ticks (1.0 s):", stopped.get(0));
        assertTrue(stopped.get(2).matches("Total: .* (19|20) calls"), stopped.toString());
    }

    @Test
    void aThrowingBodyTellsThePlayerTheCommandFailed() {
        // runSafely turns the exception into a return value of 0 and a failure message naming the
        // command, which the next tick(0) hands back.
        int result = CreatureCommands.runSafely(host.player().createCommandSourceStack(), "budget start",
                () -> { throw new IllegalStateException("no sampler"); });
        assertEquals(0, result);
        assertEquals(List.of("The command budget start failed."), host.tick(0));
    }
}
