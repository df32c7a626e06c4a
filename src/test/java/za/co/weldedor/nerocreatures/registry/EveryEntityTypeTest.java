/*
 * Spawns one mob per ModEntities.ALL entry on a NeoForge host, then checks the count and that 40
 * ticks advanced every mob's tickCount.
 */
package za.co.weldedor.nerocreatures.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;

/** Every one of the mod's entity types can be created, spawned and ticked. */
class EveryEntityTypeTest {

    @Test
    void everyTypeSpawnsAndTicks() throws Exception {
        Host host = Host.boot("neoforge");
        List<Mob> spawned = new ArrayList<>();
        // Each position uses the list size before that add: 17 mobs per row 6 blocks apart, and
        // rows 20 blocks apart. The 18th mob (size 17) lands at -50.5, -20.5.
        ModEntities.ALL.values().forEach(type -> spawned.add(
                Spawns.spawn(host, type.get(), -50.5 + 6 * (spawned.size() % 17), -40.5 + 20 * (spawned.size() / 17))));
        assertEquals(38, spawned.size());
        host.tick(40);
        for (Mob mob : spawned) assertTrue(mob.tickCount > 0, mob + " ticked");
    }
}
