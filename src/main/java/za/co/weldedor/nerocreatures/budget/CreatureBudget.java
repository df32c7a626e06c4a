package za.co.weldedor.nerocreatures.budget;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * Platform-free half of the budget console: one timed measurement window that loader
 * adapters feed and read.
 */
public final class CreatureBudget {

    public static final int DEFAULT_SECONDS = 10;
    public static final int MAX_SECONDS = 60;

    /** Gallery displays share one key and are kept out of the totals. */
    private static final Object GALLERY_KEY = "gallery";

    private static final BudgetSampler<Object> SAMPLER = new BudgetSampler<>();

    private static boolean active;
    private static long startTick;
    private static long endTick;
    private static long stoppedAtTick = -1L;

    private CreatureBudget() {}

    /**
     * Start timing: reads the clock only while a window is open, otherwise returns 0.
     */
    public static long begin() {
        // 0 is the "not timed" marker, and end() ignores it.
        return active ? System.nanoTime() : 0L;
    }

    /** Finish a timing begun with {@link #begin()} and charge it to the entity's type. */
    public static void end(Entity entity, long started) {
        if (started == 0L || !active) return;
        long elapsed = System.nanoTime() - started;
        if (entity.level().isClientSide()) return; // server-side budget only
        MinecraftServer server = entity.level().getServer();
        // The first timing at or after endTick closes the window and is not recorded, so nothing
        // past the window is charged. With no server, the timing is recorded without the check.
        if (server != null && server.getTickCount() >= endTick) {
            stop(server.getTickCount());
            return;
        }
        // All gallery displays pool under one key regardless of entity type.
        SAMPLER.record(GalleryDisplays.isDisplay(entity) ? GALLERY_KEY : entity.getType(), elapsed);
    }

    /** Open a fresh {@code seconds}-long window from this tick. */
    public static void start(MinecraftServer server, int seconds) {
        // Seconds are clamped to 1..60, and the window is 20 ticks per second. For example, 0
        // gives 20 ticks and 90 gives 1200 ticks.
        int s = Math.max(1, Math.min(MAX_SECONDS, seconds));
        // Starting discards the previous window's report.
        SAMPLER.clear();
        startTick = server.getTickCount();
        endTick = startTick + s * 20L;
        stoppedAtTick = -1L;
        active = true;
    }

    /** Close the window now; the report covers what accrued up to this tick. */
    public static void stop(MinecraftServer server) {
        if (active) stop(Math.min(server.getTickCount(), endTick));
    }

    private static void stop(long tick) {
        active = false;
        // Capped at endTick, so a late stop never stretches the normalising window past its
        // length.
        stoppedAtTick = Math.min(tick, endTick);
    }

    /** Whether a window is open — also settles a window whose time has already run out. */
    public static boolean running(MinecraftServer server) {
        // Settles at endTick rather than now, so the report covers exactly the window.
        if (active && server.getTickCount() >= endTick) stop(endTick);
        return active;
    }

    /** Whether the last window ended with a report waiting to be read. */
    public static boolean hasResult() {
        // A stoppedAtTick of -1 means no window has finished since start or reset.
        return !active && stoppedAtTick >= 0L;
    }

    /** Server ticks left in the window (0 once it has run out). */
    public static long ticksLeft(MinecraftServer server) {
        return Math.max(0L, endTick - server.getTickCount());
    }

    /** The ranked board for whatever has accrued, normalised to the window as far as it has run. */
    public static BudgetSampler.Report report(MinecraftServer server) {
        // An open window normalises to the ticks elapsed so far. On its first tick that is 0,
        // which the sampler raises to 1.
        long until = active ? Math.min(server.getTickCount(), endTick) : stoppedAtTick;
        // Gallery rows still appear but stay out of the totals.
        return SAMPLER.report(until - startTick, CreatureBudget::name, type -> type == GALLERY_KEY);
    }

    private static String name(Object key) {
        // An unregistered type has no key and shows as "null".
        if (key instanceof EntityType<?> type) return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type));
        return String.valueOf(key);
    }

    /** Server stopped: do not carry totals or a live window across it. */
    public static void reset() {
        active = false;
        stoppedAtTick = -1L;
        SAMPLER.clear();
    }
}
