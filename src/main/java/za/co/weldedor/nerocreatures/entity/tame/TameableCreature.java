/*
 * Adds shared taming, ownership, orders, traits and breeding to every tameable species, on top of
 * the vanilla tamable animal. A player's use goes through mobInteract. Taming food leads to
 * feedToTame and adopt, which claims a row in the ownership store before taming. The owner's empty
 * hand steps the PetCommand on, and setCommand keeps the vanilla sit flag and HoldOrderGoal in
 * step with it. The first server tick after spawn or load reconciles the owner with the store, and
 * death or release removes the row.
 */
package za.co.weldedor.nerocreatures.entity.tame;

import java.util.EnumSet;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.block.NestHome;
import za.co.weldedor.nerocreatures.breeding.BirthMode;
import za.co.weldedor.nerocreatures.breeding.BreedingHooks;
import za.co.weldedor.nerocreatures.breeding.SpeciesProfiles;
import za.co.weldedor.nerocreatures.budget.CreatureBudget;
import za.co.weldedor.nerocreatures.budget.FarTickGate;
import za.co.weldedor.nerocreatures.compat.CompanionBridge;
import za.co.weldedor.nerocreatures.compat.CompanionSupport;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.data.OwnershipCaps;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.link.CreatureLinkEvents;
import za.co.weldedor.nerocreatures.network.CreatureActions;
import za.co.weldedor.nerocreatures.network.ServerPayloadGuard;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerocreatures.trait.Inheritance;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;
import za.co.weldedor.nerocreatures.trait.TraitSet;
import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * The shared base for tameable NeroCreatures: taming with the species' taming food, the owner
 * and its ownership row, the owner's orders ({@link PetCommand}), hidden traits, breeding with
 * trait inheritance (live or by egg), the periodic owner perk, the nest, and the visual-state
 * sync channel and far-tick gate shared with {@code NeroCreatureEntity}.
 */
public abstract class TameableCreature extends TamableAnimal implements CreatureVisualsHolder {

    /**
     * Two synced int slots for CreatureVisuals. They are registered against this class and defined
     * on the builder in defineSynchedData, and the same ids are handed to the visuals instance.
     */
    private static final CreatureVisuals.Ids VISUALS_IDS = new CreatureVisuals.Ids(
            SynchedEntityData.defineId(TameableCreature.class, EntityDataSerializers.INT),
            SynchedEntityData.defineId(TameableCreature.class, EntityDataSerializers.INT));

    private static final String COMMAND_KEY = "nerocreatures:command";
    private static final String HATCHLING_KEY = "nerocreatures:hatchling";

    /** One feeding in this many tames a wild creature; a hatchling always takes. */
    private static final int TAME_CHANCE = 3;
    /** Ticks between owner perks. */
    private static final int OWNER_PERK_TICKS = 100;
    /** The owner must be within 16 blocks for the perk. */
    private static final double OWNER_PERK_RANGE_SQR = 256.0;

    private final CreatureVisuals visuals = new CreatureVisuals(this, VISUALS_IDS);
    private final FarTickGate farTick = new FarTickGate();
    /**
     * Asked each server AI step, with the game time and entity id, whether a perk is due. The perk
     * itself also needs a tame creature and a live owner nearby.
     */
    private final CadenceTimer ownerPerk = new CadenceTimer(OWNER_PERK_TICKS);

    /**
     * Saved by constant name. setCommand and the load step keep it matched to the vanilla sit
     * flag.
     */
    private PetCommand command = PetCommand.FOLLOW;
    @Nullable
    private TraitSet traits;
    /**
     * Saved only when true, so a reloaded hatchling still takes to its first feeding.
     */
    private boolean hatchling;
    /** Set by a companion library while the pet rides its owner's shoulder; not saved. */
    private boolean perched;
    private boolean firstTickDone;

