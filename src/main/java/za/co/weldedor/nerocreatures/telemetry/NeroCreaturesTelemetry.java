package za.co.weldedor.nerocreatures.telemetry;

import io.sentry.NoOpTransportFactory;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;
import io.sentry.protocol.SentryException;

/**
 * Reports handled exceptions through Sentry. The SDK runs with a local placeholder DSN and a
 * transport that sends nothing, so nothing leaves the machine, while every event still passes the
 * filter: Mixin failures of foreign mods are dropped ({@link ForeignMixinFailure}) and messages
 * and exception values are scrubbed ({@link TelemetryScrubber}).
 */
public final class NeroCreaturesTelemetry {

    private static boolean initialised;

    private NeroCreaturesTelemetry() {}

    /** Captures {@code error}, tagged with the area of the mod and a short detail of what failed. */
    public static void captureHandledException(Throwable error, String area, String detail) {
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
            // An empty DSN would disable the SDK, and the filter with it.
            options.setDsn("https://nerocreatures@localhost/0");
            options.setTransportFactory(NoOpTransportFactory.getInstance());
            // Only handled exceptions are reported; the game's own crashes are not this mod's.
            options.setEnableUncaughtExceptionHandler(false);
            options.setBeforeSend((event, hint) -> ForeignMixinFailure.matches(event) ? null : scrub(event));
        });
    }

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
