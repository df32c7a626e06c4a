/* Stand-in for com.mojang.brigadier.context.CommandContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.context;

import java.util.Map;

/** The source and the parsed arguments of one command run. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("This command has no argument named " + name);
        // A value of another type throws ClassCastException here, where Brigadier throws
        // IllegalArgumentException.
        return type.cast(value);
    }
}
