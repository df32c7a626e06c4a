/* Stand-in for net.minecraft.client.renderer.entity.EntityRenderers: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer providers the loaders registered, by entity type. */
public class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }
}
