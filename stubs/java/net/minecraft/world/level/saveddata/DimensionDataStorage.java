/* Stand-in for net.minecraft.world.level.saveddata.DimensionDataStorage: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import org.jetbrains.annotations.Nullable;

/**
 * A level's saved data, one instance per type id. With a {@link #folder} set, data is read from
 * {@code <folder>/<id>.json} on first use and {@link #save} writes the dirty ones back through their
 * codec; without one it lives in memory only.
 */
public class DimensionDataStorage {
    private final Map<String, SavedDataType<?>> types = new LinkedHashMap<>();
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** Host side: the world's data folder, or null. */
    public @Nullable Path folder;

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        SavedData data = cache.get(type.id());
        if (data == null) {
            data = load(type);
            types.put(type.id(), type);
            cache.put(type.id(), data);
        }
        return (T) data;
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        if (folder == null || !Files.exists(file(type.id()))) return type.constructor().get();
        try (Reader in = Files.newBufferedReader(file(type.id()))) {
            return type.codec().parse(JsonOps.INSTANCE, JsonParser.parseReader(in)).getOrThrow();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host side: writes every dirty data to the folder and marks it clean. */
    public void save() {
        if (folder == null) return;
        cache.forEach((id, data) -> {
            if (data.dirty) write(types.get(id), data);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        try {
            Files.createDirectories(folder);
            Files.writeString(file(type.id()), type.codec().encodeStart(JsonOps.INSTANCE, (T) data).getOrThrow().toString());
            data.dirty = false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(String id) {
        // Minecraft stores saved data as NBT in a .dat file per id; this stub writes plain JSON
        // instead.
        return folder.resolve(id + ".json");
    }
}
