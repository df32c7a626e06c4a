/* Stand-in for net.minecraft.world.level.block.entity.SignText: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** The four lines on one side of a sign, their filtered copies, colour and glow. */
public record SignText(List<Component> messages, List<Component> filteredMessages, DyeColor color, boolean hasGlowingText) {
}
