/*
 * Runs a flying, tameable crop helper on the server. Each AI step refreshes the rest pose every
 * ten ticks. At a time staggered by entity id, it also fires a growth pulse: findCrop scans a
 * column beneath it for a crop, the griefing gate and DrifterRules pick an outcome, and pulse
 * draws a spore strand and may give the crop a random tick. The gap to the next pulse comes from
 * how many adult drifters are nearby. Separately, a glass bottle used on it yields spores on a
 * cooldown held in bottleReadyAt, which is saved with the entity.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Spore Drifter: a floating creature that drifts over crops and every so often nudges the crop
 * below it to grow. Its spores can be bottled on a cooldown.
 */
public class SporeDrifter extends TameableCreature {
        /**
         * Looked up in the item registry on each bottling attempt; when the lookup yields air,
         * bottling passes instead of handing out an empty stack.
         */
        private static final Identifier DRIFTER_SPORES =
                        Identifier.fromNamespaceAndPath("nerocreatures", "drifter_spores");

        /**
         * Save key for bottleReadyAt; it is written only once the drifter has been bottled.
         */
        private static final String BOTTLE_KEY = "nerocreatures:bottle_ready";
        /**
         * Compared against tickCount, so each drifter re-checks its pose on ticks divisible by 10.
         */
        private static final int POSE_CHECK_TICKS = 10;

        /** The game time the drifter can be bottled again. */
        private long bottleReadyAt = Long.MIN_VALUE;

        /** Next growth pulse, game time. Seeded per-id so a swarm does not tick in lockstep. */
        private long nextPulse = Long.MIN_VALUE;

        public SporeDrifter(EntityType<? extends SporeDrifter> type, Level level) {
                super(type, level, CreatureTier.LESSER);
                // Vanilla flying move control with a turn limit of 10 degrees per tick; the true
                // flag lets it hover in place instead of sinking when it has no target.
                this.moveControl = new FlyingMoveControl(this, 10, true);
        }

        /**
         * The high safe fall distance means a drop from drifting height does not hurt it.
         */
        public static AttributeSupplier.Builder createAttributes() {
            return TameableCreature.createPetAttributes(CreatureTier.LESSER)
                    .add(Attributes.MAX_HEALTH, 10.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.20D)
                    .add(Attributes.FLYING_SPEED, 0.35D)
                    .add(Attributes.ATTACK_DAMAGE, 1.0D)
                    .add(Attributes.FOLLOW_RANGE, 20.0D)
                    .add(Attributes.SAFE_FALL_DISTANCE, 256.0D);
        }

        @Override
        protected PathNavigation createNavigation(Level level) {
                // Flying navigation plans paths through open air rather than over walkable ground.
                FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
                nav.setCanOpenDoors(false);
                return nav;
        }

        @Override
        protected void registerGoals() {
                super.registerGoals();
                // Priority 5 runs ahead of the random flight at 7, since lower numbers win.
                this.goalSelector.addGoal(5, new DriftOverCropsGoal(this));
                this.goalSelector.addGoal(7, new WaterAvoidingRandomFlyingGoal(this, 0.8D));
        }

        /**
         * Airborne the drifter uses omnidirectional movement rather than vanilla's forward-only
         * rule; on the ground it falls back to vanilla.
         */
        @Override
        protected boolean omnidirectionalAirMover() {
                // Switches mover rules each tick on the onGround flag, so landing and take-off
                // change movement at once.
                return !this.onGround();
        }

        /** Bone meal tames a drifter. */
        @Override
        public net.minecraft.world.item.Item tamingFood() {
                return net.minecraft.world.item.Items.BONE_MEAL;
        }

        /** No owner perk. */
        @Override
        protected void applyOwnerPerk(ServerLevel level, Player owner) {
                // Intentionally empty.
        }

        /** Drifters can breed. */
        @Override
        public boolean breedable() {
                return true;
        }

        @Override
        @SuppressWarnings("null")
        protected void customServerAiStep(ServerLevel level) {
                super.customServerAiStep(level);
                if (this.tickCount % POSE_CHECK_TICKS == 0) {
                        updateRestPose();
                }

                long now = level.getGameTime();
                // First step only: the first pulse is offset by the id modulo 80, so a swarm
                // spreads over 0 to 79 ticks; e.g. id 205 fires 45 ticks after spawn. floorMod
                // keeps the offset non-negative.
                if (this.nextPulse == Long.MIN_VALUE) {
                        this.nextPulse = now + Math.floorMod(this.getId(), 80);
                }
                // A baby never advances nextPulse, so once it grows up it pulses on its next
                // unthrottled step.
                if (now < this.nextPulse || this.isBaby()) {
                        return;
                }
                // Far-tick throttle: skip the pulse when nobody is near.
                if (this.farTick().skip(this)) {
                        return;
                }

                // The next time is set before the pulse, so a pulse that finds no crop still waits
                // a full interval.
                this.nextPulse = now + DrifterRules.interval(neighbours(level));
                pulse(level);
        }

