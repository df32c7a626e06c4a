/* Stand-in for net.fabricmc.loader.api.metadata.ModMetadata: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** What a mod's {@code fabric.mod.json} says about it. */
public final class ModMetadata {
    private final String id;
    private final Version version;

    public ModMetadata(String id, Version version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public Version getVersion() {
        return version;
    }
}
