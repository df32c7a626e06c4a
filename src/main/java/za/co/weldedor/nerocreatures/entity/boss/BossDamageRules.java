package za.co.weldedor.nerocreatures.entity.boss;

/** Damage gate for bosses that can only be hurt from behind. */
public final class BossDamageRules {
    private BossDamageRules() {
    }

    /** Damage passes when the player is behind or the source bypasses invulnerability. */
    public static boolean accepts(boolean playerBehind, boolean bypassesInvulnerability) {
        // Bypassing invulnerability wins even from the front. Otherwise only a player behind the
        // boss gets damage through.
        return bypassesInvulnerability || playerBehind;
    }
}
