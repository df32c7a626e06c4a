package za.co.weldedor.nerocreatures.block;

import java.util.UUID;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.boss.AltarUses;
import za.co.weldedor.nerocreatures.boss.BossContributionState;
import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossFights;
import za.co.weldedor.nerocreatures.boss.BossSummons;
import za.co.weldedor.nerocreatures.item.SigilItem;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The locking, cooldown and fight bookkeeping behind the apex altar. All of the decisions are made
 * by {@link ApexAltarRules}; this class owns only the storage and the I/O.
 *
 * <p>The altar refuses a new summon while the fight it started is alive or while it is cooling
 * down.
 */
public class ApexAltarBlockEntity extends BlockEntity {
    public static final Identifier ID = ApexAltarBlock.ID;

    /**
     * Ticks after a summon before the altar accepts another sigil. Zero means no cooldown.
     */
    private static IntSupplier cooldownTicks = () -> ApexAltarRules.DEFAULT_COOLDOWN_TICKS;

    /** Resolved from the registry on first use. */
    @Nullable
    private static volatile BlockEntityType<ApexAltarBlockEntity> type;

    /**
     * Summon timing, fight identity and sigil name, decided by {@link ApexAltarRules}.
     */
    private final ApexAltarRules.State state = new ApexAltarRules.State();

    /** Ticks until the next refresh. Reading the world every tick would be waste. */
    private int refresh;

    public ApexAltarBlockEntity(BlockPos pos, BlockState state) {
        // type() throws IllegalStateException if an altar is built before its block entity type is
        // registered.
        super(type(), pos, state);
    }

    /** Wire the config in. Until this is called the altar uses the default of 12000 ticks. */
    public static void configure(IntSupplier cooldownTicks) {
        // A null supplier keeps whatever cooldown is already wired in.
        if (cooldownTicks != null) ApexAltarBlockEntity.cooldownTicks = cooldownTicks;
    }

