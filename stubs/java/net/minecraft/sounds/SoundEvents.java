/* Stand-in for net.minecraft.sounds.SoundEvents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** The vanilla sounds the mod plays. */
public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = of("block.amethyst_block.break");
    public static final SoundEvent AMETHYST_BLOCK_HIT = of("block.amethyst_block.hit");
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
    public static final SoundEvent BONE_MEAL_USE = of("item.bone_meal.use");
    public static final SoundEvent BOTTLE_EMPTY = of("item.bottle.empty");
    public static final SoundEvent BOTTLE_FILL = of("item.bottle.fill");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = of("block.bubble_column.bubble_pop");
    public static final SoundEvent COW_MILK = of("entity.cow.milk");
    public static final SoundEvent DONKEY_CHEST = of("entity.donkey.chest");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent FIRECHARGE_USE = of("item.firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = of("block.fire.extinguish");
    public static final SoundEvent GLASS_BREAK = of("block.glass.break");
    public static final SoundEvent GRASS_BREAK = of("block.grass.break");
    public static final SoundEvent ILLUSIONER_AMBIENT = of("entity.illusioner.ambient");
    public static final SoundEvent IRON_GOLEM_DEATH = of("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_HURT = of("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_STEP = of("entity.iron_golem.step");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = of("block.iron_trapdoor.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = of("block.iron_trapdoor.open");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = of("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = of("entity.item_frame.remove_item");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent LAVA_EXTINGUISH = of("block.lava.extinguish");
    public static final SoundEvent MOSS_BREAK = of("block.moss.break");
    public static final SoundEvent POLAR_BEAR_WARNING = of("entity.polar_bear.warning");
    public static final SoundEvent SHEEP_SHEAR = of("entity.sheep.shear");
    public static final SoundEvent STONE_BREAK = of("block.stone.break");
    public static final SoundEvent TURTLE_LAY_EGG = of("entity.turtle.lay_egg");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = new Holder.Direct<>(of("item.armor.equip_netherite"));
    public static final Holder<SoundEvent> HORSE_SADDLE = new Holder.Direct<>(of("entity.horse.saddle"));

    /**
     * Every sound here gets a fixed 16-block range; vanilla registers these with a variable range,
     * which grows with the volume played.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path), 16.0F);
    }
}
