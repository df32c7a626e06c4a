/*
 * Wraps a registered sound event with a pitch range so creature sounds play with varied pitch.
 * register creates a fixed-range event under the "nerocreatures" namespace through the given
 * provider, and get resolves that entry when a sound plays. Each play overload draws a pitch from
 * the level's random source and plays at volume 1, on the server only.
 */
package za.co.weldedor.nerocreatures.sound;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

public final class CreatureSound {
    private final RegistrationProvider.RegistryEntry<SoundEvent> event;
    private final float pitchMin;
    private final float pitchMax;

    private CreatureSound(RegistrationProvider.RegistryEntry<SoundEvent> event, float pitchMin, float pitchMax) {
        this.event = event;
        this.pitchMin = pitchMin;
        this.pitchMax = pitchMax;
    }

    public static CreatureSound register(RegistrationProvider<SoundEvent> sounds, String id, int range, float pitchMin, float pitchMax) {
        // The supplier lambda captures this key and ignores its own argument.
        Identifier key = Identifier.fromNamespaceAndPath("nerocreatures", id);
        return new CreatureSound(
                sounds.register(id, k -> SoundEvent.createFixedRangeEvent(key, range)),
                pitchMin,
                pitchMax
        );
    }

    public SoundEvent get() {
        return event.get();
    }

    public float pitch(RandomSource random) {
        // With pitchMin 0.8, pitchMax 1.2 and nextFloat 0.5, this gives 0.8 + 0.5 * 0.4 = 1.0.
        return pitchMin + random.nextFloat() * (pitchMax - pitchMin);
    }

    public void play(Entity entity) {
        Level level = entity.level();
        // The null player means no nearby player is left out of the broadcast.
        if (!level.isClientSide()) {
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), get(), entity.getSoundSource(), 1.0F, pitch(level.getRandom()));
        }
    }

    /**
     * Block-position overload; the caller chooses the sound category instead of taking the
     * entity's.
     */
    public void play(Level level, BlockPos pos, SoundSource source) {
        if (!level.isClientSide()) {
            level.playSound(null, pos, get(), source, 1.0F, pitch(level.getRandom()));
        }
    }

    public void play(Level level, double x, double y, double z, SoundSource source) {
        if (!level.isClientSide()) {
            level.playSound(null, x, y, z, get(), source, 1.0F, pitch(level.getRandom()));
        }
    }
}
