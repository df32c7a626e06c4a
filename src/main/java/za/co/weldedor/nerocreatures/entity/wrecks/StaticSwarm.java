/*
 * A hostile flying swarm that chases its target and shocks it on a cooldown. Each pulse period it
 * also takes charge from nearby survival players' chargeable items, up to MAX_PLAYERS of them, and
 * heals by the units taken. Every STORM_CHECK_TICKS in the overworld, a non-persistent swarm is
 * discarded unless it is thundering or it is in a wreck habitat. Bright block light makes it drop
 * its target and drift off. A glass bottle used on it at half health or less turns it into a jar
 * item and removes it.
 */
package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.spawn.HabitatTags;
import za.co.weldedor.nerolandcore.worldgen.SpaceTags;

/**
 * Flying Wreck cloud. Drains charge from nearby players' chargeable items and heals from it;
 * bottleable into a Static Jar at low health.
 */
public class StaticSwarm extends NeroCreatureEntity implements Enemy {
    /**
     * Counts down once per server AI tick. It starts at a full period, so the first pulse comes
     * PULSE_TICKS after the swarm is created.
     */
    private int nextPulse = SwarmRules.PULSE_TICKS;

    public StaticSwarm(EntityType<? extends StaticSwarm> type, Level level) {
        super(type, level, CreatureTier.COMMON);
        // The move control lets the swarm fly in all directions instead of walking, with 20 as its
        // turn limit.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The large safe fall distance keeps falls from hurting the swarm when it drops out of the
        // air.
        return createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.5D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 20.0D)
                .add(Attributes.SAFE_FALL_DISTANCE, 256.0D);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. The chase goal at 2 claims MOVE and LOOK, so it overrides random
        // flying at 7 and player looking at 8 while a target is usable.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new SwarmChaseGoal(this));
        goalSelector.addGoal(7, new WaterAvoidingRandomFlyingGoal(this, 0.8D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true));
    }

    @Override
    protected boolean omnidirectionalAirMover() {
        return !this.onGround();
    }

    boolean mayEnter(BlockPos pos) {
        Level level = this.level();
        // Only block light counts, not sky light, so daylight never blocks a spot. Outside the
        // overworld tooBright is false, so every position is allowed. Example: next to a torch at
        // light 14 the check fails, at 9 it passes.
        return !SwarmRules.tooBright(level.dimension() == Level.OVERWORLD, level.getBrightness(LightLayer.BLOCK, pos));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The check runs every 20 ticks. It returns true only when the swarm was discarded, which
        // stops the pulse logic for a swarm that is gone.
        if (this.tickCount % SwarmRules.STORM_CHECK_TICKS == 0 && this.overworldCheck(level)) return;

        // When farTick skips, nextPulse keeps falling below zero. The pulse then fires on the
        // first later tick that is not skipped.
        if (--this.nextPulse > 0 || this.farTick().skip(this)) return;
        this.nextPulse = SwarmRules.PULSE_TICKS;
        this.pulse(level);
    }

    /**
     * Overworld swarms that are not persistent dissolve outside wreck habitats unless a
     * thunderstorm is raging, and move away from brightly lit spots.
     *
     * @return true when the swarm vanished and no further logic should run
     */
    private boolean overworldCheck(ServerLevel level) {
        // Non-overworld swarms return here, so space swarms neither vanish nor flee light.
        if (level.dimension() != Level.OVERWORLD) return false;
        BlockPos pos = this.blockPosition();
        // Persistent swarms skip the vanish rule but still reach the light check below.
        if (!this.isPersistenceRequired()
                && SwarmRules.vanishes(true, level.isThundering(), SpaceTags.biomeIn(level, pos, HabitatTags.WRECKS))) {
            level.sendParticles(ModParticles.STATIC_SPARK.get(),
                    this.getX(), this.getY() + 0.5D, this.getZ(), 10, 0.4D, 0.4D, 0.4D, 0.05D);
            this.discard();
            return true;
        }
        if (!this.mayEnter(pos)) {
            // Too bright here: drop the target and drift up and away.
            this.setTarget(null);
            // nextInt(17) - 8 gives an offset from -8 to 8 on each horizontal axis, and the
            // destination is 4 blocks up.
            this.getNavigation().moveTo(this.getX() + this.random.nextInt(17) - 8.0D,
                    this.getY() + 4.0D, this.getZ() + this.random.nextInt(17) - 8.0D, 1.0D);
        }
        return false;
    }

    private void pulse(ServerLevel level) {
        if (!SwarmRules.drainEnabled(NeroCreaturesConfig.STATIC_SWARM_DRAIN.get())) return;

        double rangeSq = SwarmRules.DRAIN_RADIUS * SwarmRules.DRAIN_RADIUS;
        // The inflated box is a cube. The squared-distance filter below trims it to a sphere of
        // DRAIN_RADIUS measured from the swarm's position.
        AABB box = this.getBoundingBox().inflate(SwarmRules.DRAIN_RADIUS);
        List<Player> players = level.getEntitiesOfClass(Player.class, box,
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative()
                        && this.distanceToSqr(p) <= rangeSq);
        // Only the first MAX_PLAYERS entries in the list's order are drained. Any others in range
        // get nothing this pulse.
        int targets = SwarmRules.take(players.size(), SwarmRules.MAX_PLAYERS);

        int drained = 0;
        for (int i = 0; i < targets; i++) {
            Player player = players.get(i);
            int units = drainPlayer(player);
            if (units > 0) {
                drained += units;
                arcTo(level, player);
            }
        }
        if (drained > 0) {
            // Example: two players each give one unit, so drained is 2 and the heal is 2 × 2.0 = 4
            // health.
            this.heal(drained * SwarmRules.HEAL_PER_UNIT);
            this.visuals().playPose(VisualPose.ABILITY, SwarmRules.DRAIN_POSE_TICKS);
            ModSounds.STATIC_SWARM_DRAIN.play(this);
        }
    }

    /** Drains up to one charge unit from the player's chargeable items; returns the units taken. */
    static int drainPlayer(Player player) {
        Inventory inventory = player.getInventory();
        int wanted = SwarmRules.MAX_UNITS_PER_PLAYER;
        int got = 0;
        // Slots are scanned in index order, and the scan stops once got reaches wanted. With
        // MAX_UNITS_PER_PLAYER at 1, the first stack that yields a unit ends the scan.
        for (int slot = 0; slot < inventory.getContainerSize() && got < wanted; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty() || !stack.is(WrecksLookups.CHARGEABLE)) continue;
            // Each stack is asked only for the units still needed. ChargeDrain decides how many it
            // actually gives.
            got += ChargeDrain.drain(stack, WrecksLookups.isItem(stack, WrecksLookups.PLASMA_CELL),
                    wanted - got);
        }
        // The inventory is marked changed only when something was taken.
        if (got > 0) inventory.setChanged();
        return got;
    }

    private void arcTo(ServerLevel level, Player player) {
        double mx = (this.getX() + player.getX()) * 0.5D;
        // The midpoint runs from just above the swarm to about chest height on the player.
        double my = (this.getY() + 0.4D + player.getY() + 1.0D) * 0.5D;
        double mz = (this.getZ() + player.getZ()) * 0.5D;
        // The horizontal spread is a quarter of the gap on each axis, so longer arcs spread wider.
        // A player 8 blocks away in x gives an x spread of 2.
        level.sendParticles(ModParticles.STATIC_SPARK.get(), mx, my, mz, 6,
                Math.abs(player.getX() - this.getX()) * 0.25D, 0.2D,
                Math.abs(player.getZ() - this.getZ()) * 0.25D, 0.02D);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery display copies get their own interaction before any bottling logic.
        if (GalleryDisplays.isDisplay(this)) return GalleryDisplays.interact(this, player, hand);

        ItemStack held = player.getItemInHand(hand);
        if (!held.is(Items.GLASS_BOTTLE)) return super.mobInteract(player, hand);
        // With the 16 max health set in createAttributes, bottling works at 8 health or less. A
        // dead swarm at 0 health is rejected.
        if (!SwarmRules.mayBottle(this.getHealth(), this.getMaxHealth())) return InteractionResult.PASS;
        // The client reports success without changing anything. Only the server swaps items and
        // removes the swarm.
        if (!(this.level() instanceof ServerLevel level)) return InteractionResult.SUCCESS;

        Item jar = WrecksLookups.item(WrecksLookups.STATIC_JAR);
        // If the jar item is not registered, the bottle stays unused and the swarm survives.
        if (jar == Items.AIR) return InteractionResult.PASS;
        // createFilledResult handles using up the bottle and handing over the jar.
        player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, new ItemStack(jar)));
        level.playSound(null, this.blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.HOSTILE, 1.0F, 1.6F);
        level.sendParticles(ModParticles.STATIC_SPARK.get(), this.getX(), this.getY() + 0.4D,
                this.getZ(), 12, 0.3D, 0.3D, 0.3D, 0.05D);
        // discard removes the swarm without a death, so the death sound is not played.
        this.discard();
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.STATIC_SWARM_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.STATIC_SWARM_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.STATIC_SWARM_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 0.4F;
    }

    /** Floats close to the target and taps it periodically. */
    static final class SwarmChaseGoal extends Goal {
        private final StaticSwarm swarm;
        /**
         * Ticks left until the next path update. start resets it to 0, so the first tick repaths
         * at once.
         */
        private int repath;
        /**
         * This cooldown is not reset by start or stop, so leaving and resuming the chase does not
         * allow an extra early shock.
         */
        private int shockCooldown;

        SwarmChaseGoal(StaticSwarm swarm) {
            this.swarm = swarm;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.swarm.getTarget();
            // The swarm will not chase a target standing in a spot too bright to enter.
            return target != null && target.isAlive() && this.swarm.mayEnter(target.blockPosition());
        }

        @Override
        public void start() { this.repath = 0; }

        /**
         * Stopping navigation keeps the swarm from carrying on to the last chase destination after
         * the goal ends.
         */
        @Override
        public void stop() { this.swarm.getNavigation().stop(); }

        @Override
        public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void tick() {
            LivingEntity target = this.swarm.getTarget();
            if (target == null) return;
            this.swarm.getLookControl().setLookAt(target, 30.0F, 30.0F);

            if (--this.repath <= 0) {
                this.repath = 10;
                // The path aims one block above the target's feet and is refreshed every 10 ticks,
                // not every tick.
                this.swarm.getNavigation().moveTo(target.getX(), target.getY() + 1.0D, target.getZ(), 1.0D);
            }
            // While cooling down, the swarm still looks and moves, but it cannot shock.
            if (this.shockCooldown > 0) { this.shockCooldown--; return; }
            // Reach is measured to the target's centre, so half its width is added. For a 0.6-wide
            // player, reach is 2.1 and the squared limit is 4.41.
            double reach = SwarmRules.SHOCK_RANGE + target.getBbWidth() * 0.5D;
            if (this.swarm.distanceToSqr(target) <= reach * reach && this.swarm.level() instanceof ServerLevel level) {
                this.shockCooldown = SwarmRules.SHOCK_INTERVAL_TICKS;
                this.swarm.doHurtTarget(level, target);
            }
        }
    }
}
