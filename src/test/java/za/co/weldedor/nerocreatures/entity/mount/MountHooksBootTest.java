package za.co.weldedor.nerocreatures.entity.mount;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The bootstrap binds the creature saddle as the mounts' saddle. */
class MountHooksBootTest {

    @Test
    void creatureSaddleIsTheBoundSaddle() throws Exception {
        Host.boot("forge");
        assertTrue(MountHooks.isSaddle(new ItemStack(ModItems.CREATURE_SADDLE.get())));
        assertFalse(MountHooks.isSaddle(new ItemStack(Items.CHEST)));
        assertTrue(MountHooks.saddleStack().is(ModItems.CREATURE_SADDLE.get()));
    }
}
