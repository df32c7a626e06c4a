package za.co.weldedor.nerocreatures.entity.luna;

/**
 * The nodule families a Lode Tortoise recognises, each with its variant index, tag path,
 * base yield and regrow multiplier.
 */
public enum NoduleFamily {

	/**
	 * The variant values run 0 to 7 and must stay unique, because byVariant returns the first
	 * match.
	 */
	COAL(0, "coal", 2, 1),
	COPPER(1, "copper", 1, 1),
	IRON(2, "iron", 3, 1),
	GOLD(3, "gold", 2, 2),
	REDSTONE(4, "redstone", 3, 1),
	LAPIS(5, "lapis", 3, 1),
	DIAMOND(6, "diamond", 1, 4),
	EMERALD(7, "emerald", 1, 4);

	private final int variant;
	private final String tagPath;
	private final int baseYield;
	private final int regrowMultiplier;

	NoduleFamily(int variant, String name, int baseYield, int regrowMultiplier) {
		this.variant = variant;
		// The tag path is built from the name, for example lode_tortoise/iron.
		this.tagPath = "lode_tortoise/" + name;
		this.baseYield = baseYield;
		this.regrowMultiplier = regrowMultiplier;
	}

	public int variant() {
		return variant;
	}

	/** The {@code lode_tortoise/<name>} tag path for this family. */
	public String tagPath() {
		return tagPath;
	}

	public int baseYield() {
		return baseYield;
	}

	/** This family's regrow multiplier. */
	public int regrowMultiplier() {
		return regrowMultiplier;
	}

	/**
	 * This is a linear scan over the eight families. An unknown variant returns null, so callers
	 * must handle that case.
	 */
	public static NoduleFamily byVariant(int variant) {
		for (NoduleFamily f : values()) {
			if (f.variant == variant) {
				return f;
			}
		}
		return null;
	}
}
