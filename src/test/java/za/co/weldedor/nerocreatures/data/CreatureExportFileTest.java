/*
 * Writes two bundles into a temporary folder and checks their names and owner-only permissions. It
 * then deletes one bundle by player and the other by age.
 */
package za.co.weldedor.nerocreatures.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export bundles on disk: written privately, deleted per player and by age. */
class CreatureExportFileTest {

    @Test
    void bundlesAreOwnerOnlyAndDeletedByPlayerOrAge(@TempDir Path world) throws Exception {
        UUID alice = UUID.randomUUID();
        // A fixed time keeps the file name and the age checks independent of the clock.
        long now = 1_700_000_000_000L;
        Path mine = CreatureExportFile.write(world, "{\"player\":\"" + alice + "\"}", now);
        Path other = CreatureExportFile.write(world, "{\"player\":\"" + UUID.randomUUID() + "\"}", now);
        assertTrue(mine.getFileName().toString().startsWith("export-20231114-221320-"));
        // This check needs a file system with POSIX permissions.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(mine)));

        assertEquals(1, CreatureExportFile.deleteFor(world, alice));
        assertFalse(Files.exists(mine));
        Files.setLastModifiedTime(other, FileTime.fromMillis(now - 8L * 24 * 60 * 60 * 1000));
        // The other bundle is 8 days old. A 9-day lifetime keeps it, while the lifetime derived
        // from 30 removes it, so that lifetime is 8 days or less.
        assertEquals(0, CreatureExportFile.deleteExpired(world, now, 9));
        assertEquals(1, CreatureExportFile.deleteExpired(world, now, CreatureExportFile.lifetimeDays(30)));
        // A setting of 0 maps to 7 days, while 1 is kept as it is.
        assertEquals(7, CreatureExportFile.lifetimeDays(0));
        assertEquals(1, CreatureExportFile.lifetimeDays(1));
    }
}
