package za.co.weldedor.nerocreatures.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** The mod boots under Fabric and its server commands answer the player. */
class FabricBootTest {

    @Test
    void bootsAndAnswersBudget() throws Exception {
        assertEquals(List.of("Sampling creature tick time for 10 seconds."),
                Host.boot("fabric").command("/nerocreatures budget"));
    }
}
