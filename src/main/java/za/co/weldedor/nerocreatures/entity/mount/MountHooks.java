package za.co.weldedor.nerocreatures.entity.mount;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;

/**
 * Mount config reads and the saddle item, which is bound at runtime so the
 * mount classes do not refer to the item registry directly.
 */
public final class MountHooks {

    /**
     * Until bindSaddle runs, no stack counts as a saddle and removing a saddle drops nothing.
     */
    private static volatile Predicate<ItemStack> isSaddle = stack -> false;
    private static volatile Supplier<ItemStack> saddleStack = () -> ItemStack.EMPTY;

    private MountHooks() {}

    /** Binds the saddle test and the supplier of saddle stacks to drop. */
    public static void bindSaddle(final Predicate<ItemStack> test, final Supplier<ItemStack> stack) {
        // Null arguments throw immediately rather than failing later on the server thread.
        isSaddle = Objects.requireNonNull(test);
        saddleStack = Objects.requireNonNull(stack);
    }

    /** Owner-only riding while {@code true}; open to anyone while {@code false}. */
    public static boolean ownerOnly() {
        return NeroCreaturesConfig.MOUNT_OWNER_ONLY.get();
    }

    /** Server ticks per stamina point regained outside the regen pause (at least 1). */
    public static int staminaRegenTicks() {
        // Floored at 1 so a zero or negative config value still means one point per tick rather
        // than no interval check.
        return Math.max(1, NeroCreaturesConfig.MOUNT_STAMINA_REGEN_TICKS.get());
    }

    /** Configured stamina cost of a mount ability, clamped to {@code 0..MAX_STAMINA}. */
    public static int abilityCost() {
        // Negative config values become 0 and large ones are capped at the stamina maximum.
        return Math.max(0, Math.min(MountCreature.MAX_STAMINA,
                NeroCreaturesConfig.MOUNT_ABILITY_COST.get()));
    }

    /** Whether the held stack is a saddle; empty stacks never are. */
    public static boolean isSaddle(final ItemStack stack) {
        return !stack.isEmpty() && isSaddle.test(stack);
    }

    /** A saddle stack to drop; empty when no saddle item is bound. */
    public static ItemStack saddleStack() {
        final ItemStack stack = saddleStack.get();
        // A supplier returning null is treated as no saddle.
        return stack == null ? ItemStack.EMPTY : stack;
    }
}
