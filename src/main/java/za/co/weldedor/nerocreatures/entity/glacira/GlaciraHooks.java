package za.co.weldedor.nerocreatures.entity.glacira;

import net.minecraft.server.level.ServerPlayer;

/**
 * Hook through which another module can supply player cooling without Glacira depending on it.
 * Unbound, it is a no-op.
 */
public final class GlaciraHooks {

    private GlaciraHooks() {}

    /** Applies cooling to a player. */
    @FunctionalInterface
    public interface Cooling {
        void cool(ServerPlayer player, int ticks);

        /** The no-op default. */
        Cooling NONE = (player, ticks) -> {};
    }

    /**
     * Volatile, so a hook bound on one thread is visible to reads on another.
     */
    private static volatile Cooling cooling = Cooling.NONE;

    /** Bind or clear the cooling hook. Passing {@code null} restores the no-op default. */
    public static void bindCooling(Cooling hook) {
        // Null maps to NONE, so cooling() never returns null and callers need no check.
        cooling = hook == null ? Cooling.NONE : hook;
    }

    public static Cooling cooling() {
        return cooling;
    }
}
