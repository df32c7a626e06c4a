/* Stand-in for net.minecraft.sounds.SoundEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound by id, heard up to {@code range} blocks away. */
public record SoundEvent(Identifier location, float range) {
    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, range);
    }
}
