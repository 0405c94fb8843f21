/*
 * Stand-in for the servers the app talks to: its feed host (update, playlist, radio and sponsor
 * feeds, push endpoint), the YouTube Data API v3 search and videos calls and the search
 * suggestion service. It is a stand-in, serving on this machine (localhost) from a folder.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the files of a folder at their paths, plus /youtube/v3/search, /youtube/v3/videos
 * (over folder/catalog.json), /complete/search and /push.
 */
public class StubServer {
    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final File folder;
    /**
     * Volatile because the handler thread writes it and callers of lastPush read it from other
     * threads.
     */
    private volatile String lastPush;

    private StubServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Binds localhost:port, starts serving folder and returns the running server. */
    public static StubServer start(int port, File folder) throws IOException {
        // Bound to the loopback address only; a backlog of 0 lets the system choose its default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, folder);
        // One context at "/" receives every path, and handle dispatches on the path.
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** The raw query string of the last accepted /push request, or null. */
    public String lastPush() {
        return lastPush;
    }

    /** Args: folder [port]; serves until the process is killed. */
    public static void main(String[] args) throws IOException {
        // Defaults to port 18080, the port RadioServiceTest's station URL uses.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        start(port, new File(args[0]));
        System.out.println("StubServer serving " + args[0] + " on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/youtube/v3/search") || path.equals("/youtube/v3/videos")) {
                // Only the presence of a non-empty key is checked, never its value; a missing or
                // empty key gets 403 in the API's error shape.
                if (q.getOrDefault("key", "").isEmpty()) {
                    send(ex, 403, JSON, apiError(403, "The request is missing a valid API key."));
                } else if (path.endsWith("search")) {
                    send(ex, 200, JSON, search(q).toString());
                } else {
                    send(ex, 200, JSON, videos(q).toString());
                }
            } else if (path.equals("/complete/search")) {
                send(ex, 200, JSON, suggestions(q.getOrDefault("q", "")).toString());
            } else if (path.equals("/push")) {
                // Both names must be present, but either may be empty: a bare "vid" without "="
                // maps to "".
                if (q.get("title") == null || q.get("vid") == null) {
                    send(ex, 400, "text/plain", "title and vid are required");
                } else {
                    // Stores the raw, still-encoded query, not the decoded map.
                    lastPush = ex.getRequestURI().getRawQuery();
                    send(ex, 200, "text/plain", "ok");
                }
            } else {
                // Any other path is read as a file under folder; "/" names the folder itself,
                // which is not a file, so it gets 404.
                File file = new File(folder, path);
                if (!file.isFile()) {
                    send(ex, 404, "text/plain", "not found: " + path);
                    return;
                }
                // .json files are always sent as UTF-8 JSON; other types are guessed from the file
                // name, and an unknown one falls back to application/octet-stream.
                String type = file.getName().endsWith(".json") ? JSON : URLConnection.guessContentTypeFromName(file.getName());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        } catch (RuntimeException e) {
            // Catches bad input such as maxResults=abc (NumberFormatException) and answers 400 in
            // the API's error shape; an IOException, such as a missing catalog.json, is not caught
            // here.
            send(ex, 400, JSON, apiError(400, String.valueOf(e.getMessage())));
        }
    }

    /** search.list: every query word must be in the title or description; pageToken is "P" + offset. */
    private JsonObject search(Map<String, String> q) throws IOException {
        // An empty or missing q splits to one empty word, which every text contains, so every
        // catalog entry is a hit.
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : catalog()) {
            JsonObject v = e.getAsJsonObject();
            String text = (v.get("title").getAsString() + " " + v.get("description").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                // A hit needs every word: one word missing from the text makes all false.
                all &= text.contains(w);
            }
            if (all) {
                hits.add(v);
            }
        }
        // Capped at 50 and 5 by default, so maxResults=80 gives 50.
        int max = Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5")));
        String token = q.get("pageToken");
        // A token such as "P10" gives offset 10 once the leading P is dropped.
        int from = token == null ? 0 : Integer.parseInt(token.substring(1));
        // For example, 12 hits, from 10 and max 5 give to = 12, so this is the last page.
        int to = Math.min(hits.size(), from + max);

