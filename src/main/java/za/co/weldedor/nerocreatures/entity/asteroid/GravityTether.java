/*
 * Tether effect that changes a latched target's gravity attribute. latch picks a mode and records
 * the start time and a weak reference to the target; hold reapplies an amount based on the ticks
 * held and draws a particle trail; release clears the modifier. All leeches share one modifier id,
 * so a target carries at most one such modifier and the latest apply wins. A static lease table
 * records when each target's modifier lapses in server ticks: apply renews it, clear drops it, and
 * sweep strips the modifier from targets that are removed or past their lease. The table and the
 * sweep schedule are shared by every instance.
 */
package za.co.weldedor.nerocreatures.entity.asteroid;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.compat.CreatureAttributeModifier;
import za.co.weldedor.nerocreatures.entity.ai.shared.TetherGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.TetherState;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Gravity Leech's effect on the {@link TetherGoal} framework: latching changes the
 * target's gravity, with an amount that follows how long the hold has lasted.
 */
public final class GravityTether implements TetherGoal.TetherEffect {

    /** Shared lease id: the latest leech refreshes the target's single gravity modifier. */
    public static final Identifier MODIFIER_ID =
            Identifier.fromNamespaceAndPath("nerocreatures", "gravity_leech_tether");

    /**
     * One sweep per second at the normal 20 ticks per second.
     */
    private static final int SWEEP_INTERVAL_TICKS = 20;
    /** Weak keys: targets that are gone are not kept referenced by the lease table. */
    private static final Map<LivingEntity, Long> LEASES = new WeakHashMap<>();
    /**
     * Starting at Long.MIN_VALUE makes the first sweepIfDue call sweep immediately.
     */
    private static long nextSweep = Long.MIN_VALUE;

    private GravityTetherRules.Mode mode = GravityTetherRules.Mode.LIGHTEN;
    private long latchedAt;
    @Nullable
    private WeakReference<LivingEntity> held;

    @Override
    public void latch(ServerLevel level, PathfinderMob tetherer, LivingEntity target) {
        // The mode is chosen once per latch and kept for the whole hold.
        mode = GravityTetherRules.chooseMode(tetherer.getRandom().nextDouble());
        latchedAt = level.getGameTime();
        held = new WeakReference<>(target);
        // The amount starts at zero elapsed ticks.
        apply(level, target, GravityTetherRules.amount(mode, 0L));
        if (tetherer instanceof GravityLeech leech) {
            ModSounds.GRAVITY_LEECH_LATCH.play(leech);
            leech.onLatched();
        }
    }

    @Override
    public void hold(ServerLevel level, PathfinderMob tetherer, LivingEntity target) {
        // The changing part: the drift trends with how long the leech has held on.
        apply(level, target, GravityTetherRules.amount(mode, level.getGameTime() - latchedAt));
        trail(level, tetherer, target);
    }

    @Override
    public void release(ServerLevel level, PathfinderMob tetherer,
            @Nullable LivingEntity target, TetherState.Status why) {
        // When the tether no longer passes a target, the weakly held one is used, unless it has
        // already been collected.
        LivingEntity latched = target != null ? target : (held == null ? null : held.get());
        if (latched != null) {
            clear(latched);
        }
        held = null;
        if (tetherer instanceof GravityLeech leech) {
            // The detach sound plays only for a living leech, so a release on death is silent.
            if (leech.isAlive()) {
                ModSounds.GRAVITY_LEECH_DETACH.play(leech);
            }
            leech.onReleased();
        }
    }

    public GravityTetherRules.Mode mode() {
        return mode;
    }

    static void apply(ServerLevel level, LivingEntity target, double amount) {
        AttributeInstance gravity = target.getAttribute(Attributes.GRAVITY);
        MinecraftServer server = level.getServer();
        if (gravity == null || server == null) {
            return;
        }
        // A target that already has a lease is always renewed. A new target is leased only while
        // hasLeaseRoom accepts the current table size.
        if (!LEASES.containsKey(target)
                && !GravityTetherRules.hasLeaseRoom(LEASES.size())) {
            // No room for a new lease: leave this target untouched.
            return;
        }
        // Removing first keeps exactly one modifier under the shared id. It is transient, so it is
        // not saved with the entity, and ADD_MULTIPLIED_TOTAL scales gravity by 1 + amount.
        CreatureAttributeModifier.remove(gravity, MODIFIER_ID);
        gravity.addTransientModifier(CreatureAttributeModifier.create(
                MODIFIER_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        // The lease uses the server tick count, the same clock sweep compares against.
        LEASES.put(target, GravityTetherRules.leaseUntil(server.getTickCount()));
    }

    static void clear(LivingEntity target) {
        AttributeInstance gravity = target.getAttribute(Attributes.GRAVITY);
        if (gravity != null) {
            CreatureAttributeModifier.remove(gravity, MODIFIER_ID);
        }
        LEASES.remove(target);
    }

    /**
     * Removed or timed-out leases take the gravity modifier back off — driven every second
     * from the leech's server tick.
     */
    public static void sweepIfDue(MinecraftServer server) {
        long now = server.getTickCount();
        // A backward jump in the tick count re-scans immediately instead of waiting.
        if (now < nextSweep && now >= nextSweep - SWEEP_INTERVAL_TICKS) {
            return;
        }
        nextSweep = now + SWEEP_INTERVAL_TICKS;
        sweep(server);
    }

    public static void sweep(MinecraftServer server) {
        if (LEASES.isEmpty()) {
            return;
        }
        long now = server.getTickCount();
        Iterator<Map.Entry<LivingEntity, Long>> it = LEASES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Long> entry = it.next();
            LivingEntity target = entry.getKey();
            if (target == null) {
                it.remove();
                continue;
            }
            // Leases for targets still present and not expired are kept as they are.
            if (!target.isRemoved() && !GravityTetherRules.leaseExpired(now, entry.getValue())) {
                continue;
            }
            AttributeInstance gravity = target.getAttribute(Attributes.GRAVITY);
            if (gravity != null) {
                CreatureAttributeModifier.remove(gravity, MODIFIER_ID);
            }
            it.remove();
        }
    }

    private static void trail(ServerLevel level, PathfinderMob tetherer, LivingEntity target) {
        Vec3 from = tetherer.position().add(0.0, tetherer.getBbHeight() * 0.5, 0.0);
        Vec3 to = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
        int points = GravityTetherRules.trailPoints(from.distanceTo(to));
        for (int i = 1; i <= points; i++) {
            // Dividing by points + 1 leaves out both endpoints. Three points, for example, sit at
            // 1/4, 2/4 and 3/4 of the way.
            Vec3 at = from.lerp(to, (double) i / (points + 1));
            level.sendParticles(ModParticles.VOID_TRAIL.get(),
                    at.x, at.y, at.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }
}
