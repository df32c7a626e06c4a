package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.function.IntUnaryOperator;

/**
 * Stage-regrowth + harvest logic for an animal product. The stage climbs
 * 0..max over exactly {@code regrowTicks}, and a successful harvest resets the
 * timer — with an optional yield modifier applied to the base yield.
 */
public final class ProductTimer {
    /** Yield hook: receives the base yield, returns the effective one. */
    @FunctionalInterface
    public interface YieldModifier extends IntUnaryOperator {
        /**
         * Identity hook: returns the base yield unchanged.
         */
        YieldModifier NONE = base -> base;
    }

    private final int regrowTicks;
    private final int maxStage;
    private final int maxYield;
    private int progress;

    public ProductTimer(int regrowTicks, int maxStage, int maxYield) {
        // Clamped to at least 1 so stage() never divides by zero.
        this.regrowTicks = Math.max(1, regrowTicks);
        this.maxStage = Math.max(1, maxStage);
        this.maxYield = Math.max(1, maxYield);
    }

    /** Accumulate growth ticks (clamped at full ripeness). */
    public void advance(int ticks) {
        if (ticks > 0) {
            // Added in long to avoid int overflow, then clamped to regrowTicks, so progress stays
            // in [0, regrowTicks].
            this.progress = (int) Math.min(this.regrowTicks, (long) this.progress + ticks);
        }
    }

    /** Current growth stage 0..maxStage, pure integer math from the tick progress. */
    public int stage() {
        if (this.progress >= this.regrowTicks) return this.maxStage;
        // Example: regrowTicks 100, maxStage 4, progress 60 gives 240 / 100 = stage 2, rounded
        // down.
        return (int) ((long) this.progress * this.maxStage / this.regrowTicks);
    }

    public boolean isReady() {
        return this.progress >= this.regrowTicks;
    }

    /**
     * Resolve a harvest: returns the yield (0 when not ripe) and resets the
     * timer on success. The modifier output is clamped to {@code [0, maxYield]}.
     */
    public int harvest(int baseYield, YieldModifier modifier) {
        if (!this.isReady()) return 0;
        // Reset before the modifier runs, so the harvest is used up even if the modifier yields 0.
        this.progress = 0;
        YieldModifier mod = modifier == null ? YieldModifier.NONE : modifier;
        int effective = mod.applyAsInt(Math.max(0, baseYield));
        // A negative or oversized modifier result is clamped, e.g. 9 with maxYield 3 gives 3.
        return Math.max(0, Math.min(this.maxYield, effective));
    }

    public int progress() {
        return this.progress;
    }

    /** Restore persisted progress, clamped to {@code [0, regrowTicks]}. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(this.regrowTicks, progress));
    }

    public int regrowTicks() {
        return this.regrowTicks;
    }

    public int maxStage() {
        return this.maxStage;
    }
}
