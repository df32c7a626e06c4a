/* Stand-in for net.minecraft.world.entity.PathfinderMob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks to places; its navigation does the walking. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
