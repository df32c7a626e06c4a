/* Stand-in for net.minecraft.world.level.entity.EntityTypeTest: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

/** Picks the entities of one class out of a level query. */
public final class EntityTypeTest<B, T extends B> {
    private final Class<T> type;

    private EntityTypeTest(Class<T> type) {
        this.type = type;
    }

    public static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>(type);
    }

    public @Nullable T tryCast(B value) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