        JsonArray items = new JsonArray();
        // min keeps subList valid past the end: with 12 hits, a token "P20" gives to = 12 and an
        // empty page.
        for (JsonObject v : hits.subList(Math.min(from, to), to)) {
            items.add(obj("kind", "youtube#searchResult",
                    "id", obj("kind", "youtube#video", "videoId", v.get("id").getAsString()), "snippet", snippet(v)));
        }
        // On the last page nextPageToken is null, which obj leaves out; resultsPerPage reports
        // max, not how many items were returned.
        return obj("kind", "youtube#searchListResponse", "nextPageToken", to < hits.size() ? "P" + to : null,
                "pageInfo", obj("totalResults", hits.size(), "resultsPerPage", max), "items", items);
    }

    /** videos.list: the catalog entries with the asked ids, in the order asked. */
    private JsonObject videos(Map<String, String> q) throws IOException {
        JsonArray catalog = catalog();
        JsonArray items = new JsonArray();
        // Several ids arrive comma-joined by query; results follow the asked order, unknown ids
        // add nothing, and an id asked twice appears twice.
        for (String id : q.getOrDefault("id", "").split(",")) {
            for (JsonElement e : catalog) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("id").getAsString().equals(id)) {
                    items.add(obj("kind", "youtube#video", "id", id, "snippet", snippet(v),
                            "contentDetails", obj("duration", v.get("duration").getAsString())));
                }
            }
        }
        return obj("kind", "youtube#videoListResponse", "items", items);
    }

    /** ["q", [up to 10 catalog titles containing q]]. */
    private JsonArray suggestions(String q) throws IOException {
        JsonArray titles = new JsonArray();
        for (JsonElement e : catalog()) {
            String title = e.getAsJsonObject().get("title").getAsString();
            // Matching is case-insensitive and keeps the first 10 in catalog order; an empty q
            // matches every title.
            if (titles.size() < 10 && title.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                titles.add(title);
            }
        }
        JsonArray out = new JsonArray();
        // Echoes q exactly as received, not lowercased.
        out.add(q);
        out.add(titles);
        return out;
    }

    private static JsonObject snippet(JsonObject v) {
        // The same url object serves as both the default and the high thumbnail.
        JsonObject url = obj("url", v.get("thumbnail").getAsString());
        return obj("title", v.get("title").getAsString(), "description", v.get("description").getAsString(),
                "thumbnails", obj("default", url, "high", url));
    }

    private JsonArray catalog() throws IOException {
        // Read anew on every request, so edits to catalog.json show up without a restart.
        byte[] bytes = Files.readAllBytes(new File(folder, "catalog.json").toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** The API's error shape: {"error":{"code","message","errors":[{"reason","message"}]}}. */
    private static String apiError(int code, String message) {
        JsonArray errors = new JsonArray();
        // The reason is forbidden for 403 and badRequest for any other code.
        errors.add(obj("reason", code == 403 ? "forbidden" : "badRequest", "message", message));
        return obj("error", obj("code", code, "message", message, "errors", errors)).toString();
    }

    /** A JSON object from name, value pairs; a null value is left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        // pairs must alternate String names and values, with an even count; numbers stay JSON
        // numbers and any other non-null value becomes its toString.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], v.toString());
            }
        }
        return o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                // A pair without "=" takes the whole pair as its name and "" as its value.
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                // a repeated name (the client sends id=a&id=b) joins its values with commas
                map.merge(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (x, y) -> x + "," + y);
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body and 0 would mean chunked, so an empty body is sent as
        // -1 and any other body with its fixed length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
