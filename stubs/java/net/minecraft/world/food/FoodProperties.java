/* Stand-in for net.minecraft.world.food.FoodProperties: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.food;

public class FoodProperties {
    public static class Builder { }
}
