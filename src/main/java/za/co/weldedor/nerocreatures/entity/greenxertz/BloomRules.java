package za.co.weldedor.nerocreatures.entity.greenxertz;

/**
 * Bloom host rules as pure functions: may this host raise a sporeling, is this prey eligible, is
 * this sporeling's clock finished, and how each form is sized.
 */
public final class BloomRules {

    // ─── Forms ───────────────────────────────────────────────────────────────
    public static final int FORM_HOST = 0;      // the host
    public static final int FORM_SPORELING = 1; // small, frail, lootless
    public static final int FORM_POD = 2;       // immobile

    // ─── Caps ────────────────────────────────────────────────────────────────
    /** Live sporelings one host may have. */
    public static final int PER_HOST = 3;
    /** Live sporelings one dimension may have. */
    public static final int PER_DIMENSION = 24;
    /** Sporeling lifetime before it bursts. */
    public static final int LIFE_TICKS = 600; // 30 seconds
    /**
     * Length of the ABILITY pose played when a sporeling is raised.
     */
    public static final int RAISE_POSE_TICKS = 50;
    public static final double SPORELING_SCALE = 1.0D;
    /** Segments in the mote strand between the victim and the host. */
    public static final int STRAND_POINTS = 8;
    /**
     * Absolute hitbox sizes in blocks; dimensionScale divides them by the host type's own size.
     */
    public static final float SPORELING_WIDTH = 0.5F;
    public static final float SPORELING_HEIGHT = 0.6F;
    public static final float POD_WIDTH = 0.6F;
    public static final float POD_HEIGHT = 1.0F;

    /**
     * Plain facts about a victim, read by {@link #eligible} and {@link #mayRaise}.
     */
    public record Victim(boolean player, boolean owned, boolean named, boolean persistent,
            boolean boss, boolean villager, boolean tagged, boolean bred) {

        /** Without the bred fact, which is then taken as false. */
        public Victim(boolean player, boolean owned, boolean named, boolean persistent,
                boolean boss, boolean villager, boolean tagged) {
            // Defaulting bred to false makes such a victim pass the bred check whatever
            // infectsLivestock is.
            this(player, owned, named, persistent, boss, villager, tagged, false);
        }
    }

    private BloomRules() {
    }

    /** {@link #eligible(Victim, boolean)} with livestock infection off. */
    public static boolean eligible(Victim v) {
        return eligible(v, false);
    }

    /**
     * Eligible prey is tagged and not a player, owned, named, persistent, a boss or a villager — and
     * not bred unless {@code infectsLivestock} is on.
     */
    public static boolean eligible(Victim v, boolean infectsLivestock) {
        // A null victim is never eligible.
        return v != null
                && v.tagged()
                && !v.player()
                && !v.owned()
                && !v.named()
                && !v.persistent()
                && !v.boss()
                && !v.villager()
                && (infectsLivestock || !v.bred());
    }

    /** The raise gate with livestock infection off. */
    public static boolean mayRaise(boolean keyOn, int killerForm, Victim victim,
            int hostLive, int dimensionLive) {
        return mayRaise(keyOn, false, killerForm, victim, hostLive, dimensionLive);
    }

    /** The raise gate: enabled, host form only, eligible prey, and under both caps. */
    public static boolean mayRaise(boolean keyOn, boolean infectsLivestock, int killerForm,
            Victim victim, int hostLive, int dimensionLive) {
        // keyOn is the feature switch. Both caps are strict: with PER_HOST 3, a host holding 0 to
        // 2 may raise, and one holding 3 may not.
        return keyOn
                && killerForm == FORM_HOST
                && eligible(victim, infectsLivestock)
                && hostLive < PER_HOST
                && dimensionLive < PER_DIMENSION;
    }

    /** Hitbox scale for a form against the host's size: index 0 width, 1 height. */
    public static float[] dimensionScale(int form, float hostWidth, float hostHeight) {
        // Normalising first sizes unknown forms as the host, 1.0 by 1.0.
        return switch (form(form)) {
            case FORM_SPORELING -> new float[]{SPORELING_WIDTH / hostWidth, SPORELING_HEIGHT / hostHeight};
            case FORM_POD -> new float[]{POD_WIDTH / hostWidth, POD_HEIGHT / hostHeight};
            default -> new float[]{1.0F, 1.0F};
        };
    }

    /** Whether a sporeling of this age has run out its clock. */
    public static boolean expired(int ageTicks) {
        // Reaching LIFE_TICKS already counts as expired.
        return ageTicks >= LIFE_TICKS;
    }

    /** Only the host form drops loot. */
    public static boolean dropsLoot(int form) {
        return form(form) == FORM_HOST;
    }

    /** Maps unknown values to {@link #FORM_HOST}. */
    public static int form(int raw) {
        // Any value other than 1 or 2, negative ones included, is FORM_HOST.
        return raw == FORM_SPORELING || raw == FORM_POD ? raw : FORM_HOST;
    }
}
