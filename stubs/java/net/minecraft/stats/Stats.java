/* Stand-in for net.minecraft.stats.Stats: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

public class Stats {
    public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>();
}
