/*
 * Checks that a Crystal Golem stays neutral until struck, times its slam, and counts its pickaxe
 * loot. After one hit from the player, it watches each tick for the smash sound, which marks the
 * wind-up, and for the player's first loss of health. The gap between the two must be
 * SMASH_HIT_TICK minus one. It then reads the anger left and kills the golem with an iron pickaxe
 * in hand, summing the refined crystal dropped nearby.
 */
package za.co.weldedor.nerocreatures.entity.neutral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/** A struck golem stays angry, slams on a delayed frame, and yields crystal to a pickaxe. */
class CrystalGolemTest {

    @Test
    void angeredGolemSlamsLateAndDropsCrystalToAPickaxe() throws Exception {
        Host host = Host.boot("neoforge");
        ServerPlayer player = host.player();
        CrystalGolem golem = spawn(host, ModEntities.CRYSTAL_GOLEM.get(), 2.5, 0.5);
        host.tick(40);
        assertNull(golem.getTarget(), "neutral until struck");

        golem.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 1);
        int armed = -1;
        int struck = -1;
        // Health is read before each tick, so struck records the first tick in which damage
        // landed. The loop stops there or after 100 ticks.
        for (int t = 0; t < 100 && struck < 0; t++) {
            float health = player.getHealth();
            host.tick(1);
            // armed is set only once, on the first tick the smash sound appears among the level's
            // sounds.
            if (armed < 0 && host.level().sounds.stream().anyMatch(s -> s.sound() == ModSounds.CRYSTAL_GOLEM_SMASH.get())) armed = t;
            if (player.getHealth() < health) struck = t;
        }
        assertTrue(armed >= 0, "wound up");
        // For example, with SMASH_HIT_TICK at 10, a sound at tick 5 and damage at tick 14 pass,
        // since 14 - 5 = 9.
        assertEquals(CrystalGolem.SMASH_HIT_TICK - 1, struck - armed, "the slam lands on the hit frame of the wind-up");
        assertTrue(golem.isAngryAt(player, host.level()));
        int anger = golem.getRemainingPersistentAngerTime();
        // Anger must be at least 400 minus the ticks already spent, and below 800. With struck at
        // 20, anything from 380 to 799 passes.
        assertTrue(anger >= 400 - struck && anger < 800, "anger " + anger);

        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_pickaxe"))));
        // The crystal is counted with no tick in between, so the drops must be in the level by the
        // time the killing hit returns.
        golem.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 1000);
        int crystal = host.level().getEntitiesOfClass(ItemEntity.class, golem.getBoundingBox().inflate(2),
                i -> i.getItem().is(ModItems.REFINED_CRYSTAL.get())).stream().mapToInt(i -> i.getItem().getCount()).sum();
        assertTrue(crystal >= 1 && crystal <= 2, "bonus " + crystal);
    }
}
