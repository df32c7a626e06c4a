package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The static jar's throw and shatter burst.
 *
 * <p>A thrown jar follows the trajectory from {@link SwarmRules} and detonates where it lands:
 * sound, spark burst, and — if {@code staticSwarmDrain} allows — slowness and weakness on a
 * capped number of nearby mechanical mobs.
 */
public final class StaticJarBurst {

    /**
     * Static entry points only.
     */
    private StaticJarBurst() {}

    /** Extra margin added to entity hitboxes when testing the flight segment. */
    private static final double HIT_INFLATE = 0.3;

    /**
     * Throws a static jar from {@code thrower} along their look and detonates it where it first
     * lands. Each step's flight segment is swept against blocks and living entities.
     *
     * @return the number of mechanical mobs disabled by the burst
     */
    public static int throwFrom(ServerLevel level, LivingEntity thrower) {
        Vec3 eye = thrower.getEyePosition();
        Vec3 look = thrower.getLookAngle();
        // Starts 0.1 below the eye.
        double[] pos = {eye.x, eye.y - 0.1, eye.z};
        double[] vel = SwarmRules.launch(look.x, look.y, look.z);

        Vec3 landed = null;
        // At most 40 steps. A jar that hits nothing in that time bursts wherever its last step
        // left it.
        for (int step = 0; step < SwarmRules.JAR_MAX_STEPS && landed == null; step++) {
            Vec3 from = new Vec3(pos[0], pos[1], pos[2]);
            SwarmRules.step(pos, vel);
            Vec3 to = new Vec3(pos[0], pos[1], pos[2]);
            // Unloaded ground is never probed; the jar bursts at the last loaded point.
            if (!level.isLoaded(BlockPos.containing(to))) {
                landed = from;
                break;
            }

            BlockHitResult blockHit = level.clip(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, thrower));
            boolean hit = blockHit.getType() != HitResult.Type.MISS;
            Vec3 end = hit ? blockHit.getLocation() : to;
            // Entities are tested only up to the block hit, so nothing behind a wall is struck. An
            // entity in front of the wall shortens the segment further.
            Vec3 entityHit = firstEntityHit(level, thrower, from, end);
            if (entityHit != null) {
                end = entityHit;
                hit = true;
            }
            // Trail spark on every other step.
            if (step % 2 == 0) {
                level.sendParticles(ModParticles.STATIC_SPARK.get(),
                        end.x, end.y, end.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
            if (hit) landed = end;
        }
        if (landed == null) landed = new Vec3(pos[0], pos[1], pos[2]);
        return burst(level, landed);
    }

    /** Nearest living entity along the flight segment, or {@code null} (thrower is excluded). */
    @Nullable
    private static Vec3 firstEntityHit(ServerLevel level, Entity thrower, Vec3 from, Vec3 to) {
        // Broad phase: the segment's box grown by 0.5 gathers candidates. Each is then clipped
        // precisely against its hitbox grown by HIT_INFLATE.
        AABB sweep = new AABB(
                Math.min(from.x, to.x), Math.min(from.y, to.y), Math.min(from.z, to.z),
                Math.max(from.x, to.x), Math.max(from.y, to.y), Math.max(from.z, to.z)).inflate(0.5);
        // Passing the thrower excludes it from the query.
        List<Entity> found = level.getEntities(thrower, sweep,
                candidate -> candidate instanceof LivingEntity
                        && candidate.isAlive() && candidate.isPickable() && !candidate.isSpectator());
        Vec3 best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : found) {
            Optional<Vec3> clip = e.getBoundingBox().inflate(HIT_INFLATE).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < bestD) {
                    bestD = d;
                    best = clip.get();
                }
            }
        }
        return best;
    }

    /**
     * Detonates a static jar at {@code at}.
     *
     * @return the number of mechanical mobs taken offline, {@code 0} when the drain gate is off
     */
    public static int burst(ServerLevel level, Vec3 at) {
        // Sound and sparks play even when the drain gate is off; only the debuffs are gated.
        ModSounds.STATIC_JAR_SHATTER.play(level, at.x, at.y, at.z, SoundSource.PLAYERS);
        level.sendParticles(ModParticles.STATIC_SPARK.get(),
                at.x, at.y, at.z, 24, 1.2, 0.8, 1.2, 0.15);

        if (!SwarmRules.drainEnabled(NeroCreaturesConfig.STATIC_SWARM_DRAIN.get())) return 0;

        double r = SwarmRules.JAR_RADIUS;
        // Cube query, then the predicate trims it to a 5-block sphere (distance squared at most
        // 25).
        AABB box = new AABB(at.x - r, at.y - r, at.z - r, at.x + r, at.y + r, at.z + r);
        List<Mob> found = level.getEntitiesOfClass(Mob.class, box,
                m -> m.isAlive() && WrecksLookups.mechanical(m) && m.distanceToSqr(at) <= r * r);
        // n indexes into found, so it must never exceed found.size(). Mobs are taken in query
        // order, not by distance.
        int n = SwarmRules.take(found.size(), SwarmRules.MAX_JAR_TARGETS);

        // Either holder may be null; disable skips a missing effect.
        Holder<MobEffect> slowness = WrecksLookups.effect("slowness");
        Holder<MobEffect> weakness = WrecksLookups.effect("weakness");
        for (int i = 0; i < n; i++) {
            disable(level, found.get(i), slowness, weakness);
        }
        return n;
    }

    private static void disable(ServerLevel level, Mob mob,
                                @Nullable Holder<MobEffect> slowness,
                                @Nullable Holder<MobEffect> weakness) {
        // Clearing the target and stopping navigation halts the mob at once instead of letting it
        // finish its current path.
        mob.setTarget(null);
        mob.getNavigation().stop();
        if (slowness != null) {
            // 100 ticks is 5 seconds. Amplifier 9 is Slowness X. The two flags are ambient off,
            // particles shown.
            mob.addEffect(new MobEffectInstance(slowness, SwarmRules.JAR_DISABLE_TICKS,
                    9, false, true));
        }
        if (weakness != null) {
            // Amplifier 4 is Weakness V, for the same 5 seconds.
            mob.addEffect(new MobEffectInstance(weakness, SwarmRules.JAR_DISABLE_TICKS,
                    4, false, true));
        }
        // Sparks sit at 60 % of the mob's height.
        level.sendParticles(ModParticles.STATIC_SPARK.get(),
                mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(),
                8, 0.3, 0.4, 0.3, 0.05);
    }
}
