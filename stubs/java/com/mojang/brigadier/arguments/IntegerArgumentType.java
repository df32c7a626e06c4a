/* Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An integer within [min, max]. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int value = reader.readInt();
        // Brigadier rewinds the cursor to the number's start before an out-of-range error; this
        // leaves it after the number.
        if (value < min) throw new CommandSyntaxException(value + " is below the lowest allowed, " + min);
        if (value > max) throw new CommandSyntaxException(value + " is above the highest allowed, " + max);
        return value;
    }
}
