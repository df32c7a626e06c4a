package za.co.weldedor.nerocreatures.compat;

import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Optional integration points for external companion libraries.
 */
public interface CompanionPetHooks {
    default void onPetTamed(TamableAnimal pet, Player owner) {}

    default void onPetCommandChanged(TamableAnimal pet, String command) {}

    default void onPetReleased(TamableAnimal pet) {}

    default boolean overridesIdleBehaviour(TamableAnimal pet) {
        return false;
    }

    /** True when the pet is small enough to stand on its owner's shoulder. */
    default boolean isSmall(TamableAnimal pet) {
        // Default is true only for a tame adult nerocreatures pet whose type is in the
        // companion_perch tag.
        return CompanionSupport.isSmall(pet);
    }

    /**
     * Called when the pet starts or stops perching.
     */
    default void onPetPerched(TamableAnimal pet, boolean perched) {
        // Default ignores the client and pets outside nerocreatures; a request to perch is stored
        // as false unless isSmall holds.
        CompanionSupport.perched(pet, perched);
    }

    /** True when this pet should fetch items for its owner. */
    default boolean canFetch(TamableAnimal pet) {
        return CompanionSupport.canFetch(pet);
    }

    /** Register extra goals at the provided priority. */
    default void addCompanionGoals(TamableAnimal pet, BiConsumer<Integer, Goal> addGoal) {}

    /**
     * Try to park the pet in the ownership store.
     *
     * @return true when the pet was parked and may be discarded; false when it
     *         should be returned to the world.
     */
    default boolean onPetParking(TamableAnimal pet) {
        // Default parks only nerocreatures pets on the server that pass the park checks; any other
        // pet gets false and stays in the world.
        return CompanionSupport.parking(pet);
    }

    /** Called when a parked pet returns to the world. */
    default void onPetUnparked(TamableAnimal pet) {
        CompanionSupport.unparked(pet);
    }

    default boolean allowsRecovery(TamableAnimal pet) {
        return false;
    }

    /** Hat overlay for this pet; an empty optional draws none. */
    default Optional<ItemStack> hatFor(TamableAnimal pet) {
        return Optional.empty();
    }

    /** Called when a pet loads back into a world. */
    default void onPetLoaded(TamableAnimal pet, UUID owner) {}
}
