/* Stand-in for net.minecraft.world.item.component.LodestoneTracker: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.component;

public record LodestoneTracker(java.util.Optional<net.minecraft.core.GlobalPos> target, boolean tracked) { }
