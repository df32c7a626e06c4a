package za.co.weldedor.nerocreatures.progression;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/**
 * Progression gate ids this mod records (with the core spine's
 * {@code ProgressionGates}).
 */
public final class CreatureMilestones {
    public static final Identifier FIRST_TAME = gate("first_tame");
    public static final Identifier FIRST_DEPLOY = gate("first_deploy");
    public static final Identifier FIRST_BREED = gate("first_breed");
    public static final Identifier TAMED_10 = gate("tamed/10");
    public static final Identifier TAMED_25 = gate("tamed/25");
    public static final Identifier BESTIARY_COMPLETE = gate("bestiary/complete");

    private CreatureMilestones() {}

    /**
     * All gates share the nerocreatures namespace; a path such as tamed/10 keeps its slash.
     */
    private static Identifier gate(String path) {
        return Identifier.fromNamespaceAndPath("nerocreatures", path);
    }

    /** Gates crossed by a player's roster, cumulative ({@code 25+} implies {@code 10+}). */
    public static List<Identifier> tameCountGates(int tames) {
        // Checking 25 before 10 keeps the list cumulative: 30 tames gives both gates, 12 gives
        // only TAMED_10, and 9 or a negative count gives an empty list.
        if (tames >= 25) return List.of(TAMED_10, TAMED_25);
        if (tames >= 10) return List.of(TAMED_10);
        return List.of();
    }

    /** Record a gate on server players only. */
    public static boolean record(Player player, Identifier gate) {
        // Players that are not ServerPlayer return false without touching ProgressionGates;
        // otherwise the result of open is returned.
        return player instanceof ServerPlayer server && ProgressionGates.open(server, gate);
    }
}
