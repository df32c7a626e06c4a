package za.co.weldedor.nerocreatures.entity.visual;

/**
 * Immutable one-frame view of a creature's visuals state, decoded from the synced ints.
 */
public record VisualsSnapshot(
        VisualPose pose,
        float abilityTicks,
        int duration,
        int phase,
        int stage,
        int variant,
        int form,
        boolean radiant,
        boolean alpha,
        boolean saddled,
        boolean panniers)
{
    /**
     * Equal to decoding state 0 and timer 0.
     */
    public static final VisualsSnapshot EMPTY =
            new VisualsSnapshot(VisualPose.IDLE, 0.0F, 0, 0, 0, 0, 0, false, false, false, false);

    /**
     * Progress through a fixed-length pose, 0.0 to 1.0. Returns 0 when there is no duration.
     */
    public float progress()
    {
        if (this.duration <= 0) {
            return 0.0F;
        }

        // Example: 10.5 ticks into a 20-tick pose gives 0.525.
        return Math.min(1.0F, this.abilityTicks / this.duration);
    }

    /**
     * Decodes the synced ints into a snapshot; while a pose is active the partial tick is
     * added to the elapsed count for smooth rendering.
     */
    public static VisualsSnapshot of(int state, int timer, float partialTick)
    {
        int duration = VisualsBits.duration(timer);
        // The partial tick is clamped to 0-1 and added only for non-idle poses, so an idle
        // snapshot shows the stored count.
        float elapsed = VisualsBits.elapsed(timer)
                + (VisualsBits.pose(state) == 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, partialTick)));
        // Clamp to the fixed length so the render-time lerp can never run past the clip end.
        if (duration > 0) {
            elapsed = Math.min(elapsed, duration);
        }

        return new VisualsSnapshot(
                VisualPose.byId(VisualsBits.pose(state)),
                elapsed,
                duration,
                VisualsBits.phase(state),
                VisualsBits.stage(state),
                VisualsBits.variant(state),
                VisualsBits.form(state),
                VisualsBits.flag(state, VisualsBits.FLAG_RADIANT),
                VisualsBits.flag(state, VisualsBits.FLAG_ALPHA),
                VisualsBits.flag(state, VisualsBits.FLAG_SADDLED),
                VisualsBits.flag(state, VisualsBits.FLAG_PANNIERS));
    }
}