    protected TameableCreature(EntityType<? extends TameableCreature> type, Level level, CreatureTier tier) {
        super(type, level);
        this.xpReward = tier.experienceReward();
    }

    /** Tier-scaled attributes; each species overrides the base values in its own createAttributes. */
    public static AttributeSupplier.Builder createPetAttributes(CreatureTier tier) {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, tier.baseHealth())
                .add(Attributes.ATTACK_DAMAGE, tier.baseAttackDamage())
                .add(Attributes.MOVEMENT_SPEED, tier.baseMovementSpeed())
                .add(Attributes.FOLLOW_RANGE, tier.baseFollowRange());
    }

    // --- what each species decides ---

    /** The item that tames a wild one; air for none. */
    public abstract Item tamingFood();

    /**
     * Gates isFood, so a species that cannot breed treats no item as breeding food.
     */
    public abstract boolean breedable();

    /** The periodic benefit to an owner standing near. */
    protected abstract void applyOwnerPerk(ServerLevel level, Player owner);

    /** Whether players can tame this species at all: it has a taming food. */
    public boolean isTameable() {
        // A species that returns air from tamingFood can never be tamed, since mobInteract checks
        // this before looking at the held item.
        return tamingFood() != Items.AIR;
    }

    /**
     * Chooses the cap, the kind of the store row and the kind sent with link events. Subclasses
     * may return another kind.
     */
    public OwnedCreature.Kind ownershipKind() {
        return OwnedCreature.Kind.PET;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        CreatureVisuals.define(builder, VISUALS_IDS);
    }

    @Override
    public CreatureVisuals visuals() {
        return this.visuals;
    }

    public FarTickGate farTick() {
        return this.farTick;
    }

    // --- owner and orders ---

    @Nullable
    public UUID ownerId() {
        // The owner is resolved through CreatureOwners rather than read from a field of this
        // class.
        return CreatureOwners.ownerUuid(this);
    }

    public PetCommand command() {
        return this.command;
    }

    /** SIT is the vanilla sit order; SIT and STAY both hold the creature where it is. */
    public void setCommand(PetCommand command) {
        this.command = command;
        // STAY is not the vanilla sit, so the sit flag is cleared for it as well as for FOLLOW.
        setOrderedToSit(command == PetCommand.SIT);
        if (command != PetCommand.FOLLOW) {
            // SIT and STAY drop any current path at once.
            getNavigation().stop();
        }
        // The hook receives the order as a lower-case word, such as "stay".
        CompanionBridge.hooks().onPetCommandChanged(this, command.name().toLowerCase(Locale.ROOT));
    }

    /** Registers the pet orders a client sends for its own pet: sit and follow. */
    public static void registerActions() {
        // Only SIT and FOLLOW can be sent this way; STAY is reached only through the owner's
        // empty-hand cycle in mobInteract.
        CreatureActions.register(CreatureActions.PET_SIT, TameableCreature.class, ServerPayloadGuard.DEFAULT_REACH,
                (player, pet) -> pet.setCommand(PetCommand.SIT));
        CreatureActions.register(CreatureActions.PET_FOLLOW, TameableCreature.class, ServerPayloadGuard.DEFAULT_REACH,
                (player, pet) -> pet.setCommand(PetCommand.FOLLOW));
    }

    /** Sitting, or perched on the owner: the REST pose. */
    public boolean isResting() {
        return isOrderedToSit() || this.perched;
    }

    public void setPerched(boolean perched) {
        // Leaving the perch only clears the flag.
        this.perched = perched;
        if (perched) {
            getNavigation().stop();
        }
    }

    /** An action-bar message to that player. */
    protected void notifyOwner(Player player, Component message) {
        // The true flag sends the message to the action bar rather than chat. A client-side player
        // gets nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    /**
     * Makes the creature the player's when the cap for its kind allows: tamed, following, kept,
     * and recorded in the ownership store.
     */
    private boolean adopt(ServerLevel level, Player player) {
        OwnedCreature.Kind kind = ownershipKind();
        int cap = OwnershipCaps.capFor(kind);
        // The row is claimed before taming, so when the cap is full the creature stays wild and
        // only the cap message, carrying the cap number, is sent.
        if (!CreatureOwnershipState.get(level.getServer()).tryAdd(player.getUUID(), OwnedCreature.of(this, kind), cap)) {
            notifyOwner(player, Component.translatable("message.nerocreatures." + kind.key() + "_cap", cap));
            return false;
        }
        tame(player);
        // The new pet starts in FOLLOW, whatever order it held before.
        setCommand(PetCommand.FOLLOW);
        setPersistenceRequired();
        CompanionBridge.hooks().onPetTamed(this, player);
        CreatureLinkEvents.petStateChanged(level, player.getUUID(), this, kind, "tamed");
        return true;
    }

    /** Owner gone: the row, nest and orders are dropped and the creature is wild again. */
    protected void releaseToWild(boolean notifyOwner) {
        UUID owner = ownerId();
        // The row removal and the owner message need an owner and a server level. The hook, nest,
        // order and tame state are cleared in every case.
        if (owner != null && level() instanceof ServerLevel level) {
            CreatureOwnershipState.get(level.getServer()).remove(owner, getUUID());
            CreatureLinkEvents.petStateChanged(level, owner, this, ownershipKind(), "released");
            // getOwner resolves only an owner present in this level, so an absent owner gets no
            // message.
            if (notifyOwner && getOwner() instanceof Player player) {
                notifyOwner(player, Component.translatable("message.nerocreatures.pet.released", getDisplayName()));
            }
        }
        CompanionBridge.hooks().onPetReleased(this);
        NestHome.clear(this);
        // Resetting to FOLLOW before untaming also clears the sit flag, so the freed creature is
        // not left sitting.
        setCommand(PetCommand.FOLLOW);
        setTame(false, false);
        setOwner(null);
    }

    // --- traits and hatchlings ---

    @Nullable
    public TraitSet traits() {
        return this.traits;
    }

    /** Stores the traits and applies their attribute effects and radiant glow. */
    public void setTraits(@Nullable TraitSet traits) {
        this.traits = traits;
        // Passing null runs the attribute step with no traits and turns the radiant glow off.
        TraitEffects.applyAttributes(this, traits, TraitPool.get());
        this.visuals.setRadiant(traits != null && traits.isRadiant());
    }

    /** A hatchling is kept and takes to the first feeding of its taming food. */
    public void setHatchling(boolean hatchling) {
        this.hatchling = hatchling;
        if (hatchling) {
            // Clearing the flag later does not undo the persistence set here.
            setPersistenceRequired();
        }
    }

    // --- food and breeding ---

    private String speciesPath() {
        // The path of the entity type id, the part after the namespace, keys the species profile
        // and the default food tag.
        return EntityType.getKey(getType()).getPath();
    }

    private boolean isTamingFood(ItemStack stack) {
        // An empty hand is air too, so it is excluded first.
        return !stack.isEmpty() && stack.is(tamingFood());
    }

    /** The species' feed: the item tag {@code nerocreatures:food/<species>} unless the profile names another. */
    public boolean isSpeciesFood(ItemStack stack) {
        String species = speciesPath();
        // tryParse gives null for a malformed id, and then no stack counts as species food.
        Identifier tag = Identifier.tryParse(SpeciesProfiles.of(species).foodTagId(species));
        return tag != null && stack.is(TagKey.create(Registries.ITEM, tag));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return breedable() && isSpeciesFood(stack);
    }

    public int productIntervalTicks() {
        return SpeciesProfiles.of(speciesPath()).productIntervalTicks();
    }

    public boolean canProduce() {
        // A zero or negative interval in the profile means the species never produces, and babies
        // never do.
        return isAlive() && !isBaby() && productIntervalTicks() > 0;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Creates another entity of this parent's type; if that fails or gives a different class,
        // the result is null.
        return getType().create(level, EntitySpawnReason.BREEDING) instanceof TameableCreature child ? child : null;
    }

    /** Egg-laying species lay an egg carrying the inherited traits instead of giving birth. */
    @Override
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        // Inheritance is worked out only after the layer, partner and birth-mode checks pass. If
        // layEgg returns false, the birth falls back to live.
        BreedingHooks.EggLayer layer = BreedingHooks.eggLayer();
        // With no layer bound, a partner of another family or no egg item, the birth is live.
        if (layer != null && partner instanceof TameableCreature mate
                && SpeciesProfiles.of(speciesPath()).birth() == BirthMode.EGG
                && layer.layEgg(level, this, mate, Inheritance.inherit(TraitPool.get(), this.traits, mate.traits(), this.random))) {
            // Called with no offspring, so this finalize step only credits the breed and lets
            // super do its parent bookkeeping; the traits travel in the egg.
            finalizeSpawnChildFromBreeding(level, partner, null);
            return;
        }
        super.spawnChildFromBreeding(level, partner);
    }

    @Override
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, @Nullable AgeableMob offspring) {
        if (offspring instanceof TameableCreature baby) {
            TraitSet other = partner instanceof TameableCreature mate ? mate.traits() : null;
            // A live baby gets traits mixed from both parents. A partner that is not a
            // TameableCreature contributes none.
            baby.setTraits(Inheritance.inherit(TraitPool.get(), this.traits, other, this.random));
            // A tame parent's baby belongs to the same owner while the cap allows.
            if (isTame() && getOwner() instanceof Player owner) {
                // If the owner's cap is full, the baby is born wild.
                baby.adopt(level, owner);
            }
        }
        // Credited before super clears the love causes.
        BestiaryProgress.noteBreed(level, this, partner);
        super.finalizeSpawnChildFromBreeding(level, partner, offspring);
    }

    // --- interaction ---

    /**
     * Taming food tames a wild one; the owner's empty hand steps the order on. Anything else goes
     * to breeding and growing, then PASSes on so the held item's own entity use runs.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (GalleryDisplays.isDisplay(this)) {
            // Gallery display creatures hand the whole interaction to GalleryDisplays.
            return GalleryDisplays.interact(this, player, hand);
        }
        ItemStack held = player.getItemInHand(hand);
        boolean tameFood = !isTame() && isTameable() && isTamingFood(held);
        // Only the owner gives orders, and only with an empty hand; anyone else's empty hand goes
        // to the vanilla handling.
        boolean order = isTame() && isOwnedBy(player) && held.isEmpty();
        if (!tameFood && !order) {
            return super.mobInteract(player, hand);
        }
        if (!(level() instanceof ServerLevel level)) {
            // On the client the use is only reported as a success; the taming roll and the order
            // change run on the server.
            return InteractionResult.SUCCESS;
        }
        if (tameFood) {
            feedToTame(level, player, held);
        } else {
            // Steps through the constants in declaration order and wraps around: FOLLOW to SIT,
            // SIT to STAY, STAY back to FOLLOW.
            PetCommand next = PetCommand.values()[(this.command.ordinal() + 1) % PetCommand.values().length];
            setCommand(next);
            // The message key follows the new order, for example message.nerocreatures.pet.stay.
            notifyOwner(player, Component.translatable(
                    "message.nerocreatures.pet." + next.name().toLowerCase(Locale.ROOT), getDisplayName()));
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    private void feedToTame(ServerLevel level, Player player, ItemStack food) {
        // nextInt(TAME_CHANCE) returns 0 for one value in three.
        boolean takes = this.hatchling || this.random.nextInt(TAME_CHANCE) == 0;
        // A refusal at the ownership cap keeps the food in hand.
        if (takes && !adopt(level, player)) {
            return;
        }
        // A failed roll still spends the food and shows smoke instead of hearts.
        food.consume(1, player);
        level.sendParticles(takes ? ParticleTypes.HEART : ParticleTypes.SMOKE,
                getX(), getY() + getBbHeight(), getZ(), 5, 0.3, 0.2, 0.3, 0.0);
        if (takes) {
            // Clears any target the creature held when it was tamed.
            setTarget(null);
            BestiaryProgress.noteTame(player, this);
            CreatureMilestones.record(player, CreatureMilestones.FIRST_TAME);
            CreatureOwnershipState owned = CreatureOwnershipState.get(level.getServer());
            // Counted after adopt, so the roster includes the new pet; pets and mounts count
            // together toward the milestone gates.
            int roster = owned.count(player.getUUID(), OwnedCreature.Kind.PET) + owned.count(player.getUUID(), OwnedCreature.Kind.MOUNT);
            CreatureMilestones.tameCountGates(roster).forEach(gate -> CreatureMilestones.record(player, gate));
        }
    }

    // --- goals and ticking ---

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // At priority 1 with the MOVE and JUMP flags, the hold goal keeps panic, breeding,
        // tempting, following and strolling from running while an order holds.
        goalSelector.addGoal(1, new HoldOrderGoal());
        goalSelector.addGoal(2, new PanicGoal(this, 1.25));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // Tempted by the taming food or the species food; the false flag means sudden player
        // movement does not scare it off.
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, stack -> isTamingFood(stack) || isSpeciesFood(stack), false));
        // Starts following at 10 blocks from the owner and stops at 2.
        goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.0, 10.0F, 2.0F));
        goalSelector.addGoal(6, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // A companion library may add goals, inside the reserved priority band only.
        CompanionBridge.hooks().addCompanionGoals(this, (priority, goal) -> {
            // A goal offered outside the allowed band is dropped without being added.
            if (CompanionSupport.allowedPriority(priority)) {
                goalSelector.addGoal(priority, goal);
            }
        });
    }

    @Override
    public void tick() {
        // The budget measures the whole tick, including the vanilla tick and the visuals.
        long budgetStart = CreatureBudget.begin();
        super.tick();
        if (!level().isClientSide()) {
            // Visual state advances on the server only; clients see it through the synced slots.
            this.visuals.tick();
        }
        // Not saved, so this runs on the first server tick after loading as well as after spawning.
        if (!this.firstTickDone && isAlive() && level() instanceof ServerLevel level) {
            this.firstTickDone = true;
            checkOwnership(level);
        }
        CreatureBudget.end(this, budgetStart);
    }

    /** Reconciles a tame creature with the ownership store as it (re)joins the world. */
    private void checkOwnership(ServerLevel level) {
        UUID owner = ownerId();
        if (owner == null) {
            return;
        }
        CreatureOwnershipState state = CreatureOwnershipState.get(level.getServer());
        // The store decides. RELEASE turns the creature wild and tells the owner, REINDEX puts its
        // row back, and any other verdict leaves it as it is.
        switch (state.loadVerdict(owner, getUUID())) {
            case RELEASE -> {
                releaseToWild(true);
                return;
            }
            case REINDEX -> state.add(owner, OwnedCreature.of(this, ownershipKind()));
            default -> { }
        }
        // Reached by every owned creature that was not released, so the companion library hears of
        // each load.
        CompanionBridge.hooks().onPetLoaded(this, owner);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The nest ticks every server AI step, whether the creature is tame or not.
        NestHome.tick(this);
        // Dead or spectating owners get no perk.
        if (isTame() && this.ownerPerk.ready(level.getGameTime(), getId())
                && getOwner() instanceof Player owner && owner.isAlive() && !owner.isSpectator()
                && distanceToSqr(owner) <= OWNER_PERK_RANGE_SQR) {
            applyOwnerPerk(level, owner);
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // A wild creature rolls fresh traits; bred, hatched and released ones already carry theirs.
        if (this.traits == null) {
            // Fresh traits also go through setTraits, so their attribute effects and glow apply
            // from the start.
            setTraits(Inheritance.fresh(TraitPool.get(), this.random));
        }
        return result;
    }

    // --- persistence and death ---

    @Override
    public boolean requiresCustomPersistence() {
        // A tame creature never despawns, on top of any reason the vanilla class has.
        return super.requiresCustomPersistence() || isTame();
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        // Despawns only when neither the persistence flag nor the custom rule keeps it.
        return !isPersistenceRequired() && !requiresCustomPersistence();
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Gallery displays drop no loot and, below, no experience.
        if (!GalleryDisplays.isDisplay(this)) {
            super.dropAllDeathLoot(level, source);
        }
    }

    @Override
    public boolean shouldDropExperience() {
        return !GalleryDisplays.isDisplay(this) && super.shouldDropExperience();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        UUID owner = ownerId();
        // The link layer decides whether the wound is bad enough to tell the owner.
        if (hurt && owner != null && isAlive()) {
            // Fires only on a hit that landed and did not kill; deaths report through die.
            CreatureLinkEvents.petStateChanged(level, owner, this, ownershipKind(), "hurt");
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel level) {
            // The killer may be null, as for deaths with no attacking entity, and is passed on as
            // it is.
            BestiaryProgress.noteKill(this, source.getEntity());
            UUID owner = ownerId();
            if (owner != null) {
                // Frees the slot this creature held under its owner's cap.
                CreatureOwnershipState.get(level.getServer()).remove(owner, getUUID());
                CreatureLinkEvents.petStateChanged(level, owner, this, ownershipKind(), "died");
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the persistent part of the visual state is saved, and the visuals restore it on
        // load.
        output.putInt(CreatureVisuals.SAVE_KEY, this.visuals.persistentBits());
        output.putString(COMMAND_KEY, this.command.name());
        // Traits and the hatchling flag are written only when present, and they load with defaults
        // when absent.
        if (this.traits != null) {
            output.store(TraitSet.NBT_KEY, TraitSet.CODEC, this.traits);
        }
        if (this.hatchling) {
            output.putBoolean(HATCHLING_KEY, true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.visuals.restorePersistentBits(input.getIntOr(CreatureVisuals.SAVE_KEY, 0));
        // A missing or unknown order loads from the vanilla sit flag.
        String saved = input.getStringOr(COMMAND_KEY, "");
        // Starts from the sit flag that super has read, and a saved name matching a constant then
        // wins: "STAY" loads as STAY with the sit flag cleared.
        this.command = isOrderedToSit() ? PetCommand.SIT : PetCommand.FOLLOW;
        for (PetCommand candidate : PetCommand.values()) {
            if (candidate.name().equals(saved)) {
                this.command = candidate;
            }
        }
        // Brings the sit flag into line with the loaded order without calling setCommand, so no
        // hook fires during load.
        setOrderedToSit(this.command == PetCommand.SIT);
        // Going through setTraits reapplies the trait attributes and glow on load.
        input.read(TraitSet.NBT_KEY, TraitSet.CODEC).ifPresent(this::setTraits);
        this.hatchling = input.getBooleanOr(HATCHLING_KEY, false);
    }

    /** Holds a sitting or staying creature where it is: no following, strolling or tempting. */
    private final class HoldOrderGoal extends Goal {
        HoldOrderGoal() {
            // Holding MOVE and JUMP is what keeps the creature still; the goal needs no tick of
            // its own.
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // In water the float goal keeps the jump flag, so the creature swims instead.
            return isTame() && command != PetCommand.FOLLOW;
        }

        @Override
        public void start() {
            // Drops whatever path was running when the order took hold.
            TameableCreature.this.getNavigation().stop();
        }
    }
}
