package za.co.weldedor.nerocreatures.item.gear;

import net.minecraft.world.entity.EquipmentSlot;

import org.jetbrains.annotations.Nullable;

/**
 * Every kind of creature gear, with its id, the {@linkplain #slot() equipment slot} it is worn in, and whether it is an
 * {@linkplain #active() active} ability rather than a passive one.
 */
public enum GearKind {

	/** Reflects incoming projectiles back the way they came. */
	MIRROR_SHIELD("mirror_shield", null, false),
	/** Hides the wearer from creature hearing while not sprinting. */
	LURKER_CLOAK("lurker_cloak", EquipmentSlot.CHEST, false),
	/** Teleports a few blocks forward. */
	BLINK_CHARM("blink_charm", null, true),
	/** Grants fire resistance and puts out the player. */
	RIME_FLASK("rime_flask", null, true),
	/** Keeps the wearer afloat and fire resistant in lava while its charge lasts. */
	HEAT_GLAND_GREAVES("heat_gland_greaves", EquipmentSlot.LEGS, false),
	/** Reduced gravity and fall damage while held/worn, except while sneaking or flying. */
	GRAVITON_BOOTS("graviton_boots", EquipmentSlot.FEET, false),
	/** Calls the player's own tamed pets and mounts within range. */
	RESONANT_WHISTLE("resonant_whistle", null, true),
	/** Knockback resistance, plus a cooldown-gated Absorption burst when low on health. */
	CHITIN_BULWARK("chitin_bulwark", null, false),
	/** Cooldown-gated burst of Regeneration when low on health. */
	BLOOM_AMULET("bloom_amulet", null, false);

	private final String id;
	/**
	 * Null means find looks only in the off hand and then the main hand. A slot is checked before
	 * either hand.
	 */
	@Nullable
	private final EquipmentSlot slot;
	/**
	 * Only active kinds reach the dispatch in CreatureGearItem.use; an active kind without a case
	 * there does nothing but report SUCCESS.
	 */
	private final boolean active;

	GearKind(String id, @Nullable EquipmentSlot slot, boolean active) {
		this.id = id;
		this.slot = slot;
		this.active = active;
	}

	/** The id of this kind of gear. */
	public String id() {
		return id;
	}

	/**
	 * The equipment slot this gear is worn in, or {@code null} for anything carried in a hand instead.
	 */
	@Nullable
	public EquipmentSlot slot() {
		return slot;
	}

	/** Whether this is fired with the {@link CreatureGearItem}'s use button, rather than working passively on the server tick. */
	public boolean active() {
		return active;
	}
}
