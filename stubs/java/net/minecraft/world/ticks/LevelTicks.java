/* Stand-in for net.minecraft.world.ticks.LevelTicks: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;

/** Ticks scheduled for a game time, at most one per position and type. */
public class LevelTicks<T> {
    private record Scheduled<T>(BlockPos pos, T type, long due) { }

    private final List<Scheduled<T>> scheduled = new ArrayList<>();

    public boolean hasScheduledTick(BlockPos pos, T type) {
        for (Scheduled<T> tick : scheduled) if (tick.pos().equals(pos) && tick.type() == type) return true;
        return false;
    }

    /** Host side: schedules the tick unless one is already waiting. */
    public void schedule(BlockPos pos, T type, long due) {
        if (!hasScheduledTick(pos, type)) scheduled.add(new Scheduled<>(pos.immutable(), type, due));
    }

    /** Host side: runs the ticks due by {@code now}, earliest first. */
    public void tick(long now, BiConsumer<BlockPos, T> run) {
        List<Scheduled<T>> due = new ArrayList<>();
        for (Scheduled<T> tick : scheduled) if (tick.due() <= now) due.add(tick);
        scheduled.removeAll(due);
        // The sort is stable, so ticks due at the same time run in the order they were scheduled.
        // The real class also orders by priority and caps how many run in one tick.
        due.sort(Comparator.comparingLong(Scheduled::due));
        for (Scheduled<T> tick : due) run.accept(tick.pos(), tick.type());
    }
}
