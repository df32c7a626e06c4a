package za.co.weldedor.nerocreatures.trait;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * The persisted trait record: two trait ids plus a version for forward compatibility.
 *
 * <p>Malformed data is never fatal; reads yield an empty optional. A record with a newer version is not
 * understood, so {@link #has} and {@link #isRadiant()} report no traits. {@code b == a} means a single trait.
 */
public record TraitSet(int version, String a, String b) {

    public static final String NBT_KEY = "nerocreatures:traits";
    public static final int CURRENT_VERSION = 1;

    public static final MapCodec<TraitSet> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.optionalFieldOf("v").xmap(v -> v.orElse(CURRENT_VERSION), Optional::of)
                    .forGetter(TraitSet::version),
            Codec.STRING.fieldOf("a").forGetter(TraitSet::a),
            Codec.STRING.fieldOf("b").forGetter(TraitSet::b)
    ).apply(instance, TraitSet::new));

    public static final Codec<TraitSet> CODEC = MAP_CODEC.codec();

    public static TraitSet of(String a, String b) {
        return new TraitSet(CURRENT_VERSION, a, b);
    }

    /** {@code true} when the record's version is not newer than this build's. Newer schemas are opaque, not broken. */
    public boolean understood() {
        // Records from a newer build stay readable and re-encodable, but they contribute no
        // traits.
        return version <= CURRENT_VERSION;
    }

    /** Effective trait ids (one or two, duplicates collapsed). Empty when the schema is unknown. */
    public Set<String> effectiveIds() {
        if (!understood()) {
            return Set.of();
        }
        // Insertion order keeps a before b. When a equals b, the set holds one id.
        Set<String> ids = new LinkedHashSet<>(2);
        ids.add(a);
        ids.add(b);
        return ids;
    }

    public boolean has(String id) {
        // Both fields are required by the codec, so they are non-null once decoded. A null id
        // simply matches nothing.
        return understood() && (a.equals(id) || b.equals(id));
    }

    public boolean isRadiant() {
        return has(TraitPool.RADIANT);
    }

    /** Encodes the record as a compound with the fields {@code v}, {@code a} and {@code b}. */
    public CompoundTag toTag() {
        // getOrThrow turns any encoding failure into an exception. The map codec encodes to a
        // compound, which makes the cast hold.
        return (CompoundTag) CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    /** Reads the trait record; absent or malformed data yields an empty optional. */
    public static Optional<TraitSet> fromTag(Tag tag) {
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    /** Merges the encoded fields into the given tag. */
    public void writeInto(CompoundTag target) {
        // merge overwrites v, a and b in the target and keeps every other key.
        target.merge(toTag());
    }

    /** Reads the record's fields out of the tag; absent or malformed data yields an empty optional. */
    public static Optional<TraitSet> readFrom(CompoundTag source) {
        // Reads v, a and b at the top level of the source, not under NBT_KEY. Other keys are
        // ignored.
        return MAP_CODEC.codec().parse(NbtOps.INSTANCE, source).result();
    }
}
