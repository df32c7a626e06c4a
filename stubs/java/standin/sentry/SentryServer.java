/* Stand-in Sentry server: takes the envelopes Sentry's HTTP transport posts, on a local port, and keeps the events; a plain stand-in, not the service. */
package standin.sentry;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SentryServer {
    private final HttpServer server;
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();

    public SentryServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The transport posts to /api/<project>/envelope/.
        server.createContext("/api/", this::receive);
        server.start();
    }

    /** The DSN that points Sentry's HTTP transport here (project 1). */
    public String dsn() {
        return "http://standin@localhost:" + server.getAddress().getPort() + "/1";
    }

    /** The events received, in arrival order. */
    public List<JsonObject> events() {
        return events;
    }

    /** An envelope: a header line, then per item a header line and its payload ({@code length} bytes, else up to the newline). */
    private void receive(HttpExchange exchange) throws IOException {
        InputStream body = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        byte[] envelope = body.readAllBytes();
        int at = lineEnd(envelope, 0) + 1;
        while (at < envelope.length) {
            int headerEnd = lineEnd(envelope, at);
            JsonObject header = JsonParser.parseString(new String(envelope, at, headerEnd - at, StandardCharsets.UTF_8)).getAsJsonObject();
            int start = headerEnd + 1;
            int end = header.has("length") ? start + header.get("length").getAsInt() : lineEnd(envelope, start);
            // Only event items are kept; transactions, sessions and other item types are skipped
            // here, unlike Sentry, which stores them too.
            if ("event".equals(header.get("type").getAsString())) {
                events.add(JsonParser.parseString(new String(envelope, start, end - start, StandardCharsets.UTF_8)).getAsJsonObject());
            }
            at = end + 1;
        }
        // Any DSN key or project is answered 200 here, while Sentry refuses a key it does not
        // know.
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static int lineEnd(byte[] bytes, int from) {
        int at = from;
        while (at < bytes.length && bytes[at] != '\n') {
            at++;
        }
        return at;
    }
}
