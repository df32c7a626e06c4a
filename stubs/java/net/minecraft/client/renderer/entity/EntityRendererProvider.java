/* Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity;

/** Builds the renderer for one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What renderers are built with. */
    public class Context { }
}
