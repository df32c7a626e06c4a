/*
 * Feeds a BudgetSampler nanosecond timings for four keys, reports them over 2 ticks with "gallery"
 * exempt, and checks the row order, per-tick rates, totals and clear.
 */
package za.co.weldedor.nerocreatures.budget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The budget board: rows ranked by cost per tick, exempt rows outside the totals. */
class BudgetSamplerTest {

    @Test
    void rowsRankHeaviestFirstAndExemptKeysStayOutOfTheTotals() {
        BudgetSampler<String> sampler = new BudgetSampler<>();
        sampler.record("yak", 4_000_000);
        sampler.record("yak", 2_000_000);
        sampler.record("moth", 8_000_000);
        sampler.record("gallery", 20_000_000);
        sampler.record("crab", -5);
        BudgetSampler.Report report = sampler.report(2, k -> k, "gallery"::equals);
        assertEquals(List.of("gallery", "moth", "yak", "crab"), report.rows().stream().map(BudgetSampler.Row::name).toList());
        // yak's 6,000,000 ns over 2 ticks gives 3.0 ms per tick, and its 2 calls give 1.0 per
        // tick.
        assertEquals(3.0, report.rows().get(2).msPerTick(), 1e-9);
        assertEquals(1.0, report.rows().get(2).callsPerTick(), 1e-9);
        // 4.0 for moth plus 3.0 for yak plus 0 for crab; gallery's 10.0 still ranks first but is
        // left out of the totals, as is its one call from the 4.
        assertEquals(7.0, report.totalMsPerTick(), 1e-9);
        assertEquals(4, report.totalCalls());
        // The negative sample is reported as 0.
        assertEquals(0.0, report.rows().get(3).msPerTick());
        sampler.clear();
        assertEquals(List.of(), sampler.report(0, k -> k).rows());
    }
}
