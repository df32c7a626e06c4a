/* Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;

/** The attributes a kind of entity has, with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, Holder<Attribute>> holders;
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Holder<Attribute>> holders, Map<Attribute, Double> bases) {
        this.holders = holders;
        this.bases = bases;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return holders.containsKey(attribute.value());
    }

    /** A fresh instance at this supplier's base value, or null when the attribute is not supplied. */
    AttributeInstance createInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        Holder<Attribute> holder = holders.get(attribute.value());
        if (holder == null) return null;
        return new AttributeInstance(holder, onDirty, bases.get(attribute.value()));
    }

    public static class Builder {
        private final Map<Attribute, Holder<Attribute>> holders = new LinkedHashMap<>();
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        /** Adds or replaces the attribute with this base value. */
        public Builder add(Holder<Attribute> attribute, double base) {
            holders.put(attribute.value(), attribute);
            bases.put(attribute.value(), base);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(new LinkedHashMap<>(holders), new LinkedHashMap<>(bases));
        }
    }
}
