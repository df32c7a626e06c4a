/*
 * Declares a creature rig as named parts plus per-part instruments, then solves each frame's
 * per-part rotations, position offsets and glow from an AnimInput snapshot. The Builder resolves
 * part names to indices as they are declared, collects instruments, keyed clips, visibility and
 * glow rules, and build copies these into arrays, placing each clip into a fixed slot by its name.
 * evaluate runs a fixed sequence of layers: walk swings, waves and spins, then the base pose from
 * the held and move clips, then the pose action blended from the previous pose, then the hurt
 * overlay, glow rules and finally the clamped head look. Rotation and position arrays are flat,
 * three values per part, indexed as part * 3 + axis.
 */
package za.co.weldedor.nerocreatures.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The declarative model-side animation language: a skeleton plus composable instruments.
 *
 * <p>An authored creature is a <i>rig declaration</i> ({@link Builder}). {@link #evaluate} turns an
 * {@link AnimInput} snapshot into per-part rotations, position offsets and a glow value in the
 * rig's own part order: instruments compose by addition (walk swing + idle waves + spins), while
 * action clips replace the base pose over their channels unless a channel is additive.
 */
public final class CreatureRig {
    // ---- animation rates ----
    public static final double WALK_FREQUENCY = 0.6662;
    /**
     * Pose blend weight is ticks divided by this, capped at 1, so 2 ticks into a pose gives 0.5.
     */
    public static final double BLEND_TICKS = 4.0;
    /**
     * The hurt clip's time is capped here, so it holds its frame at 6 ticks rather than looping.
     */
    public static final double HURT_TICKS = 6.0;
    /**
     * Glow used when neither the held clip nor any later layer supplies a glow track.
     */
    public static final double GLOW_DIM = 0.35;

    // Keyframe interpolation tags.
    public static final int LINEAR = 0;
    /**
     * Stored as the last value of a keyframe; sample reads the later key's tag to pick the easing
     * of the segment leading into it.
     */
    public static final int SMOOTH = 1;

    // ---- pose flags ----
    public static final int POSE_IDLE = 1 << 0;
    /**
     * Masks for Condition.poses: bit n matches pose n after poseOf, so POSE_ABILITY matches pose
     * 1.
     */
    public static final int POSE_ABILITY = 1 << 1;
    public static final int POSE_ABILITY_2 = 1 << 2;
    public static final int POSE_REST = 1 << 3;

    // Reserved clip slots; the 6..8 block are the phase clips.
    static final int IDLE = 0;
    /**
     * Slot indices into clips; they match the order of CLIP_NAMES.
     */
    static final int MOVE = 1;
    static final int ABILITY = 2;
    static final int ABILITY_2 = 3;
    static final int REST = 4;
    static final int HURT = 5;
    /**
     * Phase p in 1..3 reads slot PHASE_1 + p - 1, so phase 2 uses slot 7.
     */
    static final int PHASE_1 = 6;

    /**
     * A clip's position here is its slot; clips declared under any other name are ignored by the
     * constructor.
     */
    private static final String[] CLIP_NAMES = {
        "idle", "move", "ability", "ability_2", "rest", "hurt", "phase_1", "phase_2", "phase_3"
    };

    // ---- the declaration ----
    private final String[] names;
    /**
     * Parent index per part, or -1 for a root; a parent must already be declared, so its index is
     * always lower than its child's.
     */
    private final int[] parents;
    private final Swing[] swings;
    private final Wave[] waves;
    private final Look[] looks;
    private final Spin[] spins;
    private final Clip[] clips;
    private final Visibility[] visibility;
    private final GlowRule[] glowRules;

    private CreatureRig(Builder b) {
        this.names = b.names.toArray(new String[0]);
        this.parents = b.parents.stream().mapToInt(Integer::intValue).toArray();
        this.swings = b.swings.toArray(new Swing[0]);
        this.waves = b.waves.toArray(new Wave[0]);
        this.looks = b.looks.toArray(new Look[0]);
        this.spins = b.spins.toArray(new Spin[0]);
        // Fixed at nine slots; slots with no declared clip stay null and every layer checks for
        // that.
        this.clips = new Clip[CLIP_NAMES.length];
        for (int i = 0; i < CLIP_NAMES.length; i++) {
            ClipBuilder c = b.clips.get(CLIP_NAMES[i]);
            if (c != null) this.clips[i] = new Clip(c.length, c.loop,
                c.channels.toArray(new Channel[0]), c.glow);
        }
        this.visibility = b.visibility.toArray(new Visibility[0]);
        this.glowRules = b.glowRules.toArray(new GlowRule[0]);
    }

    // ---- factories ----

    public static Builder builder() {
        return new Builder();
    }

    /** A gating condition: a zero mask allows any value on that axis. */
    public static Condition when(int stages, int variants, int forms, int flags, int phases,
                                 int poses) {
        return new Condition(stages, variants, forms, flags, phases, poses);
    }

    // ---- queries ----

    public int partCount() {
        return names.length;
    }

    public String partName(int index) {
        return names[index];
    }

    /**
     * Returns -1 for a root part.
     */
    public int parentOf(int index) {
        return parents[index];
    }

    /**
     * Linear scan returning the first match, or -1 when the name is absent.
     */
    public int indexOf(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return i;
        }
        return -1;
    }

    /** Whether a part passes every visibility condition declared for it. */
    public boolean visible(int index, AnimInput in) {
        // Every rule for the part must pass; a part with no rules is always visible.
        for (Visibility v : visibility) {
            if (v.part == index && !v.when.test(in)) return false;
        }
        return true;
    }

    boolean hasVisibilityRules() {
        return visibility.length > 0;
    }

    // ---- the per-frame solve ----

    static double ease(double fraction, int mode) {
        // Smoothstep for SMOOTH, identity otherwise; for example 0.25 eases to 0.0625 * 2.5 =
        // 0.15625, while 0.5 stays 0.5.
        return mode == SMOOTH ? fraction * fraction * (3.0 - 2.0 * fraction) : fraction;
    }

    /** Python-style modulus: the result takes the divisor's sign (1.25 % 1.0 == 0.25). */
    static double pyMod(double a, double m) {
        double r = a % m;
        // Java's % keeps the dividend's sign: -0.25 % 1.0 gives -0.25, which differs in sign from
        // 1.0, so 1.0 is added to give 0.75.
        if (r != 0.0 && (r < 0.0) != (m < 0.0)) r += m;
        return r;
    }

    static double clipTime(Clip clip, double clock) {
        // A looping clip of length 20 at clock 45 samples at 5; a non-looping one holds at 20.
        return clip.loop ? pyMod(clock, clip.length) : Math.min(clock, clip.length);
    }

    /** Evaluate one channel component at time t. */
    static double sample(double[] keys, int stride, int component, double t) {
        // Keys are packed per keyframe with the time first, the values next and the interpolation
        // tag last; the stride is 5 for channels and 3 for glow.
        int count = keys.length / stride;
        int value = 1 + component;
        // Before the first key the first value holds, and past the last key the last value holds;
        // keys must be sorted by time.
        if (t <= keys[0]) return keys[value];
        for (int k = 0; k + 1 < count; k++) {
            int a = k * stride;
            int b = a + stride;
            if (t <= keys[b]) {
                // For keys (0, 0) and (10, 20) with a LINEAR tag, t = 5 gives f = 0.5 and the
                // value 10.
                double f = ease((t - keys[a]) / (keys[b] - keys[a]), (int) keys[b + stride - 1]);
                return keys[a + value] + (keys[b + value] - keys[a + value]) * f;
            }
        }
        return keys[(count - 1) * stride + value];
    }

    /** Scaled sum of a clip's channels into rot/pos. */
    private static void add(Clip clip, double t, double w, double[] rot, double[] pos) {
        // Skips a clip whose weight is zero or less, such as the held clip at full walk.
        if (w <= 0.0) return;
        for (Channel channel : clip.channels) {
            double[] target = channel.rotation ? rot : pos;
            int base = channel.part * 3;
            for (int i = 0; i < 3; i++) {
                // Ignores the additive flag: every channel is accumulated and scaled by w.
                target[base + i] += sample(channel.keys, 5, i, t) * w;
            }
        }
    }

    /**
     * Evaluate a clip at its clock, replacing (or, for additive channels, accumulating) into
     * rot/pos; returns the clip's glow, or {@code heldGlow} if it has none.
     */
    private static double layer(@Nullable Clip clip, double clock, double heldGlow,
                                double[] rot, double[] pos) {
        // With no clip the arrays stay untouched, and the glow passes through.
        if (clip == null) return heldGlow;
        double t = clipTime(clip, clock);
        for (Channel channel : clip.channels) {
            double[] target = channel.rotation ? rot : pos;
            int base = channel.part * 3;
            for (int i = 0; i < 3; i++) {
                double value = sample(channel.keys, 5, i, t);
                // A non-additive channel overwrites all three components of its part, so a later
                // channel on the same part replaces an earlier one.
                target[base + i] = (channel.additive ? target[base + i] : 0.0) + value;
            }
        }
        return clip.glow != null ? sample(clip.glow, 3, 0, t) : heldGlow;
    }

    @Nullable
    private Clip action(int pose) {
        // Poses 1, 2 and 3 map to the ability, ability_2 and rest clips; other poses carry no
        // action.
        return switch (pose) {
            case 1 -> clips[ABILITY];
            case 2 -> clips[ABILITY_2];
            case 3 -> clips[REST];
            default -> null;
        };
    }

    private static int poseOf(int pose) {
        // Any pose outside 1..3 collapses to 0, the idle pose.
        return (pose >= 1 && pose <= 3) ? pose : 0;
    }

    /**
     * Solve the pose for one frame.
     *
     * @param rotOut filled to {@code partCount() * 3} (x, y, z) rotations; used only together
     *               with {@code posOut}
     * @param posOut filled likewise with position offsets
     * @return the glow level, clamped to [0, 1]
     */
    public double evaluate(AnimInput in, @Nullable double[] rotOut, @Nullable double[] posOut) {
        final int n = names.length;
        // The caller's arrays are written only when both are given; otherwise scratch arrays
        // absorb the pose and only the glow is returned.
        double[] rot = rotOut != null && posOut != null ? rotOut : new double[n * 3];
        double[] pos = rotOut != null && posOut != null ? posOut : new double[n * 3];
        double age = in.age;
        double walkPos = in.walkPos;
        double walk = Math.max(0.0, Math.min(1.0, in.walkSpeed));

        // Cleared because caller arrays are reused across frames and every layer below adds into
        // them.
        Arrays.fill(rot, 0.0);
        Arrays.fill(pos, 0.0);

        // 1. locomotion: walk swings, idle waves and spins.
        for (Swing s : swings) {
            // Swings act only on the x rotation; the phase is in degrees and the swing scales with
            // the clamped walk speed.
            double angle = Math.cos(walkPos * WALK_FREQUENCY + Math.toRadians(s.phase));
            rot[s.part * 3] += angle * s.amplitude * walk;
        }
        for (Wave w : waves) {
            // A fading wave is gone at full walk and at full strength when standing.
            double strength = w.fadeWithWalk ? (1.0 - walk) : 1.0;
            double value = Math.sin(age * w.frequency + Math.toRadians(w.phase));
            rot[w.part * 3 + w.axis] += value * w.amplitude * strength;
        }
        final int pose = poseOf(in.pose);
        final int source = poseOf(in.fromPose);
        // A non-idle pose ramps in over poseTicks; for idle, a negative since means fully settled,
        // so weight is 1.
        final double weight = pose != IDLE ? Math.min(1.0, in.poseTicks / BLEND_TICKS)
                : in.since >= 0.0 ? Math.min(1.0, in.since / BLEND_TICKS) : 1.0;
        for (Spin s : spins) {
            Condition when = s.when();
            double now = when == null || when.test(in, pose) ? 1.0 : 0.0;
            double before = when == null || when.test(in, source) ? 1.0 : 0.0;
            // Blends the condition's result under the source pose into its result under the
            // current pose; a spin allowed only in pose 1, at weight 0.5 while leaving pose 0,
            // gets a share of 0.5.
            double share = before + (now - before) * weight;
            if (share > 0.0) {
                double clock = s.gameClock ? in.gameTime : age;
                // Wraps into [0, 360): clock 100, speed 4 and phase 10 give 410, which becomes 50.
                double angle = pyMod(clock * s.speed + s.phase, 360.0);
                rot[s.part * 3 + s.axis] += angle * share;
            }
        }

        // 2. the base pose: held phase clip (or idle) faded out as the walk fades in,
        // plus the walk-cycled move clip.
        double[] heldRot = new double[n * 3];
        double[] heldPos = new double[n * 3];
        double heldGlow = GLOW_DIM;
        // Uses the phase clip when the phase is 1..3 and that slot is filled, else the idle clip.
        Clip held = (in.phase >= 1 && in.phase <= 3 && clips[PHASE_1 + in.phase - 1] != null)
            ? clips[PHASE_1 + in.phase - 1] : clips[IDLE];
        if (held != null) {
            // The held clip fades out as the walk rises; its glow below is taken at full value
            // regardless of the walk.
            add(held, clipTime(held, age), 1.0 - walk, heldRot, heldPos);
            if (held.glow != null) heldGlow = sample(held.glow, 3, 0, clipTime(held, age));
        }
        Clip move = clips[MOVE];
        if (move != null) {
            // Fraction of the swing period, so the move clip stays in step with the swings; a
            // swing phase of pi samples half way through the clip.
            double cycle = pyMod(walkPos * WALK_FREQUENCY, 2.0 * Math.PI) / (2.0 * Math.PI);
            add(move, cycle * move.length, walk, heldRot, heldPos);
        }

        // 3. the action layer on top, blended from the source pose over BLEND_TICKS.
        double[] curRot = heldRot.clone();
        double[] curPos = heldPos.clone();
        double glow = layer(action(pose), in.poseTicks, heldGlow, curRot, curPos);
        // Only mid-blend is the source pose's action evaluated at fromTicks; then rotations,
        // offsets and glow are lerped toward the current action.
        if (weight < 1.0) {
            double[] srcRot = heldRot.clone();
            double[] srcPos = heldPos.clone();
            double srcGlow = layer(action(source), in.fromTicks, heldGlow, srcRot, srcPos);
            for (int i = 0; i < n * 3; i++) {
                curRot[i] = srcRot[i] + (curRot[i] - srcRot[i]) * weight;
                curPos[i] = srcPos[i] + (curPos[i] - srcPos[i]) * weight;
            }
            glow = srcGlow + (glow - srcGlow) * weight;
        }
        // The blended base and action pose is added on top of the locomotion already in rot and
        // pos.
        for (int i = 0; i < n * 3; i++) {
            rot[i] += curRot[i];
            pos[i] += curPos[i];
        }

        // 4. the hurt overlay, on top of everything.
        Clip hurt = clips[HURT];
        // A negative hurtTicks means no hurt; the hurt clip adds at full weight and its glow
        // replaces the blended glow.
        if (in.hurtTicks >= 0.0 && hurt != null) {
            double t = Math.min(in.hurtTicks, HURT_TICKS);
            add(hurt, t, 1.0, rot, pos);
            if (hurt.glow != null) glow = sample(hurt.glow, 3, 0, t);
        }

        // 5. glow rules, applied after the clips.
        glow = applyGlowRules(in, glow);

        // 6. head look, accumulated last and clamped.
        for (Look l : looks) {
            int base = l.part * 3;
            // Yaw goes into the y rotation and pitch into x, each clamped separately: headYaw 60
            // with factor 1 and limit 45 gives 45.
            rot[base + 1] += clamp(in.headYaw * l.yaw, l.limit);
            rot[base] += clamp(in.headPitch * l.pitch, l.limit);
        }
        // Rules and clips may push glow outside [0, 1]; only the returned value is clamped.
        return Math.max(0.0, Math.min(1.0, glow));
    }

    /**
     * Rules run in declaration order, each on the previous result; a NaN min or max disables that
     * bound.
     */
    private double applyGlowRules(AnimInput in, double glow) {
        for (GlowRule rule : glowRules) {
            if (rule.when != null && !rule.when.test(in)) continue;
            if (!Double.isNaN(rule.min)) glow = Math.max(glow, rule.min);
            if (!Double.isNaN(rule.max)) glow = Math.min(glow, rule.max);
            if (rule.flicker > 0
                && Math.floorMod((long) Math.floor(in.age / rule.flicker), 2L) == 1L) {
                glow = Math.min(glow, rule.low);
            }
        }
        return glow;
    }

    private static double clamp(double value, double limit) {
        return Math.max(-limit, Math.min(limit, value));
    }

    // ---- the declaration records ----

    record Swing(int part, double phase, double amplitude) {}

    /**
     * The axis is 0, 1 or 2 for x, y or z, derived from the character given to the builder.
     */
    record Wave(int part, int axis, double frequency, double phase, double amplitude,
                boolean fadeWithWalk) {}

    record Look(int part, double yaw, double pitch, double limit) {}

    record Spin(int part, int axis, double speed, double phase,
                @Nullable Condition when, boolean gameClock) {
        @Nullable public Condition when() { return when; }
    }

    /** keys: t, x, y, z, interp per keyframe. */
    record Channel(int part, boolean rotation, boolean additive, double[] keys) {}

    /**
     * The glow track is a nullable (t, glow, interp) array sampled with stride 3.
     */
    record Clip(double length, boolean loop, Channel[] channels, @Nullable double[] glow) {}

    public record Condition(int stages, int variants, int forms, int flags, int phases, int poses) {
        /** Test an input against its current pose. */
        public boolean test(AnimInput in) {
            return test(in, in.pose);
        }

        /**
         * Takes the pose explicitly so spins can test the source pose during a blend.
         */
        boolean test(AnimInput in, int pose) {
            return allows(stages, in.stage) && allows(variants, in.variant)
                && allows(forms, in.form) && allows(phases, in.phase) && allows(poses, pose)
                && (in.flags & flags) == flags;
        }

        private static boolean allows(int mask, int value) {
            // With a nonzero mask, values outside 0..30 never match; bit n of the mask allows
            // value n.
            return mask == 0 || (value >= 0 && value < 31 && (mask & (1 << value)) != 0);
        }
    }

    record Visibility(int part, Condition when) {}

    /**
     * NaN min or max leaves that bound off, and a flicker of zero or less disables dimming.
     */
    record GlowRule(@Nullable Condition when, double min, double max, int flicker, double low) {
        @Nullable public Condition when() { return when; }
    }

    /**
     * Mutable staging for one clip while channels are added; the constructor freezes it into a
     * Clip.
     */
    private static final class ClipBuilder {
        final double length;
        final boolean loop;
        final List<Channel> channels = new ArrayList<>();
        double[] glow;

        ClipBuilder(double length, boolean loop) {
            this.length = length;
            this.loop = loop;
        }
    }

    /** Builds a rig declaration; parts are declared parent-first. */
    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<Integer> parents = new ArrayList<>();
        private final List<Swing> swings = new ArrayList<>();
        private final List<Wave> waves = new ArrayList<>();
        private final List<Look> looks = new ArrayList<>();
        private final List<Spin> spins = new ArrayList<>();
        private final Map<String, ClipBuilder> clips = new HashMap<>();
        private final List<Visibility> visibility = new ArrayList<>();
        private final List<GlowRule> glowRules = new ArrayList<>();
        /**
         * The clip that rot, pos and glow add into; clip must be called before any of them.
         */
        private ClipBuilder current;

        private Builder() {}

        /**
         * Throws for unknown names, so parts must be declared before anything refers to them.
         */
        private int index(String name) {
            int i = names.indexOf(name);
            if (i < 0) throw new IllegalArgumentException("unknown part " + name);
            return i;
        }

        public Builder part(String name, @Nullable String parent) {
            // The parent is resolved before the name is added, keeping parents and names aligned
            // and preventing a part from naming itself as parent.
            parents.add(parent == null ? -1 : index(parent));
            names.add(name);
            return this;
        }

        public Builder swing(String part, double phase, double amplitude) {
            swings.add(new Swing(index(part), phase, amplitude));
            return this;
        }

        public Builder wave(String part, char axis, double frequency, double phase,
                            double amplitude, boolean fadeWithWalk) {
            // Subtracting 'x' maps 'x', 'y' and 'z' to axes 0, 1 and 2.
            waves.add(new Wave(index(part), axis - 'x', frequency, phase, amplitude, fadeWithWalk));
            return this;
        }

        public Builder look(String part, double yaw, double pitch, double limit) {
            looks.add(new Look(index(part), yaw, pitch, limit));
            return this;
        }

        public Builder spin(String part, char axis, double speed, double phase) {
            return spin(part, axis, speed, phase, null);
        }

        public Builder spin(String part, char axis, double speed, double phase,
                            @Nullable Condition when) {
            return spin(part, axis, speed, phase, when, false);
        }

        public Builder spin(String part, char axis, double speed, double phase,
                            @Nullable Condition when, boolean gameClock) {
            spins.add(new Spin(index(part), axis - 'x', speed, phase, when, gameClock));
            return this;
        }

        /**
         * A repeated name replaces the earlier clip, and later channel calls go into this clip
         * until the next clip call.
         */
        public Builder clip(String name, double length, boolean loop) {
            current = new ClipBuilder(length, loop);
            clips.put(name, current);
            return this;
        }

        public Builder rot(String part, double... keys) {
            current.channels.add(new Channel(index(part), true, false, keys));
            return this;
        }

        public Builder pos(String part, double... keys) {
            current.channels.add(new Channel(index(part), false, false, keys));
            return this;
        }

        public Builder rotAdd(String part, double... keys) {
            current.channels.add(new Channel(index(part), true, true, keys));
            return this;
        }

        public Builder posAdd(String part, double... keys) {
            current.channels.add(new Channel(index(part), false, true, keys));
            return this;
        }

        /** Glow keyframes for the current clip, as {@code (t, glow, interp)} triples. */
        public Builder glow(double... keys) {
            // Replaces any earlier glow track of the current clip.
            current.glow = keys;
            return this;
        }

        public Builder visibleWhen(String part, int stages, int variants, int forms, int flags) {
            // Phases and poses are left at zero, so this shorthand allows any phase and pose.
            return visibleWhen(part, new Condition(stages, variants, forms, flags, 0, 0));
        }

        public Builder visibleWhen(String part, Condition when) {
            visibility.add(new Visibility(index(part), when));
            return this;
        }

        public Builder glowRule(@Nullable Condition when, double min, double max, int flicker,
                                double low) {
            glowRules.add(new GlowRule(when, min, max, flicker, low));
            return this;
        }

        public CreatureRig build() {
            return new CreatureRig(this);
        }
    }
}
