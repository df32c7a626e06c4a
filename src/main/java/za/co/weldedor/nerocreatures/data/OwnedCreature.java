/*
 * An immutable record for one ownership row, with the codec that writes it inside
 * CreatureOwnershipState. Rows for living creatures come from of(), rows for eggs from egg(). A
 * null dimension means the row is parked. Parking and unparking go through withParked, which
 * returns a new record because records cannot change.
 */
package za.co.weldedor.nerocreatures.data;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * One row of a player's ownership: a creature, drone or incubating egg. {@code entity} is the
 * row id: the entity's UUID, or a fresh id for an egg. A parked creature has no dimension.
 */
public record OwnedCreature(Kind kind, Identifier type, UUID entity, @Nullable Identifier dimension, long hatchAt) {

    /**
     * The kinds that ownership caps are counted by; the codec saves each one under key().
     */
    public enum Kind {
        PET, DRONE, MOUNT, EGG;

        /** Lower-case name, as used in message and map keys. */
        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Identifiers are saved as their string form and parsed back on load.
     */
    private static final Codec<Identifier> ID = Codec.STRING.xmap(Identifier::parse, Identifier::toString);
    /**
     * Package-private, so CreatureOwnershipState reuses it for owner keys and the erased list.
     */
    static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    /**
     * The kind is written in lower case and upper-cased on read; a string matching no constant
     * makes valueOf throw. A parked row omits "dimension", and "hatch_at" defaults to 0 when
     * absent.
     */
    public static final Codec<OwnedCreature> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(s -> Kind.valueOf(s.toUpperCase(Locale.ROOT)), Kind::key).fieldOf("kind").forGetter(OwnedCreature::kind),
            ID.fieldOf("type").forGetter(OwnedCreature::type),
            UUID_CODEC.fieldOf("entity").forGetter(OwnedCreature::entity),
            ID.optionalFieldOf("dimension").forGetter(row -> Optional.ofNullable(row.dimension())),
            Codec.LONG.optionalFieldOf("hatch_at", 0L).forGetter(OwnedCreature::hatchAt)
    ).apply(i, (kind, type, entity, dimension, hatchAt) -> new OwnedCreature(kind, type, entity, dimension.orElse(null), hatchAt)));

    /** The row of a creature standing in its level now. */
    public static OwnedCreature of(Entity creature, Kind kind) {
        // The current dimension is recorded, so the new row is never parked; hatchAt is 0 because
        // only eggs hatch.
        return new OwnedCreature(kind, EntityType.getKey(creature.getType()), creature.getUUID(),
                creature.level().dimension().identifier(), 0L);
    }

    /** A new egg row, under a fresh row id, expected to hatch at game time {@code hatchAt}. */
    public static OwnedCreature egg(Identifier species, Identifier dimension, long hatchAt) {
        // A random UUID stands in for the entity id, since the egg has no entity yet.
        return new OwnedCreature(Kind.EGG, species, UUID.randomUUID(), dimension, hatchAt);
    }

    public boolean parked() {
        return dimension == null;
    }

    /** This row parked (no dimension), or back in {@code dimension}. */
    public OwnedCreature withParked(boolean parked, @Nullable Identifier dimension) {
        // parked true drops the dimension whatever is passed in, so withParked(true, x).parked()
        // is always true.
        return new OwnedCreature(kind, type, entity, parked ? null : dimension, hatchAt);
    }

    /** The row's level key; null while parked. */
    @Nullable
    public ResourceKey<Level> dimensionKey() {
        // Builds a key in the dimension registry from the stored id, for looking up the row's
        // level.
        return dimension == null ? null : ResourceKey.create(Registries.DIMENSION, dimension);
    }
}
