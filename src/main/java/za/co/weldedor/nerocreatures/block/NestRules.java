package za.co.weldedor.nerocreatures.block;

import java.util.Optional;

/**
 * Pure nest policy. A bound creature that is not following its owner or
 * being ridden rests and mends near its nest, and walks back when it strays
 * (unless sitting). The binding is stored as the entity tag
 * {@code nerocreatures.nest:<dim>@<x>,<y>,<z>}.
 */
public final class NestRules {

    private NestRules() { }

    /** Entity tag prefix; the payload is {@link Home#encode()}. */
    public static final String TAG_PREFIX = "nerocreatures.nest:";

    /** Beyond this (blocks) from the nest, an idle creature walks home. */
    public static final double STRAY_DISTANCE = 10.0;

    /** Within this range of the nest, the creature rests and mends. */
    public static final double REST_DISTANCE = 3.0;

    /** Beyond this there is no walk home. */
    public static final double MAX_RETURN_DISTANCE = 64.0;

    /** Right-click bind reach around the nest block. */
    public static final double BIND_REACH = 8.0;

    /** Server tick cadence for the home check. */
    public static final int CHECK_TICKS = 40;

    /** Default ticks between heals while resting at the nest. */
    public static final int DEFAULT_HEAL_INTERVAL_TICKS = 200;

    /** What a bound creature should do this instant. */
    public enum Action { NONE, RETURN, REST, FORGET }

    /**
     * A nest location.
     *
     * @param dimension level id string, e.g. {@code minecraft:overworld}
     */
    public record Home(String dimension, int x, int y, int z) {

        public String encode() {
            return TAG_PREFIX + dimension + "@" + x + "," + y + "," + z;
        }

        /** Parses a full nest tag; invalid input yields {@code empty}. */
        public static Optional<Home> decode(String tag) {
            if (tag == null || !tag.startsWith(TAG_PREFIX)) return Optional.empty();
            String body = tag.substring(TAG_PREFIX.length());
            // lastIndexOf lets a dimension id that contains '@' still parse. A value of at <= 0
            // rejects an empty dimension.
            int at = body.lastIndexOf('@');
            if (at <= 0) return Optional.empty();
            // Example: "minecraft:overworld@10,64,-3" decodes to x=10, y=64, z=-3. Input like
            // "1,2," splits into two parts and is rejected.
            String[] xyz = body.substring(at + 1).split(",");
            if (xyz.length != 3) return Optional.empty();
            try {
                return Optional.of(new Home(body.substring(0, at),
                        Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]),
                        Integer.parseInt(xyz[2])));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        }
    }

    /**
     * Only the owner may bind a creature: the entity's own owner and an
     * ownership-state entry for that player must both match.
     */
    public static boolean mayBind(boolean entityOwnedByPlayer, boolean indexedForPlayer) {
        // Both conditions must hold; matching only one of them is not enough to bind.
        return entityOwnedByPlayer && indexedForPlayer;
    }

    /**
     * The resting decision from one tick's sampled context.
     *
     * @param stillValid tame, still indexed for its owner and (when its chunk
     *                   is loaded) the nest still stands; otherwise the
     *                   binding is forgotten
     * @param following  the creature is following its owner in this level
     */
    public static Action decide(boolean stillValid, boolean following, boolean ridden,
                                boolean sitting, double distance) {
        // The order matters. An invalid binding is forgotten first, following or riding beats
        // everything else, and a sitting creature within 3 blocks still rests and heals.
        if (!stillValid) return Action.FORGET;
        if (following || ridden) return Action.NONE;
        if (distance <= REST_DISTANCE) return Action.REST;
        if (sitting) return Action.NONE;
        // Between 3 and 10 blocks the creature idles. Beyond 64 blocks it is not walked home but
        // keeps its binding.
        if (distance > STRAY_DISTANCE && distance <= MAX_RETURN_DISTANCE) return Action.RETURN;
        return Action.NONE;
    }
}
