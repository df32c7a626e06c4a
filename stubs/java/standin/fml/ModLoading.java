/* Stand-in host: what Forge's and NeoForge's mod loading share (reading the mods file, the registration order); a plain host stand-in, not the loaders. */
package standin.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class ModLoading {
    private ModLoading() {
    }

    /** Hands {@code mod} the modId and version of each {@code [[mods]]} table of every {@code file} on the classpath. */
    public static void readMods(String file, BiConsumer<String, String> mod) {
        try {
            Enumeration<URL> files = ModLoading.class.getClassLoader().getResources(file);
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    for (String table : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[")) {
                        if (table.startsWith("mods]]")) mod.accept(value(table, "modId"), value(table, "version"));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String value(String table, String key) {
        // A regex stands in for the loaders' TOML parser: only double-quoted, one-line values
        // whose key starts a line are read.
        Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(table);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Runs {@code construct} (the mod's constructor) while the game's registries are frozen, then, registry by
     * registry, lifts the freeze while {@code register} posts that registry's event.
     */
    public static void register(Construct construct, Consumer<ResourceKey<? extends Registry<?>>> register)
            throws ReflectiveOperationException {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        // Items are made from blocks and entity types (block items, spawn eggs), so they come last.
        registries.remove(BuiltInRegistries.ITEM);
        registries.add(BuiltInRegistries.ITEM);
        registries.forEach(registry -> registry.setFrozen(true));
        construct.run();
        for (Registry<?> registry : registries) {
            registry.setFrozen(false);
            register.accept(registry.key());
            registry.setFrozen(true);
        }
    }

    /** Constructs the mod class, which reflection may fail. */
    public interface Construct {
        void run() throws ReflectiveOperationException;
    }
}
