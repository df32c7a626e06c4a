/* Stand-in for net.minecraftforge.eventbus.api.bus.EventBus: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The bus of one event type (an event class's static {@code BUS}); listeners run in the order they were added. */
public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    /** Loader side: hands {@code event} to every listener. */
    public T post(T event) {
        for (Consumer<T> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
        return event;
    }
}
