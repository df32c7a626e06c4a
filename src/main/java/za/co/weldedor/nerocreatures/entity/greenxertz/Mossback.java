package za.co.weldedor.nerocreatures.entity.greenxertz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdCohesionGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdMember;
import za.co.weldedor.nerocreatures.entity.ai.shared.PreyFleeGoal;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Mossback, a grazing herd animal. Grazes the grass under its feet (bone-mealing it on a
 * cooldown), keeps with its herd, flees predators and sleeps at night.
 */
public class Mossback extends LivestockCreature implements HerdMember {
        /** How often the sleep pose is re-checked, in ticks. */
        private static final int SLEEP_CHECK_TICKS = 40;

        private final CadenceTimer grazeCadence = new CadenceTimer(MossbackRules.GRAZE_INTERVAL);

        /** {@link Long#MIN_VALUE} = no pending bite; otherwise the game time the leaf meets mouth. */
        private long fertiliseAt = Long.MIN_VALUE;

        /** Per-animal fertilise cooldown so one Mossback cannot carpet an entire field in minutes. */
        private long cooldownUntil = Long.MIN_VALUE;

        /** Until when this Mossback is alarmed (game time). */
        private long alarmUntil = Long.MIN_VALUE;

        private Vec3 alarmThreat = Vec3.ZERO;

        public Mossback(EntityType<? extends Mossback> type, Level level) {
                super(type, level, CreatureTier.COMMON);
        }

