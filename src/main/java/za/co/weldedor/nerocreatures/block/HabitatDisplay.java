/*
 * Rendering contract for vessels: a renderer reads the stack and these placement values from any
 * implementer, and every value except the stack has a default, so a vessel overrides only what
 * differs.
 */
package za.co.weldedor.nerocreatures.block;

import net.minecraft.world.item.ItemStack;

/**
 * A vessel that shows a displayed occupant, such as the incubator's egg, so a renderer can
 * draw it without knowing which vessel it is looking at.
 */
public interface HabitatDisplay {

	/** The stack to render; {@code EMPTY} draws nothing. */
	ItemStack displayStack();

	/** Height above the block's floor, in blocks. */
	default float displayHeight() {
		return 0.5F;
	}

	/** Render scale. */
	default float displayScale() {
		return 0.5F;
	}

	/** Whether the occupant slowly rotates. */
	default boolean displaySpins() {
		return true;
	}

	/** Fixed yaw applied to the displayed occupant. */
	default float displayYaw() {
		return 0.0F;
	}

	/** Depth offset of the displayed occupant. */
	default float displayDepth() {
		return 0.0F;
	}
}
