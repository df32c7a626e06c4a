/* Stand-in for net.minecraft.world.entity.EntityType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static class Builder<T extends Entity> { }
    public static interface EntityFactory<T extends Entity> { }
}
