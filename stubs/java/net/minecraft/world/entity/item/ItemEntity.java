/* Stand-in for net.minecraft.world.entity.item.ItemEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * An item stack lying in the world. It falls, and once its pick-up delay is over a player touching it takes
 * what fits into their inventory; after 6000 ticks it is gone.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public int getAge() {
        return age;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower == null ? null : thrower.getUUID();
    }

    /** Who threw the item, when it is in this level. */
    public Entity getOwner() {
        return thrower == null ? null : level().getEntity(thrower);
    }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Only air drag applies here, unlike Minecraft, which also slows an item by the friction
        // of the block it rests on and bounces it on landing.
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (pickupDelay > 0) pickupDelay--;
        if (level().isClientSide()) return;
        if (++age >= 6000) {
            discard();
            return;
        }
        // Matching stacks lying near each other are never merged here, unlike Minecraft, which
        // joins them as they tick.
        if (pickupDelay == 0) {
            for (Player player : level().players()) {
                if (!player.isAlive() || player.isSpectator() || !player.getBoundingBox().inflate(1.0, 0.5, 1.0).intersects(getBoundingBox())) continue;
                player.getInventory().add(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        if (thrower != null) output.putString("Thrower", thrower.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        String stored = input.getStringOr("Thrower", "");
        thrower = stored.isEmpty() ? null : UUID.fromString(stored);
    }
}
