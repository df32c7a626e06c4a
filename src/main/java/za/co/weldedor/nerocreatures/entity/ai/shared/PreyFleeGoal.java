/*
 * Makes a prey mob run from a nearby entity in the predator tag, or from a threat a herd mate has
 * already reported. canUse either reuses an active alarm held by a HerdMember or, on the cadence,
 * scans for one predator; a sighting raises the alarm on this mob and up to eight same-type
 * HerdMember mates, so they flee at their next check without scanning themselves. The flee point
 * is picked once in canUse, then start paths to it, and the run ends when navigation finishes or
 * the alarm window passes.
 */
package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * The prey half of the loop: on spotting a configured predator (or on hearing
 * a herd mate's alarm) the mob flees *away* from the threat and shouts the
 * alarm to nearby same-species herd members.
 *
 * <p>Alarms are shared only between mobs implementing {@link HerdMember}.
 */
public class PreyFleeGoal extends Goal {
    /** One spotting scan alarms at most this many herd mates. */
    private static final int MAX_MATES_ALARMED = 8;

    private final PathfinderMob mob;
    private final TagKey<EntityType<?>> predatorTag;
    private final double detectRadius;
    private final double herdRadius;
    private final int alarmTicks;
    private final double speed;
    private final CadenceTimer cadence;

    /**
     * Set together in canUse and read by start and canContinueToUse; stop clears only fleeTo.
     */
    private Vec3 fleeTo;
    private long fleeUntil;

    public PreyFleeGoal(PathfinderMob mob, TagKey<EntityType<?>> predatorTag, double detectRadius,
            double herdRadius, int scanInterval, int alarmTicks, double speed) {
        this.mob = mob;
        this.predatorTag = predatorTag;
        this.detectRadius = detectRadius;
        this.herdRadius = herdRadius;
        this.alarmTicks = alarmTicks;
        this.speed = speed;
        this.cadence = new CadenceTimer(scanInterval);
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Leashed mobs never flee, and only the server side runs the check.
        if (!(this.mob.level() instanceof ServerLevel level) || this.mob.isLeashed()) return false;
        long now = level.getGameTime();

        Vec3 threat = null;
        // An active alarm wins and skips the cadence, so alarmed mates react at their next canUse
        // instead of waiting for their own scan slot.
        if (this.mob instanceof HerdMember member && PredatorPreyRules.alarmActive(now, member.alarmUntil())) {
            threat = member.alarmThreat();
        } else if (this.cadence.ready(now, this.mob.getId())) {
            LivingEntity predator = this.findPredator(level);
            if (predator != null) {
                threat = predator.position();
                // The herd deadline matches fleeUntil below: with alarmTicks 60 at tick 1000, both
                // the alarm and this run last until tick 1060.
                this.alarmHerd(level, threat, now + this.alarmTicks);
            }
        }
        if (threat == null) return false;

        // Asks for a random spot up to 16 blocks across and 7 up or down, away from the threat;
        // null cancels the flee even though a threat was found.
        Vec3 away = DefaultRandomPos.getPosAway(this.mob, 16, 7, threat);
        if (away == null) return false;
        this.fleeTo = away;
        this.fleeUntil = now + this.alarmTicks;
        return true;
    }

    private LivingEntity findPredator(ServerLevel level) {
        AABB scanBox = this.mob.getBoundingBox().inflate(this.detectRadius, 4.0, this.detectRadius);
        List<LivingEntity> found = new ArrayList<>(1);
        // The limit of one means the first match is taken, not the nearest.
        level.getEntities(EntityTypeTest.forClass(LivingEntity.class), scanBox,
                entity -> entity != this.mob && entity.isAlive() && entity.canBeSeenAsEnemy()
                        && !GalleryDisplays.isDisplay(entity)
                        && entity.getType().builtInRegistryHolder().is(this.predatorTag),
                found, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private void alarmHerd(ServerLevel level, Vec3 threat, long until) {
        // A mob that is not a HerdMember still alarms its mates but keeps no alarm of its own.
        if (this.mob instanceof HerdMember self) {
            self.raiseAlarm(threat, until);
        }
        // Same species only: a rabbit startles a rabbit, not every cow on the farm.
        AABB herd = this.mob.getBoundingBox().inflate(this.herdRadius, 4.0, this.herdRadius);
        List<PathfinderMob> mates = new ArrayList<>(MAX_MATES_ALARMED);
        // The instanceof test in this filter is what lets the loop below cast each mate to
        // HerdMember.
        level.getEntities(EntityTypeTest.forClass(PathfinderMob.class), herd,
                mate -> mate != this.mob && mate.getType() == this.mob.getType()
                        && mate instanceof HerdMember
                        && !GalleryDisplays.isDisplay(mate),
                mates, MAX_MATES_ALARMED);
        for (PathfinderMob mate : mates) {
            ((HerdMember) mate).raiseAlarm(threat, until);
        }
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.fleeTo.x, this.fleeTo.y, this.fleeTo.z, this.speed);
    }

    @Override
    public boolean canContinueToUse() {
        // Either a finished path or reaching fleeUntil ends the run, whichever comes first.
        return !this.mob.getNavigation().isDone() && this.mob.level().getGameTime() < this.fleeUntil;
    }

    @Override
    public void stop() {
        this.fleeTo = null;
    }
}
