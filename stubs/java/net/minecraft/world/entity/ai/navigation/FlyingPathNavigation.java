/* Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** A flyer must reach the target's height too, within a block. */
    @Override
    boolean reachedHeight(double dy) {
        return Math.abs(dy) < 1.0;
    }

    /** Navigation steps straight to its target, through no doors, so this is not kept. */
    public void setCanOpenDoors(boolean canOpenDoors) {
    }
}
