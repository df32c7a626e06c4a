/*
 * Moves a player to a numbered tour stop and prints chat navigation for it. go() adds the stop's
 * block offset to the exhibit origin, teleports through a tp command run as the source, and then
 * sends a counter, the caption and buttons. Each button reruns the tour command with a
 * neighbouring stop number, so navigation always comes back through go().
 */
package za.co.weldedor.nerocreatures.gallery;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * The guided gallery tour: teleports the player from stop to stop and
 * offers clickable back/next buttons in chat.
 */
public final class GalleryTour {
    private GalleryTour() {}

    /** Teleport {@code player} to tour stop {@code n} (1-based) and show its caption and navigation. */
    public static void go(CommandSourceStack source,
            ServerPlayer player, BlockPos origin, int n) {
        // n is 1-based and must lie in 1..TOUR.size(); otherwise List.get throws
        // IndexOutOfBoundsException.
        MenagerieLayout.TourStop stop = MenagerieLayout.TOUR.get(n - 1);
        // The 0.5 centres the player on the block: an origin x of 100 and a stop x of 4 give
        // 104.5. Locale.ROOT keeps the decimal point a dot for the command parser.
        String tp = String.format(Locale.ROOT, "tp @s %.1f %d %.1f %.1f 0",
                origin.getX() + stop.x() + 0.5, origin.getY() + 1,
                origin.getZ() + stop.z() + 0.5, stop.yaw());
        // @s resolves to the source's entity, so the source must be the player being moved.
        source.getServer().getCommands().performPrefixedCommand(source.withSuppressedOutput(), tp);

        Component caption = Component.translatable("gallery.nerocreatures.tour." + stop.id());
        int total = MenagerieLayout.TOUR.size();
        MutableComponent line = Component.literal("[" + n + "/" + total + "] ").append(caption);
        // Stop 1 gets no back button and the last stop gets no next button.
        if (n > 1) line.append(" ").append(button("command.nerocreatures.gallery.tour.back", n - 1));
        if (n < total) line.append(" ").append(button("command.nerocreatures.gallery.tour.next", n + 1));
        line.append(" ").append(Component.translatable("command.nerocreatures.gallery.tour.leave")
                .withStyle(ChatFormatting.GRAY));
        player.sendSystemMessage(line);
        // The true flag shows the caption again as an action-bar overlay.
        player.sendSystemMessage(caption, true);
    }

    private static Component button(String key, int stop) {
        // The click reruns go() for the target stop.
        String command = "/nerocreatures gallery tour " + stop;
        ClickEvent click = new ClickEvent.RunCommand(command);
        return Component.literal("[")
                .append(Component.translatable(key)).append("]")
                .withStyle(style -> style.withClickEvent(click).withColor(ChatFormatting.AQUA));
    }
}
