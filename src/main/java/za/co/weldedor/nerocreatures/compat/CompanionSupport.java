package za.co.weldedor.nerocreatures.compat;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;

import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;

/**
 * Default companion behaviour for nerocreatures pets. Perching and fetching
 * apply only to tame, adult {@link TameableCreature}s whose type is listed in
 * the matching entity type tag.
 */
public final class CompanionSupport {
    /**
     * Inclusive priority band reserved for companion goals.
     */
    public static final int MIN_GOAL_PRIORITY = 3;

    /**
     * Both ends are allowed: 3 and 6 pass allowedPriority, 2 and 7 do not.
     */
    public static final int MAX_GOAL_PRIORITY = 6;

    /** Types that may perch on their owner's shoulder. */
    public static final TagKey<EntityType<?>> PERCH = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "companion_perch"));

    /** Types that may fetch items for their owner. */
    public static final TagKey<EntityType<?>> FETCH = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "companion_fetch"));

    private CompanionSupport() {}

    /**
     * The single opt-in test: a tame, adult nerocreatures pet whose type is tagged.
     */
    public static boolean optedIn(boolean nerocreaturesPet, boolean tame, boolean baby, boolean tagged) {
        return nerocreaturesPet && tame && !baby && tagged;
    }

    /** Whether a priority is inside the reserved band. */
    public static boolean allowedPriority(int priority) {
        return priority >= MIN_GOAL_PRIORITY && priority <= MAX_GOAL_PRIORITY;
    }

    /** Whether a pet may be parked: tame, owned, not riding or ridden, not fighting. */
    public static boolean mayPark(boolean tame, boolean hasOwner, boolean ridden, boolean inCombat) {
        return tame && hasOwner && !ridden && !inCombat;
    }

    static boolean isSmall(TamableAnimal pet) {
        return optedIn(pet instanceof TameableCreature, pet.isTame(), pet.isBaby(),
                pet.getType().builtInRegistryHolder().is(PERCH));
    }

    static boolean canFetch(TamableAnimal pet) {
        return optedIn(pet instanceof TameableCreature, pet.isTame(), pet.isBaby(),
                pet.getType().builtInRegistryHolder().is(FETCH));
    }

    /**
     * Updates the perched state on the server; only small pets may perch.
     */
    static void perched(TamableAnimal pet, boolean perched) {
        // Client calls return without change, so the perched state is set only on the server.
        if (!(pet instanceof TameableCreature creature) || pet.level().isClientSide()) return;
        creature.setPerched(perched && isSmall(pet));
    }

    static boolean parking(TamableAnimal pet) {
        // Anything but a server-side nerocreatures pet is refused, so the caller returns it to the
        // world.
        if (!(pet instanceof TameableCreature creature)
                || !(pet.level() instanceof ServerLevel level)) return false;
        UUID owner = creature.ownerId();
        // A pet counts as fighting while it has a target or still remembers the last mob that hurt
        // it.
        boolean inCombat = pet.getTarget() != null || pet.getLastHurtByMob() != null;
        if (!mayPark(pet.isTame(), owner != null, pet.isVehicle() || pet.isPassenger(), inCombat)) {
            return false;
        }
        CreatureOwnershipState state = CreatureOwnershipState.get(level.getServer());
        // INDEXED flags the existing record, REINDEX adds a new parked record and RELEASE keeps
        // the pet in the world; any other verdict parks without touching the store.
        switch (state.loadVerdict(owner, pet.getUUID())) {
            // The dimension is cleared while parked; unparked records the dimension the pet
            // returns to.
            case INDEXED -> state.setParked(owner, pet.getUUID(), true, null);
            case REINDEX -> state.add(owner, OwnedCreature.of(pet, creature.ownershipKind()).withParked(true, null));
            case RELEASE -> { return false; }
            default -> {}
        }
        // Let go of the shoulder before the entity is removed.
        creature.setPerched(false);
        return true;
    }

    static void unparked(TamableAnimal pet) {
        if (!(pet instanceof TameableCreature creature)
                || !(pet.level() instanceof ServerLevel level) || !pet.isTame()) return;
        UUID owner = creature.ownerId();
        // An ownerless pet leaves the store untouched.
        if (owner == null) return;
        CreatureOwnershipState.get(level.getServer())
                .setParked(owner, pet.getUUID(), false, level.dimension().identifier());
    }
}
