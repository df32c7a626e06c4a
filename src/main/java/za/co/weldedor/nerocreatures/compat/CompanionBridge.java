/*
 * Holds the single CompanionPetHooks that the rest of the mod reads through hooks(). It falls back
 * to an implementation that uses only the interface's default methods.
 */
package za.co.weldedor.nerocreatures.compat;

import org.jetbrains.annotations.Nullable;

/**
 * The {@link CompanionPetHooks} in use: the defaults, unless a companion library hands in its own.
 */
public final class CompanionBridge {

    /**
     * An empty anonymous class, so every hook behaves as the interface's default method.
     */
    private static final CompanionPetHooks DEFAULTS = new CompanionPetHooks() {};

    /**
     * volatile, so hooks installed on one thread are seen by hooks() on every other thread without
     * locking.
     */
    private static volatile CompanionPetHooks hooks = DEFAULTS;

    private CompanionBridge() {}

    public static CompanionPetHooks hooks() {
        return hooks;
    }

    /** Installs a companion library's hooks; {@code null} restores the defaults. */
    public static void install(@Nullable CompanionPetHooks custom) {
        hooks = custom == null ? DEFAULTS : custom;
    }
}