        /**
         * How many other adult drifters are within 6 blocks, counting at most 16.
         */
        @SuppressWarnings("null")
        private int neighbours(ServerLevel level) {
                // Neighbours are searched in the hitbox grown by the area radius on every side,
                // not in a sphere.
                AABB box = this.getBoundingBox().inflate(DrifterRules.AREA_RADIUS);
                List<SporeDrifter> found = new ArrayList<>(DrifterRules.MAX_COUNTED);
                // The max-count argument stops the search once the list is full, so dense swarms
                // cost no more than the cap.
                level.getEntities(
                                EntityTypeTest.forClass(SporeDrifter.class),
                                box,
                                d -> d != this && d.isAlive() && !d.isBaby(),
                                found,
                                DrifterRules.MAX_COUNTED);
                return found.size();
        }

        /**
         * The pulse lands: a short spore-strand drifts down to the crop under the drifter and, when
         * allowed, the crop gets a random growth tick.
         */
        private void pulse(ServerLevel level) {
                BlockPos land = findCrop(level);
                // The griefing gate is consulted only when there is a crop to change.
                boolean allowed = land != null
                                && CreatureGriefing.mayAlter(level, this, land,
                                        NeroCreaturesConfig.SPORE_DRIFTER_GROWTH,
                                        CreatureGriefing.Change.REPLACE);

                DrifterRules.Growth result = DrifterRules.growth(land != null, allowed);
                // The null check also lets the compiler and readers treat land as non-null below.
                if (result == DrifterRules.Growth.NONE || land == null) {
                        return;
                }

                // Pose, sound and strand play for every outcome except NONE, even when the crop
                // will not be ticked.
                this.visuals().playPose(VisualPose.ABILITY, DrifterRules.GROWTH_POSE_TICKS);
                ModSounds.SPORE_DRIFTER_PUFF.play(this);
                strand(level, land);

                // Advance crops by a random tick rather than bone meal.
                if (result == DrifterRules.Growth.TICK) {
                        // The block is re-read and re-tested, so the tick and its particles happen
                        // only if a crop is still there.
                        BlockState state = level.getBlockState(land);
                        if (state.is(BlockTags.CROPS)) {
                                // One random tick leaves growth to the crop's own rules, such as
                                // its chance and light needs, rather than forcing a stage.
                                state.randomTick(level, land, this.random);
                                level.sendParticles(ModParticles.SPORE_PUFF.get(),
                                                land.getX() + 0.5D, land.getY() + 0.5D, land.getZ() + 0.5D,
                                                4, 0.3D, 0.2D, 0.3D, 0.0D);
                        }
                }
        }

        /** The crop under the drifter, one block of wander forgiven, or null over plain earth. */
        @Nullable
        private BlockPos findCrop(ServerLevel level) {
                // Each offset is -1, 0 or 1, so one of the nine columns around the drifter is
                // picked at random.
                int x = this.random.nextInt(3) - 1;
                int z = this.random.nextInt(3) - 1;

                // Look down the column for the first non-air block, up to 8 blocks below.
                BlockPos.MutableBlockPos at = this.blockPosition().offset(x, 0, z).mutable();
                // Starts at the drifter's own block and checks MAX_DEPTH + 1 blocks downward.
                for (int drop = 0; drop <= DrifterRules.MAX_DEPTH; drop++) {
                        // An unloaded block ends the search, so a pulse never reaches into an
                        // unloaded chunk.
                        if (!level.isLoaded(at)) {
                                return null;
                        }
                        BlockState state = level.getBlockState(at);
                        if (!state.isAir()) {
                                // Only the first solid block counts: leaves or bare farmland over
                                // a crop hide it.
                                return state.is(BlockTags.CROPS) ? at.immutable() : null;
                        }
                        at.move(0, -1, 0);
                }
                return null;
        }

