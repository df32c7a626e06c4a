/*
 * Turns the tameable creature base into breedable livestock that can never become a pet but is
 * kept for good once husbanded. Every path to that state ends in markHusbanded: a consumed
 * server-side interaction, a periodic check that finds the animal leashed or named, breeding from
 * a husbanded parent, or loading with the saved flag, a custom name or an owner. The one-way flag
 * then blocks despawning through both requiresCustomPersistence and removeWhenFarAway, and it is
 * saved only while true. Final overrides close off the pet hooks, and the goal list is replaced
 * with plain farm-animal behaviour.
 */
package za.co.weldedor.nerocreatures.entity.tame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * Base class for breedable livestock: never tamed in the pet sense (no taming food, no owner perk), but once
 * husbanded — interacted with, leashed, named, or bred from husbanded parents — it never despawns.
 */
public abstract class LivestockCreature extends TameableCreature {
    private static final String HUSBANDED_KEY = "nerocreatures:husbanded";

    /**
     * Set only through markHusbanded and never cleared, so the state is permanent for the life of
     * the entity and, through save data, across reloads.
     */
    private boolean husbanded;

    protected LivestockCreature(EntityType<? extends LivestockCreature> type, Level level, CreatureTier tier) {
        super(type, level, tier);
    }

    public boolean isHusbanded() {
        return husbanded;
    }

    /** Marks this animal kept — it will never despawn. Idempotent, one-way. */
    public void markHusbanded() {
        // The guard makes repeat calls no-ops, so setPersistenceRequired runs only on the first
        // transition.
        if (!husbanded) {
            husbanded = true;
            setPersistenceRequired();
        }
    }

    @Override
    public boolean requiresCustomPersistence() {
        return super.requiresCustomPersistence() || husbanded;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        // Despawn needs both HusbandryRules.mayDespawn and the inherited distance rule to agree,
        // so a persistent, tamed or husbanded animal stays however far the nearest player is.
        return HusbandryRules.mayDespawn(isPersistenceRequired(), isTame(), husbanded) && super.removeWhenFarAway(distanceToClosestPlayerSqr);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery displays return before the husbandry check, so handling a display never marks
        // it.
        if (GalleryDisplays.isDisplay(this)) {
            return GalleryDisplays.interact(this, player, hand);
        }
        InteractionResult result = super.mobInteract(player, hand);
        // Marks only on the server and only when the inherited interaction consumed the action; a
        // pass result leaves the animal unmarked.
        if (HusbandryRules.marksOnInteraction(level() instanceof ServerLevel, result.consumesAction())) {
            markHusbanded();
        }
        return result;
    }

    @Override
    public void tick() {
        super.tick();
        // Adding the entity id staggers the checks across animals, e.g. id 7 is checked when
        // tickCount is 13, 33, 53 and so on. Once husbanded the check is skipped.
        if (!husbanded && level() instanceof ServerLevel && (tickCount + getId()) % HusbandryRules.CHECK_INTERVAL_TICKS == 0
            && HusbandryRules.marksOnCheck(isLeashed(), hasCustomName())) {
            markHusbanded();
        }
    }

    @Override
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, @Nullable AgeableMob offspring) {
        // A partner that is not a LivestockCreature counts as not husbanded.
        boolean partnerHusbanded = partner instanceof LivestockCreature other && other.isHusbanded();
        // A null offspring fails the instanceof test, so nothing is marked. The baby is marked
        // before the inherited finalisation runs.
        if (offspring instanceof LivestockCreature baby && HusbandryRules.offspringHusbanded(husbanded, partnerHusbanded)) {
            baby.markHusbanded();
        }
        super.finalizeSpawnChildFromBreeding(level, partner, offspring);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only true is written; a missing key reads back as false through the getBooleanOr default
        // below.
        if (husbanded) {
            output.putBoolean(HUSBANDED_KEY, true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        boolean loadedFlag = input.getBooleanOr(HUSBANDED_KEY, false);
        // A save that carries a name or an owner but no flag still loads as husbanded, and the
        // flag is written on the next save.
        if (HusbandryRules.husbandedOnLoad(loadedFlag, hasCustomName(), ownerId() != null)) {
            markHusbanded();
        }
    }

    /** Livestock is not a taming target — no pet option, no taming food. */
    @Override
    public final boolean isTameable() {
        // Final, together with tamingFood and applyOwnerPerk, so no livestock subclass can reopen
        // the pet path.
        return false;
    }

    /** Livestock stays breedable. */
    @Override
    public boolean breedable() {
        return true;
    }

    @Override
    public final Item tamingFood() {
        return Items.AIR;
    }

    @Override
    protected final void applyOwnerPerk(ServerLevel level, Player owner) {
        // Livestock has no owner perk.
    }

    /**
     * Skips {@link TameableCreature#registerGoals}' pet goals — livestock has no owner — and registers float, panic,
     * breed, temptation, follow-parent, stroll and look goals.
     */
    @Override
    protected void registerGoals() {
        // Lower numbers take priority. The TemptGoal follows players holding whatever
        // isSpeciesFood accepts, and its false argument means sudden player movement does not
        // scare the animal off.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.25));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, this::isSpeciesFood, false));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }
}
