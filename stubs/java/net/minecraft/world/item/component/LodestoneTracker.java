/* Stand-in for net.minecraft.world.item.component.LodestoneTracker: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

/** The place a compass-like item points at, and whether a lodestone there keeps it. */
public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
