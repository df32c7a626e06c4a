package za.co.weldedor.nerocreatures.bestiary;

import java.util.function.Consumer;

import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.network.BestiaryEventPayload;

/**
 * Client-side sink for bestiary payloads and the screen opener. Defaults are
 * no-ops until handlers are assigned.
 */
public final class BestiaryClientHooks {

    /** Opens the bestiary screen. */
    public static volatile Runnable openScreen = () -> {};

    /** Receives each counts snapshot. */
    public static volatile Consumer<BestiaryCountsPayload> counts = payload -> {};

    /** Receives each discovery event. */
    public static volatile Consumer<BestiaryEventPayload> event = payload -> {};

    /** Clears the cached counts. */
    public static volatile Runnable clear = () -> {};

    private BestiaryClientHooks() {
    }
}
