/*
 * Keeps a creature's nest binding as an entity tag and drives its behaviour around that nest on
 * the server. NestBlock writes and removes the tag through bind and clear. The tick method, called
 * for a tamed creature, decodes the tag every CHECK_TICKS ticks and gathers the creature's state.
 * NestRules.decide then picks one action: drop the binding, walk back to the nest, heal while
 * resting there, or do nothing. The heal interval is a static supplier shared by all creatures and
 * can be replaced through configure.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.tame.PetCommand;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;

/**
 * Entity-side nest behaviour: stores the bound nest as an entity tag and,
 * on the server, walks a bound creature home or heals it while it rests.
 */
public final class NestHome {

    private static IntSupplier healIntervalTicks = () -> NestRules.DEFAULT_HEAL_INTERVAL_TICKS;

    private NestHome() { }

    public static void configure(IntSupplier healInterval) {
        if (healInterval != null) healIntervalTicks = healInterval;
    }

    /**
     * The dimension is stored as its id string, so this value compares equal to a Home decoded
     * from a tag.
     */
    public static NestRules.Home homeAt(ServerLevel level, BlockPos pos) {
        return new NestRules.Home(level.dimension().identifier().toString(),
                pos.getX(), pos.getY(), pos.getZ());
    }

    /** Where this creature is bound, if anywhere. */
    public static Optional<NestRules.Home> home(Entity entity) {
        // Only the first tag with the nest prefix is decoded; if that tag is malformed, the result
        // is empty.
        for (String tag : tagsOf(entity)) {
            if (tag.startsWith(NestRules.TAG_PREFIX)) {
                return NestRules.Home.decode(tag);
            }
        }
        return Optional.empty();
    }

    public static void bind(Entity entity, NestRules.Home home) {
        // Clearing first leaves at most one nest tag on the entity, so home never has to choose
        // between bindings.
        clear(entity);
        entity.addTag(home.encode());
    }

    public static void clear(Entity entity) {
        // Matching tags are collected first and removed afterwards, so the tag set is not changed
        // while it is being iterated.
        List<String> stale = new ArrayList<>();
        for (String tag : tagsOf(entity)) {
            if (tag.startsWith(NestRules.TAG_PREFIX)) {
                stale.add(tag);
            }
        }
        for (String tag : stale) {
            entity.removeTag(tag);
        }
    }

    private static Set<String> tagsOf(Entity entity) {
        return entity.entityTags();
    }

    /** Server maintenance tick for one tamed creature. */
    public static void tick(TameableCreature creature) {
        if (!(creature.level() instanceof ServerLevel level)) return;
        // Adding the entity id spreads creatures across the 40-tick cycle. For example, id 5
        // checks when tickCount is 35, 75, 115 and so on.
        if ((creature.tickCount + creature.getId()) % NestRules.CHECK_TICKS != 0) return;

        Optional<NestRules.Home> found = home(creature);
        if (found.isEmpty()) return;
        NestRules.Home home = found.get();
        // A creature in another dimension keeps its binding but does nothing until it is back in
        // the nest's dimension.
        if (!home.dimension().equals(level.dimension().identifier().toString())) return;

        BlockPos nest = new BlockPos(home.x(), home.y(), home.z());
        // An unloaded nest chunk counts as the nest being present, so a binding is not forgotten
        // just because the nest is out of loaded range.
        boolean nestPresent = !level.isLoaded(nest) // trust unloaded chunks
                || level.getBlockState(nest).getBlock() instanceof NestBlock;
        UUID owner = creature.ownerId();
        boolean valid = creature.isTame() && owner != null && nestPresent
                && CreatureOwnershipState.get(level.getServer())
                        .contains(owner, creature.getUUID());

        LivingEntity ownerEntity = creature.getOwner();
        boolean following = creature.command() == PetCommand.FOLLOW
                && ownerEntity != null && ownerEntity.level() == level;
        boolean sitting = creature.command() == PetCommand.SIT
                || creature.command() == PetCommand.STAY;
        // Distance is measured in blocks from the nest block's centre, to compare against
        // NestRules' thresholds of 3, 10 and 64 blocks.
        double distance = Math.sqrt(creature.distanceToSqr(nest.getX() + 0.5,
                nest.getY() + 0.5, nest.getZ() + 0.5));

        NestRules.Action action = NestRules.decide(valid, following,
                creature.isVehicle(), sitting, distance);
        switch (action) {
            case FORGET -> clear(creature);
            // Targets the top of the nest block at speed 1.0. The move is requested again at each
            // later check that still decides RETURN.
            case RETURN -> creature.getNavigation().moveTo(nest.getX() + 0.5,
                    nest.getY() + 1.0, nest.getZ() + 0.5, 1.0);
            case REST -> {
                // Heals one point roughly once per heal interval while resting.
                int interval = healIntervalTicks.getAsInt();
                int poll = NestRules.CHECK_TICKS;
                // With the default 200-tick interval, 200 / 40 = 5. Checks come 40 ticks apart, so
                // tickCount / 40 rises by one per check and one check in five heals. An interval
                // under 40 gives max(1, 0) = 1, which heals on every check. Zero or a negative
                // interval turns healing off.
                if (interval > 0 && creature.getHealth() < creature.getMaxHealth()
                        && (creature.tickCount / poll) % Math.max(1, interval / poll) == 0) {
                    creature.heal(1.0f);
                }
            }
            default -> { }
        }
    }
}
