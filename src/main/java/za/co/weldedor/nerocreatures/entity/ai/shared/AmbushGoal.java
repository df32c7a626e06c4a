package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

/**
 * Proximity ambush driven by an "I'm hiding here" block test: while the mob stands in or on a
 * matching block with no target, it holds still, and erupts when a victim comes within
 * {@code triggerRadius}.
 */
public class AmbushGoal<T extends PathfinderMob & Ambusher> extends Goal {
    /** Most victims gathered per proximity scan. */
    private static final int MAX_VICTIMS_SCANNED = 4;

    private final T mob;
    private final Predicate<BlockState> hideIn;
    private final Predicate<LivingEntity> victimFilter;
    private final double triggerRadius;
    private final CadenceTimer hideCadence = new CadenceTimer(20); // ~1 Hz hiding test
    private final CadenceTimer scanCadence;
    private final int cooldownTicks;
    private final int maxLurkTicks;
    private final Eruption onErupt;

    /**
     * Long.MIN_VALUE is the "never erupted" sentinel that AmbushRules.cooldownReady recognises.
     */
    private long lastErupt = Long.MIN_VALUE;
    private long lurkStart;
    private boolean done;

    public AmbushGoal(T mob, Predicate<BlockState> hideIn, Predicate<LivingEntity> victimFilter,
                      double triggerRadius, int scanInterval, int cooldownTicks, int maxLurkTicks,
                      Eruption onErupt) {
        this.mob = mob;
        this.hideIn = hideIn;
        this.victimFilter = victimFilter;
        this.triggerRadius = triggerRadius;
        // CadenceTimer raises a non-positive scanInterval to 1, meaning a scan every tick.
        this.scanCadence = new CadenceTimer(scanInterval);
        this.cooldownTicks = cooldownTicks;
        this.maxLurkTicks = maxLurkTicks;
        this.onErupt = onErupt;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
    }

    /** The standard victim filter: a non-creative, non-spectator player. */
    public static boolean survivalPlayer(LivingEntity entity) {
        return entity instanceof Player player && !player.isCreative() && !player.isSpectator();
    }

    @Override
    public boolean canUse() {
        // Hiding starts only server-side, with no target, while standing on the ground.
        if (!(this.mob.level() instanceof ServerLevel level) || this.mob.getTarget() != null
                || !this.mob.onGround()) {
            return false;
        }
        long now = level.getGameTime();
        if (!AmbushRules.cooldownReady(now, this.lastErupt, this.cooldownTicks)) return false;
        // Cooldown is checked before the cadence, so the hide timer only advances once the mob may
        // hide. The phase comes from the entity id, staggering peers.
        if (!this.hideCadence.ready(now, this.mob.getId())) return false;

        BlockPos at = this.mob.blockPosition();
        // Hidden if the block at the feet or the block below matches.
        return this.hideIn.test(level.getBlockState(at)) || this.hideIn.test(level.getBlockState(at.below()));
    }

    @Override
    public void start() {
        this.done = false;
        // Lurk time is measured from here for lurkExpired.
        this.lurkStart = this.mob.level().getGameTime();
        this.mob.getNavigation().stop();
        // Always paired with the clear in stop, whatever ends the goal.
        this.mob.setLurking(true);
    }

    @Override
    public boolean canContinueToUse() {
        // Give up once erupted, when hurt, when a target has been set, or after maxLurkTicks.
        return !this.done && this.mob.hurtTime == 0 && this.mob.getTarget() == null
                && !AmbushRules.lurkExpired(this.mob.level().getGameTime(), this.lurkStart, this.maxLurkTicks);
    }

    @Override
    public boolean isInterruptable() {
        // Other goals may take over the lurking mob.
        return true;
    }

    @Override
    public void tick() {
        if (!(this.mob.level() instanceof ServerLevel level)) return;
        long now = level.getGameTime();
        if (!this.scanCadence.ready(now, this.mob.getId())) return;

        double radius = this.triggerRadius;
        // Vertical reach is 2 blocks up and down, wider than shouldErupt's -0.5..2.0 window, which
        // filters the rest.
        AABB scanBox = this.mob.getBoundingBox().inflate(radius, 2.0, radius);
        List<LivingEntity> victims = new ArrayList<>(MAX_VICTIMS_SCANNED);
        // Collection stops at MAX_VICTIMS_SCANNED, so only those gathered are tested this scan.
        level.getEntities(EntityTypeTest.forClass(LivingEntity.class), scanBox,
                e -> e != this.mob && e.isAlive() && this.victimFilter.test(e), victims, MAX_VICTIMS_SCANNED);

        // The first gathered victim that passes the test wins; the order is the scan's.
        for (LivingEntity victim : victims) {
            double dx = victim.getX() - this.mob.getX();
            double dz = victim.getZ() - this.mob.getZ();
            double dy = victim.getY() - this.mob.getY();
            if (AmbushRules.shouldErupt(dx * dx + dz * dz, dy, radius)) {
                // Setting done ends the goal at the next continue check, and lastErupt starts the
                // cooldown.
                this.done = true;
                this.lastErupt = now;
                this.mob.setLurking(false);
                this.mob.setTarget(victim); // feed whatever normal attack goals still run
                this.onErupt.erupt(level, this.mob, victim);
                return;
            }
        }
    }

    @Override
    public void stop() {
        this.mob.setLurking(false);
        // Being hurt out of the hide starts the cooldown as well.
        if (this.mob.hurtTime > 0) this.lastErupt = this.mob.level().getGameTime();
    }

    /** Behaviour executed when the mob leaves its hide. */
    @FunctionalInterface
    public interface Eruption {
        void erupt(ServerLevel level, PathfinderMob mob, LivingEntity victim);
    }
}
