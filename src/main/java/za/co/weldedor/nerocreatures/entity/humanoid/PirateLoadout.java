/*
 * Defines the four pirate kits as enum constants, each with a tier, a ranged flag and a weapon
 * item. roll picks a kit at random from one tier for a new pirate, applyTo hands that kit's weapon
 * to the pirate, and byName restores a kit from its saved constant name.
 */
package za.co.weldedor.nerocreatures.entity.humanoid;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * What a pirate is armed with: the held weapon and whether it fights with bolt volleys or a
 * blade. Tier 1 arms common pirates, tier 2 captains and their ledger crews.
 */
public enum PirateLoadout {
    RECRUIT_BLADE(1, false, Items.IRON_SWORD),
    RECRUIT_GUNNER(1, true, Items.CROSSBOW),
    CAPTAIN_BLADE(2, false, Items.DIAMOND_SWORD),
    CAPTAIN_GUNNER(2, true, Items.CROSSBOW);

    private final int tier;
    private final boolean ranged;
    private final Item weapon;

    PirateLoadout(int tier, boolean ranged, Item weapon) {
        this.tier = tier;
        this.ranged = ranged;
        this.weapon = weapon;
    }

    /** Whether this kit fires bolt volleys instead of closing to melee. */
    public boolean ranged() {
        return ranged;
    }

    /** Puts the kit's weapon in the pirate's main hand. */
    public void applyTo(SpacePirate pirate) {
        pirate.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
    }

    /** A random loadout of the given tier; tiers outside 1..2 are clamped. */
    public static PirateLoadout roll(RandomSource random, int tier) {
        // The tier is clamped into 1..2, so 0 rolls tier 1 and 5 rolls tier 2. Each tier has two
        // kits, so the pool is never empty and nextInt never gets zero.
        int wanted = Math.max(1, Math.min(2, tier));
        List<PirateLoadout> pool = new ArrayList<>();
        for (PirateLoadout loadout : values()) {
            if (loadout.tier == wanted) {
                pool.add(loadout);
            }
        }
        // Every kit of the tier has an even chance, which is one in two with the current
        // constants.
        return pool.get(random.nextInt(pool.size()));
    }

    /** The loadout saved under {@code name}; an unknown name falls back to {@link #RECRUIT_BLADE}. */
    public static PirateLoadout byName(String name) {
        for (PirateLoadout loadout : values()) {
            if (loadout.name().equals(name)) {
                return loadout;
            }
        }
        // A null name matches nothing, because equals returns false for null, so it also falls
        // back here.
        return RECRUIT_BLADE;
    }
}
