/*
 * Maps two species flags to hatch outcome flags. For example, tameable non-livestock gives baby
 * and hatchling, and livestock gives baby and husbanded whether or not it is tameable.
 */
package za.co.weldedor.nerocreatures.block;

/**
 * How a hatched creature enters the world: {@code baby}, {@code hatchling}, {@code husbanded}.
 *
 * <p>Every hatched creature is a baby. Tameable non-livestock creatures are hatchlings;
 * livestock is husbanded.
 */
public record HatchRules(boolean baby, boolean hatchling, boolean husbanded) {

	/**
	 * @param tameable whether the species can be tamed at all
	 * @param livestock whether it is livestock
	 * @return the hatch outcome for a creature of that kind
	 */
	public static HatchRules of(boolean tameable, boolean livestock) {
		return new HatchRules(true, tameable && !livestock, livestock);
	}
}
