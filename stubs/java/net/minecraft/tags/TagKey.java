/* Stand-in for net.minecraft.tags.TagKey: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.tags;

public record TagKey<T>(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry, net.minecraft.resources.Identifier location) { }
