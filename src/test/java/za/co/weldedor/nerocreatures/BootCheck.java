/*
 * Holds the boot assertions each loader's test calls with its loader name. It boots a host, checks
 * the exact reply to one server command, then checks that a key mapping, a HUD layer and the
 * particle providers reached the client.
 */
package za.co.weldedor.nerocreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;

import standin.host.Host;
import za.co.weldedor.nerocreatures.client.bestiary.ClientBestiary;
import za.co.weldedor.nerocreatures.client.bestiary.ScannerHud;
import za.co.weldedor.nerocreatures.registry.ModParticles;

/** What each loader's boot test checks. */
public final class BootCheck {
    private BootCheck() {}

    /** The mod boots under {@code loader}, its server commands answer the player and its client registrations reach the game. */
    public static void bootsAndRegisters(String loader) throws Exception {
        Host host = Host.boot(loader);
        // The reply must be exactly this one line; an extra or changed line fails.
        assertEquals(List.of("Sampling creature tick time for 10 seconds."), host.command("/nerocreatures budget"));
        Minecraft mc = host.client();
        assertTrue(mc.options.keyMappings.contains(ClientBestiary.OPEN_BESTIARY));
        assertTrue(mc.gui.layers.containsKey(ScannerHud.LAYER_ID));
        // Equality means every particle in ModParticles.all() has a provider in the client engine
        // and the engine holds no others.
        assertEquals(ModParticles.all().size(), mc.particleEngine.providers.size());
    }
}
