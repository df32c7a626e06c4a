/* Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParams: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams { }
