package za.co.weldedor.nerocreatures.breeding;

import net.minecraft.server.level.ServerLevel;

/**
 * Optional capability for creatures that yield a product on an interval.
 */
public interface ProductSource {

    /** Ticks between products. */
    int productIntervalTicks();

    /** Whether the creature can produce right now. */
    boolean canProduce();

    /** Produces the yield for the given number of elapsed intervals. */
    void produce(ServerLevel level, int intervals);
}
