/*
 * Registers /nerocreatures with two branches: budget, whose node is built by BudgetCommand, and
 * gallery, whose five literals hand off to CreatureGallery. Only sources at permission level 2 or
 * higher see the root at all. Every gallery body runs through runSafely, so a runtime failure in
 * gallery code reaches the player as a translated failure message and reaches telemetry, rather
 * than the dispatcher.
 */
package za.co.weldedor.nerocreatures.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.function.IntSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

import za.co.weldedor.nerocreatures.telemetry.NeroCreaturesTelemetry;

/**
 * The {@code /nerocreatures} command: {@code budget} and {@code gallery}. Both are operator tools
 * (the budget samples the whole server, the gallery builds and clears whole areas), so the root
 * needs permission level 2; the gallery also checks for a creative player itself.
 */
public final class CreatureCommands {

    /** Operators (game masters), as for vanilla's world-changing commands. */
    private static final int PERMISSION_LEVEL = 2;

    /**
     * Holds only static members and is never instantiated.
     */
    private CreatureCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree is built in one expression. A literal's executes runs only when the input ends
        // at that node, so tour and demo need their argument. For example, "gallery tour" alone is
        // rejected by the parser, and "gallery tour 3" passes 3 on.
        dispatcher.register(Commands.literal("nerocreatures")
                .requires(source -> source.hasPermission(PERMISSION_LEVEL))
                .then(BudgetCommand.node())
                .then(Commands.literal("gallery")
                        .then(Commands.literal("build")
                                .executes(ctx -> runSafely(ctx.getSource(), "gallery build",
                                        () -> CreatureGallery.build(ctx.getSource()))))
                        .then(Commands.literal("grid")
                                .executes(ctx -> runSafely(ctx.getSource(), "gallery grid",
                                        () -> CreatureGallery.grid(ctx.getSource()))))
                        .then(Commands.literal("clear")
                                .executes(ctx -> runSafely(ctx.getSource(), "gallery clear",
                                        () -> CreatureGallery.clear(ctx.getSource()))))
                        // The stop range is checked by the gallery, which names the valid range.
                        .then(Commands.literal("tour")
                                .then(Commands.argument("n", IntegerArgumentType.integer())
                                        .executes(ctx -> runSafely(ctx.getSource(), "gallery tour",
                                                () -> CreatureGallery.tour(ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "n"))))))
                        .then(Commands.literal("demo")
                                .then(Commands.argument("slot", StringArgumentType.word())
                                        .executes(ctx -> runSafely(ctx.getSource(), "gallery demo",
                                                () -> CreatureGallery.demo(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "slot"))))))));
    }

    /**
     * Runs one command body. A RuntimeException is not let through to the dispatcher: the source
     * is told the command failed, the exception goes to telemetry, and the result is 0.
     */
    public static int runSafely(CommandSourceStack source, String label, IntSupplier body) {
        try {
            // IntSupplier cannot throw checked exceptions, so catching RuntimeException covers
            // every exception the body can raise. Errors still pass through.
            return body.getAsInt();
        } catch (RuntimeException e) {
            // The label, such as "gallery grid", fills the message's argument and also tags the
            // telemetry event, so both name the same subcommand.
            source.sendFailure(Component.translatable("command.nerocreatures.failed", label));
            NeroCreaturesTelemetry.captureHandledException(e, "command", label);
            // 0 is the result count the dispatcher gets back for a failed run, the same as a body
            // that did nothing.
            return 0;
        }
    }
}
