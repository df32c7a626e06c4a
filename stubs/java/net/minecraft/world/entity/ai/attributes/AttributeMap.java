/* Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** One entity's attribute instances, made from its supplier when first asked for. */
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) {
        this.supplier = supplier;
        this.onDirty = onDirty;
    }

    /** The instance, or null when this entity does not have the attribute. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute.value());
        if (instance == null && (instance = supplier.createInstance(attribute, onDirty)) != null) {
            instances.put(attribute.value(), instance);
        }
        return instance;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return supplier.hasAttribute(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("No attribute " + attribute + " on this entity");
        return instance.getValue();
    }

    private record SavedModifier(String id, double amount, int operation) {
        static final Codec<SavedModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("id").forGetter(SavedModifier::id),
                Codec.DOUBLE.fieldOf("amount").forGetter(SavedModifier::amount),
                Codec.INT.fieldOf("operation").forGetter(SavedModifier::operation)
        ).apply(i, SavedModifier::new));
    }

    private record Saved(String id, double base, List<SavedModifier> modifiers) {
        static final Codec<List<Saved>> CODEC = RecordCodecBuilder.<Saved>create(i -> i.group(
                Codec.STRING.fieldOf("id").forGetter(Saved::id),
                Codec.DOUBLE.fieldOf("base").forGetter(Saved::base),
                SavedModifier.CODEC.listOf().fieldOf("modifiers").forGetter(Saved::modifiers)
        ).apply(i, Saved::new)).listOf();
    }

    /** Saves base values and permanent modifiers of the registered attributes in use. */
    public void save(ValueOutput output) {
        List<Saved> saved = new ArrayList<>();
        for (AttributeInstance instance : instances.values()) {
            Identifier id = BuiltInRegistries.ATTRIBUTE.getKey(instance.getAttribute().value());
            if (id == null) continue;
            List<SavedModifier> modifiers = new ArrayList<>();
            for (AttributeModifier m : instance.permanentModifiers()) {
                // Operations are saved as ordinals here; the game writes them by name, such as
                // add_value.
                modifiers.add(new SavedModifier(m.id().toString(), m.amount(), m.operation().ordinal()));
            }
            saved.add(new Saved(id.toString(), instance.getBaseValue(), modifiers));
        }
        output.store("attributes", Saved.CODEC, saved);
    }

    /** Restores saved base values and adds the saved modifiers this entity does not hold yet. */
    public void load(ValueInput input) {
        for (Saved s : input.read("attributes", Saved.CODEC).orElse(List.of())) {
            Attribute attribute = BuiltInRegistries.ATTRIBUTE.getValue(Identifier.parse(s.id()));
            AttributeInstance instance = attribute == null ? null : getInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
            if (instance == null) continue;
            instance.setBaseValue(s.base());
            for (SavedModifier m : s.modifiers()) {
                Identifier id = Identifier.parse(m.id());
                if (!instance.hasModifier(id)) instance.addPermanentModifier(new AttributeModifier(id, m.amount(),
                        AttributeModifier.Operation.values()[m.operation()]));
            }
        }
    }
}
