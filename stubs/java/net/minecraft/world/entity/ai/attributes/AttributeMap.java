/* Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap { }
