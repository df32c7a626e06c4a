package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.trait.TraitSet;

/**
 * A creature held in a case item: its species, a stripped copy of its entity data, its traits and
 * whether it is a baby.
 *
 * <p>The entity data is filtered through an allow-list when the capture is made and again when it
 * is read, so position, identity, ownership and other live references never travel with the case.
 * The traits travel in their codec form.
 */
public record CapturedCreature(
        int version, String species, CompoundTag entity, Optional<TraitSet> traits, boolean baby) {
    /** Key of the capture inside the stack's creature data. */
    public static final String KEY = "nerocreatures:captured";

    /**
     * understood() refuses captures written with a higher version than this.
     */
    public static final int CURRENT_VERSION = 1;

    /**
     * Top-level entity keys a stripped copy may keep. Keys in the mod's own namespace are kept as
     * well, except mount state (see {@link #keeps(String)}).
     */
    public static final Set<String> ALLOWED_KEYS = Set.of(
            // Body and life
            "Health",
            "Age",
            "ForcedAge",
            "AbsorptionAmount",
            "CustomName",
            "CustomNameVisible",
            // Attributes, effects, behaviour, possessions
            "Attributes",
            "attributes",
            "active_effects",
            "ActiveEffects",
            "PersistenceRequired",
            "Silent",
            "NoGravity",
            "Glowing",
            "LeftHanded",
            "CanPickUpLoot",
            "equipment",
            "ArmorItems",
            "HandItems",
            "ArmorDropChances",
            "HandDropChances",
            "drop_chances",
            "body_armor_item",
            "body_armor_drop_chance",
            // Appearance and tags
            "Variant",
            "variant",
            "Tags"
    );

    private static final String NEST_TAG_PREFIX = "nerocreatures.nest:";

    /**
     * Live and transient fields that a capture never keeps.
     */
    public static final List<String> STRIPPED_KEYS = List.of(
            "UUID",
            "Owner",
            "owner",
            "LoveCause",
            "InLove",
            "Leash",
            "leash",
            "Passengers",
            "nerocreatures:mount",
            "Pos",
            "Motion",
            "Rotation",
            "FallDistance",
            "fall_distance",
            "FallFlying",
            "OnGround",
            "PortalCooldown",
            "Fire",
            "Air",
            "Sitting",
            "OrderedToSit",
            "last_hurt_by_player",
            "last_hurt_by_mob",
            "AngryAt",
            "angry_at",
            "Brain",
            "brain",
            "neoforge:attachments",
            "fabric:attachments",
            "ForgeCaps",
            "ForgeData",
            "home_pos",
            "HomePos");

    /**
     * A missing "v" reads as CURRENT_VERSION and the version is always written back. A missing
     * entity reads as an empty tag and a missing baby as false; species is required.
     */
    public static final Codec<CapturedCreature> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.INT.optionalFieldOf("v").xmap(o -> o.orElse(CURRENT_VERSION), Optional::of)
                            .forGetter(CapturedCreature::version),
                    Codec.STRING.fieldOf("species").forGetter(CapturedCreature::species),
                    CompoundTag.CODEC.optionalFieldOf("entity", new CompoundTag()).forGetter(CapturedCreature::entity),
                    TraitSet.CODEC.optionalFieldOf("traits").forGetter(CapturedCreature::traits),
                    Codec.BOOL.optionalFieldOf("baby", false).forGetter(CapturedCreature::baby))
            .apply(i, CapturedCreature::new));

    /** Build a fresh capture, stripping anything the allow-list does not recognise. */
    public static CapturedCreature of(
            String species, CompoundTag entity, Optional<TraitSet> traits, boolean baby) {
        // strip builds a new tag, so the capture never holds the caller's entity tag.
        return new CapturedCreature(CURRENT_VERSION, species, strip(entity), traits, baby);
    }

    /** True if this is a version the game knows how to release. */
    public boolean understood() {
        // A blank species is also not understood.
        return version <= CURRENT_VERSION && !species.isBlank();
    }

    /** The allow-list, applied. Always filter again on read, after an update changes the list. */
    public static CompoundTag strip(CompoundTag entity) {
        CompoundTag clean = new CompoundTag();
        if (entity == null) return clean;
        // Iterates over a snapshot of the keys.
        for (String key : List.copyOf(entity.keySet())) {
            if (!keeps(key)) continue;
            Tag value = entity.get(key);
            // Each value is copied, so the clean tag shares no tag with the source.
            if (value != null) clean.put(key, value.copy());
        }
        // Nest tags bind a creature to a place; drop them and keep any other tags.
        if (clean.get("Tags") instanceof ListTag tags) {
            // Walks backwards so a removal does not shift entries still to be visited.
            for (int i = tags.size() - 1; i >= 0; i--) {
                // Non-string entries read as empty, do not match the prefix and are kept.
                String tag = tags.getStringOr(i, "");
                if (tag.startsWith(NEST_TAG_PREFIX)) tags.remove(i);
            }
        }
        return clean;
    }

    static boolean keeps(String key) {
        // Mount state is never kept; allow-listed keys and other mod state are.
        if (key.startsWith(MOUNT_PREFIX)) return false;
        return ALLOWED_KEYS.contains(key) || key.startsWith(OWN_PREFIX);
    }

    /**
     * A prefix, so any key beginning with it is dropped as well.
     */
    private static final String MOUNT_PREFIX = "nerocreatures:mount";
    private static final String OWN_PREFIX = "nerocreatures:";

    /** Parse a stored capture. {@link Optional#empty()} means there is no creature here at all. */
    public static Optional<CapturedCreature> fromTag(Tag tag) {
        if (tag == null) return Optional.empty();
        // A tag the codec cannot parse also yields empty, the same as an open case.
        return CODEC.parse(NbtOps.INSTANCE, tag)
                .result()
                // Re-strip on read, so a case written under an older allow-list sheds keys the
                // current one drops.
                .map(c -> c.understood()
                        ? new CapturedCreature(c.version, c.species, strip(c.entity), c.traits, c.baby)
                        : c);
    }

    public CompoundTag toTag() {
        // Throws if encoding fails; the cast expects the record codec to produce a compound.
        return (CompoundTag) CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    // ---- The item -----------------------------------------------------------------------------

    /** What is held, or empty if the case is open. */
    public static Optional<CapturedCreature> read(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return Optional.empty();
        CompoundTag custom = CreatureStackData.copy(stack);
        if (custom == null) return Optional.empty();
        return fromTag(custom.get(KEY));
    }

    public static boolean isFilled(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        CompoundTag custom = CreatureStackData.copy(stack);
        // Only checks that the key is present, so a case whose payload does not parse counts as
        // filled but reads as empty.
        return custom != null && custom.contains(KEY);
    }

    public void write(ItemStack stack) {
        writeTag(stack, toTag());
    }

    /** Write an already-serialised capture. */
    public static void writeTag(ItemStack stack, CompoundTag data) {
        // Other keys in the stack's creature data are kept; only KEY is replaced.
        CreatureStackData.write(stack, podData(CreatureStackData.copy(stack), data));
        // Mark the stack as filled for its item model.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, FILLED_MODEL);
    }

    /** Preserve any unrelated stack-custom data while changing only the creature payload. */
    public static CompoundTag podData(@Nullable CompoundTag existing, CompoundTag captured) {
        // Both inputs are copied, so neither caller tag is changed.
        CompoundTag out = existing == null ? new CompoundTag() : existing.copy();
        out.put(KEY, captured.copy());
        return out;
    }

    /** {@code true} in flag slot 0. */
    private static final CustomModelData FILLED_MODEL =
            new CustomModelData(List.of(), List.of(true), List.of(), List.of());

    public static void clear(ItemStack stack) {
        // Remove the filled model and the captured payload; other stack data stays.
        stack.remove(DataComponents.CUSTOM_MODEL_DATA);
        CompoundTag custom = CreatureStackData.copy(stack);
        if (custom == null) return;
        // Only the capture key goes; the rest of the creature data is written back.
        custom.remove(KEY);
        CreatureStackData.write(stack, custom);
    }
}
