/* Replacement for nerolandcore's MapLabel (the maker's library can't be had): a marker's text. */
package za.co.weldedor.nerolandcore.map;

/** A translation key, resolved where the map is shown. */
public record MapLabel(String key) {
    public static MapLabel translatable(String key) {
        return new MapLabel(key);
    }
}
