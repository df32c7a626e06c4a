/*
 * Runs the shared boot check with the "forge" loader name, so any Forge boot or registration
 * failure fails this test.
 */
package za.co.weldedor.nerocreatures.forge;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerocreatures.BootCheck;

/** The mod boots under Forge, its server commands answer the player and its client registrations reach the game. */
class ForgeBootTest {

    @Test
    void bootsAndAnswersBudget() throws Exception {
        BootCheck.bootsAndRegisters("forge");
    }
}
