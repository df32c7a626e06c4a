package za.co.weldedor.nerocreatures.entity.visual;

/** Implemented by creatures that carry a {@link CreatureVisuals}. */
public interface CreatureVisualsHolder
{
    /**
     * Returns the creature's visuals wrapper for reading and setting pose and flags.
     */
    CreatureVisuals visuals();
}
