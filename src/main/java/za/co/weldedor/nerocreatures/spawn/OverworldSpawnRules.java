package za.co.weldedor.nerocreatures.spawn;

/**
 * Pure decision logic for overworld creature spawns — the population cap and
 * the spawn roll, separated from the Minecraft event and biome-tag plumbing.
 */
public final class OverworldSpawnRules {

    private OverworldSpawnRules() {}

    /** Whether another pack may spawn: {@code cap} (>0) not yet reached by {@code alive}. */
    public static boolean hasRoom(int alive, int cap) {
        // A cap of zero or below blocks spawning entirely, even when nothing is alive.
        return cap > 0 && alive < cap;
    }

    /**
     * Whether a pack spawns this roll. {@code uniform} is a uniform sample in
     * {@code [0, 1)} and {@code chance} is the spawn probability.
     */
    public static boolean roll(double uniform, double chance) {
        // With strict less-than, chance 0 never spawns and chance 1 always does.
        return uniform < chance;
    }
}
