/* Stand-in for com.mojang.brigadier.CommandDispatcher: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

/** The command tree: registers literal roots and runs command lines against them. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** The root of the tree, whose children are the commands' first words. */
    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree word by word: a usable literal child that matches the next word wins, otherwise
     * the first usable argument child that parses it. Runs the command of the last node reached.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            node = next(node, reader, source, arguments);
            // Every argument stops at a space or the end, so a space is what follows here.
            if (reader.canRead()) reader.setCursor(reader.getCursor() + 1);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("The command stops short: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) return child;
        }
        // Brigadier parses every usable argument child and keeps the best-ranked result. This
        // takes the first child that parses, so the order in which children were added decides
        // between arguments that both accept the word.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                arguments.put(child.getName(), child.getType().parse(reader));
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        if (failure != null) throw failure;
        throw new CommandSyntaxException("Nothing here matches: " + word);
    }
}
