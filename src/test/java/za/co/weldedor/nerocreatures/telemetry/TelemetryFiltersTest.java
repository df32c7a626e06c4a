/*
 * Sends command and menu failures through the mod on a Fabric host, captures what Sentry posts to
 * a local SentryServer, and checks tags, scrubbing and that the foreign Mixin failure never
 * arrives. The other two tests call ForeignMixinFailure.matches and TelemetryScrubber.scrub
 * directly on hand-built inputs.
 */
package za.co.weldedor.nerocreatures.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.google.gson.JsonObject;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.throwables.MixinApplyError;

import standin.host.Host;
import standin.sentry.SentryServer;
import za.co.weldedor.nerocreatures.command.CreatureCommands;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.menu.MenuOpener;

/** What leaves the machine: failures reach the server the DSN setting names, scrubbed; foreign Mixin failures are dropped. */
class TelemetryFiltersTest {

    /**
     * Builds an event shaped like a Mixin transformer failure, with one exception carrying the
     * given message.
     */
    private static SentryEvent mixinEvent(String message) {
        SentryException ex = new SentryException();
        ex.setType("org.spongepowered.asm.mixin.transformer.throwables.MixinTransformerError");
        ex.setValue(message);
        SentryEvent event = new SentryEvent();
        event.setExceptions(List.of(ex));
        return event;
    }

    private static SimpleMenuProvider failing(RuntimeException error) {
        // The menu factory throws the given error, so opening this provider always fails.
        return new SimpleMenuProvider((id, inventory, player) -> { throw error; }, Component.literal("Broken"));
    }

    @Test
    void failuresReachTheSetServerScrubbedAndForeignMixinFailuresDoNot() throws Exception {
        SentryServer server = new SentryServer();
        // The DSN points Sentry at the local server and is set before the host boots.
        System.setProperty("sentry.dsn", server.dsn());
        Host host = Spawns.boot("fabric");
        String uuid = host.player().getUUID().toString();
        String where = " by " + uuid + " at 10.5, 64, -3 in ServerLevel[New World]";
        CreatureCommands.runSafely(host.player().createCommandSourceStack(), "gallery build",
                () -> { throw new IllegalStateException("build failed" + where); });
        MenuOpener.open(host.player(), failing(new IllegalStateException("open failed" + where)));
        // The third failure wraps a Mixin error that names the sodium mod; it is the one that must
        // be dropped.
        MenuOpener.open(host.player(), failing(new IllegalStateException("wrap",
                new MixinApplyError("Mixin apply failed from mod sodium -> x"))));
        // Waits up to 10 seconds for queued events to be sent before the server's inbox is read.
        Sentry.flush(10_000);

        List<JsonObject> events = server.events();
        // Two events, not three: the wrapped Mixin failure never arrives.
        assertEquals(2, events.size(), events.toString());
        String[][] expected = {{"command", "gallery build", "build failed"}, {"menu", "open SimpleMenuProvider", "open failed"}};
        for (int i = 0; i < 2; i++) {
            JsonObject event = events.get(i);
            assertEquals(expected[i][0], event.getAsJsonObject("tags").get("area").getAsString());
            assertEquals(expected[i][1], event.getAsJsonObject("tags").get("detail").getAsString());
            // The UUID, coordinates and world name become <uuid>, <pos> and <level>, while the
            // text before them is kept.
            assertEquals(expected[i][2] + " by <uuid> at <pos> in ServerLevel[<level>]", event.getAsJsonObject("exception")
                    .getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsString());
            // Checks the whole event JSON, so the UUID or world name leaking into any other field
            // also fails.
            assertFalse(event.toString().contains(uuid) || event.toString().contains("New World"), event.toString());
        }
    }

    @Test
    void mixinFailuresAreDroppedOnlyWhenEveryOwnerIsForeign() {
        // A failure that also names the mod's own config is kept, and so is one that names no
        // owner.
        assertFalse(ForeignMixinFailure.matches(mixinEvent("apply failed in nerocreatures.mixins.json and other.mixins.json")));
        assertFalse(ForeignMixinFailure.matches(mixinEvent("no owner named")));
        // A plain exception is not treated as a Mixin failure, even when its text names another
        // mod.
        assertFalse(ForeignMixinFailure.matches(new SentryEvent(new IllegalStateException("from mod sodium"))));
    }

    @Test
    void scrubberRemovesPathsIdsNamesAndPositions() {
        // The user folder becomes ~, backslashes become slashes, and the world folder name becomes
        // <world>.
        assertEquals("/~/saves/<world>/level.dat", TelemetryScrubber.scrub("C:\\Users\\alice/saves/My World/level.dat"));
        // A quoted player name becomes <name>, and each coordinate, decimal or whole, becomes <n>.
        assertEquals("player=<name> x=<n>, y=<n>", TelemetryScrubber.scrub("player='Steve' x=12.5, y=64"));
        assertNull(TelemetryScrubber.scrub(null));
    }
}
