/* Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, Boolean.class, List.of(false, true));
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
