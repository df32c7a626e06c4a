/* Stand-in for net.minecraft.world.food.FoodProperties: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.food;

/** What eating an item restores. */
public record FoodProperties(int nutrition, float saturationModifier) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties build() {
            // The modifier is stored as given; the game's builder first turns it into a saturation
            // value from nutrition and modifier.
            return new FoodProperties(nutrition, saturationModifier);
        }
    }
}
