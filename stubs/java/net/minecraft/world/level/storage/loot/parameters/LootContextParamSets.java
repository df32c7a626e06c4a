/* Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.util.context.ContextKeySet;

public class LootContextParamSets {
    /**
     * The real ENTITY set also requires the damage source and allows the attacking entities. This
     * set makes no required or optional split.
     */
    public static final ContextKeySet CHEST = new ContextKeySet(Set.of(LootContextParams.ORIGIN));
    public static final ContextKeySet ENTITY = new ContextKeySet(Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN));
}
