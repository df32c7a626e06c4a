/*
 * Checks the companion hooks on Forge: which creatures count as small or can fetch, what perching
 * does, and how parking changes the player's ownership rows. The rows are read back from
 * CreatureOwnershipState by owner and entity id.
 */
package za.co.weldedor.nerocreatures.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** The default companion-library hooks: perching and fetching by tag, parking through the ownership rows. On Forge. */
class CompanionHooksTest {
    static Host host;
    /**
     * Fetched when the class loads, before the server has been booted.
     */
    static CompanionPetHooks hooks = CompanionBridge.hooks();

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("forge");
    }

    private static TameableCreature pet(EntityType<? extends TameableCreature> type, double x) {
        // Spawns the creature at ground level, then feeds it its own taming food until it is tame.
        TameableCreature pet = Spawns.mob(host, type, x, 64, 2.5);
        return Spawns.tame(host, pet, pet.tamingFood());
    }

    @Test
    void onlyTaggedTameAdultsPerchOrFetch() {
        TameableCreature moth = pet(ModEntities.LUMEN_MOTH.get(), 1.5);
        TameableCreature hound = pet(ModEntities.STRATA_HOUND.get(), 3.5);
        TameableCreature wild = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 5.5, 64, 2.5);
        TameableCreature baby = pet(ModEntities.LUMEN_MOTH.get(), 7.5);
        baby.setBaby(true);
        assertTrue(hooks.isSmall(moth));
        // A wild moth and a tame baby moth both fail, so the tag alone is not enough.
        assertFalse(hooks.isSmall(hound) || hooks.isSmall(wild) || hooks.isSmall(baby));
        assertTrue(hooks.canFetch(hound));
        assertFalse(hooks.canFetch(moth));
        hooks.onPetPerched(moth, true);
        hooks.onPetPerched(hound, true);
        assertTrue(moth.isResting());
        // The hound, which does not count as small, is left active.
        assertFalse(hound.isResting());
    }

    private static OwnedCreature row(UUID owner, TameableCreature pet) {
        // Throws when the player has no row for this pet, so each call below is also an existence
        // check.
        return CreatureOwnershipState.get(host.server()).owned(owner).stream()
                .filter(r -> r.entity().equals(pet.getUUID())).findFirst().orElseThrow();
    }

    @Test
    void parkingClearsTheRowsDimensionUntilThePetReturns() {
        CreatureOwnershipState state = CreatureOwnershipState.get(host.server());
        UUID me = host.player().getUUID();
        TameableCreature moth = pet(ModEntities.LUMEN_MOTH.get(), -1.5);
        // Parking keeps the row but empties its dimension, and unparking writes back the overworld
        // where the moth stands.
        assertTrue(hooks.onPetParking(moth));
        assertNull(row(me, moth).dimension());
        hooks.onPetUnparked(moth);
        assertEquals(Identifier.withDefaultNamespace("overworld"), row(me, moth).dimension());

        state.remove(me, moth.getUUID());
        // Even after its row is removed, parking succeeds and leaves a row with no dimension, so
        // parking writes the row again.
        assertTrue(hooks.onPetParking(moth));
        assertNull(row(me, moth).dimension());

        state.add(UUID.randomUUID(), OwnedCreature.of(moth, OwnedCreature.Kind.PET));
        // Once another owner also holds a row for the moth, parking is refused.
        assertFalse(hooks.onPetParking(moth));
        TameableCreature fighting = pet(ModEntities.LUMEN_MOTH.get(), -3.5);
        fighting.setTarget(Spawns.mob(host, ModEntities.SHARDBACK.get(), -6.5, 64, 2.5));
        // A pet with an attack target cannot park, and neither can an untamed moth.
        assertFalse(hooks.onPetParking(fighting));
        assertFalse(hooks.onPetParking(Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), -5.5, 64, 2.5)));
    }
}
