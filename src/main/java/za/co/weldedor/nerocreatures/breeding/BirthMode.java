/*
 * Names the two birth modes and encodes each as its lowercase name.
 */
package za.co.weldedor.nerocreatures.breeding;

import com.mojang.serialization.Codec;

import java.util.Locale;

/** The two ways offspring enter the world. */
public enum BirthMode {
    LIVE, EGG;

    public static final Codec<BirthMode> CODEC = Codec.STRING.xmap(BirthMode::fromKey, BirthMode::key);

    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static BirthMode fromKey(String key) {
        // Any key other than "egg", in any case, decodes as LIVE, so decoding never fails.
        return "egg".equalsIgnoreCase(key) ? EGG : LIVE;
    }
}
