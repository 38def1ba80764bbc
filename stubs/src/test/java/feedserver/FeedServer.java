/*
 * Stand-in for the outside score-feed service that the app reads over fixed http:// URLs. The
 * JVM's http.proxyHost/http.proxyPort settings send the app's requests here, so no URL in the
 * app changes: each request is answered with the body registered for its URL (or, failing that,
 * for its path and query alone), 404 otherwise. A body registered with cut() is sent unfinished.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public final class FeedServer {

    private final HttpServer server;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Set<String> cut = ConcurrentHashMap.newKeySet();

    private FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts on the port that the JVM's http.proxyPort names. */
    public static FeedServer start() throws IOException {
        return new FeedServer(Integer.getInteger("http.proxyPort"));
    }

    /** Registers every file under dir as the body of /{its path below dir}. */
    public FeedServer load(File dir) throws IOException {
        Path root = dir.toPath();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                register("/" + root.relativize(p).toString().replace(File.separatorChar, '/'),
                        new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            }
        }
        return this;
    }

    /** url: a whole URL, or a path (with its query) that any host answers. */
    public FeedServer register(String url, String body) {
        cut.remove(url);
        bodies.put(url, body);
        return this;
    }

    /** Like register, but the connection drops after the body, before the response ends. */
    public FeedServer cut(String url, String body) {
        register(url, body);
        cut.add(url);
        return this;
    }

    public void clear() {
        bodies.clear();
        cut.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String url = uri.getHost() != null ? uri.toString()
                : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
        String key = bodies.containsKey(url) ? url : uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String body = bodies.get(key);
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        if (body != null && cut.contains(key)) {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(bytes);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
