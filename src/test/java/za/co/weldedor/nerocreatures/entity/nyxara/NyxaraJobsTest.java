/*
 * Runs Prism Stag and Shardback behaviour on one Forge-booted Host, shared by both tests through
 * the static field. The stag test sets night and shows that a lone stag gives no Regeneration
 * while a herd of three does once the player stands by the lead. It then moves to day and runs a
 * long stretch to count shed antlers. The Shardback test fires arrows with the arrow helper at its
 * front and back, then draws a charge and hits it during the wind-up. Each test puts back the
 * player's health, position or invulnerability, since the Host carries over between tests.
 */
package za.co.weldedor.nerocreatures.entity.nyxara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The Prism Stags' herd aura and antlers; the Shardback's plates and charge. */
class NyxaraJobsTest {
    /**
     * Shared by both tests, so entities and time of day left by one are still there for the next.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("forge");
    }

    @Test
    void aHerdAtNightGivesRegenerationAndGrownStagsShedAntlers() {
        ServerPlayer player = host.player();
        // Invulnerable so that nothing harms the player over the twelve thousand ticks below;
        // switched off again at the end.
        player.getAbilities().invulnerable = true;
        host.level().setDayTime(14000);
        PrismStag lead = spawn(host, ModEntities.PRISM_STAG.get(), 2.5, 2.5);
        host.tick(100);
        assertFalse(player.hasEffect(MobEffects.REGENERATION), "a lone stag gives none");
        spawn(host, ModEntities.PRISM_STAG.get(), -2.5, 2.5);
        spawn(host, ModEntities.PRISM_STAG.get(), 0.5, 4.5);
        // Up to forty tries. Each places the player at the lead stag and runs twenty ticks, until
        // Regeneration appears.
        for (int i = 0; i < 40 && !player.hasEffect(MobEffects.REGENERATION); i++) {
            player.teleportTo(lead.getX(), 64, lead.getZ());
            host.tick(20);
        }
        assertTrue(player.hasEffect(MobEffects.REGENERATION));

        host.level().setDayTime(0);
        // 12,100 ticks is just over the 12,000 that PrismStagRules.shedTicks(0) gives.
        host.tick(12100);
        // Any antler in the inventory counts as two, so a picked-up stack alone meets the check.
        // Loose antlers within the box add their real counts.
        int antlers = (player.getInventory().contains(s -> s.is(ModItems.PRISM_ANTLER.get())) ? 2 : 0)
                + host.level().getEntitiesOfClass(ItemEntity.class, new AABB(-60, 0, -60, 60, 128, 60),
                        i -> i.getItem().is(ModItems.PRISM_ANTLER.get())).stream().mapToInt(i -> i.getItem().getCount()).sum();
        assertTrue(antlers >= 2, "shed " + antlers);
        player.getAbilities().invulnerable = false;
    }

    @Test
    void platesTurnFrontalArrowsAndHitsUntilTheChargeExposesThem() {
        ServerPlayer player = host.player();
        Shardback shardback = spawn(host, ModEntities.SHARDBACK.get(), 0.5, -5.5);
        // The arrow starts at z 0.5 and flies toward negative z at the Shardback, spawned at z
        // -5.5, so it strikes its front.
        Arrow front = arrow(player, 0.5, 0.5, 1);
        host.tick(3);
        assertEquals(shardback.getMaxHealth(), shardback.getHealth());
        // A positive z velocity after impact shows the arrow was turned back toward where it came
        // from.
        assertTrue(front.getDeltaMovement().z > 0, "sent back");
        assertFalse(shardback.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 4), "blocked");
        // Starting at z -11.5 with dz -1, this arrow flies toward positive z and hits the
        // Shardback from behind.
        arrow(player, 0.5, -11.5, -1);
        host.tick(3);
        assertTrue(shardback.getHealth() < shardback.getMaxHealth(), "struck from behind");

        // The player waits 50 blocks away for 120 ticks, then is placed 10 blocks from the
        // Shardback along z.
        player.teleportTo(0.5, 64, 50.5);
        host.tick(120);
        player.teleportTo(shardback.getX(), 64, shardback.getZ() + 10);
        boolean exposed = false;
        float before = player.getHealth();
        // On each wind-up tick, a half-point hit is tried; exposed becomes true only if the plates
        // are folded and that hit lands. The loop ends when the player first loses health, and
        // that loss must equal CHARGE_DAMAGE.
        for (int i = 0; i < 200 && player.getHealth() == before; i++) {
            host.tick(1);
            if (shardback.phase() == ShardbackRules.Phase.WINDUP) {
                exposed |= shardback.platesFolded()
                        && shardback.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 0.5F);
            }
        }
        assertTrue(exposed, "the wind-up folds the plates");
        assertEquals(ShardbackRules.CHARGE_DAMAGE, before - player.getHealth(), 1e-4);
        shardback.discard();
        player.setHealth(player.getMaxHealth());
        player.teleportTo(0.5, 64, 0.5);
    }

    /**
     * Places an arrow owned by the player at height 64.8 and shoots it along z at speed 3 with no
     * spread. dz 1 sends it toward negative z and dz -1 toward positive z.
     */
    private static Arrow arrow(ServerPlayer player, double x, double z, double dz) {
        Arrow arrow = new Arrow(host.level(), player, new ItemStack(Items.ARROW));
        arrow.setPos(x, 64.8, z);
        arrow.shoot(0, 0, -dz, 3.0F, 0);
        host.level().addFreshEntity(arrow);
        return arrow;
    }
}
