/* Stand-in for net.minecraft.world.entity.ai.navigation.GroundPathNavigation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
