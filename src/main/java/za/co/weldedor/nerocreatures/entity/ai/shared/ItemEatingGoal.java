package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

/**
 * Snatch a loose item from the ground, swallow it, keep it in the stomach and
 * hand the digested cargo to an {@link Output} later. Built on top of
 * {@link DigestState}.
 *
 * <p>{@link Output} and {@link Permission} are supplied by the caller, which
 * decides what digestion produces and which items the mob may take.
 */
public class ItemEatingGoal extends Goal {
    /** One scan can pick through this many ground items. */
    private static final int MAX_CANDIDATES = 6;
    /**
     * Squared so it compares directly with distanceToSqr; this is a reach of 1.5 blocks.
     */
    private static final double REACH_SQR = 1.5 * 1.5;

    private final PathfinderMob mob;
    private final DigestState stomach;
    private final double radius;
    private final double speed;
    private final Filter filter;
    private final Permission permission;
    private final Output output;
    private final CadenceTimer cadence;

    private ItemEntity food;
    private int chaseTicks;

    /**
     * @param stomach      the pouch the swallowed items sit in
     * @param radius       how far to look for something worth eating
     * @param scanInterval ticks between ground scans (digestion is ticked on
     *                     the same cadence)
     * @param speed        how fast to close in on the snatch
     * @param filter       which ground items the mob wants
     * @param permission   may the mob take it (ownership rules)
     * @param output       what digestion produces
     */
    public ItemEatingGoal(PathfinderMob mob, DigestState stomach, double radius, int scanInterval,
            double speed, Filter filter, Permission permission, Output output) {
        this.mob = mob;
        this.stomach = stomach;
        this.radius = radius;
        this.speed = speed;
        this.filter = filter;
        this.permission = permission;
        this.output = output;
        this.cadence = new CadenceTimer(scanInterval);
        // Claims MOVE only, so goals that use other flags can run alongside the chase.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    /** Was {@code item} thrown by the entity with {@code throwerUuid}? */
    public static boolean thrownBy(ItemEntity item, UUID throwerUuid) {
        // getOwner can be null, and then the result is false even when the UUID matches a thrower
        // that is not currently resolvable.
        Entity thrower = item.getOwner();
        return throwerUuid != null && thrower != null && throwerUuid.equals(thrower.getUUID());
    }

    @Override
    public boolean canUse() {
        if (!(mob.level() instanceof ServerLevel level)) return false;
        // Digestion is polled only on cadence ticks when this check runs, not every tick.
        if (!this.cadence.ready(level.getGameTime(), mob.getId())) return false;

        // Digest before the room check, so whatever pollReady releases is handed out before the
        // stomach is judged full.
        tickDigestion(level);

        if (!stomach.hasRoom()) return false;
        // The vertical reach is a fixed 2 blocks whatever the horizontal radius.
        AABB scan = mob.getBoundingBox().inflate(this.radius, 2.0D, this.radius);
        List<ItemEntity> found = new ArrayList<>(MAX_CANDIDATES);
        // At most MAX_CANDIDATES items are gathered, and permission is tested only on those. If
        // all six are refused, a permitted item beyond them is not seen on this scan.
        level.getEntities(EntityTypeTest.forClass(ItemEntity.class), scan,
                it -> it.isAlive() && !it.getItem().isEmpty() && this.filter.accepts(this.mob, it),
                found, MAX_CANDIDATES);
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity item : found) {
            double d = mob.distanceToSqr(item);
            if (d < bestDist && this.permission.mayTake(level, this.mob, item)) {
                best = item;
                bestDist = d;
            }
        }
        this.food = best;
        return this.food != null;
    }

    /** Hand every digested item to the output. */
    public void tickDigestion(ServerLevel level) {
        for (String id : stomach.pollReady(level.getGameTime())) {
            Identifier key = Identifier.tryParse(id);
            // Ids that fail to parse or no longer name a registered item are skipped, so that
            // content produces nothing.
            if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) continue;
            this.output.produce(level, this.mob, BuiltInRegistries.ITEM.getValue(key));
        }
    }

    @Override
    public void start() {
        this.chaseTicks = 0;
        mob.getNavigation().moveTo(this.food, this.speed);
    }

    @Override
    public boolean canContinueToUse() {
        // The chase is capped at 200 ticks, and it also ends once the stomach is full.
        return this.food != null && this.food.isAlive()
                && this.chaseTicks < 200 && stomach.hasRoom();
    }

    @Override
    public void tick() {
        // Counts every tick, even after food has been cleared, so the 200-tick cap always
        // advances.
        this.chaseTicks++;
        if (this.food == null || !(mob.level() instanceof ServerLevel level)) return;
        if (mob.distanceToSqr(this.food) > REACH_SQR) {
            // Repath every 10 ticks because a loose item can drift or be knocked away.
            if (this.chaseTicks % 10 == 0) {
                mob.getNavigation().moveTo(this.food, this.speed);
            }
            return;
        }
        // While the item has a pickup delay or is refused, the mob waits beside it until the chase
        // cap runs out.
        if (this.food.hasPickUpDelay() || !this.permission.mayTake(level, this.mob, this.food)) {
            return;
        }
        // Swallow one item, leave the rest of the stack on the ground.
        ItemStack stack = this.food.getItem();
        // Only the registry id is stored, so stack components do not survive digestion.
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (stomach.eat(id, level.getGameTime())) {
            // Shrink a copy, then either discard the entity or hand it the smaller stack. If eat
            // refuses, the ground item is left as it was.
            ItemStack rest = stack.copy();
            rest.shrink(1);
            if (rest.isEmpty()) {
                this.food.discard();
            } else {
                this.food.setItem(rest);
            }
        }
        // Cleared whether or not eating succeeded, so canContinueToUse fails and the goal ends
        // after one attempt.
        this.food = null;
    }

    @Override
    public void stop() {
        this.food = null;
        mob.getNavigation().stop();
    }

    public DigestState stomach() {
        return stomach;
    }

    @FunctionalInterface
    public interface Filter {
        boolean accepts(PathfinderMob mob, ItemEntity item);
    }

    @FunctionalInterface
    public interface Permission {
        boolean mayTake(ServerLevel level, PathfinderMob mob, ItemEntity item);
    }

    @FunctionalInterface
    public interface Output {
        void produce(ServerLevel level, PathfinderMob mob, Item item);
    }
}
