package za.co.weldedor.nerocreatures.telemetry;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Strips personally identifying text from stack traces and messages — user
 * paths, save and world names, UUIDs, player names and coordinates.
 */
public final class TelemetryScrubber {

    /**
     * The replacement is a Matcher replacement string, so $1 refers to a group, and a literal
     * dollar sign or backslash would need escaping.
     */
    private record Rule(Pattern pattern, String replacement) {}

    /**
     * Rules run in list order, each on the previous output, so order matters. Single-axis values
     * go before the three-number rule: "x=12.5, y=64" becomes "x=<n>, y=<n>". Any three
     * comma-separated numbers, such as "1, 2, 3", become "<pos>".
     */
    private static final List<Rule> RULES = List.of(
            new Rule(Pattern.compile("(?i)(?:[A-Z]:)?[/\\\\](?:Users|home)[/\\\\][^/\\\\:;,'\"\\r\\n]+"), "/~"),     // user paths
            new Rule(Pattern.compile("(?i)\\bsaves[/\\\\][^/\\\\:;,'\"\\r\\n]+"), "saves/<world>"),                   // world folder after saves
            // UUIDs are redacted before the name and level rules below
            new Rule(Pattern.compile("\\[I;\\s*-?\\d+\\s*,\\s*-?\\d+\\s*,\\s*-?\\d+\\s*,\\s*-?\\d+\\s*]"), "<uuid>"), // int-array uuid
            new Rule(Pattern.compile("\\b[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\b"),
                    "<uuid>"),                                                                                        // hyphenated uuid
            new Rule(Pattern.compile("\\b[0-9a-fA-F]{32}\\b"), "<uuid>"),                                             // uuid, no hyphens
            // Names and levels as they appear in the string forms of identity, world and level objects.
            new Rule(Pattern.compile("\\['[^'\\r\\n]*'/"), "['<name>'/"),                               // gameprofile name
            new Rule(Pattern.compile("\\bl='[^'\\r\\n]*'"), "l='<level>'"),                             // ServerPlayer level
            new Rule(Pattern.compile("\\b(Server|Client)Level\\[[^\\]\\r\\n]*]"), "$1Level[<level>]"),  // level objects
            new Rule(Pattern.compile("(?i)\\b(world|level|save)(\\s*[:=]?\\s*)'[^'\\r\\n]*'"), "$1$2'<world>'"),
            new Rule(Pattern.compile("(?i)\\b(player|owner|user|profile|by)(\\s*[:=]?\\s*)'[^'\\r\\n]*'"), "$1$2'<name>'"),
            new Rule(Pattern.compile("(?i)\\b(name|player|owner|user)\\s*=\\s*[^,}\\]\\s]+"), "$1=<name>"),
            // Single coordinates: the axis is kept, the value is replaced.
            new Rule(Pattern.compile("\\b([xyzXYZ])\\s*=\\s*-?\\d+(?:\\.\\d+)?(?:[dDfF])?"), "$1=<n>"),
            new Rule(Pattern.compile("\\bcpos=\\[[^\\]\\r\\n]*]"), "cpos=<pos>"),                       // Entity chunk coordinates
            new Rule(Pattern.compile("-?\\d+(?:\\.\\d+)?\\s*,\\s*-?\\d+(?:\\.\\d+)?\\s*,\\s*-?\\d+(?:\\.\\d+)?"), "<pos>") // exact locations
    );

    private TelemetryScrubber() {
    }

    /**
     * Removes best-effort PII from {@code text}. Null and empty text are returned unchanged.
     */
    public static String scrub(String text) {
        // Null and empty input skip the rules. Any other text passes through every rule.
        if (text == null || text.isEmpty()) {
            return text;
        }
        String out = text;
        for (Rule rule : RULES) {
            // Placeholders like <uuid> or <n> contain no digits, so later numeric rules never
            // rewrite them.
            out = rule.pattern().matcher(out).replaceAll(rule.replacement());
        }
        return out;
    }
}
