package za.co.weldedor.nerocreatures.entity.tame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;

/**
 * Item reservation for Slag Beetles: a fresh dropped item, or beetle food inside a tamed Slag Beetle's search range,
 * is beetle-claimed.
 */
public final class SlagBeetleClaims {
    private static final double CLAIM_RADIUS = SlagBeetleRules.FEED_RADIUS;

    private SlagBeetleClaims() {}

    /** Is this item reserved — fresh, or ore within reach of a tamed beetle while beetle smelting is enabled? */
    public static boolean isReservedForBeetle(ServerLevel level, ItemEntity item) {
        if (item == null || !item.isAlive()) {
            return false;
        }
        boolean nearBeetle = false;
        // The entity search runs only for older ore while smelting is enabled. Fresh items are
        // reserved anyway, and a null config value counts as disabled.
        if (item.getAge() >= SlagBeetleRules.FRESH_ITEM_TICKS && item.getItem().is(SlagBeetle.FOOD_ORES)
            && Boolean.TRUE.equals(NeroCreaturesConfig.SLAG_BEETLE_SMELTING.get())) {
            // Inflating the box gives a cube 6 blocks out on each side, not a sphere, so corner
            // beetles a little farther than 6 blocks away still count.
            AABB box = item.getBoundingBox().inflate(CLAIM_RADIUS);
            List<SlagBeetle> found = new ArrayList<>(1);
            // The search stops at the first match, because only the existence of a tamed beetle
            // matters.
            level.getEntities(EntityTypeTest.forClass(SlagBeetle.class),
                box, beetle -> beetle.isAlive() && beetle.isTame(), found, 1);
            nearBeetle = !found.isEmpty();
        }
        return SlagBeetleRules.reserved(item.getAge(), item.getItem().is(SlagBeetle.FOOD_ORES), nearBeetle);
    }
}
