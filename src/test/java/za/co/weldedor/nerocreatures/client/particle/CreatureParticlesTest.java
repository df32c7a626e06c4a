/*
 * Scans with the field scanner on a Fabric host. The player aims at a still stag and scans for
 * eight ticks, and the test checks that exactly one creature particle appears. After release, that
 * particle must vanish within the tick range that the scan_beam style allows.
 */
package za.co.weldedor.nerocreatures.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The scan pulse the server sends while the player scans reaches the client's scan-beam provider, through Fabric. */
class CreatureParticlesTest {

    @Test
    void aScanPulseBecomesAParticleThatLivesOutItsStyle() throws Exception {
        Host host = Spawns.boot("fabric");
        Minecraft mc = host.client();
        // With no AI the stag stays three blocks in front of the player, who faces positive z at
        // yaw 0.
        Spawns.mob(host, ModEntities.PRISM_STAG.get(), 0.5, 64, 3.5).setNoAi(true);
        host.player().snapTo(0.5, 64, 0.5, 0F, 20F);
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_SCANNER.get()));
        host.tick(1);
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        host.tick(8);
        List<Particle> particles = mc.particleEngine.particles;
        assertEquals(1, particles.size());
        assertInstanceOf(CreatureParticle.class, particles.get(0));
        mc.gameMode.releaseUsingItem(mc.player);
        int life = 0;
        // Counts ticks until the list empties, stopping at 100 so that a particle that never dies
        // cannot hang the test.
        for (; !particles.isEmpty() && life < 100; life++) host.tick(1);
        ParticleStyle beam = ParticleStyle.of("scan_beam");
        assertTrue(life >= beam.lifeMin() && life <= beam.lifeMax(), "lives " + life);
    }
}
