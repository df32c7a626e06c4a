/*
 * Boots one Forge host, clears creatures before each test, and runs real ticks. A rime yak's
 * freezing is checked against mobGriefing, spawn protection and player control through
 * CreatureOwners. A lumen moth's far-tick gate is counted near the player, far away, and again
 * once the player owns it.
 */
package za.co.weldedor.nerocreatures.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.glacira.RimeYak;
import za.co.weldedor.nerocreatures.entity.luna.LumenMoth;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** The griefing gate, creature controllers and the far-from-player throttle, on Forge. */
class WorldJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("forge");
    }

    @BeforeEach
    void clean() {
        Spawns.clear(host);
    }

    /** Whether the yak turns any of the still water around it to ice within {@code ticks}. */
    private static boolean freezesWithin(RimeYak yak, int ticks) {
        // Water goes at y 63, the layer under the yak's feet at 64, in a 9 by 9 square around it.
        BlockPos at = new BlockPos(yak.blockPosition().getX(), 63, yak.blockPosition().getZ());
        for (int x = -4; x <= 4; x++) {
            // Rewriting all 81 blocks on each call turns earlier ice back into water, so every
            // check starts fresh.
            for (int z = -4; z <= 4; z++) host.level().setBlock(at.offset(x, 0, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Returns at the first frosted ice seen after any tick, so ticks is only an upper bound.
        for (int i = 0; i < ticks; i++) {
            host.tick(1);
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    if (host.level().getBlockState(at.offset(x, 0, z)).is(Blocks.FROSTED_ICE)) return true;
                }
            }
        }
        return false;
    }

    @Test
    void aCreatureAltersTheWorldOnlyWhenTheRuleAndItsControllerAllow() {
        RimeYak yak = Spawns.mob(host, ModEntities.RIME_YAK.get(), 8.5, 64, 8.5);
        host.level().getGameRules().set(GameRules.MOB_GRIEFING, false);
        assertFalse(freezesWithin(yak, 200));
        host.level().getGameRules().set(GameRules.MOB_GRIEFING, true);
        assertTrue(freezesWithin(yak, 200));

        // Under spawn protection an uncontrolled yak still freezes. Once leashed, the player
        // becomes its controller and it stops freezing until protection is set back to 0.
        host.server().spawnProtection = 16;
        assertTrue(freezesWithin(yak, 200));
        yak.setLeashedTo(host.player(), true);
        assertEquals(host.player().getUUID(), CreatureOwners.controllerUuid(yak));
        assertFalse(freezesWithin(yak, 200));
        host.server().spawnProtection = 0;
        assertTrue(freezesWithin(yak, 200));
    }

    /** How many of 8 consecutive ticks {@code mob}'s far-tick gate skips. */
    private static int skipped(TameableCreature creature) {
        int skipped = 0;
        // Ticks once before each check, so the gate is read as it stands after each of the 8
        // ticks.
        for (int i = 0; i < 8; i++) {
            host.tick(1);
            if (creature.farTick().skip(creature)) skipped++;
        }
        return skipped;
    }

    @Test
    void awayFromPlayersACreatureWorksOneTickInFourUnlessSomeoneOwnsIt() {
        LumenMoth near = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 4.5, 64, 0.5);
        LumenMoth far = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 90.5, 64, 0.5);
        assertEquals(0, skipped(near));
        // Working one tick in four means 2 of the 8 ticks run and 6 are skipped.
        assertEquals(6, skipped(far));

        Spawns.tame(host, near, Items.GLOW_BERRIES);
        // Once tamed and interacted with, the moth is moved 90 blocks out, as far as the unowned
        // far moth.
        host.player().interactOn(near, InteractionHand.MAIN_HAND);
        near.snapTo(90.5, 64, 4.5, 0.0F, 0.0F);
        assertEquals(host.player().getUUID(), CreatureOwners.ownerUuid(near));
        assertEquals(0, skipped(near));
        // It is still far out after the 8 ticks, so the zero skips do not come from it moving back
        // near the player.
        assertTrue(near.getX() > 80);
    }
}
