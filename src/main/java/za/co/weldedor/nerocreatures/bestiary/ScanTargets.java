package za.co.weldedor.nerocreatures.bestiary;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog.Entry;
import za.co.weldedor.nerocreatures.entity.glacira.FrostLurker;
import za.co.weldedor.nerocreatures.entity.hostile.AsteroidWorm;
import za.co.weldedor.nerocreatures.entity.mars.DustDevil;
import za.co.weldedor.nerocreatures.entity.wrecks.CacheMimic;

/**
 * The scan instrument's reach trace: only living, visible, non-spectator
 * entities are targets, gallery replicas are reported separately, and
 * self-concealing entities are skipped.
 */
public final class ScanTargets {
    /** Outcome of one reach trace. */
    public enum Kind {
        /** Nothing scannable is under the reticle. */
        NONE,
        /** A real, scannable living creature. */
        VALID,
        /** A display replica: context only, never scannable, never credited. */
        GALLERY,
        /** A living entity with no bestiary entry. */
        NOT_LISTED
    }

    /** One reach-trace result. {@code entityId} is -1 unless {@link Kind#VALID}. */
    public record Target(Kind kind, @Nullable Entity entity,
                         @Nullable Entry entry) {
        /**
         * Shared instance for the empty result; its id is -1.
         */
        static final Target NONE = new Target(Kind.NONE, null, null);

        public int entityId() {
            // -1 for GALLERY and NOT_LISTED too, matching ScanProgress's no-target value.
            return kind == Kind.VALID && entity != null ? entity.getId() : -1;
        }

        @Nullable
        public Entity entity() {
            return entity;
        }

        @Nullable
        public Entry entry() {
            return entry;
        }
    }

    private ScanTargets() {
        // static utility
    }

    /**
     * Traces the bounded look ray (clipped by the first block) and picks the
     * nearest living, non-spectator, non-hidden entity within the inflated
     * crosshair box; an entity whose box contains the eye counts as distance 0.
     */
    public static Target find(Player player) {
        Level level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(BestiaryRules.SCAN_RANGE));
        // Blocks clip the ray so entities behind a wall are not reachable; fluids are ignored.
        HitResult block = level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (block.getType() != HitResult.Type.MISS) {
            // On a block hit the ray ends at the hit point, shortening both the sweep and each
            // candidate clip.
            end = block.getLocation();
        }
        // The broad-phase box has an extra 1.0 margin beyond the per-entity inflation, so it
        // encloses every candidate whose inflated box can meet the ray.
        AABB sweep = new AABB(eye, end).inflate(BestiaryRules.SCAN_INFLATE + 1.0D);
        List<Entity> candidates = level.getEntities(player, sweep,
                e -> e instanceof LivingEntity && e.isAlive()
                        && !e.isSpectator() && !hidden(e));
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity candidate : candidates) {
            AABB box = candidate.getBoundingBox().inflate(BestiaryRules.SCAN_INFLATE);
            double dist;
            if (box.contains(eye)) {
                dist = 0.0D;
            } else {
                Optional<Vec3> hit = box.clip(eye, end);
                if (hit.isEmpty()) {
                    continue;
                }
                // Squared distance is enough for ranking; the eye-contained case uses 0 on the
                // same scale.
                dist = eye.distanceToSqr(hit.get());
            }
            // Strictly less: on equal distance the earlier candidate in query order wins.
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return classify(best);
    }

    /** Classifies the nearest hit into the reported outcome. */
    static Target classify(@Nullable Entity entity) {
        if (entity == null) {
            return Target.NONE;
        }
        Optional<Entry> entry = BestiaryProgress.entryOf(entity.getType());
        // The entry is checked before gallery status, so a replica of an unlisted entity reports
        // NOT_LISTED.
        if (entry.isEmpty()) {
            return new Target(Kind.NOT_LISTED, entity, null);
        }
        if (BestiaryProgress.isGallery(entity)) {
            return new Target(Kind.GALLERY, entity, entry.get());
        }
        return new Target(Kind.VALID, entity, entry.get());
    }

    /**
     * Entities that are observably <em>not</em> there: invisible, a Cache Mimic
     * still dormant, a Frost Lurker lurking, an Asteroid Worm burrowed, or a
     * Dust Devil still forming.
     */
    public static boolean hidden(Entity entity) {
        // Invisibility conceals any living entity, not only this mod's.
        if (entity.isInvisible()) {
            return true;
        }
        if (entity instanceof CacheMimic mimic && mimic.isDormant()) {
            return true;
        }
        if (entity instanceof FrostLurker lurker && lurker.isLurking()) {
            return true;
        }
        if (entity instanceof AsteroidWorm worm && worm.isBurrowed()) {
            return true;
        }
        // Each check applies only to its own class; other entities are hidden only when invisible.
        return entity instanceof DustDevil devil && devil.isForming();
    }
}
