/* Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched by one exact word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public CommandNode<S> build() {
        return build(literal, null);
    }
}
