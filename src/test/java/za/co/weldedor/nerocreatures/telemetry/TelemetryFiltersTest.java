package za.co.weldedor.nerocreatures.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import org.junit.jupiter.api.Test;

/** What leaves the machine: foreign Mixin failures are dropped, personal data is scrubbed. */
class TelemetryFiltersTest {

    private static SentryEvent mixinEvent(String message) {
        SentryException ex = new SentryException();
        ex.setType("org.spongepowered.asm.mixin.transformer.throwables.MixinTransformerError");
        ex.setValue(message);
        SentryEvent event = new SentryEvent();
        event.setExceptions(List.of(ex));
        return event;
    }

    @Test
    void mixinFailuresAreDroppedOnlyWhenEveryOwnerIsForeign() {
        assertTrue(ForeignMixinFailure.matches(mixinEvent("Mixin apply failed from mod sodium -> x")));
        assertFalse(ForeignMixinFailure.matches(mixinEvent("apply failed in nerocreatures.mixins.json and other.mixins.json")));
        assertFalse(ForeignMixinFailure.matches(mixinEvent("no owner named")));
        assertFalse(ForeignMixinFailure.matches(new SentryEvent(new IllegalStateException("from mod sodium"))));
    }

    @Test
    void scrubberRemovesPathsIdsNamesAndPositions() {
        assertEquals("/~/saves/<world>/level.dat", TelemetryScrubber.scrub("C:\\Users\\alice/saves/My World/level.dat"));
        assertEquals("owner <uuid> at <pos>", TelemetryScrubber.scrub("owner 123e4567-e89b-12d3-a456-426614174000 at 10.5, 64, -3"));
        assertEquals("player=<name> x=<n>, y=<n>", TelemetryScrubber.scrub("player='Steve' x=12.5, y=64"));
        assertEquals("ServerLevel[<level>]", TelemetryScrubber.scrub("ServerLevel[New World]"));
        assertNull(TelemetryScrubber.scrub(null));
    }
}
