package za.co.weldedor.nerocreatures.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** The mod boots under NeoForge and its server commands answer the player. */
class NeoForgeBootTest {

    @Test
    void bootsAndAnswersBudget() throws Exception {
        assertEquals(List.of("Sampling creature tick time for 10 seconds."),
                Host.boot("neoforge").command("/nerocreatures budget"));
    }
}
