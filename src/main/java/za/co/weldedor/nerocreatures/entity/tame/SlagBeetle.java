/*
 * A tameable beetle that walks to ore its owner throws, swallows it into a DigestState stomach,
 * and later coughs up the smelted result. registerGoals builds an ItemEatingGoal from three
 * callbacks: acceptsThrown and mayTake decide which dropped items qualify, and digested turns an
 * eaten item into smelting output. customServerAiStep watches the stomach size to play the swallow
 * pose, advances digestion once per poll interval, and keeps the visual stage in step with the
 * stomach. The stomach is saved as an encoded string, and its contents spill out as items on
 * death.
 */
package za.co.weldedor.nerocreatures.entity.tame;

import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.shared.DigestState;
import za.co.weldedor.nerocreatures.entity.ai.shared.ItemEatingGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * The Slag Beetle — a tameable beetle that eats ore thrown by its tamer and coughs it back up smelted. The pure rules
 * live in {@link SlagBeetleRules}.
 */
public class SlagBeetle extends TameableCreature {
    /** What the beetle swallows for its tamer. */
    public static final TagKey<Item> FOOD_ORES = TagKey.create(
        Registries.ITEM, Identifier.fromNamespaceAndPath("nerocreatures", "slag_beetle_ores")
    );

    /**
     * Written only when the encoded stomach is non-empty; a missing key is decoded from the
     * empty-string default.
     */
    public static final String DIGEST_KEY = "nerocreatures:digest";

    private static final int SCAN_INTERVAL_TICKS = 20;
    private static final int DIGEST_POLL_TICKS = 20;
    private static final int EAT_POSE_TICKS = 10;
    private static final int COUGH_POSE_TICKS = 20;

    private DigestState stomach;
    private ItemEatingGoal eating;
    /**
     * Stomach size at the previous AI step, compared against the current size to detect a swallow.
     */
    private int lastStomachSize;
    /**
     * Starts at zero, so the first server AI step pre-decrements it to -1 and polls digestion at
     * once.
     */
    private int digestPollCooldown;

