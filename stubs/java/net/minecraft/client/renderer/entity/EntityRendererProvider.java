/* Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    public class Context { }
}
