package za.co.weldedor.nerocreatures.bestiary;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.network.BestiaryEventPayload;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Runs the server half of a scan. Each call finds the player's scan target on the server and
 * either moves the scan's progress forward or drops it.
 *
 * <p>The target is found server-side, so the client never names the creature it scanned.
 *
 * <p>State is held per player in weak maps, so it goes with the player object.
 */
public final class ScanTracker {
    private ScanTracker() {}

    /** Ticks between progress pulses while a scan is running. */
    private static final int PULSE_TICKS = 8;

    /**
     * Scan progress per player, created on the first tick and kept until reset or until the player
     * object is collected.
     */
    private static final Map<ServerPlayer, BestiaryRules.ScanProgress> SCANS = new WeakHashMap<>();

    /** Remembered separately so a creature that cannot be scanned tells us once, not every tick. */
    private static final Map<ServerPlayer, Integer> REFUSED = new WeakHashMap<>();

    /**
     * Advance or abandon this player's scan. Returns {@code true} when a scan completes.
     */
    public static boolean tick(ServerPlayer player) {
        ScanTargets.Target target = ScanTargets.find(player);
        // Runs before the progress step, so a refusal for an unscannable creature is sent on the
        // same tick it is first targeted.
        refuse(player, target);

        BestiaryRules.ScanProgress progress =
                SCANS.computeIfAbsent(player, p -> new BestiaryRules.ScanProgress());
        // A negative target means no scan was under way before this tick; the LOST branch relies
        // on that.
        int before = progress.target();

        BestiaryRules.ScanProgress.Step step =
                progress.tick(player.level().getGameTime(), target.entityId());

        switch (step) {
            case COMPLETE -> {
                // A completed step still returns true when the entry or entity is missing; only
                // the bestiary entry, beam and sound are skipped.
                if (target.entry() != null && target.entity() != null) {
                    BestiaryProgress.scan(player, target.entry());
                    pulseLine(player, target.entity());
                    ModSounds.FIELD_SCANNER_SCAN.play(
                            player.level(), player.getX(), player.getY(), player.getZ(), SoundSource.PLAYERS);
                }
                return true;
            }
            case LOST -> {
                // Only tell the player when a scan was actually under way.
                if (before >= 0) BestiaryProgress.send(player, BestiaryEventPayload.Kind.LOST, "");
            }
            case PROGRESS -> {
                // Pulses fall on ticks 8, 16, 24 and so on; tick 0 is excluded so a scan does not
                // pulse the moment it begins.
                if (target.entity() != null && progress.ticks() % PULSE_TICKS == 0 && progress.ticks() > 0) {
                    pulse(player, target.entity());
                }
            }
            default -> {
                // Nothing to do.
            }
        }
        return false;
    }

    /**
     * Clearing REFUSED as well lets the refusal message for the same creature be sent again.
     */
    public static void reset(ServerPlayer player) {
        SCANS.remove(player);
        REFUSED.remove(player);
    }

    private static void refuse(ServerPlayer player, ScanTargets.Target target) {
        if (target.entity() == null || target.kind() == ScanTargets.Kind.VALID) {
            REFUSED.remove(player);
            return;
        }
        Integer last = REFUSED.get(player);
        // A refusal repeats only for a different entity id. Looking away or at a valid target
        // clears it, so looking back tells the player again.
        if (last != null && last == target.entity().getId()) return; // already said so
        REFUSED.put(player, target.entity().getId());
        BestiaryProgress.send(
                player,
                target.kind() == ScanTargets.Kind.GALLERY
                        ? BestiaryEventPayload.Kind.REFUSED_GALLERY
                        : BestiaryEventPayload.Kind.REFUSED_NOT_LISTED,
                "");
    }

    private static void pulse(ServerPlayer player, Entity target) {
        player.level().sendParticles(
                ModParticles.SCAN_BEAM.get(), target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * The beam lands: a short line of particles from the scanner to the creature, sent once when
     * the scan completes.
     */
    private static void pulseLine(ServerPlayer player, Entity target) {
        ServerLevel level = player.level();
        Vec3 from =
                player.getEyePosition().add(0.0, -0.3, 0.0); // ~ the scanner in the hand
        Vec3 to =
                target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
        // Five points at 1/6 to 5/6 of the way, so no particle sits on the scanner or inside the
        // creature's centre.
        for (int i = 1; i <= 5; i++) {
            Vec3 at = from.lerp(to, i / 6.0);
            level.sendParticles(ModParticles.SCAN_BEAM.get(), at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
