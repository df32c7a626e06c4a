/* Stand-in for net.minecraft.world.item.ItemStack: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item with its own data components (a patch over the item's defaults) and damage. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(s -> s.damage),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (id, count, damage, patch) -> {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count);
        stack.damage = damage;
        stack.patch.putAll(patch.changes());
        return stack;
    }));

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    /** A set value, or an empty Optional where the stack removed one of the item's defaults. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> typeHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return typeHolder().is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to {@code amount} off this stack as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    /** Uses up {@code amount}, unless the user is a player with infinite materials (creative). */
    public void consume(int amount, @Nullable LivingEntity user) {
        if (!(user instanceof Player player && player.getAbilities().instabuild)) {
            shrink(amount);
        }
    }

    public int getMaxStackSize() {
        return getItem().maxStackSize;
    }

    /** Host: the same item, count, damage and components. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount() && a.damage == b.damage && a.patch.equals(b.patch);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.patch.putAll(patch);
        return copy;
    }

    /** The stack's value for {@code type}: its own, else the item's default, else null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> own = patch.get(type);
        return (T) (own != null ? own.orElse(null) : getItem().components.get(type));
    }

    /** Sets the value; returns the one it replaces. */
    @Nullable
    public <T> T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (value == null) return remove(type);
        patch.put(type, Optional.of(value));
        return old;
    }

    /** Removes the value, hiding the item's default too; returns the one removed. */
    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (getItem().components.containsKey(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(patch);
    }

    public Component getHoverName() {
        // This is always the item's translated name; the game shows a custom name set on the stack
        // first.
        return Component.translatable(getItem().getDescriptionId());
    }

    /**
     * Wears a damageable item down by {@code amount}; at its durability it breaks (the stack loses
     * one). Creative players do not wear items.
     */
    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        int max = getItem().maxDamage;
        if (max <= 0 || user instanceof Player player && player.getAbilities().instabuild) return;
        // The amount is added straight on; the game first lets Unbreaking cancel some points. The
        // slot, which the game uses for the break effect, is ignored here.
        damage += amount;
        if (damage >= max) {
            shrink(1);
            damage = 0;
        }
    }

    public void onUseTick(Level level, LivingEntity user, int remainingUseDuration) {
        getItem().onUseTick(level, user, this, remainingUseDuration);
    }

    public boolean releaseUsing(Level level, LivingEntity user, int timeLeft) {
        return getItem().releaseUsing(this, level, user, timeLeft);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity user) {
        return getItem().finishUsingItem(this, level, user);
    }

    public int getUseDuration(LivingEntity user) {
        return getItem().getUseDuration(this, user);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
