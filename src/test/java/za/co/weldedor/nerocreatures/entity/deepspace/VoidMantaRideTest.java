/*
 * Runs a Void Manta on one Forge host that both tests share, then checks where it is after a set
 * number of ticks. The first test leaves the manta unridden at y 80 and bounds how far it sinks.
 * The second test tames it with chorus fruit, saddles it and mounts the host player. It then
 * steers it first with the jump key and then with pitch plus forward input under reduced gravity.
 * The host is booted once and never cleared, so the two mantas are placed at separate x positions,
 * -10.5 and 3.5.
 */
package za.co.weldedor.nerocreatures.entity.deepspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The Void Manta glides, flies in low gravity and blinks for its rider, on a booted Forge server. */
class VoidMantaRideTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("forge");
    }

    @Test
    void unriddenMantaGlidesDownSlowly() {
        VoidManta manta = Spawns.mob(host, ModEntities.VOID_MANTA.get(), -10.5, 80, 0.5);
        host.tick(20);
        // Twenty ticks at no more than 0.12 per tick gives a floor of 80 - 2.4 = 77.6. The 1e-6
        // lets a manta that lands exactly on that limit pass despite floating-point error. The
        // manta must also have dropped at least a little below 80.
        assertTrue(manta.getY() < 80 && manta.getY() >= 80 - 20 * 0.12 - 1e-6, "y " + manta.getY());
    }

    @Test
    void riddenMantaFliesInLowGravityAndBlinksAlongTheView() {
        VoidManta manta = Spawns.tame(host, Spawns.mob(host, ModEntities.VOID_MANTA.get(), 3.5, 64, 0.5), Items.CHORUS_FRUIT);
        Spawns.useOn(host, ModItems.CREATURE_SADDLE.get(), manta);
        host.player().interactOn(manta, InteractionHand.MAIN_HAND);
        // Every later step drives the manta through the player's key and movement input, so the
        // player must be the controlling passenger before they run.
        assertEquals(host.player(), manta.getControllingPassenger());

        host.client().options.keyJump.setDown(true);
        // Jump is held for 9 ticks and released. One more tick passes before the reference
        // position is taken, so the 12 measured ticks all come after the release.
        host.tick(9);
        host.client().options.keyJump.setDown(false);
        host.tick(1);
        Vec3 before = manta.position();
        host.tick(12);
        // Over those 12 ticks the manta must cover 8 blocks, give or take 0.5.
        assertEquals(8.0, manta.position().distanceTo(before), 0.5);

        // Gravity is cut by half of its total with a transient modifier. A pitch of -30 (looking
        // up) with full forward input must then carry the manta above 65, while it reports no
        // gravity.
        manta.getAttribute(Attributes.GRAVITY).addTransientModifier(new AttributeModifier(
                Identifier.fromNamespaceAndPath("test", "low"), -0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        host.player().setXRot(-30.0F);
        host.player().zza = 1.0F;
        host.tick(20);
        assertTrue(manta.isNoGravity());
        assertTrue(manta.getY() > 65, "y " + manta.getY());
    }
}
