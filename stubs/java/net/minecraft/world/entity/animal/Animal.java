/* Stand-in for net.minecraft.world.entity.animal.Animal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A mob that breeds. Fed its food as a ready adult it falls in love for 600 ticks; two in love that
 * {@link #canMate} make a baby through {@link #spawnChildFromBreeding} (called by the breed goal).
 */
public abstract class Animal extends AgeableMob {
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAnimalAttributes() {
        return createMobAttributes();
    }

    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    /** Falls in love, crediting {@code player} (or nobody) with it. */
    public void setInLove(Player player) {
        // No hearts are shown here, unlike Minecraft, which broadcasts a love event to nearby
        // clients when an animal falls in love.
        inLove = 600;
        loveCause = player == null ? null : player.getUUID();
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public void resetLove() {
        inLove = 0;
    }

    /** The player who caused the love, when they are in this level. */
    public ServerPlayer getLoveCause() {
        return loveCause != null && level() instanceof ServerLevel level
                && level.getEntity(loveCause) instanceof ServerPlayer player ? player : null;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** Feeding: a ready adult falls in love, a baby grows a tenth of the way up; the food is used unless creative. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean ready = getAge() == 0 && canFallInLove();
        if (!isFood(stack) || !ready && !isBaby()) return super.mobInteract(player, hand);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        if (ready) setInLove(player);
        else setAge(getAge() - getAge() / 10);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    /** Makes the baby, places it at this parent and adds it to the level. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        finalizeSpawnChildFromBreeding(level, partner, child);
        level.addFreshEntity(child);
    }

    /** Both parents rest for 6000 ticks and stop loving; the breeder gets experience. */
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, AgeableMob child) {
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        // The orb always drops here, and the love cause earns no stat or advancement, unlike
        // Minecraft, which credits the breeding player and drops experience only when mob loot is
        // on.
        level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), getRandom().nextInt(7) + 1));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("InLove", inLove);
        if (loveCause != null) output.putString("LoveCause", loveCause.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inLove = input.getIntOr("InLove", 0);
        String cause = input.getStringOr("LoveCause", "");
        loveCause = cause.isEmpty() ? null : UUID.fromString(cause);
    }
}
