/* Stand-in for net.minecraft.tags.TagKey: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A named tag of a registry. Its members are read from every tag file on the classpath at
 * {@code data/<ns>/tags/<registry path>/<path>.json} ({@code {"values": ["ns:id", "#ns:tag"]}}).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Host side: whether the entry with this id is in the tag, directly or through a nested tag. */
    public boolean contains(Identifier id) {
        return members().contains(id);
    }

    private Set<Identifier> members() {
        Set<Identifier> members = MEMBERS.get(this);
        if (members != null) return members;
        members = new HashSet<>();
        MEMBERS.put(this, members); // a tag that names itself ends here
        String file = "data/" + location.getNamespace() + "/tags/" + registry.identifier().getPath()
                + "/" + location.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // Every matching file's values are merged and any "replace" flag is ignored,
                    // whereas in vanilla a later pack's file with "replace": true drops earlier
                    // entries; entries must be plain strings here, while vanilla also takes
                    // objects with "id" and "required".
                    for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        String id = value.getAsString();
                        if (id.startsWith("#")) members.addAll(create(registry, Identifier.parse(id.substring(1))).members());
                        else members.add(Identifier.parse(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
