package za.co.weldedor.nerocreatures.telemetry;

import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whether a Sentry event is a Mixin failure whose named owners are all foreign
 * (non-Nero) mods. Any Mixin exception that names a {@code nero*} mod or config
 * keeps the event.
 */
final class ForeignMixinFailure {

    /**
     * The trailing dot makes a prefix check match classes inside this package only, not a sibling
     * package whose name merely starts the same way.
     */
    private static final String MIXIN_PACKAGE = "org.spongepowered.asm.mixin.";

    /** Mod id in a "from mod ..." phrase. */
    private static final Pattern FROM_MOD = Pattern.compile("from mod ([A-Za-z0-9_.\\-]+?)(?:->|\\s|$|\\])");

    /** Name of a Mixin config file. */
    private static final Pattern CONFIG = Pattern.compile("([A-Za-z0-9_.\\-]+)\\.mixins?\\.json");

    private ForeignMixinFailure() {
    }

    /** True if the event should be dropped. */
    static boolean matches(SentryEvent event) {
        boolean foreign = false;
        List<SentryException> exceptions = event.getExceptions();
        if (exceptions != null) {
            for (SentryException ex : exceptions) {
                String type = ex.getType();
                // An exception counts as Mixin when either its module or its type lies in the
                // Mixin package. All others are ignored.
                boolean mixin = inMixin(ex.getModule()) || type != null && type.startsWith(MIXIN_PACKAGE);
                if (!mixin) {
                    continue;
                }
                int verdict = owners(ex.getValue());
                if (verdict < 0) {
                    // One Nero owner anywhere keeps the whole event, even when foreign owners
                    // appear elsewhere.
                    return false;
                }
                // A Mixin exception naming no owner neither keeps nor drops the event. The event
                // drops only once some foreign owner has been seen.
                foreign |= verdict > 0;
            }
        }
        Throwable t = event.getThrowable();
        Throwable last = null;
        // The last-seen guard stops a throwable that is its own cause, which would otherwise loop
        // forever.
        while (t != null && t != last) {
            if (t.getClass().getName().startsWith(MIXIN_PACKAGE)) {
                int verdict = owners(t.getMessage());
                if (verdict < 0) {
                    return false;
                }
                foreign |= verdict > 0;
            }
            last = t;
            t = t.getCause();
        }
        return foreign;
    }

    private static boolean inMixin(String className) {
        // Appending a dot also lets a module equal to the bare package name match.
        return className != null && (className + ".").startsWith(MIXIN_PACKAGE);
    }

    /**
     * Owners named in one Mixin exception. {@code -1} means a Nero owner was
     * named, {@code 1} means only non-Nero owners were named, and {@code 0}
     * means no owner was named.
     */
    private static int owners(String message) {
        if (message == null || message.isEmpty()) {
            return 0;
        }
        boolean any = false;
        // Both patterns are scanned, and the first Nero owner returns at once. For example, "from
        // mod nerofoo" gives -1, while "foo.mixins.json" alone gives 1.
        for (Pattern p : new Pattern[]{FROM_MOD, CONFIG}) {
            Matcher m = p.matcher(message);
            while (m.find()) {
                any = true;
                // Root-locale lower-casing makes "NeroFoo" count as Nero, independent of the
                // default locale.
                if (m.group(1).toLowerCase(Locale.ROOT).startsWith("nero")) {
                    return -1;
                }
            }
        }
        return any ? 1 : 0;
    }
}
