/*
 * Stand-in for the app's story server, which is not to be had: a small HTTP server on the loopback
 * address over the data in stubs/stories.json. It serves the address map that the app reads at
 * R.string.SERVER_URL and the app's API, computing each reply from the data. Tests and the start
 * command run it in-process; `main` runs it alone.
 */
package storyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Starts at most one loopback HTTP server per process, guarded by the class lock, and serves two
 * paths: a map that sends every listed language to this server's own base address, and an API that
 * reads a base64 JSON request from a form field and answers from the shared data. The data loads
 * from disk on the first start unless a test set it first. The handlers and reply all read that
 * one static object, so a change made between requests shows in the next answer. stop clears the
 * server so that start may run again.
 */
public final class StoryServer {

    /** The server's data; a test may change it to see how the app answers. */
    public static JsonObject data;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        // With no argument the port is 8765; a non-numeric argument throws NumberFormatException
        // before anything starts.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Story server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static synchronized void start(int port) throws IOException {
        // While a server runs, a second start is a no-op, even with a different port.
        if (server != null) {
            return;
        }
        // Data set beforehand by a test is kept; the file, relative to the working directory, is
        // read only when nothing is loaded.
        if (data == null) {
            try (FileReader reader = new FileReader("stubs/stories.json", StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + port + "/";
        server.createContext("/urls.json", exchange -> {
            JsonObject map = new JsonObject();
            // Every language maps to this same server, so languages ["en","fr"] give
            // {"en":base,"fr":base}.
            for (JsonElement lang : data.getAsJsonArray("languages")) {
                map.addProperty(lang.getAsString(), base);
            }
            send(exchange, 200, map.toString());
        });
        server.createContext("/api.php", exchange -> {
            // Down for maintenance: the API answers with no content at all
            if (data.has("maintenance")) {
                send(exchange, 503, "");
                return;
            }
            JsonElement reply = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The body is form-encoded; of its &-separated pairs only those starting with data=
            // count, and with several the last one's reply wins.
            for (String pair : body.split("&")) {
                if (pair.startsWith("data=")) {
                    // The value is URL-decoded first, then base64-decoded into UTF-8 JSON text.
                    byte[] json = Base64.getDecoder().decode(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
                    reply = reply(JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
            // A body with no data field, or a method that reply gives null for, gets 400 with an
            // empty body.
            if (reply == null) {
                send(exchange, 400, "");
            } else {
                // Each successful reply, whether array or object, is wrapped under the single key
                // ONLINE_STORY_APP.
                JsonObject wrapped = new JsonObject();
                wrapped.add("ONLINE_STORY_APP", reply);
                send(exchange, 200, wrapped.toString());
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            // stop(0) closes at once, without waiting for exchanges in progress; clearing server
            // lets a later start build a new one.
            server.stop(0);
            server = null;
        }
    }

    /**
     * Runs under the class lock, which start and stop also take, so two replies never change a
     * story's view count at once.
     */
    private static synchronized JsonElement reply(JsonObject request) {
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(text(request, "app_name"));
        JsonArray array = new JsonArray();
        // An app_name that is not a key of apps gets a one-element array holding a status 0
        // refusal.
        if (app == null) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("status", "0");
            refusal.addProperty("msg", "This app is not registered on the server.");
            array.add(refusal);
            return array;
        }
        // A missing method_name reads as an empty string, which, like any unknown name, reaches
        // default and yields null, hence a 400.
        switch (text(request, "method_name")) {
            case "get_app_details":
                array.add(app);
                return array;
            case "get_home":
                JsonObject home = new JsonObject();
                home.add("slider_list", data.get("sliders"));
                home.add("categories", data.get("categories"));
                List<JsonElement> apps = new ArrayList<>(data.getAsJsonArray("promoted_apps").asList());
                // Only a copy is shuffled, so the stored order of promoted_apps stays the same
                // while each call gives a new order.
                Collections.shuffle(apps);
                JsonArray randomApps = new JsonArray();
                apps.forEach(randomApps::add);
                home.add("random_apps", randomApps);
                home.add("latest_stories", stories(null));
                return home;
            case "get_category":
                return data.get("categories");
            case "get_latest_stories":
                return stories(null);
            case "get_cat_stories":
                return stories(text(request, "cat_id"));
            case "get_single_story":
                // Each story whose id matches has its story_views raised by one in the stored data
                // itself, so repeated calls return counts one higher each time; a non-numeric
                // count throws NumberFormatException, and no match gives an empty array.
                for (JsonElement element : data.getAsJsonArray("stories")) {
                    JsonObject story = element.getAsJsonObject();
                    if (text(story, "id").equals(text(request, "story_id"))) {
                        story.addProperty("story_views", String.valueOf(Integer.parseInt(text(story, "story_views")) + 1));
                        array.add(story);
                    }
                }
                return array;
            default:
                return null;
        }
    }

    /** The stories of a category, or all of them for null, newest first. */
    private static JsonArray stories(String categoryId) {
        List<JsonObject> stories = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stories")) {
            // Both ids are compared as text, so a cat_id stored as the number 3 still matches "3".
            if (categoryId == null || categoryId.equals(text(element.getAsJsonObject(), "cat_id"))) {
                stories.add(element.getAsJsonObject());
            }
        }
        // Sorts descending by story_date as plain text; a missing date reads as empty and goes
        // last, and ties keep file order because List.sort is stable.
        stories.sort(Comparator.comparing((JsonObject story) -> text(story, "story_date")).reversed());
        JsonArray array = new JsonArray();
        stories.forEach(array::add);
        return array;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // A missing member and a JSON null both read as an empty string; an object value throws
        // from getAsString.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // -1 tells HttpServer there is no body; otherwise the byte count, not the character count,
        // is sent, so non-ASCII text is framed correctly.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
