/*
 * Tracks the set of boss controllers with a running fight; only BossController adds or removes
 * entries, through the package-private methods.
 */
package za.co.weldedor.nerocreatures.boss;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The fights running now: a controller is here from its summon (or reload) until its boss leaves. */
public final class BossFights {

    /**
     * Insertion order keeps active() in the order the fights started, and being a set, a second
     * register of the same controller adds nothing.
     */
    private static final Set<BossController> ACTIVE = new LinkedHashSet<>();

    private BossFights() {}

    /** A snapshot, so callers may iterate while fights end. */
    public static Collection<BossController> active() {
        return List.copyOf(ACTIVE);
    }

    static void register(BossController controller) {
        ACTIVE.add(controller);
    }

    static void unregister(BossController controller) {
        ACTIVE.remove(controller);
    }
}
