/* Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

public class Attribute { }
