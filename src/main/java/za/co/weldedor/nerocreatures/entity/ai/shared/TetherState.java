package za.co.weldedor.nerocreatures.entity.ai.shared;

/**
 * Runtime state of one tether: "attach until it breaks". Once a predator latches
 * a target it holds on until something breaks the tether:
 *
 * <ul>
 *   <li>the target strays past {@link #breakDistance};</li>
 *   <li>enough damage is recorded against the tether;</li>
 *   <li>the hold times out ({@link #maxDuration});</li>
 *   <li>or it is released.</li>
 * </ul>
 *
 * <p>After a release a cooldown blocks a fresh latch for {@link #cooldown} ticks.
 * Pure and Minecraft-free: all decisions flow through {@link #check} /
 * {@link #recordDamage}.
 */
public final class TetherState {

    public enum Status { IDLE, HOLD, BROKEN_DISTANCE, BROKEN_DAMAGE, EXPIRED }

    private final double breakDistance;
    private final float breakDamage;
    private final int maxDuration;
    private final int cooldown;

    /**
     * -1 means nothing is held; latch rejects negative ids, so a real target can never look
     * unlatched.
     */
    private int targetId = -1;
    private long latchedAt;
    /**
     * Long.MIN_VALUE means never released, so no cooldown applies; it is tested explicitly because
     * now - MIN_VALUE would overflow.
     */
    private long releasedAt = Long.MIN_VALUE;
    private float damageTaken;

    public TetherState(double breakDistance, float breakDamage, int maxDuration, int cooldown) {
        this.breakDistance = breakDistance;
        this.breakDamage = breakDamage;
        this.maxDuration = maxDuration;
        this.cooldown = cooldown;
    }

    public boolean isLatched() {
        return targetId >= 0;
    }

    public int targetId() {
        return targetId;
    }

    /** Can a fresh tether start now (nothing held and past the cooldown)? */
    public boolean canLatch(long now) {
        // Example: cooldown 40, released at tick 100: a new latch is allowed from tick 140.
        return !isLatched() && (releasedAt == Long.MIN_VALUE || now - releasedAt >= cooldown);
    }

    public boolean latch(int entityId, long now) {
        if (entityId < 0 || !canLatch(now)) return false;
        this.targetId = entityId;
        this.latchedAt = now;
        // Damage counts per latch, never across latches.
        this.damageTaken = 0.0F;
        return true;
    }

    /** Damage dealt to the tether. Returns true when this snaps it. */
    public boolean recordDamage(float amount) {
        if (!isLatched() || amount <= 0.0F) return false;
        this.damageTaken += amount;
        // Damage accumulates, so several small hits add up; once the total reaches breakDamage,
        // every later hit also returns true.
        return this.damageTaken >= breakDamage;
    }

    /** Evaluate the tether against the current geometry and clock. */
    public Status check(double distSqr, long now) {
        if (!isLatched()) return Status.IDLE;
        // Damage is checked before distance and distance before expiry, so when several apply at
        // once the earlier cause is reported.
        if (damageTaken >= breakDamage) return Status.BROKEN_DAMAGE;
        if (distSqr > breakDistance * breakDistance) return Status.BROKEN_DISTANCE;
        // A maxDuration of 0 or less means the hold never times out.
        if (maxDuration > 0 && now - latchedAt >= maxDuration) return Status.EXPIRED;
        return Status.HOLD;
    }

    /** Drop the tether and start the reuse cooldown. */
    public void release(long now) {
        // Releasing while not latched leaves releasedAt alone, so it never restarts the cooldown.
        if (isLatched()) {
            this.releasedAt = now;
        }
        this.targetId = -1;
        this.damageTaken = 0.0F;
    }
}
