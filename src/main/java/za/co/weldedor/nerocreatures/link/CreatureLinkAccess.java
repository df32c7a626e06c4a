/*
 * Holds a shared string helper that turns registry paths into title-cased words for neroLink text.
 */
package za.co.weldedor.nerocreatures.link;

import java.util.Locale;

/** Helpers the neroLink side shares with the JSON shaping. */
public final class CreatureLinkAccess {

    private CreatureLinkAccess() {}

    /** A registry path as words: {@code "lunar_stalker"} becomes {@code "Lunar Stalker"}. */
    public static String readablePath(String path) {
        StringBuilder out = new StringBuilder(path.length());
        // Underscores, slashes and dots all split words, and empty pieces are skipped, so "a__b"
        // gives "A B" and an empty path gives "".
        for (String word : path.split("[_/.]")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            // Only the first letter is upper-cased, with Locale.ROOT so the result does not depend
            // on the server's locale.
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }
}
