/*
 * Package-private holder of the mechanical family's sounds. Each accessor returns a fixed vanilla
 * event: iron golem hurt, death and step, and the illusioner ambient sound for spin.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Shared sounds for the mechanical family. */
final class MechanicalSounds {
    private MechanicalSounds() {}

    static SoundEvent hurt() {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    static SoundEvent death() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    static SoundEvent step() {
        return SoundEvents.IRON_GOLEM_STEP;
    }

    static SoundEvent spin() {
        return SoundEvents.ILLUSIONER_AMBIENT;
    }
}
