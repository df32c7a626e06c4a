/*
 * Shows one item from the trophies tag on a wall plaque. The use method asks DisplayRules whether
 * to put the held trophy up, hand the shown one back or refuse. It then plays an item-frame sound
 * and marks the block changed. The single trophy stack is the whole state: it is saved and synced
 * for rendering with a fixed yaw taken from the block's facing. It is dropped when the block is
 * broken, and the gallery methods set or clear it directly.
 */
package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TrophyPlaqueBlockEntity extends HabitatBlockEntity implements HabitatDisplay {
    public static final Identifier ID = TrophyPlaqueBlock.ID;

    /** Items the plaque will display. */
    public static final TagKey<Item> TROPHIES =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("nerocreatures", "trophies"));

    private static final String TROPHY_KEY = "Trophy";

    private ItemStack trophy = ItemStack.EMPTY;

    public TrophyPlaqueBlockEntity(BlockPos pos, BlockState state) {
        super(type(), pos, state);
    }

    public static BlockEntityType<TrophyPlaqueBlockEntity> type() {
        return lookup(ID);
    }

    /** Empty hand takes the trophy; a trophy in hand is put on display. */
    void use(Player player, ItemStack held) {
        // The three flags given to DisplayRules are whether a trophy is already up, whether the
        // hand is empty, and whether the held item is a trophy.
        DisplayRules.Action action = DisplayRules.decide(!trophy.isEmpty(), held.isEmpty(),
                !held.isEmpty() && held.is(TROPHIES));
        switch (action) {
            case INSERT -> {
                // The copy is taken before consume, which shrinks the held stack and can leave it
                // empty, so the shown stack is unaffected by that shrink.
                trophy = held.copyWithCount(DisplayRules.insertCount(held.getCount()));
                held.consume(1, player);
                playSound(true);
                changed();
            }
            case TAKE -> {
                ItemStack out = trophy;
                trophy = ItemStack.EMPTY;
                // The stored stack itself is handed over after the field is cleared, so the plaque
                // keeps no reference to it.
                HabitatBlock.give(player, out);
                playSound(false);
                changed();
            }
            case REFUSE_FULL -> HabitatBlock.tell(player, Component.translatable("message.nerocreatures.trophy_plaque.full"));
            // Any other action ends silently, with no sound, message or change.
            default -> {
            }
        }
    }

    /** Item-frame sounds for placing and lifting. */
    private void playSound(boolean added) {
        // level is null before the block entity is placed in a world; the null player argument
        // means every nearby player, the user included, hears the sound.
        if (level != null) {
            level.playSound(null, worldPosition,
                    added ? SoundEvents.ITEM_FRAME_ADD_ITEM : SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    // ---- display duck methods ----

    @Override
    public void emptyForGallery() {
        trophy = ItemStack.EMPTY;
        changed();
    }

    @Override
    public void showForGallery(ItemStack item) {
        if (item.isEmpty() || !item.is(TROPHIES)) return;
        // Only one item is shown, and it is a copy, so the gallery's own stack is never changed.
        trophy = item.copyWithCount(1);
        changed();
    }

    @Override
    protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
        if (!trophy.isEmpty()) {
            Containers.dropItemStack(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, trophy);
            trophy = ItemStack.EMPTY;
        }
    }

    // ---- HabitatDisplay ----

    @Override
    protected boolean syncsToClient() {
        return true;
    }

    @Override
    public ItemStack displayStack() {
        return trophy;
    }

    @Override
    public boolean displaySpins() {
        return false;
    }

    @Override
    public float displayYaw() {
        // Turn the item to face out from the plaque's front.
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
        // toYRot gives south 0, west 90, north 180 and east 270, so a north-facing plaque yields 0
        // and an east-facing one -90; without the facing property the plaque is treated as facing
        // north.
        return 180.0F - facing.toYRot();
    }

    @Override
    public float displayDepth() {
        return 0.4F;  // sit on the wall, not float
    }

    @Override
    public float displayScale() {
        return 0.6F;
    }

    // ---- persistence ----

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty trophy writes no key, and loadAdditional reads a missing key back as EMPTY.
        if (!trophy.isEmpty()) {
            output.store(TROPHY_KEY, ItemStack.CODEC, trophy);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        trophy = input.read(TROPHY_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
