// Stand-in for the ad network's report/config server (https://ads.example/api/unify/xxl/...), which
// cannot be had. It listens on 127.0.0.1: v1/pull answers the config in its own file, and v1/v2
// action posts are recorded and accepted ({"result":"1"}).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

    /** The setting that points the ad library at a server; its default is https://ads.example. */
    public static final String HOST_PROPERTY = "ads.host";
    private static final String API = "/api/unify/xxl/";

    public final List<String> pulls = new CopyOnWriteArrayList<>();
    public final List<String> v1Actions = new CopyOnWriteArrayList<>();
    public final List<String> v2Actions = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path config;

    /**
     * Starts on a free port with the config file stubs/host/adserver/config.json and points the
     * ad library at it.
     */
    public static AdServer start() throws IOException {
        AdServer adServer = new AdServer(Paths.get("stubs/host/adserver/config.json"), 0);
        System.setProperty(HOST_PROPERTY, adServer.url());
        return adServer;
    }

    public AdServer(Path config, int port) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API + "v1/pull", e -> answer(e, pulls, Files.readAllBytes(this.config)));
        server.createContext(API + "v1/action", e -> answer(e, v1Actions, null));
        server.createContext(API + "v2/action", e -> answer(e, v2Actions, null));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, List<String> received, byte[] reply) throws IOException {
        received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (reply == null) {
            reply = "{\"result\":\"1\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/host/adserver/config.json");
        AdServer adServer = new AdServer(file, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(HOST_PROPERTY + "=" + adServer.url());
    }
}
