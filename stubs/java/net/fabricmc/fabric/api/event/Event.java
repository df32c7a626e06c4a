/* Stand-in for net.fabricmc.fabric.api.event.Event: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Listeners of one callback type; {@link #invoker} calls them all, in the order they registered. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** {@code invoker} makes the callback that calls each listener of the (live) list. */
    public Event(Function<List<T>, T> invoker) {
        // Fabric's Event is abstract and made through EventFactory; this stub is built directly
        // from the invoker function.
        this.invoker = invoker.apply(Collections.unmodifiableList(listeners));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
