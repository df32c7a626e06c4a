/*
 * Holds the running loader's PlatformInfo and NetworkPlatform in static fields that each
 * entrypoint sets once.
 */
package za.co.weldedor.nerocreatures.platform;

/**
 * The running loader's implementations. Each loader entrypoint binds both fields before it calls
 * {@code NeroCreaturesCommon.init()}; shared code only reads them.
 */
public final class Services {
    public static PlatformInfo PLATFORM;
    public static NetworkPlatform NETWORK;

    private Services() {}
}
