/* Stand-in for net.minecraft.world.entity.TamableAnimal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An animal a player can tame: it then has an owner (kept by UUID) and can be ordered to sit. */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private EntityReference<LivingEntity> owner;
    private boolean tame;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        // applyTamingSideEffects is ignored in this stub; in the game, true also runs the type's
        // taming side effects.
        this.tame = tame;
    }

    /** Becomes {@code player}'s. */
    public void tame(Player player) {
        // No tame-animal advancement trigger fires here, unlike the game, which fires one for a
        // server player.
        setTame(true, true);
        setOwner(player);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner == null ? null : EntityReference.of(owner);
    }

    @Override
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return owner != null && owner.getUUID().equals(entity.getUUID());
    }

    public boolean isOrderedToSit() {
        return orderedToSit;
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) output.putString("Owner", owner.getUUID().toString());
        output.putBoolean("Sitting", orderedToSit);
    }

    /** An owner in the data makes the animal tame. */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String stored = input.getStringOr("Owner", "");
        owner = stored.isEmpty() ? null : new EntityReference<>(UUID.fromString(stored));
        setTame(owner != null, false);
        orderedToSit = input.getBooleanOr("Sitting", false);
    }
}
