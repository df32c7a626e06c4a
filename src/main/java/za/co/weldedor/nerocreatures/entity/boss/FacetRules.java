package za.co.weldedor.nerocreatures.entity.boss;

/**
 * Pure Glacial Matriarch facet rules: the crystal ring around her, the one
 * facet that takes damage, and the decoy facets. No Minecraft types live here;
 * everything is plain primitives.
 */
public final class FacetRules {
    /** Crystals a full ring carries. */
    public static final int FACETS = 6;
    /** Degrees between adjacent crystals ({@code 360 / FACETS}). */
    public static final double FACET_STEP = 360.0 / FACETS;
    /**
     * Hits within this many degrees of a crystal count as having struck it.
     */
    public static final double HIT_HALF_ANGLE = FACET_STEP * 2.0 / 3.0;
    /** Game-time period the ring angle is computed over. */
    public static final long RING_PERIOD_TICKS = 4800L;

    /** Damage share a core hit deals. */
    public static final float CORE_DAMAGE_FACTOR = 0.5F;
    public static final int RETALIATION_COOLDOWN_TICKS = 10;

    private FacetRules() {}

    /** Outcome of one struck facet. */
    public enum Hit {
        /** Struck the vulnerable crystal: full damage. */
        VULNERABLE,
        /** Struck while the core is exposed: reduced damage. */
        CORE,
        /** Struck a decoy crystal: no damage. */
        DECOY,
        /** Struck armour: no damage. */
        ARMOURED,
        /** No attacker to read: no damage. */
        UNSOURCED
    }

    /** Ticks between vulnerable-facet changes for a phase. */
    public static int rotationTicks(int phase) {
        // Phases other than 2 or 3, including 0 and values above 3, get 160; nothing here clamps
        // the phase.
        return switch (phase) {
            case 2 -> 120;
            case 3 -> 100;
            default -> 160;
        };
    }

    /** The next vulnerable facet: always a different one, 1 to 5 steps on. */
    public static int nextFacet(int current, int roll) {
        // The step runs 1 to 5, so the result always differs from current mod 6. Example: current
        // 4, roll 7 gives step 3, facet 1.
        int step = 1 + Math.floorMod(roll, FACETS - 1);
        return Math.floorMod(Math.floorMod(current, FACETS) + step, FACETS);
    }

    /**
     * How fast the ring orbits, in degrees per tick. P2 spins fastest, P3
     * slowest.
     */
    public static double spinPerTick(int phase) {
        return switch (phase) {
            case 2 -> 3.0;
            case 3 -> 0.75;
            default -> 1.5;
        };
    }

    /** The ring's current rotation angle, in degrees, in [0, 360). */
    public static double ringAngle(long gameTime, int phase) {
        // Each rate times 4800 is a whole number of turns (7200, 14400, 3600 degrees), so the
        // angle does not jump when the period wraps.
        return wrap360(Math.floorMod(gameTime, RING_PERIOD_TICKS) * spinPerTick(phase));
    }

    /**
     * The ring angle that turns the given facet to the body's forward yaw.
     */
    public static double beamRingAngle(int facet) {
        // Cancels the facet's offset in facetYaw, putting that facet on bodyYaw. Example: facet 2
        // gives 240.
        return wrap360(-FACET_STEP * Math.floorMod(facet, FACETS));
    }

    /** World yaw (degrees) of a facet, for a given body yaw and ring angle. */
    public static double facetYaw(double bodyYaw, double ringAngle, int facet) {
        return wrap360(bodyYaw + ringAngle + FACET_STEP * Math.floorMod(facet, FACETS));
    }

    /**
     * The attack yaw (degrees) of a hit arriving from ({@code dx}, {@code dz})
     * horizontal direction: {@code atan2(-dx, dz)}.
     */
    public static double attackYaw(double dx, double dz) {
        // Direction (0, 1) gives 0; direction (1, 0) gives 270.
        return wrap360(Math.toDegrees(Math.atan2(-dx, dz)));
    }

    /** Smallest angle between two yaws, in [0, 180]. */
    public static double angleBetween(double a, double b) {
        double d = wrap360(a - b);
        return d > 180.0 ? 360.0 - d : d;
    }

