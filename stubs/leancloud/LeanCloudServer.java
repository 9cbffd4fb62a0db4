/*
 * Stand-in for the LeanCloud storage server, which this machine cannot reach: it answers the
 * SDK's fetch of one object by class and id (GET /1.1/classes/{className}/{objectId}) from the
 * file data/{className}/{objectId}.json beside it, and with LeanCloud's not-found answer for any
 * other object. Start it from the project's root: java stubs/leancloud/LeanCloudServer.java [port]
 * The port is the one of the app's setting leancloud_server_url.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeanCloudServer {

    private static final Pattern FETCH = Pattern.compile("/1\\.1/classes/(\\w+)/(\\w+)");
    private static final Path DATA = Paths.get("stubs", "leancloud", "data");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18321;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LeanCloudServer::answer);
        server.start();
        System.out.println("LeanCloud stand-in on port " + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Matcher fetch = FETCH.matcher(exchange.getRequestURI().getPath());
        Path file = fetch.matches() && "GET".equals(exchange.getRequestMethod())
                ? DATA.resolve(fetch.group(1)).resolve(fetch.group(2) + ".json") : null;
        byte[] body;
        int status;
        if (file != null && Files.isRegularFile(file)) {
            status = 200;
            body = Files.readAllBytes(file);
        } else {
            status = 404;
            body = "{\"code\":101,\"error\":\"Object is not found.\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
