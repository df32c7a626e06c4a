/* Stand-in for net.minecraft.world.entity.ai.attributes.AttributeModifier: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(net.minecraft.resources.Identifier id, double amount, Operation operation) {
    public static enum Operation { ; }
}
