package za.co.weldedor.nerocreatures.entity.greenxertz;

/**
 * The Mossback's grazing rules, factored out of {@link Mossback}.
 */
public final class MossbackRules {
        private MossbackRules() {}

        /** The grazing clock: ~15 s in ticks. */
        public static final int GRAZE_INTERVAL = 300;

        /** The grazing pose's hold, in ticks (3 s). */
        public static final int GRAZE_POSE_TICKS = 60;

        /** The moment the leaf meets the mouth, in ticks after the bite starts. */
        public static final int FERTILISE_AT_TICK = 30;

        /** How often one Mossback may fertilise, in game ticks (60 s). */
        public static final int FERTILISE_COOLDOWN = 1200;

        /** The outcome of a grazing attempt. */
        public enum Graze {
            /** Not an adult on grass: nothing happens. */
            NONE,
            /** A plain bite: on cooldown or not allowed to alter the grass. */
            GRAZE_ONLY,
                        /** Bone-meal the grass; the cooldown starts if anything grew. */
                        FERTILISE
        }

        /**
         * Whether the Mossback grazes at all.
         */
        public static boolean mayGraze(boolean adult, boolean onGrass) {
                // This is checked both when a bite starts and again when it lands.
                return adult && onGrass;
        }

        /**
         * What a landed bite does: nothing, a plain graze, or fertilising when off cooldown and allowed.
         */
        public static Graze fertilise(
                        boolean adult,
                        boolean onGrass,
                        long now,
                        long cooldownUntil,
                        boolean mayAlter) {
                if (!mayGraze(adult, onGrass)) return Graze.NONE;
                // The cooldown end is inclusive: at now == cooldownUntil it fertilises. The
                // initial Long.MIN_VALUE is always off cooldown.
                return now >= cooldownUntil && mayAlter ? Graze.FERTILISE : Graze.GRAZE_ONLY;
        }
}
