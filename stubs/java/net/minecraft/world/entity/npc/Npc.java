/* Stand-in for net.minecraft.world.entity.npc.Npc: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.npc;

public interface Npc { }
