/* Stand-in for net.fabricmc.loader.api.FabricLoader: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/** The mods of every {@code fabric.mod.json} on the classpath, and the side the game runs on. */
public final class FabricLoader {
    private static FabricLoader instance;

    private final List<ModContainer> mods = new ArrayList<>();
    private EnvType environment = EnvType.CLIENT;
    /** Host side: whether the game runs in a development environment. */
    public boolean development;

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    Map<String, List<String>> entrypoints = new LinkedHashMap<>();
                    if (json.has("entrypoints")) {
                        // Each entrypoint here must be a plain class-name string. Fabric also
                        // accepts objects naming a value and a language adapter, and getAsString
                        // would reject those.
                        json.getAsJsonObject("entrypoints").entrySet().forEach(kind -> entrypoints.put(kind.getKey(),
                                kind.getValue().getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
                    }
                    mods.add(new ModContainer(new ModMetadata(json.get("id").getAsString(),
                            new Version(json.get("version").getAsString())), entrypoints));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        if (instance == null) {
            instance = new FabricLoader();
        }
        return instance;
    }

    public boolean isDevelopmentEnvironment() {
        return development;
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    public Optional<ModContainer> getModContainer(String id) {
        // A duplicate id is not rejected here as Fabric rejects it; the first container read from
        // the classpath wins.
        return mods.stream().filter(mod -> mod.getMetadata().getId().equals(id)).findFirst();
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableList(mods);
    }

    /**
     * Host side: starts the game on {@code environment}. Runs every mod's "main" entrypoints, then on the
     * client its "client" ones; the game's registries stay open meanwhile.
     */
    public void launch(EnvType environment) throws ReflectiveOperationException {
        this.environment = environment;
        for (ModContainer mod : mods) {
            for (String entrypoint : mod.entrypoints.getOrDefault("main", List.of())) {
                ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
            }
        }
        if (environment == EnvType.CLIENT) {
            for (ModContainer mod : mods) {
                for (String entrypoint : mod.entrypoints.getOrDefault("client", List.of())) {
                    ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
                }
            }
        }
    }
}
