/*
 * Delegates every check to BootCheck.bootsAndRegisters, passing only the loader name "neoforge".
 */
package za.co.weldedor.nerocreatures.neoforge;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerocreatures.BootCheck;

/** The mod boots under NeoForge, its server commands answer the player and its client registrations reach the game. */
class NeoForgeBootTest {

    @Test
    void bootsAndAnswersBudget() throws Exception {
        BootCheck.bootsAndRegisters("neoforge");
    }
}
