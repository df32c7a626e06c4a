package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerocreatures.trait.TraitSet;

/**
 * The egg payload: which species an egg hatches into and the genetics it carries.
 *
 * <p>Stored as a plain {@link CompoundTag} in the stack's creature data via {@link CreatureStackData}.
 *
 * @param species id of the creature inside; a bare path is namespaced as {@code nerocreatures}
 * @param traits  its genetics
 */
public record EggData(String species, TraitSet traits) {
    /** Key for the species string inside the egg's tag. */
    public static final String SPECIES_KEY = "species";

    /**
     * This codec covers only the "species" field, so the same tag can carry the trait keys
     * alongside it.
     */
    private static final Codec<String> SPECIES_CODEC = Codec.STRING.fieldOf(SPECIES_KEY).codec();

    /** The resource id of the creature inside ({@code "nerocreatures:beetle"}), bare ids namespaced. */
    public String speciesId() {
        // A path with no colon gets namespaced, so "beetle" becomes "nerocreatures:beetle". An id
        // with a colon, such as "minecraft:cod", is kept as is.
        return species.indexOf(':') < 0 ? "nerocreatures:" + species : species;
    }

    /** Parse egg data from a tag, or empty if either field is missing/invalid. */
    public static Optional<EggData> fromTag(CompoundTag tag) {
        if (tag == null) return Optional.empty();
        // A blank species string counts as missing, just like an absent or non-string field.
        var species = SPECIES_CODEC.parse(NbtOps.INSTANCE, tag).result().filter(s -> !s.isBlank());
        var traits = TraitSet.readFrom(tag);
        if (species.isEmpty() || traits.isEmpty()) return Optional.empty();
        return Optional.of(new EggData(species.get(), traits.get()));
    }

    /** Serialise to a tag (traits + species), suitable for {@code CreatureStackData.write}. */
    public CompoundTag toTag() {
        var tag = new CompoundTag();
        traits.writeInto(tag);
        // The species is written in namespaced form, so a bare id reads back namespaced. It is
        // merged after the traits, so if both write the species key, this value wins.
        tag.merge((CompoundTag) SPECIES_CODEC.encodeStart(NbtOps.INSTANCE, speciesId()).getOrThrow());
        return tag;
    }

    /** Read egg data off an item stack's custom data, or empty if untagged. */
    public static Optional<EggData> read(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return Optional.empty();
        var data = CreatureStackData.copy(stack);
        return data == null ? Optional.empty() : fromTag(data);
    }

    /** Write this egg's payload onto an item stack's custom data (preserving anything else). */
    public void write(ItemStack stack) {
        var data = CreatureStackData.copy(stack);
        if (data == null) data = new CompoundTag();
        // Merging keeps unrelated keys already on the stack and overwrites only the keys this egg
        // writes.
        data.merge(toTag());
        CreatureStackData.write(stack, data);
    }
}
