package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.EntityPositionSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.registry.ModParticles;

/**
 * Hearing via the game-event bus: steps, landings, block breaks and
 * optionally projectile landings are heard by the owning mob and remembered
 * for {@link SoundHuntGoal}.
 *
 * <p>The owner exposes {@link #dynamicListener()} so it can be registered
 * with the level's listeners.
 */
public final class SoundHearing implements GameEventListener {
    /**
     * Mod-wide discretion hooks: any predicate returning true for a
     * noise-maker silences it to the hunters.
     */
    private static final List<Predicate<Entity>> SILENCERS = new CopyOnWriteArrayList<>();

    private final Mob owner;
    private final PositionSource source;
    private final DynamicGameEventListener<SoundHearing> dynamic;
    private final int radius;
    private final int memoryTicks;
    private final boolean hearOtherNoises;

    /**
     * MIN_VALUE means nothing has been heard yet, and forget() returns to that state.
     */
    private long heardAt = Long.MIN_VALUE;
    private int loudness;
    private int sourceEntityId = -1;
    private Vec3 position = Vec3.ZERO;

    /**
     * @param radius          hearing radius in blocks (clamped to 1..32)
     * @param memoryTicks     how long a heard noise counts as "fresh"
     * @param hearOtherNoises also react to projectile landings
     */
    public SoundHearing(Mob owner, int radius, int memoryTicks, boolean hearOtherNoises) {
        this.owner = owner;
        // Hearing radius is kept within 1..32 blocks.
        this.radius = Math.max(1, Math.min(32, radius));
        this.memoryTicks = Math.max(1, memoryTicks);
        this.hearOtherNoises = hearOtherNoises;
        this.source = new EntityPositionSource(owner, owner.getEyeHeight());
        this.dynamic = new DynamicGameEventListener<>(this);
    }

    /** Register a discretion silencer (a noise-maker for which this returns true is ignored). */
    public static void addSilencer(Predicate<Entity> silencer) {
        SILENCERS.add(silencer);
    }

    /** Is the entity currently discreet to the hunters? */
    public static boolean isSilenced(Entity entity) {
        for (Predicate<Entity> silencer : SILENCERS) {
            if (silencer.test(entity)) return true;
        }
        return false;
    }

    public DynamicGameEventListener<SoundHearing> dynamicListener() {
        return dynamic;
    }

    @Override
    public PositionSource getListenerSource() {
        return source;
    }

    @Override
    public int getListenerRadius() {
        return radius;
    }

    @Override
    public boolean handleGameEvent(ServerLevel level, Holder<GameEvent> event,
            GameEvent.Context context, Vec3 gamePos) {
        // Dead or no-AI owners hear nothing.
        if (!owner.isAlive() || owner.isNoAi()) return false;
        SoundHuntRules.Noise noise = classify(event);
        if (noise == null) return false;

        Entity actor = context.sourceEntity();
        // A noise with no source entity is still heard; noises from the owner or its own kind are
        // ignored.
        if (actor == owner || (actor != null && actor.getType() == owner.getType())) return false;
        if (actor instanceof Player player && (player.isSpectator() || player.isCreative())) return false;

        boolean running = actor != null && actor.isSprinting();
        boolean sneaking = actor != null && actor.isSteppingCarefully();
        // A silenced actor is not rejected outright; it is passed to loudness, which decides how
        // loud it still is.
        boolean silenced = actor != null && isSilenced(actor);
        int loud = SoundHuntRules.loudness(noise, running, sneaking, silenced);

        long now = level.getGameTime();
        double distSqr = owner.position().distanceToSqr(gamePos);
        // Both checks must pass. A rejected noise leaves the remembered one untouched.
        if (!SoundHuntRules.heard(loud, distSqr, this.radius)
                || !SoundHuntRules.replaces(loud, this.loudness, this.heardAt, now, this.memoryTicks)) {
            return false;
        }
        this.heardAt = now;
        this.loudness = loud;
        // Stores the entity id rather than a reference, so sourceEntity returns null once the
        // maker is gone from the level.
        this.sourceEntityId = actor == null ? -1 : actor.getId();
        this.position = gamePos;
        // Visible tell: an echo ring at the heard spot.
        level.sendParticles(ModParticles.ECHO_RING.get(), gamePos.x, gamePos.y + 0.2D, gamePos.z,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        return true;
    }

    private @Nullable SoundHuntRules.Noise classify(Holder<GameEvent> event) {
        if (event.is(GameEvent.STEP.key())) return SoundHuntRules.Noise.STEP;
        if (event.is(GameEvent.HIT_GROUND.key())) return SoundHuntRules.Noise.LAND;
        if (event.is(GameEvent.BLOCK_DESTROY.key())) return SoundHuntRules.Noise.MINE;
        // Projectile landings count only when hearOtherNoises is set.
        if (this.hearOtherNoises && event.is(GameEvent.PROJECTILE_LAND.key())) {
            return SoundHuntRules.Noise.OTHER;
        }
        return null;
    }

    public boolean hasFreshNoise(long now) {
        return !SoundHuntRules.expired(this.heardAt, now, this.memoryTicks);
    }

    public long heardAt() {
        return this.heardAt;
    }

    public Vec3 position() {
        return this.position;
    }

    /** The noise's maker, if it is still resolvable in this level. */
    public @Nullable Entity sourceEntity(ServerLevel level) {
        if (this.sourceEntityId < 0) return null;
        return level.getEntity(this.sourceEntityId);
    }

    public void forget() {
        this.heardAt = Long.MIN_VALUE;
        this.loudness = 0;
        this.sourceEntityId = -1;
    }

    public int memoryTicks() {
        return this.memoryTicks;
    }
}
