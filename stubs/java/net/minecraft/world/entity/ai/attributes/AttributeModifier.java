/* Stand-in for net.minecraft.world.entity.ai.attributes.AttributeModifier: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

/** A change to an attribute, known by its id. */
public record AttributeModifier(net.minecraft.resources.Identifier id, double amount, Operation operation) {
    /** Applied in this order: added to the base, then base multiples added, then the total multiplied. */
    public static enum Operation { ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
