/* Stand-in for net.minecraftforge.eventbus.api.IEventBus: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A mod's event bus: listeners by event class, called in the order they were added. */
public final class IEventBus {
    private final List<Listener<?>> listeners = new ArrayList<>();

    public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener<>(eventType, listener));
    }

    /** Loader side: hands {@code event} to each listener of its class. */
    public <T> T post(T event) {
        for (Listener<?> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
        return event;
    }

    private record Listener<T>(Class<T> type, Consumer<T> consumer) {
        void accept(Object event) {
            if (type.isInstance(event)) {
                consumer.accept(type.cast(event));
            }
        }
    }
}
