/* Stand-in for net.minecraft.world.entity.ai.sensing.Sensing: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** What a mob can see: asked of the mob's own line of sight. */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean hasLineOfSight(Entity entity) {
        // The answer is worked out afresh on every call, unlike Minecraft, which caches seen and
        // unseen entities until the next tick.
        return mob.hasLineOfSight(entity);
    }
}
