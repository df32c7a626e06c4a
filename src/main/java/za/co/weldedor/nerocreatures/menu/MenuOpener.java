package za.co.weldedor.nerocreatures.menu;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.telemetry.NeroCreaturesTelemetry;

/**
 * One funnel for every custom-menu open NeroCreatures performs.
 *
 * <p>A failure while opening is contained: it is logged, the player is dropped
 * back to their base menu and told about it, and the exception is reported to
 * telemetry.
 */
public final class MenuOpener {

    private MenuOpener() {
    }

    /**
     * Opens {@code provider} on {@code player} and returns the new container id,
     * or {@link OptionalInt#empty()} if opening failed or the player is not a
     * {@link ServerPlayer}.
     */
    public static OptionalInt open(Player player, MenuProvider provider) {
        // Client-side players and a null provider return empty before anything is opened, logged
        // or reported.
        if (!(player instanceof ServerPlayer serverPlayer) || provider == null) {
            return OptionalInt.empty();
        }
        // LinkageError is caught alongside RuntimeException, so a class that fails to load while
        // the menu is built is contained too. Other Errors still propagate.
        try {
            return serverPlayer.openMenu(provider);
        } catch (RuntimeException | LinkageError e) {
            // Only the provider's simple class name and the exception's class name reach the log.
            // The full exception goes to telemetry.
            String menu = provider.getClass().getSimpleName();
            NeroCreaturesCommon.LOGGER.warn("[NeroCreatures] Opening menu {} failed: {}", menu, e.getClass().getSimpleName());
            // Drop back to the base menu so a half-opened container does not linger.
            try {
                serverPlayer.closeContainer();
            } catch (RuntimeException | LinkageError ignored) {
                // The stack is too broken to even close cleanly; nothing more to do.
            }
            // Tell the player rather than failing silently.
            serverPlayer.sendSystemMessage(Component.translatable("gui.nerocreatures.menu_open_failed"));
            NeroCreaturesTelemetry.captureHandledException(e, "menu", "open " + menu);
            return OptionalInt.empty();
        }
    }
}
