/* Stand-in for com.mojang.brigadier.tree.CommandNode: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A literal word (no type) or a typed argument, with what it runs and the nodes that may follow it. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /**
     * Unlike Brigadier, where CommandNode is abstract with literal and argument subclasses, this
     * stub is one concrete class, and a null type marks a literal.
     */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    /** The argument's type; null for a literal. */
    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** Adds a child; one with the same name is merged into the existing child. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        node.getChildren().forEach(existing::addChild);
    }
}
