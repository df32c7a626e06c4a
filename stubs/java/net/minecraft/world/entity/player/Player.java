/* Stand-in for net.minecraft.world.entity.player.Player: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity { }
