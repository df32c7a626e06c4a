/* Stand-in for net.minecraftforge.fml.ModList: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

/** The mods named by the {@code [[mods]]} tables of every {@code META-INF/mods.toml} on the classpath. */
public final class ModList {
    private static ModList instance;

    private final List<ModEntry> mods = new ArrayList<>();

    private ModList() {
        try {
            Enumeration<URL> files = ModList.class.getClassLoader().getResources("META-INF/mods.toml");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    for (String table : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[")) {
                        if (table.startsWith("mods]]")) {
                            mods.add(new ModEntry(value(table, "modId"), value(table, "version")));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    private static String value(String table, String key) {
        Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(table);
        return matcher.find() ? matcher.group(1) : "";
    }

    private record ModEntry(String getModId, String versionString) implements IModInfo, IModFileInfo {
    }
}
