package za.co.weldedor.nerocreatures.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Writes an export JSON bundle as its own file at
 * {@code data/nerocreatures/exports/export-<timestamp>-<nonce>.json}. The name embeds
 * the UTC timestamp plus a random nonce; each file is created with create-new
 * semantics, so a name that is already taken makes the write fail.
 *
 * <p>Where POSIX permissions are supported, the folder and files are restricted to
 * the owner. Old files can be pruned by modification time ({@link #deleteExpired}),
 * with the lifetime clamped by {@link #lifetimeDays}.
 */
public final class CreatureExportFile {

    /** World-root-relative export folder. */
    public static final String FOLDER = "data/nerocreatures/exports";

    /**
     * Fixed to UTC so names don't depend on the server's zone. Resolution is one second, so
     * exports within the same second are told apart only by the nonce.
     */
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").withZone(ZoneOffset.UTC);

    /** Default export lifetime in days, also the upper bound. */
    public static final int DEFAULT_LIFETIME_DAYS = 7;

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private CreatureExportFile() {}

    /** Clamps a configured lifetime into the 1..7-day window. */
    public static int lifetimeDays(int configuredDays) {
        // Zero or negative falls back to the default rather than the minimum: 0 gives 7, 3 gives
        // 3, 30 gives 7.
        if (configuredDays <= 0) {
            return DEFAULT_LIFETIME_DAYS;
        }
        return Math.max(1, Math.min(DEFAULT_LIFETIME_DAYS, configuredDays));
    }

    /**
     * Deletes every export bundle containing {@code player}'s UUID. Unreadable files
     * are skipped. Returns the number of files deleted.
     */
    public static int deleteFor(Path worldRoot, UUID player) throws IOException {
        // A plain substring test on the lowercase canonical UUID text, so any bundle that mentions
        // the UUID anywhere counts as a match.
        String needle = player.toString();
        int deleted = 0;
        for (Path file : exportFiles(worldRoot)) {
            String json;
            try {
                json = Files.readString(file, StandardCharsets.UTF_8);
            } catch (IOException unreadable) {
                // Unreadable files stay on disk and are not counted.
                continue;
            }
            // deleteIfExists returns false when the file is already gone, so it is not counted
            // twice.
            if (json.contains(needle) && Files.deleteIfExists(file)) {
                deleted++;
            }
        }
        return deleted;
    }

    /** Deletes export bundles older than the lifetime by file mtime. Returns the number deleted. */
    public static int deleteExpired(Path worldRoot, long nowMillis, int lifetimeDays)
            throws IOException {
        // Lifetime is floored at 1 but not capped here. With 7 days, files older than now minus
        // 604,800,000 ms go. A file exactly at the cutoff is kept.
        long cutoff = nowMillis - (long) Math.max(1, lifetimeDays) * MILLIS_PER_DAY;
        int deleted = 0;
        for (Path file : exportFiles(worldRoot)) {
            if (Files.getLastModifiedTime(file).toMillis() < cutoff && Files.deleteIfExists(file)) {
                deleted++;
            }
        }
        return deleted;
    }

    private static List<Path> exportFiles(Path worldRoot) throws IOException {
        Path folder = worldRoot.resolve(FOLDER);
        List<Path> files = new ArrayList<>();
        // A missing folder means nothing to list, not an error.
        if (!Files.isDirectory(folder)) {
            return files;
        }
        try (Stream<Path> stream = Files.list(folder)) {
            // Other files in the folder are never touched by either delete.
            stream.filter(Files::isRegularFile)
                    .filter(path -> {
                        String name = path.getFileName().toString();
                        return name.startsWith("export-") && name.endsWith(".json");
                    })
                    .forEach(files::add);
        }
        return files;
    }

    /** Writes the bundle, creating the folder if needed. Returns the written path. */
    public static Path write(Path worldRoot, String json, long nowMillis) throws IOException {
        Path folder = worldRoot.resolve(FOLDER);
        Files.createDirectories(folder);
        // Runs even when the folder already existed. It does nothing on file systems without POSIX
        // permissions.
        restrict(folder, PosixFilePermissions.fromString("rwx------"));
        // Four bytes give eight hex characters in the name.
        byte[] nonce = new byte[4];
        new SecureRandom().nextBytes(nonce);
        Path file = folder.resolve("export-" + STAMP.format(Instant.ofEpochMilli(nowMillis))
                + "-" + HexFormat.of().formatHex(nonce) + ".json");
        // create-new: a collision fails rather than truncating an older bundle.
        Files.createFile(file);
        // Permissions are tightened while the file is still empty, before any JSON is written into
        // it.
        restrict(file, PosixFilePermissions.fromString("rw-------"));
        Files.writeString(file, json, StandardCharsets.UTF_8, StandardOpenOption.TRUNCATE_EXISTING);
        return file;
    }

    private static void restrict(Path path, Set<PosixFilePermission> perms) throws IOException {
        PosixFileAttributeView view =
                Files.getFileAttributeView(path, PosixFileAttributeView.class);
        if (view != null) {
            view.setPermissions(perms);
        }
    }
}
