package za.co.weldedor.nerocreatures.block;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.breeding.BreedingHooks;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.trait.Inheritance;
import za.co.weldedor.nerocreatures.trait.TraitPool;
import za.co.weldedor.nerocreatures.trait.TraitSet;

/**
 * The lay side: a bred egg-layer drops an egg item.
 *
 * <p>The item is derived from the mother's own registry id by appending the {@code "_egg"} suffix to
 * the species path — {@code nerocreatures:squid} lays {@code nerocreatures:squid_egg}. If no such
 * item is registered, laying does nothing.
 */
public final class EggLaying {
    /** Suffix shared by an egg item and, when reversed, the species path it hatches into. */
    private static final String EGG_SUFFIX = "_egg";
    /** Spawn eggs share the suffix but are not laid eggs. */
    private static final String SPAWN_EGG_SUFFIX = "_spawn_egg";

    private EggLaying() {
    }

    /** Install the lay hook into {@link BreedingHooks}. */
    public static void init() {
        BreedingHooks.bindEggLayer(EggLaying::layEgg);
    }

    /** The egg item id path a species lays, from the species' own path. */
    public static String eggPath(String speciesPath) {
        return speciesPath + EGG_SUFFIX;
    }

    /**
     * The species path an egg item hatches into, or {@code null} when the path is not an egg item.
     */
    @Nullable
    public static String speciesPathOf(String eggItemPath) {
        // Spawn eggs share the suffix but are excluded. A path of just "_egg" is rejected so the
        // species path is never empty. For example, "squid_egg" gives "squid", while
        // "squid_spawn_egg" and "_egg" give null.
        if (eggItemPath == null || !eggItemPath.endsWith(EGG_SUFFIX) || eggItemPath.endsWith(SPAWN_EGG_SUFFIX)
                || eggItemPath.length() <= EGG_SUFFIX.length()) {
            return null;
        }
        return eggItemPath.substring(0, eggItemPath.length() - EGG_SUFFIX.length());
    }

    /**
     * Lay an egg at the parents' midpoint. Returns {@code false} — with nothing dropped — when the
     * species has no egg item.
     */
    static boolean layEgg(ServerLevel level, TameableCreature mother, TameableCreature father, TraitSet traits) {
        // The egg item comes from the mother's type, so it shares the mother's namespace.
        Identifier species = EntityType.getKey(mother.getType());
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(
                Identifier.fromNamespaceAndPath(species.getNamespace(), eggPath(species.getPath())));
        // An AIR result is treated the same as no registered egg item.
        if (item.isEmpty() || item.get() == Items.AIR) return false;

        ItemStack egg = new ItemStack(item.get());
        // The full namespaced species id is stored, not just the path.
        new EggData(species.toString(), traits).write(egg);

        // The drop lands at the horizontal midpoint, 0.25 above the higher parent.
        double x = (mother.getX() + father.getX()) * 0.5;
        double y = Math.max(mother.getY(), father.getY()) + 0.25;
        double z = (mother.getZ() + father.getZ()) * 0.5;
        ItemEntity drop = new ItemEntity(level, x, y, z, egg);
        // The default pick-up delay stops the egg from being grabbed the instant it spawns.
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
        level.playSound(null, mother.blockPosition(), SoundEvents.TURTLE_LAY_EGG,
                SoundSource.NEUTRAL, 0.6f, 1.2f);
        return true;
    }

    /**
     * The egg payload of a stack; an untagged egg item gets its species from the item id and fresh
     * traits. Empty when the stack is neither tagged nor an egg item.
     */
    static Optional<EggData> resolve(ItemStack stack, RandomSource random) {
        Optional<EggData> data = EggData.read(stack);
        // Tagged payload data takes priority over the item id. An empty stack yields empty.
        if (data.isPresent() || stack.isEmpty()) return data;

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String species = speciesPathOf(id.getPath());
        if (species == null) return Optional.empty();
        // An untagged egg gets freshly rolled traits rather than inherited ones, so each call can
        // return different genetics for the same stack.
        return Optional.of(new EggData(id.getNamespace() + ":" + species,
                Inheritance.fresh(TraitPool.get(), random)));
    }
}
