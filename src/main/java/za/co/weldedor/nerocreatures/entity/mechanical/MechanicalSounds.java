package za.co.weldedor.nerocreatures.entity.mechanical;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Shared sounds for the mechanical family. */
final class MechanicalSounds {
    /**
     * Static accessors only; never instantiated.
     */
    private MechanicalSounds() {}

    /**
     * Shared by the whole family unless a subclass overrides its own hurt or death sound.
     */
    static SoundEvent hurt() {
        return SoundEvents.f_12008_;
    }

    static SoundEvent death() {
        return SoundEvents.f_12059_;
    }

    static SoundEvent step() {
        return SoundEvents.f_12010_;
    }

    static SoundEvent spin() {
        return SoundEvents.f_11998_;
    }
}
