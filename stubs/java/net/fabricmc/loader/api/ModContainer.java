/* Stand-in for net.fabricmc.loader.api.ModContainer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** A loaded mod: its metadata and its entrypoint classes by kind ("main", "client"). */
public final class ModContainer {
    private final ModMetadata metadata;
    final Map<String, List<String>> entrypoints;

    ModContainer(ModMetadata metadata, Map<String, List<String>> entrypoints) {
        this.metadata = metadata;
        this.entrypoints = entrypoints;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }
}