        public static AttributeSupplier.Builder createAttributes() {
            return LivestockCreature.createPetAttributes(CreatureTier.COMMON)
                    .add(Attributes.MAX_HEALTH, 22.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.20D)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.3D)
                    .add(Attributes.ATTACK_DAMAGE, 2.0D);
        }

        @Override
        protected void registerGoals() {
                super.registerGoals();
                // Above herd cohesion: fleeing predators comes first.
                this.goalSelector.addGoal(1, new PreyFleeGoal(
                                this, EcosystemTags.PREDATORS, 10.0D, 14.0D, 40, 100, 1.4D));
                // Keep near the herd.
                this.goalSelector.addGoal(5, new HerdCohesionGoal(this, 20.0D, 7.0D, 60, 1.0D));
        }

        @Override
        protected void customServerAiStep(ServerLevel level) {
                super.customServerAiStep(level);
                // Sleep is only re-evaluated every 40 ticks, so dozing or waking can lag by up to
                // 2 s.
                if (this.tickCount % SLEEP_CHECK_TICKS == 0) {
                        updateSleep(level);
                }
                long now = level.getGameTime();
                // A pending bite is handled before the far-tick and cadence returns, so a bite
                // already started still lands on a throttled tick. The field is cleared first so
                // each bite fires once.
                if (this.fertiliseAt != Long.MIN_VALUE && now >= this.fertiliseAt) {
                        this.fertiliseAt = Long.MIN_VALUE;
                        fertilise(level, now);
                }

                // Far-tick throttle: an idle herd nobody is near has no value applying a grass graze.
                if (this.farTick().skip(this)) {
                        return;
                }
                if (!this.grazeCadence.ready(now, this.getId())) {
                        return;
                }
                // Don't graze while asleep, and don't graze while still en route.
                if (this.visuals().pose() != VisualPose.REST
                                && this.getNavigation().isDone()
                                && MossbackRules.mayGraze(!this.isBaby(), onGrass(level))) {
                        // The bite lands 30 ticks later, inside the 60-tick pose. Grass, age and
                        // cooldown are all checked again at that moment, because the animal may
                        // have moved.
                        this.visuals().playPose(VisualPose.ABILITY, MossbackRules.GRAZE_POSE_TICKS);
                        ModSounds.MOSSBACK_GRAZE.play(this);
                        this.fertiliseAt = now + MossbackRules.FERTILISE_AT_TICK;
                }
        }

        private BlockPos grazed() {
                // The grass check and the bone meal both use this position, so they always address
                // the same block.
                return this.getBlockPosBelowThatAffectsMyMovement();
        }

        private boolean onGrass(ServerLevel level) {
                BlockPos under = grazed();
                // A position in an unloaded chunk reads as not grass.
                return level.isLoaded(under) && level.getBlockState(under).is(Blocks.GRASS_BLOCK);
        }

        /** The bite lands: either bone-meal the grass it stands on, or just crop a bite. */
        private void fertilise(ServerLevel level, long now) {
                BlockPos ground = grazed();
                boolean onGrass = onGrass(level);

                // Only ask the griefing gate when the answer can matter.
                boolean allowed = onGrass
                                && now >= this.cooldownUntil
                                && CreatureGriefing.mayAlter(level, this, ground,
                                        NeroCreaturesConfig.MOSSBACK_FERTILISES,
                                        CreatureGriefing.Change.PLACE);

                // The griefing gate and the cooldown are folded into allowed and short-circuit.
                // The rules call re-checks adult and grass itself.
                MossbackRules.Graze grazing = MossbackRules.fertilise(
                                !this.isBaby(), onGrass, now, this.cooldownUntil, allowed);
                if (grazing == MossbackRules.Graze.NONE) {
                        return;
                }

                // Spore particles show for both a plain bite and a fertilise.
                level.sendParticles(ModParticles.SPORE_MOTE.get(), getX(), getY() + 0.2D, getZ(),
                                4, 0.4D, 0.1D, 0.4D, 0.0D);

                // Start the cooldown only when the bone meal actually grew something.
                if (grazing == MossbackRules.Graze.FERTILISE
                                && BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, ground)) {
                        // For example, a grow at game time 5,000 blocks the next fertilise until
                        // 6,200.
                        this.cooldownUntil = now + MossbackRules.FERTILISE_COOLDOWN;
                        level.levelEvent(1505, ground, 15);
                        level.playSound(null, ground, SoundEvents.BONE_MEAL_USE,
                                        SoundSource.NEUTRAL, 0.5F, 1.0F);
                } else {
                        // Otherwise just the sound of a bite of grass.
                        level.playSound(null, ground, SoundEvents.GRASS_BREAK,
                                        SoundSource.NEUTRAL, 0.4F, 1.0F);
                }
        }

        /** Curl up when it is dark out, it has nowhere to be, and nobody is bothering it. */
        @SuppressWarnings("null")
        private void updateSleep(ServerLevel level) {
                // alarmUntil starts at Long.MIN_VALUE, so it never blocks sleep until an alarm is
                // raised.
                boolean shouldSleep = level.isDarkOutside()
                                && this.getNavigation().isDone()
                                && this.getTarget() == null
                                && this.getLastHurtByMob() == null
                                && !this.isInLove()
                                // The herd is still sounding the alarm: stay up.
                                && level.getGameTime() >= this.alarmUntil;

                VisualPose pose = this.visuals().pose();
                // Only IDLE and REST are swapped. Any other pose, such as a graze in progress, is
                // left alone until a later check.
                if (shouldSleep && pose == VisualPose.IDLE) {
                        this.visuals().holdPose(VisualPose.REST);
                } else if (!shouldSleep && pose == VisualPose.REST) {
                        this.visuals().holdPose(VisualPose.IDLE);
                }
        }

        /** Marks this Mossback alarmed about a threat until the given game time. */
        @Override
        public void raiseAlarm(Vec3 threat, long untilGameTime) {
                // A later alarm replaces the previous end time, even when it ends sooner.
                this.alarmThreat = threat;
                this.alarmUntil = untilGameTime;
        }

        @Override
        public long alarmUntil() {
                return this.alarmUntil;
        }

        @Override
        public Vec3 alarmThreat() {
                return this.alarmThreat;
        }

        @Override protected SoundEvent getAmbientSound() { return ModSounds.MOSSBACK_AMBIENT.get(); }
        @Override protected SoundEvent getHurtSound(DamageSource source) { return ModSounds.MOSSBACK_HURT.get(); }
        @Override protected SoundEvent getDeathSound() { return ModSounds.MOSSBACK_DEATH.get(); }
}
