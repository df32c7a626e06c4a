/* Stand-in for net.minecraft.world.entity.LivingEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with health, attributes, effects and equipment. Damage lowers health; at zero it dies
 * ({@link #die}: loot and experience drop) and is removed as KILLED 20 ticks later. Each tick it moves by
 * {@link #travel} with its input ({@link #xxa}, {@link #zza}) or, when a player steers it, its rider's.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float speed;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeUpdated);
        this.health = getMaxHealth();
        refreshDimensions();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.SCALE).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY);
    }

    // -------------------------------------------------------- attributes

    /** The instance, or null when this entity lacks the attribute. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    /** A lower max health pulls health down with it; a new scale resizes the box. */
    protected void onAttributeUpdated(AttributeInstance instance) {
        Attribute changed = instance.getAttribute().value();
        if (changed == Attributes.MAX_HEALTH.value() && health > getMaxHealth()) setHealth(getMaxHealth());
        if (changed == Attributes.SCALE.value()) refreshDimensions();
    }

    public float getScale() {
        return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose).scale(getScale(), getScale());
    }

    public EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    // ------------------------------------------------------------- health

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    // ------------------------------------------------------------- damage

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /**
     * Lowers health by {@code amount} and notes who struck; at zero health the entity dies. False when the
     * hit was refused (invulnerable, already dead).
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // This stub has no armor, no invulnerability frames and no knockback, so the full amount
        // comes off health on every hit. Minecraft reduces damage by armor and ignores a hit
        // within the cooldown after the last one unless it is larger.
        if (isRemoved() || isDeadOrDying() || amount < 0.0F || isInvulnerableTo(level, source)) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
            if (attacker instanceof Player player) lastHurtByPlayer = player;
        }
        setHealth(getHealth() - amount);
        hurtTime = hurtDuration = 10;
        if (isDeadOrDying()) {
            makeSound(getDeathSound());
            die(source);
        } else {
            makeSound(getHurtSound(source));
        }
        return true;
    }

    private void makeSound(SoundEvent sound) {
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /** Dies once: the killer is told, then loot and experience drop. Removal follows in {@link #tickDeath}. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel server) {
            if (source.getEntity() instanceof LivingEntity killer) killer.killedEntity(server, this, source);
            dropAllDeathLoot(server, source);
        }
    }

    /** Called on the killer; true when the kill was taken note of. */
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) {
        return true;
    }

    public Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    /** The type's default loot table ({@code <ns>:entities/<path>}), then the entity's own drops, then experience. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        Identifier type = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        LootTable table = level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(type.getNamespace(), "entities/" + type.getPath())));
        // Only THIS_ENTITY and ORIGIN are passed, so table conditions on the killer or the damage
        // source find nothing. Minecraft also passes the damage source and the attackers.
        table.getRandomItems(new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position()).create(LootContextParamSets.ENTITY))
                .forEach(stack -> spawnAtLocation(level, stack));
        // Here any player hit counts for the rest of the entity's life; Minecraft counts only one
        // within the last 100 ticks.
        dropCustomDeathLoot(level, source, lastHurtByPlayer != null);
        dropExperience(level, source.getEntity());
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /** Experience drops only for a kill a player took part in. */
    protected void dropExperience(ServerLevel level, Entity killer) {
        int amount = getExperienceReward(level, killer);
        if (lastHurtByPlayer != null && shouldDropExperience() && amount > 0) {
            // This stub drops one orb holding the whole amount, while Minecraft splits the reward
            // over several orbs.
            level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), amount));
        }
    }

    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return 0;
    }

    public boolean shouldDropExperience() {
        return true;
    }

    /** Counts the ticks after death; at 20 the body is removed. */
    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return 1.0F;
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && isAlive();
    }

    // ------------------------------------------------------------- effects

    /** Adds the effect, or replaces a weaker or shorter one of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && !old.isReplacedBy(effect)) return false;
        // The new effect replaces the old one whole, and no attribute modifiers are applied.
        // Minecraft merges the two and applies modifiers such as the speed change.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    private void tickEffects() {
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    // ----------------------------------------------------------- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /**
     * The pick-up animation of {@code amount} items flying into this entity. It only shows on clients,
     * and the stand-in draws nothing, so it leaves no trace.
     */
    public void take(Entity entity, int amount) {
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(slotOf(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(slotOf(hand), stack);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    // --------------------------------------------------------- using items

    /** Starts holding use of the item in {@code hand}; each tick its {@code onUseTick} runs. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedItemHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    /** Lets go early: the item's {@code releaseUsing} runs with the ticks left. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** One tick of use; switching the held item stops it, and running out of time finishes it. */
    private void updateUsingItem() {
        if (!isUsingItem()) return;
        // This stub compares the held stack by identity; Minecraft keeps going as long as the held
        // stack is still the same item.
        if (getItemInHand(usedItemHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            setItemInHand(usedItemHand, useItem.finishUsingItem(level(), this));
            stopUsingItem();
        }
    }

    // -------------------------------------------------------------- ticking

    /** One tick: item use, thinking and moving (the legs swing with the distance walked), dying. */
    @Override
    public void tick() {
        super.tick();
        updateUsingItem();
        Vec3 before = position();
        aiStep();
        Vec3 walked = position().subtract(before);
        walkAnimation.update((float) Math.min(Math.sqrt(walked.x * walked.x + walked.z * walked.z) * 4.0, 1.0), 0.4F);
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        // This stub always thaws by 2 per tick; Minecraft adds freeze ticks while the entity is in
        // powder snow.
        setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        if (!level().isClientSide()) tickEffects();
    }

    /** Thinks (server side, when able) and then moves. */
    public void aiStep() {
        if (isImmobile()) {
            xxa = zza = yya = 0.0F;
        } else if (!level().isClientSide()) {
            serverAiStep();
        }
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            Vec3 ridden = getRiddenInput(rider, input);
            tickRidden(rider, ridden);
            setSpeed(getRiddenSpeed(rider));
            travel(ridden);
        } else {
            travel(input);
        }
    }

    protected void serverAiStep() {
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    /** Walks by {@code input} at {@link #getSpeed}, moves, then lets gravity and drag act. */
    public void travel(Vec3 input) {
        // This stub uses fixed drag and a fifth of the speed in the air. Minecraft takes friction
        // from the block underfoot, so ice slides, and moves entities differently in water and
        // lava.
        moveRelative(onGround() ? getSpeed() : getSpeed() * 0.2F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double drag = onGround() ? 0.546 : 0.91;
        double gravity = isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY);
        setDeltaMovement(motion.x * drag, (motion.y - gravity) * 0.98, motion.z * drag);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    protected Vec3 getRiddenInput(Player rider, Vec3 selfInput) {
        return selfInput;
    }

    protected void tickRidden(Player rider, Vec3 input) {
    }

    protected float getRiddenSpeed(Player rider) {
        return getSpeed();
    }

    public boolean canStandOnFluid(FluidState fluid) {
        return false;
    }

    public void setYBodyRot(float rot) {
        yBodyRot = rot;
    }

    public void setYHeadRot(float rot) {
        yHeadRot = rot;
    }

    /** Whether no solid block lies on the line between the eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        // This stub samples points a quarter block apart and tests isSolid. Minecraft casts a ray
        // against collision shapes and returns false past 128 blocks.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            if (level().getBlockState(BlockPos.containing(from.lerp(to, i / (double) steps))).isSolid()) return false;
        }
        return true;
    }

    /**
     * Moves to the ground at or below (x, y, z) when there is ground there and room for this entity;
     * false (and no move) otherwise.
     */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > level().getMinY() && !level().getBlockState(pos.below()).isSolid()) pos = pos.below();
        if (!level().getBlockState(pos.below()).isSolid() || !level().noCollision(this, makeBoundingBox(new Vec3(x, pos.getY(), z)))) return false;
        teleportTo(x, pos.getY(), z);
        return true;
    }

    // --------------------------------------------------------------- saving

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putFloat("Health", health);
        output.putInt("HurtTime", hurtTime);
        output.putInt("DeathTime", deathTime);
        attributes.save(output);
        List<SavedEffect> effects = new ArrayList<>();
        for (MobEffectInstance e : activeEffects.values()) {
            Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value());
            if (id != null) effects.add(new SavedEffect(id.toString(), e.getAmplifier(), e.getDuration()));
        }
        // Only id, amplifier and duration are saved, so an effect's ambient and particle flags are
        // lost across a save, unlike Minecraft.
        output.store("active_effects", SavedEffect.CODEC, effects);
        Map<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) worn.put(slot, stack); });
        output.store("equipment", EQUIPMENT_CODEC, worn);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        attributes.load(input);
        setHealth(input.getFloatOr("Health", health));
        hurtTime = input.getIntOr("HurtTime", hurtTime);
        deathTime = input.getIntOr("DeathTime", deathTime);
        for (SavedEffect e : input.read("active_effects", SavedEffect.CODEC).orElse(List.of())) {
            MobEffect effect = BuiltInRegistries.MOB_EFFECT.getValue(Identifier.parse(e.id()));
            if (effect != null) addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), e.duration(), e.amplifier()));
        }
        input.read("equipment", EQUIPMENT_CODEC).ifPresent(equipment::putAll);
    }

    /** What is held and worn, by slot. */
    private static final Codec<Map<EquipmentSlot, ItemStack>> EQUIPMENT_CODEC =
            Codec.unboundedMap(Codec.STRING.xmap(EquipmentSlot::valueOf, EquipmentSlot::name), ItemStack.CODEC);

    /** An effect as saved: its id, level and remaining ticks. */
    private record SavedEffect(String id, int amplifier, int duration) {
        static final Codec<List<SavedEffect>> CODEC = RecordCodecBuilder.<SavedEffect>create(i -> i.group(
                Codec.STRING.fieldOf("id").forGetter(SavedEffect::id),
                Codec.INT.fieldOf("amplifier").forGetter(SavedEffect::amplifier),
                Codec.INT.fieldOf("duration").forGetter(SavedEffect::duration)
        ).apply(i, SavedEffect::new)).listOf();
    }
}
