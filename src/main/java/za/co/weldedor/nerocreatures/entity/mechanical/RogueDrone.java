package za.co.weldedor.nerocreatures.entity.mechanical;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Rogue Drone — a lesser mechanical that glides under low gravity, telegraphs
 * its leaps with the {@code ABILITY} pose and sparks when it dies.
 */
public class RogueDrone extends AbstractAndroid {

    private static final float LEAP_STRENGTH = 0.4F;
    /**
     * The pose runs 16 ticks, six past the 10-tick wind-up, so it still shows during the launch.
     */
    private static final int LEAP_CLIP_TICKS = 16;
    /** Wind-up before launch. */
    private static final int LEAP_TELEGRAPH_TICKS = 10;

    /** Static-burst on death: a soft repel ring of this radius... */
    private static final double BURST_RADIUS = 2.5;
    /** ...pushing with this horizontal strength... */
    private static final double BURST_PUSH = 0.4;
    /** ...to at most this many living neighbours. */
    private static final int BURST_MAX_PUSHED = 6;

    /** Lowered gravity for the glide. */
    private static final double GLIDE_GRAVITY = 0.035;
    /** Raised safe fall distance for the glide. */
    private static final double GLIDE_SAFE_FALL = 12.0;

    public RogueDrone(EntityType<? extends RogueDrone> type, Level level) {
        super(type, level, CreatureTier.LESSER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.LESSER)
                .m_22268_(Attributes.f_22276_, 14.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                // The glide: lighter gravity means "hovers then settles".
                .m_22268_(LegacyCreatureAttributes.gravity(), GLIDE_GRAVITY)
                // And gentler landings after long falls.
                .m_22268_(LegacyCreatureAttributes.SAFE_FALL_DISTANCE, GLIDE_SAFE_FALL);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // At priority 2 the leap ranks ahead of the melee chase at 3.
        this.f_21345_.m_25352_(2, new TelegraphedLeapGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.20D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.ROGUE_DRONE_AMBIENT.get();
    }

    /**
     * On death the drone shorts out: sparks, a fizz, and every living thing
     * near it is pushed radially away.
     */
    @Override
    public void m_6667_(DamageSource source) {
        // The parent's death handling runs first; the burst then happens only on the server.
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel server) {
            shortOut(server);
        }
    }

    private void shortOut(ServerLevel server) {
        server.m_8767_(ModParticles.STATIC_SPARK.get(),
                m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                20, 0.3D, 0.3D, 0.3D, 0.2D);
        m_5496_(SoundEvents.f_11928_, 0.6F, 1.6F);

        List<LivingEntity> nearby = server.m_6443_(LivingEntity.class,
                m_20191_().m_82400_(BURST_RADIUS),
                e -> e != this && e.m_6084_());
        int pushed = 0;
        for (LivingEntity other : nearby) {
            // The counter advances before the overlap check, so a neighbour skipped below still
            // uses one of the six slots.
            if (pushed++ >= BURST_MAX_PUSHED) break;
            Vec3 away = new Vec3(other.m_20185_() - m_20185_(), 0.0D, other.m_20189_() - m_20189_());
            // A neighbour directly above or below has no horizontal direction to push along.
            if (away.m_82556_() < 1.0E-4D) continue;
            // A neighbour 3 blocks due east becomes (0.4, 0, 0), whatever its distance inside the
            // radius.
            away = away.m_82541_().m_82490_(BURST_PUSH);
            // Every pushed neighbour also gets a fixed 0.15 vertical component.
            other.m_5997_(away.f_82479_, 0.15D, away.f_82481_);
            other.f_19864_ = true;
        }
    }

    /**
     * The leap: crouch with the {@code ABILITY} pose, hold for the telegraph
     * window while looking at the target, then launch along the target
     * bearing. Only used between 2 and 4 blocks from the target.
     */
    private static final class TelegraphedLeapGoal extends Goal {

        private final RogueDrone drone;
        private int ticks;

        TelegraphedLeapGoal(RogueDrone drone) {
            this.drone = drone;
            this.m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (drone.m_20160_() || !drone.m_20096_()) return false;
            LivingEntity target = drone.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            double distanceSqr = drone.m_20280_(target);
            // Squared distances 4 to 16 are 2 to 4 blocks, e.g. 3 blocks gives 9. The random roll
            // keeps the leap from firing every time the target is in range.
            return distanceSqr >= 4.0D && distanceSqr <= 16.0D
                    && drone.m_217043_().m_188503_(m_186073_(5)) == 0;
        }

        @Override
        public boolean m_8045_() {
            // The ≤ keeps the goal alive into the tick after launch; after that it lasts only
            // while the drone is airborne.
            return ticks <= LEAP_TELEGRAPH_TICKS || !drone.m_20096_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            // The goal object is reused, so the count must restart on each start.
            ticks = 0;
            drone.m_21573_().m_26573_();
            // Wind-up pose.
            drone.visuals().playPose(VisualPose.ABILITY, LEAP_CLIP_TICKS);
            ModSounds.ROGUE_DRONE_LEAP.play(drone);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = drone.m_5448_();
            ticks++;
            // Ticks 1 to 9 only hold the gaze; the launch can happen only at exactly tick 10.
            if (ticks < LEAP_TELEGRAPH_TICKS) {
                // Telegraph: hold the coil and keep the gaze locked.
                if (target != null) {
                    drone.m_21563_().m_24960_(target, 30.0F, 30.0F);
                }
                return;
            }
            // No target or no ground at tick 10 means no launch, and the goal then ends.
            if (ticks == LEAP_TELEGRAPH_TICKS && target != null && drone.m_20096_()) {
                Vec3 motion = drone.m_20184_();
                Vec3 toward = new Vec3(target.m_20185_() - drone.m_20185_(), 0.0D,
                        target.m_20189_() - drone.m_20189_());
                // Guards the normalise when the target is straight above or below; a near-zero
                // vector is used as it is.
                if (toward.m_82556_() > 1.0E-7D) {
                    // Standing still with the target due east gives (0.4, 0, 0); current motion
                    // adds a fifth of itself.
                    toward = toward.m_82541_().m_82490_(0.4D)
                            .m_82549_(motion.m_82490_(0.2D));
                }
                // The velocity is replaced, not added to, with 0.4 upward.
                drone.m_20334_(toward.f_82479_, LEAP_STRENGTH, toward.f_82481_);
            }
        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.ROGUE_DRONE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.ROGUE_DRONE_DEATH.get();
    }
}
