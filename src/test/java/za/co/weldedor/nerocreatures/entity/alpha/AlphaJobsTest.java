/*
 * Spawns shardbacks and scrap hulks on a Forge server to check alphas. Natural spawns roll at a
 * small chance, commanded and excluded ones never do, and natural alphas stop at a per-dimension
 * cap that gallery displays do not use up. A forced alpha takes its named pattern and drops a
 * sigil only when a player kills it.
 */
package za.co.weldedor.nerocreatures.entity.alpha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.nyxara.Shardback;
import za.co.weldedor.nerocreatures.entity.wrecks.ScrapHulk;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Alpha creatures on a booted Forge server: the natural roll, the forced pattern, the exclusions and the reward. */
class AlphaJobsTest {
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("forge");
        level = host.level();
    }

    /**
     * Every shardback stands at y 64, z 10.5; only x and the spawn reason vary.
     */
    private static Shardback shardback(EntitySpawnReason reason, double x) {
        return Spawns.mob(host, ModEntities.SHARDBACK.get(), reason, x, 64, 10.5);
    }

    private static List<ItemEntity> sigils(LivingEntity near) {
        return level.getEntitiesOfClass(ItemEntity.class, near.getBoundingBox().inflate(2), i -> i.getItem().is(ModItems.FACET_COLOSSUS_SIGIL.get()));
    }

    @Test
    void naturalSpawnsRollAlphasByTheDataChanceUpToTheCap() {
        int rolled = 0;
        // Discarding every round keeps at most one rolled alpha in the level at a time.
        for (int i = 0; i < 500; i++) {
            Shardback natural = shardback(EntitySpawnReason.NATURAL, 10.5);
            Shardback commanded = shardback(EntitySpawnReason.COMMAND, 12.5);
            ScrapHulk excluded = Spawns.mob(host, ModEntities.SCRAP_HULK.get(), EntitySpawnReason.NATURAL, 14.5, 64, 10.5);
            if (natural.isAlpha()) rolled++;
            assertFalse(commanded.isAlpha() || excluded.isAlpha());
            natural.discard();
            commanded.discard();
            excluded.discard();
        }
        // 2% of 500 is 10, and the range from 2 to 25 leaves room for chance.
        assertTrue(rolled >= 2 && rolled <= 25, "2% of 500 rolled " + rolled);

        for (int i = 0; i < 4; i++) {
            // These four forced gallery alphas stay in the level while the natural rolls follow.
            AlphaSystem.forceAlpha((Shardback) GalleryDisplays.spawn(level, "shardback", -20.5 - 2 * i, 64, 20.5, 0, 0, "a" + i), level, null);
        }
        int loaded = 0;
        for (int i = 0; i < 600; i++) {
            // Non-alphas are discarded and alphas kept, so after 600 tries exactly the cap of 4
            // remains, with the 4 gallery alphas not counted.
            Shardback natural = shardback(EntitySpawnReason.NATURAL, 10.5 + i % 20);
            if (natural.isAlpha()) loaded++;
            else natural.discard();
        }
        assertEquals(4, loaded, "the per-dimension cap, gallery displays aside");
        host.tick(1);
        // Clears the shardbacks near the player so that the kept alphas cannot affect the other
        // test.
        level.getEntitiesOfClass(Shardback.class, host.player().getBoundingBox().inflate(60)).forEach(Shardback::discard);
    }

    @Test
    void aForcedAlphaTakesItsNamedPatternAndPaysItsRewardOnlyToAPlayer() {
        Shardback alpha = shardback(EntitySpawnReason.COMMAND, -10.5);
        assertTrue(AlphaSystem.forceAlpha(alpha, level, "nerocreatures:ironhide"));
        assertEquals("nerocreatures:ironhide", alpha.alphaModifierId());
        // The ironhide pattern sets armor 12, health 45 and scale 1.3.
        assertEquals(12, alpha.getAttributeValue(Attributes.ARMOR), 1e-9);
        assertEquals(45, alpha.getHealth(), 1e-4);
        assertEquals(1.3F, alpha.getScale(), 1e-6F);
        assertTrue(alpha.visuals().alpha());
        // Forcing fails for a creature that is already an alpha and for a type excluded from
        // alphas.
        assertFalse(AlphaSystem.forceAlpha(alpha, level, null), "already alpha");
        assertFalse(AlphaSystem.forceAlpha(Spawns.mob(host, ModEntities.SCRAP_HULK.get(), -14.5, 64, 10.5), level, null), "alpha_excluded");

        alpha.hurtServer(level, level.damageSources().mobAttack(host.player()), 1000);
        assertEquals(1, sigils(alpha).size());

        Shardback byMob = shardback(EntitySpawnReason.COMMAND, -30.5);
        AlphaSystem.forceAlpha(byMob, level, null);
        // Killed by another shardback, the alpha drops no sigil, and neither does a plain
        // shardback killed by the player.
        byMob.hurtServer(level, level.damageSources().mobAttack(shardback(EntitySpawnReason.COMMAND, -32.5)), 1000);
        Shardback plain = shardback(EntitySpawnReason.COMMAND, -40.5);
        plain.hurtServer(level, level.damageSources().mobAttack(host.player()), 1000);
        assertTrue(sigils(byMob).isEmpty() && sigils(plain).isEmpty());
    }
}
