/*
 * Holds one small captured creature taken from a capture pod and shows it as a spawn egg. Players
 * trade a single pod through usePod. A filled pod's creature data moves into the terrarium and the
 * pod is cleared, and an empty pod takes the creature back out. The captured tag and its species
 * string are set and cleared as a pair, but only the species is synced to clients, where
 * displayStack turns it into a spawn egg. Breaking the block returns the occupant in a fresh pod,
 * and the gallery methods fill or empty it without any pod changing hands.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class TerrariumBlockEntity extends HabitatBlockEntity implements HabitatDisplay {
    public static final Identifier ID = TerrariumBlock.ID;

    /** Capture pods. */
    public static final TagKey<Item> CAPTURE_PODS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("nerocreatures", "capture_pods"));

    /*
     * Small species only, decided by an entity_type tag rather than a hitbox
     * rule.
     */
    public static final TagKey<EntityType<?>> SMALL =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("nerocreatures", "terrarium_small"));

    private static final String CAPTURED_KEY = "Captured";
    private static final String SPECIES_KEY = "Species";

    /**
     * The full saved creature data; it stays on the server, since getUpdateTag sends only the
     * species.
     */
    @Nullable
    private CompoundTag captured;
    /**
     * Registry id string of the occupant, or empty when there is none; occupied() counts the
     * terrarium as full if either this or captured is set.
     */
    private String species = "";

    // ---- display state ----
    private ItemStack shown = ItemStack.EMPTY;
    /**
     * The species that shown was built for; together the two cache the spawn egg so the registry
     * is looked up only when the species changes.
     */
    private String shownFor = "";

    public TerrariumBlockEntity(BlockPos pos, BlockState state) {
        super(type(), pos, state);
    }

    public static BlockEntityType<TerrariumBlockEntity> type() {
        return lookup(ID);
    }

    public boolean occupied() {
        return captured != null || !species.isEmpty();
    }

    /** Whether this species is tagged small enough for a terrarium. */
    public static boolean fits(String species) {
        // A species that does not resolve to an entity type never fits.
        return IncubatorBlockEntity.entityType(species)
                .map(type -> type.builtInRegistryHolder().is(SMALL))
                .orElse(false);
    }

    /*
     * One pod at a time: a stack of pods is refused before any insert or
     * take happens.
     */
    void usePod(Player player, ItemStack held) {
        boolean filled = CapturedCreature.isFilled(held);
        // A filled pod counts as an insert attempt and an empty one as a take attempt; the action
        // is settled before the stack-size check but acted on only after it.
        DisplayRules.Action action = DisplayRules.decide(occupied(), !filled, true);
        if (held.getCount() != 1) {
            // A stack insert would eat the whole stack into one occupant;
            // unstacking is the player's job, like every container's.
            HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.one_pod"));
            return;
        }
        switch (action) {
            case INSERT -> {
                Optional<CapturedCreature> incoming = CapturedCreature.read(held);
                // An unreadable or not understood pod gets the same too_big message as an
                // oversized species.
                if (incoming.isEmpty() || !incoming.get().understood() || !fits(incoming.get().species())) {
                    HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.too_big"));
                    return;
                }
                // The creature data is copied in before the pod is cleared, so the pod loses its
                // copy only once the terrarium holds it.
                captured = incoming.get().toTag();
                species = incoming.get().species();
                CapturedCreature.clear(held);
                changed();
            }
            case TAKE -> {
                Optional<CapturedCreature> out = CapturedCreature.fromTag(captured);
                // If the stored tag cannot be turned back into a creature, nothing changes and the
                // occupant stays put.
                if (out.isEmpty()) return;
                out.get().write(held);
                captured = null;
                species = "";
                changed();
            }
            case REFUSE_FULL -> HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.full"));
            default -> HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.empty"));
        }
    }

    /** Breaking the block drops the occupant inside a pod. */
    @Override
    protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
        // Only the captured tag is carried out; a terrarium that holds just a species string drops
        // nothing.
        if (captured == null) return;
        ItemStack pod = emptyPod();
        if (pod.isEmpty()) return;   // pod item missing → nothing to carry it
        CapturedCreature.writeTag(pod, captured);
        Containers.dropItemStack(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, pod);
        captured = null;
        species = "";
    }

    private static ItemStack emptyPod() {
        Identifier id = Identifier.fromNamespaceAndPath("nerocreatures", "capture_pod");
        // Returns EMPTY both when the pod id is not registered and when it resolves to air.
        if (!BuiltInRegistries.ITEM.containsKey(id)) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
        return stack.is(Items.AIR) ? ItemStack.EMPTY : stack;
    }

    // ---- display duck methods ----

    @Override
    public void emptyForGallery() {
        captured = null;
        species = "";
        changed();
    }

    @Override
    public void showForGallery(ItemStack pod) {
        // This local shadows the display cache field. The checks match usePod's insert, but a
        // refused pod is silently ignored and the pod itself is never changed.
        Optional<CapturedCreature> shown = CapturedCreature.read(pod);
        if (shown.isEmpty() || !shown.get().understood() || !fits(shown.get().species())) return;
        captured = shown.get().toTag();
        species = shown.get().species();
        changed();
    }

    /** Tells the player what the terrarium holds. */
    void describe(Player player) {
        if (!occupied()) {
            HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.empty"));
            return;
        }
        // Falls back to a literal question mark when the species no longer names an entity type.
        Component name = IncubatorBlockEntity.entityType(species)
                .map(EntityType::getDescription)
                .orElse(Component.literal("?"));
        HabitatBlock.tell(player, Component.translatable("message.nerocreatures.terrarium.holds", name));
    }

    // ---- HabitatDisplay ----

    @Override
    protected boolean syncsToClient() {
        return true;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Only the species goes to clients, which is enough for displayStack to rebuild the egg
        // there.
        tag.putString(SPECIES_KEY, species);
        return tag;
    }

    @Override
    public ItemStack displayStack() {
        // Both fields start empty with shown as EMPTY, which matches what spawnEggFor returns for
        // an empty species, so the cache is already valid at construction.
        if (!species.equals(shownFor)) {
            shownFor = species;
            shown = spawnEggFor(species);
        }
        return shown;
    }

    @Override
    public float displayHeight() {
        return 0.4F;
    }

    @Override
    public float displayScale() {
        return 0.6F;
    }

    private static ItemStack spawnEggFor(String species) {
        Identifier speciesId = Identifier.tryParse(species);
        if (speciesId == null || species.isEmpty()) return ItemStack.EMPTY;
        // The egg id keeps the species namespace and appends _spawn_egg to the path, so species
        // a:b looks up item a:b_spawn_egg.
        Identifier egg = Identifier.fromNamespaceAndPath(speciesId.getNamespace(), speciesId.getPath() + "_spawn_egg");
        if (!BuiltInRegistries.ITEM.containsKey(egg)) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(egg));
        return stack.is(Items.AIR) ? ItemStack.EMPTY : stack;
    }

    // ---- NBT ----

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // With no captured tag the key is left out, and loadAdditional then reads it back as null.
        if (captured != null) {
            output.store(CAPTURED_KEY, CompoundTag.CODEC, captured);
        }
        output.putString(SPECIES_KEY, species);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        captured = input.read(CAPTURED_KEY, CompoundTag.CODEC).orElse(null);
        // A missing Species key loads as empty, meaning no occupant is recorded.
        species = input.getStringOr(SPECIES_KEY, "");
    }
}
