package za.co.weldedor.nerocreatures.entity.visual;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

/**
 * Wraps the two synced ints of one entity. Reads work on either side; every writer but
 * {@link #previewRadiant} does nothing unless the level is server side.
 */
public final class CreatureVisuals
{
    public static final String SAVE_KEY = "nerocreatures:visuals";
    // Upper bound of the elapsed count kept for a hand-held pose; the count stops here.
    public static final int HELD_COUNT_CAP = 40;

    /**
     * Accessors for the state and timer ints; their bit layouts are described in VisualsBits.
     */
    public record Ids(EntityDataAccessor<Integer> state, EntityDataAccessor<Integer> timer) {}

    private final Entity entity;
    private final Ids ids;

    public CreatureVisuals(Entity entity, Ids ids)
    {
        this.entity = entity;
        this.ids = ids;
    }

    /** Defines both synced ints with the neutral value zero (idle, no timer, everything unset). */
    public static void define(SynchedEntityData.Builder builder, Ids ids)
    {
        builder.define(ids.state(), 0);
        builder.define(ids.timer(), 0);
    }

    private int state()
    {
        return this.entity.getEntityData().get(this.ids.state());
    }

    private int timerValue()
    {
        return this.entity.getEntityData().get(this.ids.timer());
    }

    // ---- reads, safe on both sides --------------------------------------------------

    public VisualPose pose()
    {
        return VisualPose.byId(VisualsBits.pose(this.state()));
    }

    /** Ticks the current pose has been held. */
    public int abilityTicks()
    {
        return VisualsBits.elapsed(this.timerValue());
    }

    /** Fixed hold length of the current pose, or 0 when the pose is held by hand. */
    public int abilityDuration()
    {
        return VisualsBits.duration(this.timerValue());
    }

    public int phase()
    {
        return VisualsBits.phase(this.state());
    }

    public int stage()
    {
        return VisualsBits.stage(this.state());
    }

    public int variant()
    {
        return VisualsBits.variant(this.state());
    }

    public int form()
    {
        return VisualsBits.form(this.state());
    }

    public boolean radiant()
    {
        return VisualsBits.flag(this.state(), VisualsBits.FLAG_RADIANT);
    }

    public boolean alpha()
    {
        return VisualsBits.flag(this.state(), VisualsBits.FLAG_ALPHA);
    }

    public boolean saddled()
    {
        return VisualsBits.flag(this.state(), VisualsBits.FLAG_SADDLED);
    }

    public boolean panniers()
    {
        return VisualsBits.flag(this.state(), VisualsBits.FLAG_PANNIERS);
    }

    public VisualsSnapshot snapshot(float partialTick)
    {
        return VisualsSnapshot.of(this.state(), this.timerValue(), partialTick);
    }

    // ---- writes, server side only ---------------------------------------------------

    /**
     * Starts a pose with a fixed-length hold; {@link #tick} returns it to IDLE once the
     * duration is reached.
     */
    public void playPose(VisualPose pose, int durationTicks)
    {
        if (!this.server()) {
            return;
        }

        this.setState(VisualsBits.withPose(this.state(), pose.ordinal()));
        // Elapsed restarts at 0 even when the same pose is already playing. A duration of 0 or
        // less stores 0, which tick treats as a hand-held pose; durations above 0xFFFF clamp to
        // 0xFFFF.
        this.setTimer(VisualsBits.timer(0, Math.max(0, durationTicks)));
    }

    /**
     * Starts a pose held by hand: no duration, it stays until another pose is set.
     */
    public void holdPose(VisualPose pose)
    {
        if (!this.server()) {
            return;
        }

        // Only write when something changes.
        if (this.pose() == pose && this.abilityDuration() == 0) {
            // Repeating the same hand-held pose keeps its running count; without this return each
            // call would reset it to 0.
            return;
        }

        this.setState(VisualsBits.withPose(this.state(), pose.ordinal()));
        this.setTimer(0);
    }

    public void setPhase(int phase)
    {
        if (this.server()) {
            this.setState(VisualsBits.withPhase(this.state(), phase));
        }
    }

    public void setStage(int stage)
    {
        if (this.server()) {
            this.setState(VisualsBits.withStage(this.state(), stage));
        }
    }

