/* Replacement for nerolandcore's MapCard (the maker's library can't be had): a marker's rich tooltip. */
package za.co.weldedor.nerolandcore.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A view of a mod opened from a marker, with its parameters and actions; each change makes a new card. */
public record MapCard(String mod, String view, Map<String, String> params, List<String> actions) {
    public MapCard {
        params = Map.copyOf(params);
        actions = List.copyOf(actions);
    }

    public static MapCard of(String mod, String view) {
        return new MapCard(mod, view, Map.of(), List.of());
    }

    public MapCard withParam(String key, String value) {
        Map<String, String> next = new LinkedHashMap<>(params);
        next.put(key, value);
        return new MapCard(mod, view, next, actions);
    }

    public MapCard withAction(String action) {
        List<String> next = new ArrayList<>(actions);
        next.add(action);
        return new MapCard(mod, view, params, next);
    }
}
