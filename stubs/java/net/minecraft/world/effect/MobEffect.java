/* Stand-in for net.minecraft.world.effect.MobEffect: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.effect;

/** A kind of status effect; what it does is not simulated, only that it is present and for how long. */
public class MobEffect {
    private final String name;

    /**
     * Built from a name here, not from a category and colour.
     */
    MobEffect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