    public void setVariant(int variant)
    {
        if (this.server()) {
            this.setState(VisualsBits.withVariant(this.state(), variant));
        }
    }

    public void setForm(int form)
    {
        if (this.server()) {
            this.setState(VisualsBits.withForm(this.state(), form));
        }
    }

    public void setRadiant(boolean on)
    {
        this.setFlag(VisualsBits.FLAG_RADIANT, on);
    }

    /** Shows the radiant form on a client-only preview creature, which no server ever syncs. */
    public void previewRadiant(boolean on)
    {
        this.setState(VisualsBits.withFlag(this.state(), VisualsBits.FLAG_RADIANT, on));
    }

    public void setAlpha(boolean on)
    {
        this.setFlag(VisualsBits.FLAG_ALPHA, on);
    }

    public void setSaddled(boolean on)
    {
        this.setFlag(VisualsBits.FLAG_SADDLED, on);
    }

    public void setPanniers(boolean on)
    {
        this.setFlag(VisualsBits.FLAG_PANNIERS, on);
    }

    // ---- the single ticker ----------------------------------------------------------

    /**
     * Advances the pose timer on the server. Fixed-length poses return to IDLE once their
     * duration is reached; hand-held poses keep counting up to {@link #HELD_COUNT_CAP} and
     * then stay as they are.
     */
    public void tick()
    {
        if (!this.server()) {
            return;
        }

        int state = this.state();
        if (VisualsBits.pose(state) == VisualPose.IDLE.ordinal()) {
            // An idle pose has no timer to advance, so both ints stay untouched.
            return;
        }

        int timer = this.timerValue();
        int next = nextTimer(timer);
        if (next < 0) {
            // Duration reached: back to idle.
            this.setState(VisualsBits.withPose(state, VisualPose.IDLE.ordinal()));
            // Clearing the timer leaves the idle pose at the neutral zero.
            this.setTimer(0);
        } else if (next != timer) {
            // A capped hand-held count returns the same timer, so nothing is written then.
            this.setTimer(next);
        }
    }

    /**
     * Advances the timer one tick. Returns the new timer, or a negative number when the
     * pose must come back to IDLE now.
     *
     * Fixed-length pose (duration set): return -1 when elapsed reaches the duration.
     * Hand-held pose (duration 0): count ticks up to the cap, then keep the timer unchanged.
     */
    static int nextTimer(int timer)
    {
        int elapsed = VisualsBits.elapsed(timer);
        int duration = VisualsBits.duration(timer);

        if (duration > 0) {
            // Example: duration 3 gives elapsed 1, then 2, then -1 on the third tick, so the pose
            // lasts 3 ticks; duration 1 ends on the first tick.
            return elapsed + 1 >= duration ? -1 : VisualsBits.timer(elapsed + 1, duration);
        }

        // Hand-held pose: advance to the cap and stop there.
        return elapsed >= HELD_COUNT_CAP ? timer : VisualsBits.timer(elapsed + 1, 0);
    }

    // ---- persistence ----------------------------------------------------------------

    /** The persistable part of the bits, for the entity save data. */
    public int persistentBits()
    {
        // Pose and phase bits are left out, so they are never saved.
        return VisualsBits.persistent(this.state());
    }

    /** Writes the saved persistable part back over whatever is synced now. */
    public void restorePersistentBits(int saved)
    {
        if (this.server()) {
            // Only stage, variant, form and flags change; the current pose and phase are kept.
            this.setState(VisualsBits.restorePersistent(this.state(), saved));
        }
    }

    // ---- internals --------------------------------------------------------------------

    private void setFlag(int flag, boolean on)
    {
        if (this.server()) {
            this.setState(VisualsBits.withFlag(this.state(), flag, on));
        }
    }

    private void setState(int value)
    {
        this.entity.getEntityData().set(this.ids.state(), value);
    }

    private void setTimer(int value)
    {
        this.entity.getEntityData().set(this.ids.timer(), value);
    }

    private boolean server()
    {
        // Client-side calls to any writer return here without touching the synced data.
        return !this.entity.level().isClientSide();
    }
}
