/* Stand-in for com.mojang.serialization.DynamicOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

/**
 * A data format seen by the codecs. Codecs work on plain Java data: an ordered {@code Map<String, Object>},
 * a {@code List<Object>}, a {@code String}, a boxed number, a {@code Boolean} (and raw arrays where the format
 * has them); an ops converts that to and from its own values.
 */
public interface DynamicOps<T> {
    /** The value as plain data; null for an empty or unknown value. */
    Object toPlain(T value);

    /**
     * Real DynamicOps instead offers create and get methods.
     */
    T fromPlain(Object plain);
}
