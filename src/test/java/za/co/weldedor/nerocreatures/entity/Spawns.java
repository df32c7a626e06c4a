/*
 * Gives server-backed tests a plains world, spawns mobs and items through the host's one level,
 * and drives its one player's hand through interactOn. It also kills with damage credited to the
 * player, round-trips a mob through EntitySaves, and counts items held or dropped nearby.
 */
package za.co.weldedor.nerocreatures.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.EntitySaves;

/** The creature job tests' world: a booted server, creatures spawned as a command does, and the player's hands. */
public final class Spawns {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Spawns() {
    }

    /** Boots {@code loader} on plains, a biome no habitat holds, so no natural spawn walks into a job. */
    public static Host boot(String loader) throws Exception {
        Host host = Host.boot(loader);
        host.level().setDefaultBiome(Identifier.withDefaultNamespace("plains"));
        return host;
    }

    /** Created, finalized and added on the ground (y 64) at (x, z). */
    public static <T extends Mob> T spawn(Host host, EntityType<T> type, double x, double z) {
        return mob(host, type, x, 64, z);
    }

    /**
     * Picks the COMMAND reason; AlphaJobsTest relies on commanded spawns never becoming alphas.
     */
    public static <T extends Mob> T mob(Host host, EntityType<T> type, double x, double y, double z) {
        return mob(host, type, EntitySpawnReason.COMMAND, x, y, z);
    }

    /**
     * Places the mob before finalizeSpawn so that the difficulty is read at its own block. The
     * same reason goes to create and finalizeSpawn, and the mob joins the level only after that
     * setup.
     */
    public static <T extends Mob> T mob(Host host, EntityType<T> type, EntitySpawnReason reason, double x, double y, double z) {
        T mob = type.create(host.level(), reason);
        mob.snapTo(x, y, z, 0.0F, 0.0F);
        mob.finalizeSpawn(host.level(), host.level().getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        host.level().addFreshEntity(mob);
        return mob;
    }

    public static ItemEntity item(Host host, ItemStack stack, double x, double y, double z) {
        // The stack becomes a loose item entity, which dropped can then count.
        ItemEntity item = new ItemEntity(host.level(), x, y, z, stack);
        host.level().addFreshEntity(item);
        return item;
    }

    /** Takes every creature and loose item away and puts the player back at spawn, healed and empty-handed. */
    public static void clear(Host host) {
        // Players are spared, so the host's player stays in the level while every other entity,
        // items included, is discarded.
        host.level().getEntities(EntityTypeTest.forClass(Entity.class), e -> !(e instanceof Player)).forEach(Entity::discard);
        host.player().getInventory().clearContent();
        host.player().setHealth(host.player().getMaxHealth());
        host.player().snapTo(0.5, 64, 0.5, 0.0F, 0.0F);
    }

    /** The player uses {@code item} on {@code target}; answers what the hand then holds. */
    public static ItemStack useOn(Host host, Item item, Entity target) {
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // The main hand is replaced first, so the given item is what the interaction sees.
        host.player().interactOn(target, InteractionHand.MAIN_HAND);
        return host.player().getMainHandItem();
    }

    /** The player strikes {@code victim} a lethal blow. */
    public static void kill(Host host, LivingEntity victim) {
        // A mobAttack source names the player as the attacker, so death rewards that need a player
        // killer apply.
        victim.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 1000.0F);
    }

    /** The creature as the world would save and load it again: a new copy of it joins in its place. */
    @SuppressWarnings("unchecked")
    public static <T extends Mob> T reload(Host host, T mob) {
        CompoundTag saved = EntitySaves.save(mob, host.level());
        // The original is discarded before the copy is added, so the two are never in the level
        // together.
        mob.discard();
        // The unchecked cast holds because the copy is created from the mob's own type.
        T loaded = (T) mob.getType().create(host.level(), EntitySpawnReason.LOAD);
        EntitySaves.load(loaded, saved, host.level());
        host.level().addFreshEntity(loaded);
        return loaded;
    }

    /** The player feeds {@code food} until the pet takes to them. */
    public static <T extends TamableAnimal> T tame(Host host, T pet, Item food) {
        return tame(pet, host.player(), food);
    }

    /** {@code player} feeds {@code food} until the creature takes it. */
    public static <T extends TamableAnimal> T tame(T pet, Player player, Item food) {
        // At most 40 feedings; a creature still wild after them comes back untamed, which the cap
        // test relies on.
        for (int i = 0; i < 40 && !pet.isTame(); i++) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food));
            player.interactOn(pet, InteractionHand.MAIN_HAND);
        }
        // Empties the hand so that leftover food does not reach the next interaction.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return pet;
    }

    /** How many of {@code item} the player carries. */
    public static int carried(Host host, Item item) {
        int count = 0;
        for (int i = 0; i < host.player().getInventory().getContainerSize(); i++) {
            ItemStack stack = host.player().getInventory().getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /** How many of {@code item} lie loose within 2 blocks of {@code near}. */
    public static int dropped(Host host, Entity near, Item item) {
        // Sums stack sizes, not entities, within the bounding box grown by 2 in every direction.
        return host.level().getEntitiesOfClass(ItemEntity.class, near.getBoundingBox().inflate(2)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }
}
