/* Stand-in for net.neoforged.fml.ModList: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import standin.fml.ModLoading;

/** The mods named by the {@code [[mods]]} tables of every {@code META-INF/neoforge.mods.toml} on the classpath. */
public final class ModList {
    private static ModList instance;

    private final List<ModEntry> mods = new ArrayList<>();

    private ModList() {
        // Built on the first get() by reading the mods files on the classpath, unlike NeoForge,
        // where the loader fills the list while it discovers mods.
        ModLoading.readMods("META-INF/neoforge.mods.toml", (modId, version) -> mods.add(new ModEntry(modId, version)));
    }

    public static ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    public List<IModInfo> getMods() {
        return Collections.unmodifiableList(mods);
    }

    /** The file of mod {@code modId}; null when no such mod is loaded. */
    public IModFileInfo getModFileById(String modId) {
        return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst().orElse(null);
    }

    private record ModEntry(String getModId, String versionString) implements IModInfo, IModFileInfo {
    }
}
