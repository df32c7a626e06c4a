package za.co.weldedor.nerocreatures.block;

/**
 * Display-case logic: what right-clicking a case does.
 *
 * <p>A case holds one item. Kept pure so the block wiring is a thin caller.
 */
public final class DisplayRules {
    private DisplayRules() {}

    /** What a right-click on a display case resolves to. */
    public enum Action {
        /** Put the held item into the empty case. */
        INSERT,
        /** Hand the exhibit back to the player. */
        TAKE,
        /** The case already holds something; nothing goes in. */
        REFUSE_FULL,
        /** This item is not something that belongs in a case. */
        REFUSE_ITEM,
        /** Nothing to do — empty case, empty hand. */
        PASS
    }

    /**
     * Resolve a right-click. An empty hand is checked first, before anything about the held item.
     *
     * @param occupied  whether the case currently holds something
     * @param handEmpty whether the player's held item is empty
     * @param accepted  whether the held item is something a case will accept
     */
    public static Action decide(boolean occupied, boolean handEmpty, boolean accepted) {
        if (handEmpty) {
            return occupied ? Action.TAKE : Action.PASS;
        }
        // An item the case won't accept is refused even when the case is full, so REFUSE_ITEM
        // takes precedence over REFUSE_FULL.
        if (!accepted) {
            return Action.REFUSE_ITEM;
        }
        return occupied ? Action.REFUSE_FULL : Action.INSERT;
    }

    /** How many to move in one insert — a case holds one item. */
    public static int insertCount(int held) {
        // Any positive count moves exactly one item; for example, a held stack of 16 moves 1. Zero
        // or a negative count moves nothing.
        return held > 0 ? 1 : 0;
    }
}
