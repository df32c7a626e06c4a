/*
 * Holds one boss's fight state and drives it from the boss's own calls. onSpawn or load starts the
 * fight. tick moves the phase forward as health falls, swaps phase goals through BossGoals, and
 * keeps the bar's viewer list current. recordDamage writes each hit to BossContributionState.
 * onDeath pays each participant a bestiary share and clears the ledger; onRemoved clears it on a
 * discard. Both of them go through the latch, so only one exit settles the fight. save and load
 * carry the fight id, anchor and phase across reloads, and the resume flag rebuilds goals on the
 * first tick after a load.
 */
package za.co.weldedor.nerocreatures.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.boss.FightEndLatch;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * Runs one boss's fight: the phases by health, the boss bar for the players in the arena, the
 * damage ledger and the one end of the fight. Built inside the boss's constructor, so it reads
 * nothing from the boss until the boss calls in.
 *
 * <p>A boss that never had {@link #onSpawn} (a gallery display) has no anchor and no fight: no
 * bar, no phases, no ledger.
 */
public final class BossController {

    /**
     * Keys for the fight's fields in the boss entity's saved data.
     */
    private static final String FIGHT_KEY = "nerocreatures:boss_fight";
    private static final String ANCHOR_KEY = "nerocreatures:boss_anchor";
    private static final String PHASE_KEY = "nerocreatures:boss_phase";

    private final NeroBossEntity boss;
    private final BossGoals goals;
    private final double arenaRadius;
    private final List<BossPhase> phases;
    private final ServerBossEvent bar;
    /**
     * Guards the fight's end: the payout or ledger clearing runs only when claim returns true.
     */
    private final FightEndLatch latch = new FightEndLatch();
    /**
     * The goals added for the current phase, kept so removeGoals takes out exactly those and no
     * others.
     */
    private final List<BossPhase.PhaseGoal> running = new ArrayList<>();

    @Nullable
    private UUID fightId;
    @Nullable
    private BlockPos anchor;
    /** 1-based; 0 before the fight starts. */
    private int phase;
    private boolean defeated;
    /** Set after a load: the phase goals are rebuilt and the fight registered on the next tick. */
    private boolean resume;

    public BossController(NeroBossEntity boss, BossGoals goals, Identifier bossId, Component name,
            BossEvent.BossBarColor color, double arenaRadius, List<BossPhase> phases) {
        // phaseFor and enter index phases from 1, so an empty list would leave no phase to enter.
        if (phases.isEmpty()) {
            throw new IllegalArgumentException("A boss needs at least one phase: " + bossId);
        }
        this.boss = boss;
        this.goals = goals;
        this.arenaRadius = arenaRadius;
        this.phases = List.copyOf(phases);
        // The bar starts with no viewers; updateViewers fills it on each tick.
        this.bar = new ServerBossEvent(name, color, BossEvent.BossBarOverlay.PROGRESS);
    }

    /**
     * Cooldowns shrink as {@code BOSS_DIFFICULTY_MULTIPLIER} grows: 200 ticks at 2.0 gives 100.
     * Never below one tick.
     */
    public static int scaleCooldown(int ticks) {
        // More examples: 200 ticks at 3.0 gives 66.7, which rounds to 67; at 0.5 it gives 400.
        double multiplier = NeroCreaturesConfig.BOSS_DIFFICULTY_MULTIPLIER.get();
        // A zero or negative multiplier leaves the cooldown as written.
        return multiplier > 0.0 ? Math.max(1, (int) Math.round(ticks / multiplier)) : Math.max(1, ticks);
    }

    // ---- lifecycle, called by the boss ----

    /** The summon: the fight starts here, anchored at the spawn position, in phase 1. */
    public void onSpawn(ServerLevel level, BlockPos pos) {
        // A second call keeps the first fight's id and anchor.
        if (this.fightId != null) {
            return;
        }
        this.fightId = UUID.randomUUID();
        this.anchor = pos.immutable();
        BossFights.register(this);
        // phaseFor is used even at the summon, so a boss that spawns below a threshold enters that
        // later phase at once.
        enter(level, phaseFor());
    }

    public void tick(ServerLevel level) {
        // A boss with no fight, or an already defeated one, does nothing per tick.
        if (this.fightId == null || this.defeated) {
            return;
        }
        if (this.resume) {
            // Goals are not saved with the entity, so the current phase's goals are added again;
            // the entry hook already ran before the save and is not replayed.
            this.resume = false;
            BossFights.register(this);
            addGoals(this.phase);
        }
        // Phases only move forward: healing back above a threshold keeps the later phase.
        int target = phaseFor();
        if (target > this.phase) {
            // A jump from phase 1 to 3 in one tick enters only phase 3, so phase 2's entry hook
            // does not run.
            enter(level, target);
        }
        // The bar's fill follows health fraction, clamped to 0 to 1 by healthFraction.
        this.bar.setProgress(healthFraction());
        updateViewers(level);
    }

    /** Records damage the boss actually lost, under the player behind the hit. */
    public void recordDamage(ServerLevel level, DamageSource source, float amount) {
        UUID player = playerBehind(source.getEntity());
        // A hit with no player behind it, or with zero or negative damage, is left out of the
        // ledger.
        if (this.fightId == null || this.defeated || player == null || amount <= 0.0F) {
            return;
        }
        BossContributionState.get(level.getServer()).record(this.fightId, player, amount);
    }

    /** The boss died: every participant gets their bestiary share and the fight ends. */
    public void onDeath(ServerLevel level) {
        if (this.fightId == null) {
            return;
        }
        // defeated is set before the latch check, so tick stops even when another exit already
        // claimed the end.
        this.defeated = true;
        if (this.latch.claim(FightEndLatch.Exit.DEATH)) {
            MinecraftServer server = level.getServer();
            BossContributionState state = BossContributionState.get(server);
            // The killing blow is recorded only after the death, so its player joins here.
            UUID lastBlow = playerBehind(this.boss.getLastHurtByMob());
            if (lastBlow != null) state.join(this.fightId, lastBlow);
            for (UUID participant : state.participants(this.fightId)) {
                BestiaryProgress.noteBossShare(server, participant, this.boss.getType());
            }
            state.clear(this.fightId);
        }
        // close runs whether or not this call claimed the end, so goals, bar viewers and
        // registration are always dropped.
        close();
    }

    /**
     * The boss left the level. Unloading keeps the ledger (the altar stays locked and the fight
     * resumes on reload); any other removal ends the fight without a payout.
     */
    public void onRemoved(boolean keepContribution) {
        if (this.fightId == null) {
            return;
        }
        FightEndLatch.Exit exit = keepContribution ? FightEndLatch.Exit.UNLOAD : FightEndLatch.Exit.DISCARD;
        // The ledger is cleared only when this exit is granted and the boss is in a server level.
        if (this.latch.claim(exit) && this.boss.level() instanceof ServerLevel level) {
            BossContributionState.get(level.getServer()).clear(this.fightId);
        }
        close();
    }

    public void save(ValueOutput output) {
        // A boss with no fight writes nothing, so load finds an empty string and leaves the entity
        // without a fight.
        if (this.fightId == null || this.anchor == null) {
            return;
        }
        output.putString(FIGHT_KEY, this.fightId.toString());
        output.putLong(ANCHOR_KEY, this.anchor.asLong());
        output.putInt(PHASE_KEY, this.phase);
    }

    public void load(ValueInput input) {
        String fight = input.getStringOr(FIGHT_KEY, "");
        if (fight.isEmpty()) {
            return;
        }
        try {
            // A malformed id leaves the boss without a fight, as if nothing were saved.
            this.fightId = UUID.fromString(fight);
        } catch (IllegalArgumentException ignored) {
            return;
        }
        // A missing anchor falls back to the boss's current block position.
        this.anchor = BlockPos.of(input.getLongOr(ANCHOR_KEY, this.boss.blockPosition().asLong()));
        // The saved phase is clamped into range: 5 with three phases gives 3, and 0 gives 1.
        this.phase = Math.max(1, Math.min(this.phases.size(), input.getIntOr(PHASE_KEY, 1)));
        // The goals and registration wait for tick, because this runs while the entity is still
        // being loaded.
        this.resume = true;
    }

    // ---- reads ----

    @Nullable
    public UUID fightId() {
        return this.fightId;
    }

    @Nullable
    public BlockPos anchor() {
        return this.anchor;
    }

    public boolean isDefeated() {
        return this.defeated;
    }

    public int phaseNumber() {
        return this.phase;
    }

    // ---- internals ----

    private float healthFraction() {
        float max = this.boss.getMaxHealth();
        // A max health of zero or less gives 0 instead of dividing by it.
        return max > 0.0F ? Math.max(0.0F, Math.min(1.0F, this.boss.getHealth() / max)) : 0.0F;
    }

    /** The last phase whose threshold the health has reached (phases run from high to low). */
    private int phaseFor() {
        // Example: thresholds 1.0, 0.5 and 0.25 at health 0.4 match the first two, so phase 2 is
        // chosen; at 0.2 all three match and phase 3 is chosen.
        float fraction = healthFraction();
        int found = 1;
        for (int i = 0; i < this.phases.size(); i++) {
            if (fraction <= this.phases.get(i).healthFraction()) {
                found = i + 1;
            }
        }
        return found;
    }

    /** Swaps in the phase's goals, runs its entry hook and shows its title to the arena. */
    private void enter(ServerLevel level, int number) {
        // The old phase's goals come out before the new ones go in, so two phases' goals never run
        // together.
        removeGoals();
        this.phase = number;
        BossPhase next = this.phases.get(number - 1);
        addGoals(number);
        next.onEnter().accept(level);
        // The title reaches whoever the bar listed at the last updateViewers; sendSystemMessage
        // with true shows it above the hotbar rather than in chat.
        for (ServerPlayer player : this.bar.getPlayers()) {
            player.sendSystemMessage(next.title(), true);
        }
    }

    private void addGoals(int number) {
        // goals() is a supplier, called again on every entry and every resume.
        for (BossPhase.PhaseGoal goal : this.phases.get(number - 1).goals().get()) {
            this.goals.addPhaseGoal(goal.priority(), goal.goal());
            this.running.add(goal);
        }
    }

    private void removeGoals() {
        for (BossPhase.PhaseGoal goal : this.running) {
            this.goals.removePhaseGoal(goal.goal());
        }
        this.running.clear();
    }

    /** The bar is shown to living players of this level within the arena radius of the anchor. */
    private void updateViewers(ServerLevel level) {
        BlockPos at = this.anchor;
        // Distances are compared squared, which avoids a square root per player.
        double reachSqr = this.arenaRadius * this.arenaRadius;
        // The list is copied because players are removed from the bar while it is iterated.
        for (ServerPlayer player : List.copyOf(this.bar.getPlayers())) {
            if (player.level() != level || !inArena(player, at, reachSqr)) {
                this.bar.removePlayer(player);
            }
        }
        for (ServerPlayer player : level.players()) {
            if (inArena(player, at, reachSqr)) {
                this.bar.addPlayer(player);
            }
        }
    }

    private static boolean inArena(ServerPlayer player, @Nullable BlockPos at, double reachSqr) {
        // Distance is measured from the centre of the anchor block at its base height; with no
        // anchor, nobody is in the arena.
        return at != null && player.isAlive() && !player.isSpectator()
                && player.distanceToSqr(at.getX() + 0.5, at.getY(), at.getZ() + 0.5) <= reachSqr;
    }

    /** The player who dealt the hit, or the owner of the creature that did. */
    @Nullable
    private static UUID playerBehind(@Nullable Entity attacker) {
        // A hit by a player's own creature counts toward that player's tally.
        return attacker instanceof Player player ? player.getUUID() : CreatureOwners.ownerUuid(attacker);
    }

    private void close() {
        removeGoals();
        this.bar.removeAllPlayers();
        BossFights.unregister(this);
    }
}
