/*
 * Runs the shared boot check with the "fabric" loader name, so any Fabric boot or registration
 * failure fails this test.
 */
package za.co.weldedor.nerocreatures.fabric;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerocreatures.BootCheck;

/** The mod boots under Fabric, its server commands answer the player and its client registrations reach the game. */
class FabricBootTest {

    @Test
    void bootsAndAnswersBudget() throws Exception {
        BootCheck.bootsAndRegisters("fabric");
    }
}
