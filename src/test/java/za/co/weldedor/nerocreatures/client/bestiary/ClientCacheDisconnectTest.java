/*
 * Boots a NeoForge host, asks for bestiary counts, checks that the client holds them, then stops
 * the host and checks that they are gone.
 */
package za.co.weldedor.nerocreatures.client.bestiary;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.network.BestiaryRequestPayload;
import za.co.weldedor.nerocreatures.network.CreatureNetwork;

/** Leaving the world (NeoForge's logging-out event) empties the bestiary counts the client cached. */
class ClientCacheDisconnectTest {

    @Test
    void disconnectClearsCachedCounts() throws Exception {
        Host host = Host.boot("neoforge");
        CreatureNetwork.sendToServer(new BestiaryRequestPayload(1));
        assertTrue(ClientBestiary.countsReceived());
        // Stopping the host is the only step between the two checks, so it alone must clear the
        // flag.
        host.stop();
        assertFalse(ClientBestiary.countsReceived());
    }
}
