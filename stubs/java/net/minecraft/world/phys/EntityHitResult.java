/* Stand-in for net.minecraft.world.phys.EntityHitResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult { }
