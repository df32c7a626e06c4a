/* Stand-in for net.minecraft.world.entity.projectile.Projectile: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

public abstract class Projectile extends net.minecraft.world.entity.Entity { }
