/* Stand-in for net.minecraft.client.gui.Font: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is {@link #CHAR_WIDTH} pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** One wrapped line of plain text. */
    public record Line(String text) implements FormattedCharSequence { }

    public int width(String text) {
        // Every character counts 6 pixels, where Minecraft's font uses each glyph's own advance;
        // for example, "il" measures 12 here.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** The plain text of a line this font made. */
    public static String plain(FormattedCharSequence text) {
        return ((Line) text).text();
    }

    /** The longest start of {@code text} that fits in {@code maxWidth}. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    /** Wraps at spaces (and newlines) to lines no wider than {@code maxWidth}; a longer word is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                    lines.add(new Line(line));
                    line = word;
                } else {
                    line = line.isEmpty() ? word : line + " " + word;
                }
                while (line.length() > 1 && width(line) > maxWidth) {
                    String head = plainSubstrByWidth(line, maxWidth);
                    head = head.isEmpty() ? line.substring(0, 1) : head;
                    lines.add(new Line(head));
                    line = line.substring(head.length());
                }
            }
            lines.add(new Line(line));
        }
        return lines;
    }
}
