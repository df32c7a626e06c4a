/* Stand-in for net.minecraft.world.entity.npc.Villager: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;

/** A villager, named by the mod's raid-target tag: it stands where it is put, with no trades or mind of its own. */
public class Villager extends PathfinderMob implements Merchant, Npc {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