        /** A short spore-strand from the body to the crop: the "sporulating" read. */
        private void strand(ServerLevel level, BlockPos land) {
                double top = this.getY();
                double bottom = land.getY() + 1.0D;
                // Point count is the gap from body to crop top, truncated and clamped to 1..8.
                // E.g. body at y 70.6 over a crop at 64: gap 5.6 gives 5 points. If the body sits
                // below the crop top, the gap is negative and a single point is drawn.
                int pts = (int) Math.max(1.0D, Math.min(8.0D, top - bottom));
                for (int i = 0; i < pts; i++) {
                        // Steps down from the body in equal fractions; with i < pts the last point
                        // stops one step above the crop top.
                        double y = top - (top - bottom) * i / pts;
                        level.sendParticles(ModParticles.SPORE_MOTE.get(),
                                        land.getX() + 0.5D, y, land.getZ() + 0.5D, 1, 0.05D, 0.0D, 0.05D, 0.0D);
                }
        }

        /** A leashed or sitting drifter settles to REST. */
        private void updateRestPose() {
                boolean resting = this.isLeashed() || this.isOrderedToSit();
                VisualPose pose = this.visuals().pose();
                // Only IDLE and REST swap, so an ABILITY pose in progress is not cut short.
                if (resting && pose == VisualPose.IDLE) {
                        this.visuals().holdPose(VisualPose.REST);
                } else if (!resting && pose == VisualPose.REST) {
                        this.visuals().holdPose(VisualPose.IDLE);
                }
        }

        /**
         * Gallery displays handle their own interaction; a glass bottle collects spores, anything
         * else goes to TameableCreature.
         */
        @Override
        @SuppressWarnings("null")
        public InteractionResult mobInteract(Player player, InteractionHand hand) {
                // Gallery displays are checked first, so even a bottle used on a display never
                // collects spores.
                if (GalleryDisplays.isDisplay(this)) {
                        return GalleryDisplays.interact(this, player, hand);
                }
                ItemStack held = player.getItemInHand(hand);
                // Any other item goes to the parent, which covers taming with bone meal and
                // breeding.
                if (!held.is(Items.GLASS_BOTTLE)) {
                        return super.mobInteract(player, hand);
                }
                if (!(this.level() instanceof ServerLevel level)) {
                        // Client side guesses: babies pass, adults report success so the hand
                        // swings; the server makes the real decision.
                        return this.isBaby() ? InteractionResult.PASS : InteractionResult.SUCCESS;
                }

                Item spores = BuiltInRegistries.ITEM.getValue(DRIFTER_SPORES);
                if (spores == Items.AIR) {
                        return InteractionResult.PASS;
                }
                // Age, taming, ownership and the cooldown all feed the rules check; a drifter
                // never bottled has bottleReadyAt at Long.MIN_VALUE.
                if (DrifterRules.mayBottle(
                                this.isBaby(), this.isTame(), this.isOwnedBy(player), level.getGameTime(),
                                this.bottleReadyAt)) {
                        // Vanilla's filled-result helper swaps one bottle for the spores,
                        // shrinking the held stack and placing the result.
                        player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, new ItemStack(spores)));
                        // The cooldown is stamped only after a successful fill, so refused
                        // attempts cost nothing.
                        this.bottleReadyAt = DrifterRules.nextBottle(level.getGameTime());
                        level.playSound(null, this.blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.NEUTRAL, 1.0F, 1.2F);
                        level.sendParticles(ModParticles.SPORE_MOTE.get(),
                                        this.getX(), this.getY() + 0.4D, this.getZ(), 8, 0.3D, 0.2D, 0.3D, 0.0D);
                        return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.PASS;
        }

        @Nullable
        @Override protected SoundEvent getAmbientSound() { return ModSounds.SPORE_DRIFTER_AMBIENT.get(); }
        @Override protected SoundEvent getHurtSound(DamageSource source) { return ModSounds.SPORE_DRIFTER_HURT.get(); }
        @Override protected SoundEvent getDeathSound() { return ModSounds.SPORE_DRIFTER_DEATH.get(); }

        @Override
        protected void addAdditionalSaveData(ValueOutput output) {
                super.addAdditionalSaveData(output);
                // Skipping Long.MIN_VALUE leaves never-bottled drifters without the key; reading
                // falls back to the same value, so the round trip keeps that state.
                if (this.bottleReadyAt != Long.MIN_VALUE) {
                        output.putLong(BOTTLE_KEY, this.bottleReadyAt);
                }
        }

        @Override
        protected void readAdditionalSaveData(ValueInput input) {
                super.readAdditionalSaveData(input);
                this.bottleReadyAt = input.getLongOr(BOTTLE_KEY, Long.MIN_VALUE);
        }

}
