/* Stand-in for net.minecraft.world.level.block.state.properties.IntegerProperty: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}
