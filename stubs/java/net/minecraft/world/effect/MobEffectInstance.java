/* Stand-in for net.minecraft.world.effect.MobEffectInstance: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * An effect on an entity: its level (amplifier) and remaining ticks; -1 lasts forever. Whether it is ambient
 * or shows particles and an icon only matters to a client's display, so it is not kept.
 */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        // The ambient and visible flags are dropped here, while the game's instance keeps them.
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /** Whether {@code other} should replace this one: stronger, or as strong and lasting longer. */
    public boolean isReplacedBy(MobEffectInstance other) {
        if (other.amplifier != amplifier) return other.amplifier > amplifier;
        return !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration);
    }

    /** One tick: counts down; false once it has run out. */
    public boolean tick() {
        // Only counts down here; the game's tick also applies the effect to the entity.
        return isInfiniteDuration() || --duration > 0;
    }

    @Override
    public String toString() {
        return effect.value() + " x" + (amplifier + 1) + ", duration: " + duration;
    }
}
