/* Stand-in for net.minecraft.sounds.SoundSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.sounds;

/**
 * Only four of vanilla's sound sources.
 */
public enum SoundSource { BLOCKS, HOSTILE, NEUTRAL, PLAYERS }
