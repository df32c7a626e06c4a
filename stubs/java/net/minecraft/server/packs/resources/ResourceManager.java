/* Stand-in for net.minecraft.server.packs.resources.ResourceManager: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

/**
 * The server's data files: {@code data/<namespace>/<path>} on the classpath, in directories and jars.
 * Where two classpath entries hold the same file, the first wins.
 */
public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    /**
     * Looks only on the classpath, where the first entry that holds the file wins; vanilla's
     * resource manager serves the enabled data packs, and where several hold a file the
     * last-loaded pack wins.
     */
    public Optional<Resource> getResource(Identifier id) {
        return Optional.ofNullable(loader.getResource("data/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    }

    /** The files under {@code data/<any namespace>/<path>/}, by id {@code <namespace>:<path>/<rest>}, that pass the filter. */
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                try (Stream<Path> namespaces = Files.list(root(roots.nextElement()))) {
                    for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                        Path dir = namespace.resolve(path);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(Files::isRegularFile).forEach(file -> {
                                String rest = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                                Identifier id = Identifier.tryParse(namespace.getFileName().toString().replace("/", "") + ":" + path + "/" + rest);
                                if (id != null && filter.test(id)) found.putIfAbsent(id, new Resource(url(file)));
                            });
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The {@code data} folder of one classpath entry; a jar's is opened as a file system. */
    private static Path root(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // opened by an earlier listing
                }
            }
            return Path.of(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static URL url(Path file) {
        try {
            return file.toUri().toURL();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
