/*
 * Sends handled exceptions to Sentry with two tags, starting the SDK lazily on the first capture.
 * init runs under the class lock and sets the flag before calling Sentry.init, so concurrent first
 * captures start the SDK only once and no later capture starts it again. Every outgoing event then
 * goes through the beforeSend hook, which drops foreign Mixin failures and scrubs the rest.
 */
package za.co.weldedor.nerocreatures.telemetry;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;
import io.sentry.protocol.SentryException;

/**
 * Reports handled exceptions through Sentry, to the DSN set the way Sentry reads its own (the
 * {@code sentry.dsn} system property, {@code SENTRY_DSN} or {@code sentry.properties}); with none
 * set the SDK stays off. Every event passes the filter: Mixin failures of foreign mods are dropped
 * ({@link ForeignMixinFailure}) and messages and exception values are scrubbed
 * ({@link TelemetryScrubber}).
 */
public final class NeroCreaturesTelemetry {

    /**
     * Read and written only inside the synchronized init; set once and never cleared.
     */
    private static boolean initialised;

    private NeroCreaturesTelemetry() {}

    /** Captures {@code error}, tagged with the area of the mod and a short detail of what failed. */
    public static void captureHandledException(Throwable error, String area, String detail) {
        // Runs on every capture, but after the first call it returns at once.
        init();
        Sentry.captureException(error, scope -> {
            scope.setTag("area", area);
            scope.setTag("detail", detail);
        });
    }

    private static synchronized void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        Sentry.init(options -> {
            // Left empty unless a setting names one: an empty DSN keeps the SDK off, none at all would throw.
            options.setDsn("");
            options.setEnableExternalConfiguration(true);
            // Only handled exceptions are reported; the game's own crashes are not this mod's.
            options.setEnableUncaughtExceptionHandler(false);
            // Returning null from Sentry's beforeSend hook drops the event, so an event matched by
            // ForeignMixinFailure is never sent; every other event leaves scrubbed.
            options.setBeforeSend((event, hint) -> ForeignMixinFailure.matches(event) ? null : scrub(event));
        });
    }

    /**
     * Rewrites the event in place and returns the same object. The raw message, its formatted form
     * and each exception value all pass through the scrubber, and a missing message or exception
     * list is skipped.
     */
    private static SentryEvent scrub(SentryEvent event) {
        Message message = event.getMessage();
        if (message != null) {
            message.setMessage(TelemetryScrubber.scrub(message.getMessage()));
            message.setFormatted(TelemetryScrubber.scrub(message.getFormatted()));
        }
        if (event.getExceptions() != null) {
            for (SentryException exception : event.getExceptions()) {
                exception.setValue(TelemetryScrubber.scrub(exception.getValue()));
            }
        }
        return event;
    }
}
