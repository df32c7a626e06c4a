/* Stand-in for net.minecraft.network.chat.Style: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour (RGB, or null) and click action (or null). */
public record Style(Integer color, ClickEvent clickEvent) {
    /**
     * Keeps only a colour and a click action, while Minecraft's Style also carries bold, italic
     * and other settings.
     */
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(ChatFormatting format) {
        return new Style(format.getColor(), clickEvent);
    }

    public Style withClickEvent(ClickEvent click) {
        return new Style(color, click);
    }
}
