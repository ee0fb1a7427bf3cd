// Stand-in for the app's own backend, which can't be had: a small HTTP server (JDK HttpServer,
// Gson) that answers every ApiInterface call from stubs/data.json, filtering for real, and serves
// the placeholder images of stubs/img that the data's image URLs name. "{base}" in the data
// becomes this server's own address. Run from the project root: StubServer [port] (8080).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {

    private static final Path DIR = Paths.get("stubs");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Serves on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement answer;
        switch (path) {
            case "/categories":
            case "/news":
                answer = data.get(path.substring(1));
                break;
            case "/videolinks":
                answer = data.get("videoLinks");
                break;
            case "/merchants":
                answer = filter(data, "merchants", "category", name -> name.equals(query.get("category")));
                break;
            case "/products":
                answer = filter(data, "products", "merchantId", id -> id.equals(query.get("merchant_id")));
                break;
            case "/search":
                String text = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                answer = filter(data, "products", "productName", name -> name.toLowerCase(Locale.ROOT).contains(text));
                break;
            case "/videos":
                answer = new JsonObject();
                ((JsonObject) answer).add("items", filter(data, "videos", "id", id -> id.equals(query.get("id"))));
                break;
            default:
                Path image = DIR.resolve("img").resolve(Paths.get(path).getFileName().toString());
                if (path.startsWith("/img/") && Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, "application/json; charset=utf-8",
                answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray filter(JsonObject data, String list, String field, Predicate<String> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (keep.test(element.getAsJsonObject().get(field).getAsString())) {
                result.add(element);
            }
        }
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
