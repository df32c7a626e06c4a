package za.co.weldedor.nerocreatures.network;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** The bootstrap registers the mount actions the client can ask for. */
class CreatureActionsBootTest {

    @Test
    void mountActionsAreRegistered() throws Exception {
        Host.boot("neoforge");
        assertTrue(CreatureActions.isRegistered(CreatureActions.MOUNT_OPEN_PANNIERS));
        assertTrue(CreatureActions.isRegistered(CreatureActions.MOUNT_UNSADDLE));
    }
}
