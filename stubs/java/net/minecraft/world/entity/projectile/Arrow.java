/* Stand-in for net.minecraft.world.entity.projectile.Arrow: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

public class Arrow extends AbstractArrow { }
