/* Replacement for nerolandcore's ConfigValue (the maker's library can't be had): a setting holding its default. */
package za.co.weldedor.nerolandcore.config;

/** One setting. With no config file in this replacement, its value is the default it was declared with. */
public final class ConfigValue<T> {
    private final T value;

    public ConfigValue(T defaultValue) {
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }
}
