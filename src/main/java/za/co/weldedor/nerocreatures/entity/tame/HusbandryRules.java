package za.co.weldedor.nerocreatures.entity.tame;

/**
 * Pure livestock-husbandry rules: is a creature husbanded, may it despawn, does an animal belong to the wild?
 */
public final class HusbandryRules {
    /** How often a husbandry tick re-checks leash/name signals (ticks). */
    public static final int CHECK_INTERVAL_TICKS = 20;

    private HusbandryRules() {}

    /**
     * A loaded creature is husbanded if the flag was saved or it already bears the signal (a name or an owner).
     */
    public static boolean husbandedOnLoad(boolean savedFlag, boolean hasCustomName, boolean hasOwner) {
        // Any one signal is enough, so a saved false flag never clears a mark that a name or an
        // owner gives.
        return savedFlag || hasCustomName || hasOwner;
    }

    /** A consumed interaction on the server marks the animal husbanded. */
    public static boolean marksOnInteraction(boolean serverSide, boolean consumedAction) {
        return serverSide && consumedAction;
    }

    /** A periodic tick check marks husbandry if the animal is currently leashed or named. */
    public static boolean marksOnCheck(boolean leashed, boolean hasCustomName) {
        // Only the state at check time counts: a leash attached and removed between two checks is
        // never seen.
        return leashed || hasCustomName;
    }

    /** Offspring of husbanded parents are themselves husbanded. */
    public static boolean offspringHusbanded(boolean parentAHusbanded, boolean parentBHusbanded) {
        return parentAHusbanded || parentBHusbanded;
    }

    /**
     * Natural despawn is allowed only when nothing can keep the animal: not persistence-required, not tamed, not
     * husbanded.
     */
    public static boolean mayDespawn(boolean persistenceRequired, boolean tamed, boolean husbanded) {
        // A true result only permits despawn; the caller can still veto it with its own distance
        // rule.
        return !persistenceRequired && !tamed && !husbanded;
    }

    /**
     * An animal counts as wild prey only when it has no name, is not tamed, has no owner and is not husbanded.
     */
    public static boolean wildPrey(boolean namedEver, boolean tamed, boolean hadOwner, boolean husbanded) {
        return !namedEver && !tamed && !hadOwner && !husbanded;
    }
}
