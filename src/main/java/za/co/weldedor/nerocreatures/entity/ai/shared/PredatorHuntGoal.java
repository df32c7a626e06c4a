package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.entity.tame.HusbandryRules;
import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * A predator goal that hunts wild animals matching an entity tag when hungry:
 * finds the nearest prey within the hunt radius, caps the number of hunters
 * converging on one victim, and gives up after a chase timeout.
 */
public class PredatorHuntGoal extends Goal {
    /** Hard cap on how many entities one scan pulls from the level. */
    private static final int MAX_CANDIDATES = 8;

    private final PathfinderMob mob;
    private final TagKey<EntityType<?>> preyTag;
    private final double radius;
    private final int satiationTicks;
    private final int maxChaseTicks;
    private final CadenceTimer cadence;

    private LivingEntity prey;
    private long chaseStart;
    /** Game tick of the last kill; Long.MIN_VALUE = still starving from spawn. */
    private long lastMeal = Long.MIN_VALUE;

    public PredatorHuntGoal(PathfinderMob mob, TagKey<EntityType<?>> preyTag, double radius,
            int scanInterval, int satiationTicks, int maxChaseTicks) {
        this.mob = mob;
        this.preyTag = preyTag;
        this.radius = radius;
        this.satiationTicks = satiationTicks;
        this.maxChaseTicks = maxChaseTicks;
        this.cadence = new CadenceTimer(scanInterval);
        // Only sets the target and never moves the mob; the actual chase is left to goals that act
        // on getTarget.
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    /**
     * Default prey vetting: named, tamed, husbanded or owned creatures are not
     * prey.
     */
    public static boolean isWild(LivingEntity entity) {
        // A mob counts as wild only if the rules allow it and it has no owner, loaded or not.
        boolean husbanded = entity instanceof LivestockCreature livestock && livestock.isHusbanded();
        boolean tame = entity instanceof TamableAnimal tamable && tamable.isTame();
        return HusbandryRules.wildPrey(entity.hasCustomName(), tame, false, husbanded)
                && !(entity instanceof OwnableEntity ownable
                        && ownable.getOwnerReference() != null);
    }

    @Override
    public boolean canUse() {
        if (this.mob.getTarget() != null) return false;
        if (!(this.mob.level() instanceof ServerLevel level)) return false;
        long now = level.getGameTime();
        // The hunger check comes first, so a fed predator never scans.
        if (!PredatorPreyRules.hungry(now, lastMeal, this.satiationTicks)) return false;
        if (!this.cadence.ready(now, this.mob.getId())) return false;

        // The box is square and 4 blocks tall each way, so its corners reach past the radius.
        AABB scanBox = this.mob.getBoundingBox().inflate(this.radius, 4.0, this.radius);
        List<LivingEntity> found = new ArrayList<>(MAX_CANDIDATES);
        // The scan stops after MAX_CANDIDATES matches, so "nearest" means nearest among those
        // gathered, not nearest in the box.
        level.getEntities(EntityTypeTest.forClass(LivingEntity.class), scanBox,
                entity -> entity != this.mob && entity.isAlive()
                        && entity.getType().builtInRegistryHolder().is(this.preyTag)
                        && isWild(entity) && !GalleryDisplays.isDisplay(entity),
                found, MAX_CANDIDATES);
        if (found.isEmpty()) return false;

        double[] distances = new double[found.size()];
        for (int i = 0; i < distances.length; i++) {
            distances[i] = this.mob.distanceToSqr(found.get(i));
        }
        // Trims the square box to a true radius. With radius 10, a candidate in a corner at about
        // 14.1 blocks is rejected.
        int best = PredatorPreyRules.nearestWithin(distances, this.radius);
        if (best < 0) return false;
        LivingEntity candidate = found.get(best);
        // Hunters are counted only inside the same box and only up to the cap, which is all
        // pressureAllows needs.
        if (!PredatorPreyRules.pressureAllows(this.huntersOf(level, candidate, scanBox))) return false;
        this.prey = candidate;
        return true;
    }

    /** How many other mobs are already targeting this victim. */
    private int huntersOf(ServerLevel level, LivingEntity candidate, AABB scanBox) {
        List<Mob> hunters = new ArrayList<>(2);
        level.getEntities(EntityTypeTest.forClass(Mob.class), scanBox,
                mob -> mob != this.mob && mob.getTarget() == candidate,
                hunters, PredatorPreyRules.MAX_HUNTERS_PER_PREY);
        return hunters.size();
    }

    @Override
    public void start() {
        this.chaseStart = this.mob.level().getGameTime();
        this.mob.setTarget(this.prey);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        // If another goal has swapped or cleared the target, this hunt ends.
        if (target == null || target != this.prey || !target.isAlive()) return false;
        // Leash: do not chase past radius * 1.5.
        double leash = this.radius * 1.5;
        // With radius 16 the leash is 24 blocks, compared as 576 squared.
        if (this.mob.distanceToSqr(target) > leash * leash) return false;
        return !PredatorPreyRules.chaseTimedOut(this.mob.level().getGameTime(),
                this.chaseStart, this.maxChaseTicks);
    }

    @Override
    public void stop() {
        long now = this.mob.level().getGameTime();
        // Any dead prey counts as a meal, even one killed by something else.
        if (this.prey != null && !this.prey.isAlive()) {
            this.lastMeal = now;
        } else {
            // Give up early: keep hunger at "half stomach" so the next scan lands sooner.
            this.lastMeal = now - this.satiationTicks / 2L;
        }
        // Only clear the target if it is still ours, so a target set by another goal is left
        // alone.
        if (this.mob.getTarget() == this.prey) {
            this.mob.setTarget(null);
        }
        this.prey = null;
    }
}
