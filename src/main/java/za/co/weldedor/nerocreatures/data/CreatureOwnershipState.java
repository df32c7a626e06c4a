/*
 * Keeps one list of rows per owner UUID, plus a set of erased owners, as saved data of the
 * overworld, so there is one copy per server whatever dimension asks. Each change calls setDirty,
 * so the state is written back with the world. add removes a row id from any earlier owner before
 * appending it, which keeps each id under at most one owner; the caps are counted from the stored
 * rows. loadVerdict uses both collections to decide whether a loading creature keeps, regains or
 * loses its owner.
 */
package za.co.weldedor.nerocreatures.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

/**
 * Who owns which creatures, drones and incubating eggs, per server and saved with the world. The
 * caps are counted from these rows. An owner whose data was erased carries an erasure marker: their
 * creatures still in the world are released when they load.
 */
public final class CreatureOwnershipState extends SavedData {

    /** How a creature that loads (or parks) stands against the rows. */
    public enum LoadVerdict {
        /** The owner holds its row. */
        INDEXED,
        /** No row anywhere: the row is to be written again. */
        REINDEX,
        /** The owner was erased, or another player holds the row: the creature goes wild. */
        RELEASE
    }

    /**
     * The erased set is saved as a list, hence List.copyOf. Owners and rows keep their insertion
     * order through the linked collections.
     */
    public static final Codec<CreatureOwnershipState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(OwnedCreature.UUID_CODEC, OwnedCreature.CODEC.listOf()).fieldOf("owners").forGetter(s -> s.rows),
            OwnedCreature.UUID_CODEC.listOf().fieldOf("erased").forGetter(s -> List.copyOf(s.erased))
    ).apply(i, CreatureOwnershipState::new));

    /**
     * The string is the saved-data id in the overworld's storage; the no-argument constructor
     * makes the empty state for a world without one.
     */
    private static final SavedDataType<CreatureOwnershipState> TYPE =
            new SavedDataType<>("nerocreatures_ownership", CreatureOwnershipState::new, CODEC);

    /**
     * Rows are appended, so each owner's list runs oldest first and owned() can promise that
     * order.
     */
    private final Map<UUID, List<OwnedCreature>> rows = new LinkedHashMap<>();
    private final Set<UUID> erased = new LinkedHashSet<>();

    public CreatureOwnershipState() {
    }

    /**
     * Copies each decoded list into an ArrayList, because add, remove and setParked change the
     * lists in place.
     */
    private CreatureOwnershipState(Map<UUID, List<OwnedCreature>> rows, List<UUID> erased) {
        rows.forEach((owner, list) -> this.rows.put(owner, new ArrayList<>(list)));
        this.erased.addAll(erased);
    }

    /** The server's state, kept in the overworld's data storage. */
    public static CreatureOwnershipState get(MinecraftServer server) {
        // Always the overworld's storage, so a creature in any dimension resolves to this one
        // state.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** A copy of the owner's rows, oldest first. */
    public List<OwnedCreature> owned(UUID owner) {
        // A copy: changes to the result do not reach the stored rows, and an unknown owner gets an
        // empty list.
        return List.copyOf(rows.getOrDefault(owner, List.of()));
    }

    public int count(UUID owner, OwnedCreature.Kind kind) {
        // Counts only the given kind, so a player with 25 pets can still hold mounts up to the
        // mount cap.
        return (int) rows.getOrDefault(owner, List.of()).stream().filter(row -> row.kind() == kind).count();
    }

    public boolean contains(UUID owner, UUID entity) {
        return find(owner, entity) >= 0;
    }

    /** Records the row for {@code owner}, taking it from whoever held it before. */
    public void add(UUID owner, OwnedCreature row) {
        // removeRow runs first, so a row id that another owner held moves over rather than
        // appearing twice. Adding a row the same owner already holds moves it to the end of the
        // list.
        removeRow(row.entity());
        rows.computeIfAbsent(owner, k -> new ArrayList<>()).add(row);
        setDirty();
    }

    /** Adds the row only while the owner holds fewer than {@code cap} rows of its kind. */
    public boolean tryAdd(UUID owner, OwnedCreature row, int cap) {
        // The count includes the row itself if the owner already holds it, so at the cap even
        // re-adding an owned creature returns false. A cap of 0 always refuses.
        if (count(owner, row.kind()) >= cap) return false;
        add(owner, row);
        return true;
    }

    public void remove(UUID owner, UUID entity) {
        // list may be null for an unknown owner; find then returns -1 and the method returns
        // before using it.
        List<OwnedCreature> list = rows.get(owner);
        int at = find(owner, entity);
        if (at < 0) return;
        list.remove(at);
        // An owner with no rows is dropped from the map, so saved data carries no empty lists.
        if (list.isEmpty()) rows.remove(owner);
        setDirty();
    }

    /** Removes the row with this id, whoever owns it. */
    public void removeRow(UUID row) {
        // Finds the owner by a scan over every owner's list, so its cost grows with the total
        // number of rows on the server.
        UUID owner = ownerOfRow(row);
        if (owner != null) remove(owner, row);
    }

    @Nullable
    public UUID ownerOfRow(UUID row) {
        // The first owner in insertion order wins; add keeps each id under one owner, so there is
        // at most one match.
        for (Map.Entry<UUID, List<OwnedCreature>> entry : rows.entrySet()) {
            if (find(entry.getKey(), row) >= 0) return entry.getKey();
        }
        return null;
    }

    /** Parks the owner's row (no dimension) or records the dimension it came back to. */
    public void setParked(UUID owner, UUID entity, boolean parked, @Nullable Identifier dimension) {
        // A row the owner does not hold is ignored and leaves the state unmarked.
        int at = find(owner, entity);
        if (at < 0) return;
        List<OwnedCreature> list = rows.get(owner);
        // The record is replaced because OwnedCreature is immutable.
        list.set(at, list.get(at).withParked(parked, dimension));
        setDirty();
    }

    public LoadVerdict loadVerdict(UUID owner, UUID entity) {
        // For example: if the owner holds the row, INDEXED. If not, an erased owner or another
        // owner holding the id gives RELEASE. Otherwise the row is missing everywhere and the
        // answer is REINDEX. An owner who holds the row wins even when also marked erased.
        if (contains(owner, entity)) return LoadVerdict.INDEXED;
        return erased.contains(owner) || ownerOfRow(entity) != null ? LoadVerdict.RELEASE : LoadVerdict.REINDEX;
    }

    /** Drops every row of the owner and leaves the erasure marker. */
    public void erase(UUID owner) {
        // The marker stays after the rows are gone, and add never clears it, so creatures of this
        // owner that load later without a row are released.
        rows.remove(owner);
        erased.add(owner);
        setDirty();
    }

    public boolean hasErasureMarker(UUID owner) {
        return erased.contains(owner);
    }

    /** The owner's rows in their saved form. */
    public JsonElement export(UUID owner) {
        // getOrThrow raises an exception if encoding fails rather than returning a partial result.
        return OwnedCreature.CODEC.listOf().encodeStart(JsonOps.INSTANCE, owned(owner)).getOrThrow();
    }

    private int find(UUID owner, UUID entity) {
        // Returns the row's index in this owner's list, or -1 when the owner is unknown or has no
        // such row.
        List<OwnedCreature> list = rows.getOrDefault(owner, List.of());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).entity().equals(entity)) return i;
        }
        return -1;
    }
}
