package za.co.weldedor.nerocreatures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.EntitySaves;
import za.co.weldedor.nerocreatures.entity.Spawns;

/** What the job tests do over and over: spawn a creature as a command would, reload one, feed one tame. */
public final class Spawning {
    private Spawning() {}

    /** Created, finalized and added on the ground (y 64) at (x, z). */
    public static <T extends Mob> T spawn(Host host, EntityType<T> type, double x, double z) {
        return Spawns.mob(host, type, x, 64, z);
    }

    /** The creature as the world would save and load it again: a new copy of it joins in its place. */
    @SuppressWarnings("unchecked")
    public static <T extends Mob> T reload(Host host, T mob) {
        CompoundTag saved = EntitySaves.save(mob, host.level());
        mob.discard();
        T loaded = (T) mob.getType().create(host.level(), EntitySpawnReason.LOAD);
        EntitySaves.load(loaded, saved, host.level());
        host.level().addFreshEntity(loaded);
        return loaded;
    }

    /** {@code player} feeds {@code food} until the creature takes it. */
    public static <T extends TamableAnimal> T tame(T pet, Player player, Item food) {
        for (int i = 0; i < 40 && !pet.isTame(); i++) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food));
            player.interactOn(pet, InteractionHand.MAIN_HAND);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return pet;
    }
}