    /** Resolve the mod-owned block entity type lazily after the registry has been populated. */
    public static BlockEntityType<ApexAltarBlockEntity> type() {
        // One read of the volatile field. Two threads racing here both resolve the same registry
        // value, so the double write is harmless.
        BlockEntityType<ApexAltarBlockEntity> cached = type;
        if (cached == null) {
            Object value = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ID);
            if (value == null) {
                throw new IllegalStateException(
                        "nerocreatures:apex_altar block entity type is not registered");
            }
            // The unchecked cast holds only while the entry under ID is this class's type.
            @SuppressWarnings("unchecked")
            BlockEntityType<ApexAltarBlockEntity> registered =
                    (BlockEntityType<ApexAltarBlockEntity>) value;
            cached = registered;
            type = cached;
        }
        return cached;
    }

    public long readyAt() {
        return state.readyAt();
    }

    public @Nullable UUID fight() {
        return state.fight();
    }

    // ---- The ritual --------------------------------------------------------------------------

    /**
     * A sigil was used on the altar. The stone is consumed only when the summon actually starts a
     * fight; otherwise the player is told why it was refused.
     *
     * <p>The boss is summoned one block above the altar, and its fight id is remembered so the
     * altar stays locked while that fight runs.
     */
    public void trySummon(
            ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack stack, SigilItem.Kind kind) {
        // Game time is read once so the decision, the lock glow and the cooldown message all use
        // the same tick.
        long now = level.getGameTime();
        Identifier bossId = kind.bossId();

        // The world-dependent facts are read once and resolved by the rules; the summon itself
        // only runs if the rules allow it.
        ApexAltarRules.State.Outcome outcome = state.attempt(
                now,
                !stack.isEmpty(),
                BossSummons.isKnown(bossId),
                level.getDifficulty() == Difficulty.PEACEFUL,
                hasHeadroom(level, pos, bossId),
                fightProbe(level),
                cooldownTicks.getAsInt(),
                kind.name(),
                () -> kind.summoner()
                        .summon(level, pos.above(), player.getUUID())
                        .map(boss -> boss.bossController().fightId())
                        .orElse(null));

        // consumed is true only when the rules passed and the summon returned a fight id; the
        // state already holds the new fight and readyAt.
        if (outcome.consumed()) {
            stack.consume(1, player);
            setChanged();
            // Record who summoned what here, and when the altar is ready again.
            AltarUses.noteSummon(level, pos, player.getUUID(), state.readyAt(), state.fight(), bossId);

            // Show the sigil's glow while the altar is locked.
            applyLock(level, pos, getBlockState(), now, true);
            ModSounds.APEX_ALTAR_SUMMON.play(level, pos, SoundSource.BLOCKS);
            return;
        }

        // A refusal leaves the stack and the altar state untouched; the reason goes to the action
        // bar.
        player.sendSystemMessage(message(outcome.verdict(), now, state.readyAt()), true);
    }

    private static Component message(ApexAltarRules.Verdict verdict, long now, long readyAt) {
        return switch (verdict) {
            case COOLING_DOWN -> Component.translatable(
                    "message.nerocreatures.apex_altar.cooling",
                    ApexAltarRules.secondsLeft(now, readyAt));
            case FIGHT_LIVE -> Component.translatable("message.nerocreatures.apex_altar.fight_live");
            case UNKNOWN_BOSS -> Component.translatable("message.nerocreatures.apex_altar.unknown_boss");
            case PEACEFUL -> Component.translatable("message.nerocreatures.apex_altar.peaceful");
            case NO_ROOM -> Component.translatable("message.nerocreatures.apex_altar.no_room");
            // Covers SUMMON_FAILED and NOT_A_SIGIL.
            default -> Component.translatable("message.nerocreatures.apex_altar.failed");
        };
    }

    /**
     * Can the boss stand above this altar? Checked before the stone is consumed, so a blocked
     * altar tells the player why instead of failing silently.
     */
    private static boolean hasHeadroom(ServerLevel level, BlockPos pos, Identifier bossId) {
        // Unknown ids never reach this verdict, because the rules report UNKNOWN_BOSS before
        // NO_ROOM.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(bossId)) return false; // no such entity type
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(bossId);
        var size = type.getDimensions();

        // The boss's footprint one block above the altar, with a margin around and above it.
        BlockPos feet = pos.above();
        // Example: width 2, height 3 gives a box 3 blocks wide and 3.5 tall, starting on the block
        // above the altar.
        double[] b = ApexAltarRules.summonBox(
                feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, size.width(), size.height());
        AABB box = new AABB(b[0], b[1], b[2], b[3], b[4], b[5]);

        // A collision check against unloaded chunks cannot be trusted; unloaded counts as no room.
        BlockPos min = BlockPos.containing(b[0], b[1], b[2]);
        BlockPos max = BlockPos.containing(b[3], b[4], b[5]);
        // Probes both extreme corners and the other two corners of the floor.
        if (!level.isLoaded(min)
                || !level.isLoaded(max)
                || !level.isLoaded(new BlockPos(min.getX(), min.getY(), max.getZ()))
                || !level.isLoaded(new BlockPos(max.getX(), min.getY(), min.getZ()))) return false;

        return level.noCollision(box);
    }

    /**
     * Is the fight this altar started still running? Probed on each refresh and on each summon
     * attempt.
     */
    private boolean fightProbe(ServerLevel level) {
        // No recorded fight never locks the altar.
        UUID fight = state.fight();
        if (fight == null) return false;
        for (BossController controller : BossFights.active()) {
            if (fight.equals(controller.fightId())) return true;
        }
        // No active controller, but players may still be recorded as taking part in the fight.
        return BossContributionState.get(level.getServer()).participantCount(fight) > 0;
    }

    // ---- The tick ----------------------------------------------------------------------------

    void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        // Work runs once every REFRESH_TICKS (20 ticks). The counter is not saved, so after a load
        // the first refresh comes within 20 ticks.
        if (++refresh < ApexAltarRules.REFRESH_TICKS) return;
        refresh = 0;

        long now = level.getGameTime();
        // A readyAt more than MAX_COOLDOWN_TICKS ahead is pulled back; the change is marked so it
        // is saved.
        if (this.state.clampToNow(now)) setChanged();

        boolean probe = fightProbe(level);
        UUID before = this.state.fight();
        this.state.clearFightIfOver(now, probe);
        if (before != null && this.state.fight() == null) setChanged(); // the record outlived the fight

        // Glow only while the altar is locked.
        applyLock(level, pos, state, now, this.state.locked(now, probe));
    }

    /** Keep the altar's blockstate in step with its lock: the sigil's glow, or none at all. */
    private void applyLock(ServerLevel level, BlockPos pos, BlockState state, long now, boolean locked) {
        // A state without the SIGIL property is left alone.
        if (!state.hasProperty(ApexAltarBlock.SIGIL)) return;

        var wanted = ApexAltarBlock.Sigil.NONE;
        if (locked) {
            wanted = glowOf(this.state.sigil());
        }

        // Writes only on a change, so a steady altar causes no block updates; UPDATE_CLIENTS sends
        // the new state to clients.
        if (state.getValue(ApexAltarBlock.SIGIL) != wanted) {
            level.setBlock(pos, state.setValue(ApexAltarBlock.SIGIL, wanted), Block.UPDATE_CLIENTS);
        }
    }

    /** The glow shown on the altar for a sigil name. Unknown names fall back to Nyxara's glow. */
    private static ApexAltarBlock.Sigil glowOf(String kind) {
        for (SigilItem.Kind candidate : SigilItem.Kind.values()) {
            if (candidate.name().equals(kind)) return candidate.glow();
        }
        return ApexAltarBlock.Sigil.NYXARA;
    }

    // ---- Persistence -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Keys must match those read in loadAdditional.
        output.putLong("ReadyAt", state.readyAt());
        output.putLong("FightStartedAt", state.fightStartedAt());
        UUID fight = state.fight();
        // Fight is omitted when there is none; on load the missing key reads as empty and becomes
        // null.
        if (fight != null) output.putString("Fight", fight.toString());
        output.putString("Sigil", state.sigil());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        UUID fight = null;
        String stored = input.getStringOr("Fight", "");
        if (!stored.isEmpty()) {
            try {
                fight = UUID.fromString(stored);
            } catch (IllegalArgumentException ignored) {
                // An unreadable fight id is dropped.
                fight = null;
            }
        }
        // Missing keys load as 0 and empty. A readyAt of 0 is already passed, so the altar is
        // ready at once.
        state.restore(
                input.getLongOr("ReadyAt", 0L),
                input.getLongOr("FightStartedAt", 0L),
                fight,
                input.getStringOr("Sigil", ""));
    }
}