    public SlagBeetle(EntityType<? extends SlagBeetle> type, Level level) {
        super(type, level, CreatureTier.LESSER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TameableCreature.createPetAttributes(CreatureTier.LESSER)
            .add(Attributes.MAX_HEALTH, 18.0)
            .add(Attributes.ARMOR, 6.0)
            .add(Attributes.MOVEMENT_SPEED, 0.24)
            .add(Attributes.ATTACK_DAMAGE, 2.0)
            .add(Attributes.FOLLOW_RANGE, 16.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    public Item tamingFood() {
        return Items.COAL;
    }

    @Override
    public boolean breedable() {
        return true;
    }

    public DigestState stomach() {
        // Created on first use, not in a field initializer, because registerGoals can run from the
        // superclass constructor before initializers run; an initializer would then replace the
        // stomach the goal already holds.
        if (stomach == null) {
            stomach = new DigestState(SlagBeetleRules.STOMACH_CAPACITY, SlagBeetleRules.DIGEST_TICKS);
        }
        return stomach;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The extra canUse check keeps an untamed beetle from running the goal at all, even before
        // any item is tested.
        eating = new ItemEatingGoal(this, stomach(), SlagBeetleRules.FEED_RADIUS, SCAN_INTERVAL_TICKS, 1.15,
            (self, item) -> acceptsThrown(item), this::mayTake, this::digested) {
            @Override
            public boolean canUse() {
                return SlagBeetle.this.isTame() && super.canUse();
            }
        };
        goalSelector.addGoal(4, eating);
    }

    private boolean acceptsThrown(ItemEntity item) {
        return isTame()
            && item.getItem().is(FOOD_ORES)
            && ItemEatingGoal.thrownBy(item, ownerId());
    }

    private boolean mayTake(ServerLevel level, PathfinderMob self, ItemEntity item) {
        boolean beetleFood = item.getItem().is(FOOD_ORES);
        boolean thrownByOwner = ItemEatingGoal.thrownBy(item, ownerId());
        // The griefing check is only evaluated, through short-circuit evaluation, for beetle food
        // thrown by the owner, so other items never consult CreatureGriefing.
        return SlagBeetleRules.mayEat(isTame(), thrownByOwner, beetleFood,
            beetleFood && thrownByOwner && CreatureGriefing.mayAlter(level, self, item.blockPosition(),
            NeroCreaturesConfig.SLAG_BEETLE_SMELTING,
            CreatureGriefing.Change.ITEM));
    }

    /** The cough: smelt the ore via the smelting recipes, with a small trait-driven bonus. */
    private void digested(ServerLevel level, PathfinderMob self, Item eaten) {
        ItemStack input = new ItemStack(eaten);
        ItemStack smelted = smeltResult(level, input);
        // With no smelting recipe the eaten item is dropped back unchanged, with no bonus, pose,
        // sound or smoke.
        if (smelted.isEmpty()) {
            spawnAtLocation(level, input);
            return;
        }
        // Trait rolls clamp to one or two, and each roll adds one item with a 10% chance. For a
        // base result of 1 with five trait rolls, the clamp gives two rolls; if both hit,
        // outputCount(1, 2) gives 3.
        int traitRolls = TraitEffects.productRolls(traits(), TraitPool.get(), random);
        int bonus = 0;
        for (int i = 0; i < SlagBeetleRules.bonusRolls(traitRolls); i++) {
            if (random.nextDouble() < SlagBeetleRules.BONUS_CHANCE) {
                bonus++;
            }
        }
        int count = SlagBeetleRules.outputCount(smelted.getCount(), bonus);
        // The stack is bounded by the item's own stack limit and never drops below one.
        smelted.setCount(Math.max(1, Math.min(count, smelted.getMaxStackSize())));
        spawnAtLocation(level, smelted);
        visuals().playPose(VisualPose.ABILITY_2, COUGH_POSE_TICKS);
        ModSounds.SLAG_BEETLE_COUGH.play(this);
        level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.4, getZ(), 4, 0.2, 0.1, 0.2, 0.01);
    }

    /** Resolves a single input against the live smelting recipes. */
    public static ItemStack smeltResult(ServerLevel level, ItemStack input) {
        // An empty input skips the recipe lookup entirely.
        if (input.isEmpty()) {
            return ItemStack.EMPTY;
        }
        SingleRecipeInput probe = new SingleRecipeInput(input);
        Optional<RecipeHolder<SmeltingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.SMELTING, probe, level);
        if (recipe.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack result = recipe.get().value().assemble(probe);
        // A null result from assemble becomes EMPTY. The copy matters because digested changes the
        // count on the returned stack.
        return result == null ? ItemStack.EMPTY : result.copy();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        DigestState belly = stomach();

        // The swallow pose rides the stomach's growth.
        int size = belly.size();
        // Only growth plays the pose; a shrink after a cough simply resets the baseline.
        if (size > lastStomachSize) {
            visuals().playPose(VisualPose.ABILITY, EAT_POSE_TICKS);
            ModSounds.SLAG_BEETLE_EAT.play(this);
        }
        lastStomachSize = size;

        // Digestion runs only once per DIGEST_POLL_TICKS steps; the steps in between only track
        // size for the swallow pose.
        if (--digestPollCooldown > 0) {
            return;
        }
        digestPollCooldown = DIGEST_POLL_TICKS;

        // Skipped if goals were never registered or the stomach is empty.
        if (eating != null && !belly.isEmpty()) {
            eating.tickDigestion(level);
        }

        // Re-read the size after digestion so a cough is not taken for a swallow; the visual stage follows the belly.
        lastStomachSize = belly.size();
        int stage = belly.stage(level.getGameTime());
        // The sound plays only when the stage changes to a non-zero value, but setStage always
        // runs, so an emptied stomach drops the visual back to stage 0.
        if (stage != visuals().stage() && stage > 0) {
            ModSounds.SLAG_BEETLE_DIGEST.play(this);
        }
        visuals().setStage(stage);
    }

    @Override
    protected void applyOwnerPerk(ServerLevel level, Player owner) {
        // Thaws a freezing owner.
        if (owner.getTicksFrozen() > 0) {
            // Only an owner who is actually freezing is thawed, and the embers appear only then.
            owner.setTicksFrozen(0);
            level.sendParticles(ModParticles.SLAG_EMBER.get(),
                getX(), getY() + getBbHeight(), getZ(), 2, 0.2, 0.1, 0.2, 0.0);
        }
    }

    /** On death the beetle spills whatever was still digesting. */
    @Override
    public void die(DamageSource damageSource) {
        if (level() instanceof ServerLevel level) {
            // drain empties the stomach and returns the saved ids; ids that fail to parse or are
            // not registered items are skipped. On the client nothing spills.
            for (String savedId : stomach().drain()) {
                Identifier id = Identifier.tryParse(savedId);
                if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                    spawnAtLocation(level, new ItemStack(BuiltInRegistries.ITEM.getValue(id)));
                }
            }
            visuals().setStage(0);
        }
        super.die(damageSource);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // An empty stomach writes no key at all.
        String encoded = stomach().encode();
        if (!encoded.isEmpty()) {
            output.putString(DIGEST_KEY, encoded);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        stomach().decode(input.getStringOr(DIGEST_KEY, ""));
        // Syncing the baseline to the loaded size stops restored contents from being taken for a
        // swallow on the first AI step.
        lastStomachSize = stomach().size();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SLAG_BEETLE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SLAG_BEETLE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SLAG_BEETLE_DEATH.get();
    }

    /** A low chitinous voice. */
    @Override
    public float getVoicePitch() {
        // Scales the inherited pitch down to 60%.
        return super.getVoicePitch() * 0.6f;
    }
}
