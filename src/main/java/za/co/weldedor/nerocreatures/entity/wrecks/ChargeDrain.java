package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/**
 * Server-side charge adapter seam. Charge is drained from a stack either by
 * the built-in Plasma Cell path or by a registered {@link Handler}, so other
 * mods can plug in without a compile-time dependency. If nothing accepts the
 * stack, nothing is drained.
 */
public final class ChargeDrain {

    /** A handler that can drain up to {@code units} from {@code stack}, returning what it drew. */
    @FunctionalInterface
    public interface Handler {
        int drain(ItemStack stack, int units);
    }

    /**
     * A copy-on-write list lets drain() remove a broken handler while iterating its snapshot
     * without ConcurrentModificationException. Registration from other threads needs no lock.
     */
    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private ChargeDrain() {}

    /** Register a charge adapter; no-op for {@code null}. */
    public static void register(Handler handler) {
        if (handler != null) {
            HANDLERS.add(handler);
        }
    }

    /** Registered handler count, for diagnostics. */
    public static int handlerCount() {
        return HANDLERS.size();
    }

    /** Remove all registered handlers; test use only. */
    static void clearForTests() {
        HANDLERS.clear();
    }

    /**
     * Drain up to {@code units} from one stack, in order: the built-in
     * Plasma Cell path first, then each registered handler until one accepts.
     * Returns what was drawn, never more than {@code units}.
     */
    public static int drain(ItemStack stack, boolean isPlasmaCell, int units) {
        // With an empty stack or a non-positive request, no handler is consulted.
        if (stack.isEmpty() || units <= 0) {
            return 0;
        }
        int builtIn = SwarmRules.builtInDrain(isPlasmaCell, stack.getCount(), units);
        if (builtIn > 0) {
            // Only the built-in path shrinks the stack here. A registered handler must change the
            // stack itself.
            stack.shrink(builtIn);
            return builtIn;
        }
        // Handlers are tried in registration order. The first that reports a positive draw ends
        // the search, and later ones are not called.
        for (Handler handler : HANDLERS) {
            try {
                int drawn = handler.drain(stack, units);
                if (drawn > 0) {
                    // A handler reporting more than was asked for is clamped to units.
                    return Math.min(drawn, units);
                }
            } catch (RuntimeException | LinkageError brokenAdapter) {
                // A failing adapter is dropped so it is not called again.
                HANDLERS.remove(handler);
            }
        }
        return 0;
    }
}
