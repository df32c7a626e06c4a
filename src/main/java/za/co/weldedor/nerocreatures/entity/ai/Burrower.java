/*
 * Exposes a single burrowed flag that BurrowGoal and EmergeAttackGoal read and set as the mob
 * dives and breaches.
 */
package za.co.weldedor.nerocreatures.entity.ai;

/** A creature that can burrow out of sight and surface again. */
public interface Burrower {
    boolean isBurrowed();

    void setBurrowed(boolean burrowed);
}
