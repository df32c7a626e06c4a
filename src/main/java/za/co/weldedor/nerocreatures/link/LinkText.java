/*
 * Loads the mod's English lang file once into a map and serves neroLink text from it. get looks up
 * a key. speciesName and itemName prefix the key with entity.nerocreatures. or item.nerocreatures.
 * and fall back to CreatureLinkAccess.readablePath. clip shortens text to a maximum length. The
 * nested Lang holder delays the file read until the first lookup.
 */
package za.co.weldedor.nerocreatures.link;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;

/**
 * English text for neroLink documents, read on the server from the mod's own
 * {@code assets/nerocreatures/lang/en_us.json} on the classpath, since the server has no client
 * language to ask. Names fall back to a readable form of the registry path.
 */
public final class LinkText {

    private static final String LANG = "/assets/nerocreatures/lang/en_us.json";

    private LinkText() {}

    /** The text of {@code langKey}, or empty when the lang file has no such key. */
    public static Optional<String> get(String langKey) {
        // The first call initializes Lang, which is what performs the file read.
        return Optional.ofNullable(Lang.ENTRIES.get(langKey));
    }

    public static String speciesName(String path) {
        // For "lunar_stalker" this asks for entity.nerocreatures.lunar_stalker, and returns "Lunar
        // Stalker" if that key is missing.
        return get("entity.nerocreatures." + path).orElseGet(() -> CreatureLinkAccess.readablePath(path));
    }

    public static String itemName(String path) {
        return get("item.nerocreatures." + path).orElseGet(() -> CreatureLinkAccess.readablePath(path));
    }

    /** {@code text} cut to at most {@code max} characters, the last one an ellipsis when cut. */
    public static String clip(String text, int max) {
        if (text.length() <= max) {
            return text;
        }
        // Keeps max - 1 characters plus the ellipsis, so clip("abcdef", 4) gives "abc…". A max of
        // 1 leaves only the ellipsis, and zero or a negative max gives "".
        return max <= 0 ? "" : text.substring(0, max - 1) + "\u2026";
    }

    /** Read once, on first use. */
    private static final class Lang {
        static final Map<String, String> ENTRIES = load();

        private static Map<String, String> load() {
            // The leading slash makes the path absolute on the classpath, and a missing resource
            // yields an empty map rather than an error.
            try (InputStream in = LinkText.class.getResourceAsStream(LANG)) {
                if (in == null) {
                    return Map.of();
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    // The TypeToken gives Gson the generic map type, and a null result becomes an
                    // empty map.
                    Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                    return entries == null ? Map.of() : entries;
                }
            } catch (IOException | RuntimeException e) {
                // Errors are logged and turned into an empty map instead of failing class
                // initialization, which would break every later LinkText call; lookups then fall
                // back.
                NeroCreaturesCommon.LOGGER.warn("[NeroCreatures] Could not read {}: {}", LANG, e.toString());
                return Map.of();
            }
        }
    }
}
