/*
 * Builds the budget command tree and turns CreatureBudget's sampler state into chat feedback. Each
 * branch runs inside CreatureCommands.runSafely with its own label, needs a server, and reads or
 * changes the sampler held by CreatureBudget. status, start and stop choose what to do from
 * whether a sample is running and whether a result exists. print then formats a
 * BudgetSampler.Report as a header, capped rows and a total line.
 */
package za.co.weldedor.nerocreatures.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import za.co.weldedor.nerocreatures.budget.BudgetSampler;
import za.co.weldedor.nerocreatures.budget.CreatureBudget;

/**
 * {@code budget} command node: the live mod-budget sampler (see
 * {@link za.co.weldedor.nerocreatures.budget.BudgetSampler}). A bare
 * {@code budget} shows the last report, or starts a 10-second sample
 * when there is none (mid-sample it just reports the time left).
 */
final class BudgetCommand {

    /** Most rows shown in one report. */
    private static final int MAX_ROWS = 40;

    private BudgetCommand() {}

    /**
     * The seconds argument is bounded by Brigadier to 1..MAX_SECONDS, so start never sees zero, a
     * negative or an oversized count. A bare start uses DEFAULT_SECONDS.
     */
    static LiteralArgumentBuilder<CommandSourceStack> node() {
        return Commands.literal("budget")
                .executes(ctx -> CreatureCommands.runSafely(ctx.getSource(), "budget",
                        () -> status(ctx.getSource())))
                .then(Commands.literal("start")
                        .executes(ctx -> CreatureCommands.runSafely(ctx.getSource(), "budget start",
                                () -> start(ctx.getSource(), CreatureBudget.DEFAULT_SECONDS)))
                        .then(Commands.argument("seconds",
                                        IntegerArgumentType.integer(1, CreatureBudget.MAX_SECONDS))
                                .executes(ctx -> CreatureCommands.runSafely(ctx.getSource(), "budget start",
                                        () -> start(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "seconds"))))))
                .then(Commands.literal("stop")
                        .executes(ctx -> CreatureCommands.runSafely(ctx.getSource(), "budget stop",
                                () -> stop(ctx.getSource()))));
    }

    /**
     * The checks run in a fixed order: a running sample reports time left, else an existing result
     * is printed, else a new default-length sample starts. So the first bare call starts sampling
     * and a later one shows the report.
     */
    private static int status(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.translatable("command.nerocreatures.no_server"));
            return 0;
        }
        if (CreatureBudget.running(server)) {
            // Ticks are shown as seconds at 20 per second with one decimal: 130 ticks left prints
            // 6.5.
            long left = CreatureBudget.ticksLeft(server);
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.budget.running",
                    String.format(Locale.ROOT, "%.1f", left / 20.0)), false);
            return 1;
        }
        if (CreatureBudget.hasResult()) {
            return print(source, CreatureBudget.report(server));
        }
        return start(source, CreatureBudget.DEFAULT_SECONDS);
    }

    private static int start(CommandSourceStack source, int seconds) {
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.translatable("command.nerocreatures.no_server"));
            return 0;
        }
        // Always reports success once a server exists; the confirmation echoes the requested
        // length in seconds.
        CreatureBudget.start(server, seconds);
        source.sendSuccess(() -> Component.translatable("command.nerocreatures.budget.started", seconds), false);
        return 1;
    }

    private static int stop(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        if (server == null) {
            source.sendFailure(Component.translatable("command.nerocreatures.no_server"));
            return 0;
        }
        // Stops first, then checks for a result, so stopping a sample that collected something
        // prints it straight away. With nothing collected it fails and returns 0.
        CreatureBudget.stop(server);
        if (!CreatureBudget.hasResult()) {
            source.sendFailure(Component.translatable("command.nerocreatures.budget.none"));
            return 0;
        }
        return print(source, CreatureBudget.report(server));
    }

    /**
     * Returns the full row count, not the number shown: a report with 55 rows prints 40 and
     * returns 55.
     */
    private static int print(CommandSourceStack source, BudgetSampler.Report report) {
        source.sendSuccess(() -> Component.translatable("command.nerocreatures.budget.header",
                report.ticks(), String.format(Locale.ROOT, "%.1f", report.ticks() / 20.0)), false);
        int shown = 0;
        for (BudgetSampler.Row row : report.rows()) {
            // shown starts at 0 and is checked before the increment, so rows 1 to 40 print and the
            // 41st breaks the loop.
            if (shown++ >= MAX_ROWS) {
                break;
            }
            source.sendSuccess(() -> Component.translatable("command.nerocreatures.budget.row",
                    row.name(), ms(row.msPerTick()),
                    String.format(Locale.ROOT, "%.1f", row.callsPerTick())), false);
        }
        source.sendSuccess(() -> Component.translatable("command.nerocreatures.budget.total",
                ms(report.totalMsPerTick()), report.totalCalls()), false);
        return report.rows().size();
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server locale; three decimals
     * show sub-millisecond costs such as 0.042.
     */
    private static String ms(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
