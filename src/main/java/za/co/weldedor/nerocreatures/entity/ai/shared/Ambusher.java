package za.co.weldedor.nerocreatures.entity.ai.shared;

/**
 * An animal that lurks in a hiding block until it erupts. The {@link AmbushGoal} sets the lurking
 * flag; the entity surfaces it via {@link #isLurking()}.
 */
public interface Ambusher {
    /** Whether the entity is currently hidden and lurking. */
    boolean isLurking();

    /** Set by the ambush goal when hiding and cleared when it erupts or the goal stops. */
    void setLurking(boolean lurking);
}
