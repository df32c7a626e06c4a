package za.co.weldedor.nerocreatures.item;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import za.co.weldedor.nerocreatures.entity.humanoid.PirateCaptain;
import za.co.weldedor.nerocreatures.entity.wrecks.CaptainRules;
import za.co.weldedor.nerocreatures.entity.wrecks.WrecksLookups;

/**
 * The Captain's Ledger: an item carrying a {@code minecraft:lodestone_tracker}
 * that points at a stash near where it was created. Using it reports the
 * bearing to the stash; using it at the stash consumes it, hands out the
 * pirate stash loot and spawns a small crew.
 */
public class CaptainsLedgerItem extends Item {

    /** Offset draws before falling back to the origin itself. */
    private static final int PLACEMENT_TRIES = 4;

    public CaptainsLedgerItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * A ledger whose tracker points at a stash offset from {@code origin}.
     * Offsets outside the world border are redrawn; if none fits, the stash
     * is the origin.
     */
    public static ItemStack create(ServerLevel level, BlockPos origin, RandomSource random) {
        Item item = WrecksLookups.item(WrecksLookups.CAPTAINS_LEDGER);
        // An unresolved ledger item gives an empty stack, so callers must handle ItemStack.EMPTY.
        if (item == Items.AIR) return ItemStack.EMPTY;
        BlockPos stash = origin;
        // The first offset inside the world border wins. After PLACEMENT_TRIES misses the stash
        // stays at the origin. The y coordinate is never changed.
        for (int i = 0; i < PLACEMENT_TRIES; i++) {
            int[] off = CaptainRules.stashOffset(
                    random.nextDouble() * Math.PI * 2, random.nextDouble());
            BlockPos candidate = origin.offset(off[0], 0, off[1]);
            if (level.getWorldBorder().isWithinBounds(candidate)) {
                stash = candidate;
                break;
            }
        }
        ItemStack ledger = new ItemStack(item);
        mark(ledger, level.dimension(), stash);
        return ledger;
    }

    /** Point a ledger's tracker at a stash. */
    public static void mark(ItemStack ledger, ResourceKey<Level> dimension, BlockPos stash) {
        // tracked = false keeps the target even though no lodestone stands at the stash. A tracked
        // tracker drops its target when the lodestone is missing.
        ledger.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(dimension, stash)),
                false));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack ledger = player.getItemInHand(hand);
        // Only the server reads the ledger. The client just reports SUCCESS.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer holder) {
            read(server, holder, ledger);
        }
        return InteractionResult.SUCCESS;
    }

    /** The actionbar read: blank, other world, bearing, or the stash itself. */
    private static void read(ServerLevel level, ServerPlayer holder, ItemStack ledger) {
        LodestoneTracker tracker = ledger.get(DataComponents.LODESTONE_TRACKER);
        GlobalPos mark = tracker == null ? null : tracker.target().orElse(null);
        if (mark == null) {
            // The true flag sends this to the actionbar, not to chat.
            holder.sendSystemMessage(Component.translatable("message.nerocreatures.captains_ledger.blank"), true);
            return;
        }
        if (!mark.dimension().equals(level.dimension())) {
            holder.sendSystemMessage(Component.translatable("message.nerocreatures.captains_ledger.other_world"), true);
            return;
        }
        // The +0.5 measures to the stash block's centre, not its corner.
        double dx = mark.pos().getX() + 0.5 - holder.getX();
        double dz = mark.pos().getZ() + 0.5 - holder.getZ();
        if (!CaptainRules.atStash(dx, dz)) {
            holder.sendSystemMessage(Component.translatable("message.nerocreatures.captains_ledger.bearing",
                    CaptainRules.roundedDistance(dx, dz),
                    Component.translatable("message.nerocreatures.direction." + CaptainRules.direction(dx, dz))), true);
            return;
        }
        openStash(level, holder, ledger);
    }

    /** Spend one ledger, give the stash loot to the holder and spawn the crew. */
    private static void openStash(ServerLevel level, ServerPlayer holder, ItemStack ledger) {
        // The ledger is spent before the loot is rolled, so one ledger opens the stash once.
        ledger.consume(1, holder);
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
                WrecksLookups.PIRATE_STASH_LOOT);
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key);
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, holder.position())
                .withParameter(LootContextParams.THIS_ENTITY, holder)
                .create(LootContextParamSets.CHEST);
        for (ItemStack loot : table.getRandomItems(params)) {
            // add returns false when the stack did not fit in full. The leftover count stays in
            // loot and is dropped at the holder.
            if (!holder.getInventory().add(loot) && !loot.isEmpty()) {
                holder.spawnAtLocation(level, loot); // inventory full — drop what is left
            }
        }
        level.playSound(null, holder.getX(), holder.getY(), holder.getZ(),
                SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 1.0F, 0.8F);
        PirateCaptain.spawnCrew(level, holder.blockPosition(), CaptainRules.STASH_GUARDS, 2, holder);
        holder.sendSystemMessage(Component.translatable("message.nerocreatures.captains_ledger.opened"), true);
    }
}
