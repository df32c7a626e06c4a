/*
 * Runs the gallery commands for a creative-mode player: build a menagerie or grid, tour its stops,
 * trigger demos, and clear it. Each entry point first passes requireCreativePlayer, then finds the
 * nearest gallery anchor near the player through GalleryDisplays. Building, clearing and demos are
 * handed off to MenagerieBuilder, GalleryDemos and GalleryTour. Builds and clears report back
 * through callbacks that send chat feedback once they finish. MenagerieBuilder.busy() guards
 * against starting a build or clear while another is running.
 */
package za.co.weldedor.nerocreatures.command;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.gallery.GalleryDemos;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.gallery.GalleryTour;
import za.co.weldedor.nerocreatures.gallery.MenagerieBuilder;
import za.co.weldedor.nerocreatures.gallery.MenagerieLayout;

public final class CreatureGallery {

    private CreatureGallery() {}

    public static int build(CommandSourceStack source) {
        return buildLayout(source, false);
    }

    public static int grid(CommandSourceStack source) {
        return buildLayout(source, true);
    }

    /**
     * Refuses when a build or clear is already running, or when any anchor lies within
     * NO_STACK_RADIUS, so two galleries are never stacked. The origin is the player's block
     * position when the command runs. The completion callback captures it, so the later report
     * uses that spot even if the player has moved.
     */
    private static int buildLayout(CommandSourceStack source, boolean grid) {
        ServerPlayer player = requireCreativePlayer(source);
        if (player == null) {
            return 0;
        }
        ServerLevel level = levelOf(player);
        if (MenagerieBuilder.busy() || GalleryDisplays.nearestAnchor(level, player.position(),
                MenagerieLayout.NO_STACK_RADIUS) != null) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.exists"));
            return 0;
        }

        BlockPos origin = player.blockPosition();
        Consumer<MenagerieBuilder.Stats> done = stats -> report(source, origin, grid, stats);
        if (grid) {
            MenagerieBuilder.startGrid(level, origin, done);
        } else {
            MenagerieBuilder.startMenagerie(level, origin, done);
        }
        return 1;
    }

    private static void report(CommandSourceStack source, BlockPos origin, boolean grid,
            MenagerieBuilder.Stats stats) {
        if (grid) {
            // The grid layout doesn't teleport the builder.
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.gallery.grid_built",
                    stats.mobs(), stats.items()), false);
        } else {
            // Runs a vanilla tp through the server's dispatcher with output suppressed, placing
            // the player at the block centre one block above the origin, facing yaw 180, pitch 0.
            // For example, origin (10, 64, -3) becomes "tp @s 10.5 65 -2.5 180 0". Locale.ROOT
            // keeps dots in the numbers.
            source.getServer().getCommands().performPrefixedCommand(source.withSuppressedOutput(),
                    String.format(Locale.ROOT, "tp @s %.1f %d %.1f 180 0",
                            origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 0.5));
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.gallery.built",
                    stats.creatures(), stats.bossPoses(), stats.items(), stats.blocks()), false);
        }
        // Names of anything the builder could not place are joined with commas and shown in red;
        // an empty list sends nothing.
        if (!stats.missing().isEmpty()) {
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.gallery.missing",
                    String.join(", ", stats.missing())).withStyle(ChatFormatting.RED), false);
        }
        // The red warning lists mob, entity and block counts and is sent in addition to the built
        // message, not instead of it.
        if (stats.overBudget()) {
            // Warn when the build went over budget.
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.gallery.over_budget",
                    stats.mobs(), stats.entities(), stats.blocks()).withStyle(ChatFormatting.RED), false);
        }
    }

    /**
     * n is a 1-based stop number, accepted only from 1 to TOUR.size(). Tours need a menagerie
     * anchor within ANCHOR_RADIUS; grid anchors are rejected.
     */
    public static int tour(CommandSourceStack source, int n) {
        ServerPlayer player = requireCreativePlayer(source);
        if (player == null) {
            return 0;
        }
        ServerLevel level = levelOf(player);
        GalleryDisplays.Anchor anchor = GalleryDisplays.nearestAnchor(level, player.position(),
                MenagerieLayout.ANCHOR_RADIUS);
        if (anchor == null || anchor.grid()) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.no_tour"));
            return 0;
        }
        if (n < 1 || n > MenagerieLayout.TOUR.size()) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.bad_stop",
                    MenagerieLayout.TOUR.size()));
            return 0;
        }
        GalleryTour.go(source, player, anchor.origin(), n);
        return 1;
    }

    /**
     * An unknown or missing slot fails with the slot name echoed back. Any other result that is
     * not STARTED returns 0 with no message.
     */
    public static int demo(CommandSourceStack source, String slot) {
        ServerPlayer player = requireCreativePlayer(source);
        if (player == null) {
            return 0;
        }
        ServerLevel level = levelOf(player);
        GalleryDisplays.Anchor anchor = GalleryDisplays.nearestAnchor(level, player.position(),
                MenagerieLayout.ANCHOR_RADIUS);
        if (anchor == null || anchor.grid()) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.none"));
            return 0;
        }
        GalleryDemos.Result result = GalleryDemos.trigger(level, anchor.origin(), slot);
        if (result == GalleryDemos.Result.NO_SLOT || result == GalleryDemos.Result.MISSING) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.bad_slot", slot));
            return 0;
        }
        return result == GalleryDemos.Result.STARTED ? 1 : 0;
    }

    /**
     * Works on either anchor kind and picks the matching clear box. The anchor is looked up before
     * the busy check, so with no gallery nearby the player sees "none" rather than "busy". The
     * callback's array carries two counts, index 0 then 1, into the cleared message.
     */
    public static int clear(CommandSourceStack source) {
        ServerPlayer player = requireCreativePlayer(source);
        if (player == null) {
            return 0;
        }
        ServerLevel level = levelOf(player);
        GalleryDisplays.Anchor anchor = GalleryDisplays.nearestAnchor(level, player.position(),
                MenagerieLayout.ANCHOR_RADIUS);
        if (anchor == null) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.none"));
            return 0;
        }
        if (MenagerieBuilder.busy()) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.busy"));
            return 0;
        }
        Consumer<int[]> done = result -> source.sendSuccess(() -> Component.translatable(
                "command.nerocreatures.gallery.cleared", result[0], result[1]), false);
        // Demos at this anchor are stopped before the clear is queued, so no running demo keeps
        // working on the area being removed.
        GalleryDemos.stopAt(level, anchor.origin());
        MenagerieBuilder.startClear(level, anchor.origin(),
                anchor.grid() ? MenagerieLayout.GRID_CLEAR_BOX : MenagerieLayout.CLEAR_BOX, done);
        return 1;
    }

    private static ServerLevel levelOf(ServerPlayer player) {
        // ServerPlayer.level() is typed ServerLevel, so no unchecked cast needed.
        return player.level();
    }

    /**
     * Returns null after sending the failure itself, so callers only need to return 0. The
     * instabuild ability flag, which creative mode sets, is what counts as creative here.
     */
    private static @Nullable ServerPlayer requireCreativePlayer(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.player_only"));
            return null;
        }
        if (!player.getAbilities().instabuild) {
            source.sendFailure(Component.translatable("command.nerocreatures.gallery.creative_only"));
            return null;
        }
        return player;
    }
}
