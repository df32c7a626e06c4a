/* Stand-in for net.fabricmc.loader.api.Version: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.loader.api;

/** A mod's version, as its metadata gives it. */
public final class Version {
    private final String version;

    Version(String version) {
        this.version = version;
    }

    public String getFriendlyString() {
        return version;
    }
}