    /**
     * The crystal an attack yaw strikes, or {@code -1} when it lands in a gap.
     * The nearest crystal within {@link #HIT_HALF_ANGLE} wins.
     */
    public static int facetStruck(double attackYaw, double bodyYaw, double ringAngle) {
        int best = -1;
        double bestDiff = Double.MAX_VALUE;
        for (int i = 0; i < FACETS; i++) {
            double diff = angleBetween(attackYaw, facetYaw(bodyYaw, ringAngle, i));
            // Windows of 40 degrees at 60-degree spacing overlap by 20; the strict < keeps the
            // lower index on an exact tie.
            if (diff <= HIT_HALF_ANGLE && diff < bestDiff) {
                best = i;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Decoys appear from P2. */
    public static boolean decoysActive(int phase) {
        return phase >= 2;
    }

    /**
     * The decoy bitmask: two distinct facets other than the vulnerable one,
     * chosen by the roll.
     */
    public static int decoyMask(int vulnerable, int roll) {
        int v = Math.floorMod(vulnerable, FACETS);
        int[] others = new int[FACETS - 1];
        int n = 0;
        for (int i = 0; i < FACETS; i++) {
            if (i != v) {
                others[n++] = i;
            }
        }
        int r = Math.floorMod(roll, 4 * others.length);
        int a = r % others.length;
        // The offset 1 + (r / 5) % 4 is 1 to 4, so the two decoys always differ. Example:
        // vulnerable 0, roll 7 gives facets 3 and 5, mask 40.
        int b = (a + 1 + (r / others.length) % (others.length - 1)) % others.length;
        return (1 << others[a]) | (1 << others[b]);
    }

    /** The P3 core-exposure window length; 0 before P3. */
    public static int exposedTicks(int phase) {
        return phase >= 3 ? 30 : 0;
    }

    /**
     * The verdict for one hit. Precedence: no source, then the vulnerable
     * facet, then an exposed core, then a decoy, else armour.
     */
    public static Hit classify(boolean hasSource, double attackYaw, double bodyYaw, double ringAngle,
            int vulnerable, int decoys, boolean coreExposed) {
        if (!hasSource) {
            return Hit.UNSOURCED;
        }
        // Checked before the core, so the vulnerable crystal pays full damage even while the core
        // is exposed.
        if (angleBetween(attackYaw, facetYaw(bodyYaw, ringAngle, vulnerable)) <= HIT_HALF_ANGLE) {
            return Hit.VULNERABLE;
        }
        if (coreExposed) {
            return Hit.CORE;
        }
        int struck = facetStruck(attackYaw, bodyYaw, ringAngle);
        if (struck >= 0 && (decoys & (1 << struck)) != 0) {
            return Hit.DECOY;
        }
        return Hit.ARMOURED;
    }

    /** What the verdict pays out: 1 for the real hit, 0.5 for the core, else 0. */
    public static float damageFactor(Hit hit) {
        return switch (hit) {
            case VULNERABLE -> 1F;
            case CORE -> CORE_DAMAGE_FACTOR;
            // With no default, a new Hit constant fails to compile until it is given a factor.
            case DECOY, ARMOURED, UNSOURCED -> 0F;
        };
    }

    // --- rendering ---

    /**
     * The visual variant to render: 0 while beaming, otherwise the vulnerable
     * facet.
     */
    public static int visualVariant(boolean beaming, int vulnerable) {
        return beaming ? 0 : Math.floorMod(vulnerable, FACETS);
    }

    /**
     * The decoy mask to render. While beaming the mask is rotated so that it is
     * relative to the vulnerable facet, matching {@link #visualVariant}.
     */
    public static int visualDecoys(boolean beaming, int vulnerable, int decoys) {
        int mask = decoys & ((1 << FACETS) - 1);
        if (!beaming || mask == 0) {
            return mask;
        }
        int shift = Math.floorMod(vulnerable, FACETS);
        int out = 0;
        for (int i = 0; i < FACETS; i++) {
            if ((mask & (1 << i)) != 0) {
                // Moves the vulnerable facet to bit 0, matching visualVariant. Example: vulnerable
                // 2, decoys 3 and 5 become 1 and 3.
                out |= 1 << Math.floorMod(i - shift, FACETS);
            }
        }
        return out;
    }

    /**
     * The anchor facet of a two-bit decoy mask plus one, in [1, FACETS], or 0
     * when the mask does not hold exactly two bits.
     */
    public static int decoyForm(int mask) {
        int[] pair = decoyPair(mask);
        return pair == null ? 0 : pair[0] + 1;
    }

    /**
     * The gap between the pair's two bits minus one, in [0, 2], or 0 when the
     * mask does not hold exactly two bits.
     */
    public static int decoyStage(int mask) {
        int[] pair = decoyPair(mask);
        return pair == null ? 0 : pair[1] - 1;
    }

    /**
     * The decoy mask a (form, stage) pair maps back to. Out-of-range inputs map
     * to 0.
     */
    public static int decoyMaskOf(int form, int stage) {
        if (form < 1 || form > FACETS || stage < 0 || stage > 2) {
            return 0;
        }
        int first = form - 1;
        // Inverse of decoyPair. Example: bits 5 and 0 decode to form 6, stage 0, which rebuilds
        // bits 5 and 0.
        return (1 << first) | (1 << ((first + stage + 1) % FACETS));
    }

    /**
     * The decoy pair inside a mask as {@code {anchor, gap}}, or null when the
     * mask does not hold exactly two bits. The gap is the shorter way around
     * the ring, in [1, FACETS / 2]; the anchor is the bit the gap is counted
     * from.
     */
    private static int[] decoyPair(int mask) {
        int m = mask & ((1 << FACETS) - 1);
        if (Integer.bitCount(m) != 2) {
            return null;
        }
        int a = Integer.numberOfTrailingZeros(m);
        int b = 31 - Integer.numberOfLeadingZeros(m);
        int gap = b - a;
        // A gap above 3 is counted the other way round from the higher bit; an opposite pair
        // anchors on the lower bit.
        return gap <= FACETS / 2 ? new int[] {a, gap} : new int[] {b, FACETS - gap};
    }

    private static double wrap360(double degrees) {
        // Java's % keeps the dividend's sign, so -30 stays -30 here and becomes 330.
        double d = degrees % 360.0;
        return d < 0.0 ? d + 360.0 : d;
    }
}
