/* Stand-in for net.minecraft.sounds.SoundEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.sounds;

public class SoundEvent { }
