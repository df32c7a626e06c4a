/* Stand-in for net.minecraft.world.entity.Mob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A living entity with a mind: goal selectors, navigation, move and look control, a target. On the server
 * each tick {@link #serverAiStep} runs the target and goal selectors, navigation, move and look
 * control, then {@link #customServerAiStep}. Goals are registered from the constructor.
 */
public abstract class Mob extends LivingEntity {
    /** Past this distance from every player, a mob that may despawn is removed. */
    private static final double DESPAWN_DISTANCE_SQR = 128.0 * 128.0;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    protected int xpReward;
    public int ambientSoundTime;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean canPickUpLoot;
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** There is no pathfinding, so nothing reads a malus. */
    public void setPathfindingMalus(PathType type, float malus) {
    }

    /** Whether, off the ground, it moves straight toward where it wants to be rather than only forward. */
    protected boolean omnidirectionalAirMover() {
        return false;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public Sensing getSensing() {
        return sensing;
    }

    // ------------------------------------------------------------- ticking

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    /** The mob's thinking, once per server tick: despawn check, then AI unless it has none. */
    @Override
    protected void serverAiStep() {
        // This stub never ticks sensing and runs customServerAiStep after move and look control.
        // Minecraft ticks sensing first and calls customServerAiStep right after navigation.
        if (checkDespawn() || noAi || !(level() instanceof ServerLevel level)) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        customServerAiStep(level);
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    /** Removes a mob that may despawn once no player is within 128 blocks; true when it was removed. */
    private boolean checkDespawn() {
        if (persistenceRequired || requiresCustomPersistence() || !(level() instanceof ServerLevel level)) return false;
        double nearest = Double.MAX_VALUE;
        for (ServerPlayer player : level.players()) nearest = Math.min(nearest, distanceToSqr(player));
        // This stub removes a mob only when it is past 128 blocks. Minecraft also lets such a mob
        // vanish at random between 32 and 128 blocks once it has been idle for a while.
        if (nearest == Double.MAX_VALUE || nearest <= DESPAWN_DISTANCE_SQR || !removeWhenFarAway(nearest)) return false;
        discard();
        return true;
    }

    // -------------------------------------------------------------- target

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** A melee hit with this mob's attack damage. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // This stub deals damage only, unlike Minecraft, which also adds enchantment bonuses,
        // knockback and fire aspect.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurtServer(level, damageSources().mobAttack(this), damage);
    }

    // ------------------------------------------------------------ flags

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    /** A subclass's own reason never to despawn. */
    public boolean requiresCustomPersistence() {
        return isPassenger();
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        return true;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public Entity getLeashHolder() {
        return leashHolder;
    }

    /** Ties the mob to {@code holder}, or unties it with null. */
    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }

    // ---------------------------------------------------------- spawning

    /** Called once on a fresh spawn, before it is added to the level. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        // This stub returns groupData untouched. Minecraft also gives the mob a random
        // follow-range bonus and may make it left-handed.
        return groupData;
    }

    @Override
    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return xpReward;
    }

    // -------------------------------------------------------- interaction

    /** A player uses a hand on this mob: the mob's own {@link #mobInteract} decides. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ------------------------------------------------------------- sound

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    // ------------------------------------------------------------- saving

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
        output.putBoolean("CanPickUpLoot", canPickUpLoot);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", persistenceRequired);
        noAi = input.getBooleanOr("NoAI", noAi);
        canPickUpLoot = input.getBooleanOr("CanPickUpLoot", canPickUpLoot);
    }
}
