package za.co.weldedor.nerocreatures.entity.visual;

/**
 * The shared body-pose vocabulary posted into the synced visuals state. The enum order is
 * on the wire: the ordinal rides the synced int.
 */
public enum VisualPose
{
    /**
     * IDLE must stay at ordinal 0, the defined default and the fallback of byId. The pose field
     * holds two bits, so at most four constants fit.
     */
    IDLE("idle"),
    ABILITY("ability"),
    ABILITY_2("ability_2"),
    REST("rest");

    private final String clip;

    VisualPose(String clip)
    {
        this.clip = clip;
    }

    /** The animation clip name for this pose. */
    public String clip()
    {
        return this.clip;
    }

    public static VisualPose byId(int id)
    {
        VisualPose[] values = VisualPose.values();
        // Out-of-range ids decode as IDLE.
        return id >= 0 && id < values.length ? values[id] : IDLE;
    }
}
