/*
 * Stand-in for the lyrics web API that BuildConfig.API_URL names (that server cannot be had here).
 * A small HTTP server on 127.0.0.1 that answers every path the app calls, computed from
 * lyrics-data.json (invented albums, lyricists and songs) and the request's query.
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=lyricsapi.LyricsApiServer -Dexec.args=8080
 */
package lyricsapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class LyricsApiServer {

    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final List<JsonObject> albums = new ArrayList<>();
    private final List<JsonObject> artists = new ArrayList<>();
    private final List<JsonObject> songs = new ArrayList<>();
    /** Every requestlyrics.php query, decoded, in arrival order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** Milliseconds each answer waits first, as on a slow network. */
    public volatile long delay;
    /** While set, answers are 503, as from a server that is down. */
    public volatile boolean down;

    public LyricsApiServer(int port) throws IOException {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                LyricsApiServer.class.getResourceAsStream("lyrics-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("albums")) albums.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("artists")) artists.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("songs")) songs.add(e.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app as api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LyricsApiServer api = new LyricsApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Lyrics API stand-in at " + api.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        URI uri = exchange.getRequestURI();
        Map<String, String> q = query(uri.getRawQuery());
        String path = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        Object answer;
        synchronized (this) {
            answer = answer(path, q);
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : new Gson().toJson((JsonElement) answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        int start = q.containsKey("startrow") ? Integer.parseInt(q.get("startrow")) : 0;
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String postid = q.getOrDefault("postid", "");
        switch (path) {
            case "recent.php":
                return page(songRows(s -> true, byLong("date").reversed()), start);
            case "album.php":
                Comparator<JsonObject> order = "ascend".equals(q.get("sort")) ? byString("title")
                        : "post".equals(q.get("sort")) ? byLong("added").reversed() : byString("year").reversed();
                return page(albumRows(a -> true, order), start);
            case "artist.php":
                return page(artistRows(r -> true), start);
            case "atoz.php":
                return page(letters(), start);
            case "albumdetail.php":
                return page(songRows(s -> s.get("album").getAsString().equals(postid), byString("title")), start);
            case "artistdetails.php":
                return page(songRows(s -> s.get("artist").getAsString().equals(postid), byString("title")), start);
            case "atozdetails.php":
                final String letter = q.getOrDefault("sort", "").toLowerCase(Locale.ROOT);
                return page(songRows(s -> !letter.isEmpty() && s.get("title").getAsString().toLowerCase(Locale.ROOT).startsWith(letter), byString("title")), start);
            case "searchlyrics.php":
                return page(songRows(s -> contains(s, "title", search), byString("title")), start);
            case "searchalbum.php":
                return page(albumRows(a -> contains(a, "title", search), byString("title")), start);
            case "searchartist.php":
                return page(artistRows(r -> contains(r, "name", search)), start);
            case "lyricsdetaileng.php":
                return lyrics(postid, "eng");
            case "lyricsdetailtamil.php":
                return lyrics(postid, "tamil");
            case "addviews.php":
                JsonObject song = find(songs, postid);
                if (song == null) return null;
                song.addProperty("views", song.get("views").getAsLong() + 1);
                JsonObject views = new JsonObject();
                views.addProperty("post_views", song.get("views").getAsString());
                return views;
            case "requestlyrics.php":
                requests.add(q);
                System.out.println("Lyrics request: " + q);
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "received");
                return ok;
            default:
                return null;
        }
    }

    private static boolean contains(JsonObject o, String field, String search) {
        return o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(search);
    }

    private static Comparator<JsonObject> byString(String field) {
        return Comparator.comparing(o -> o.get(field).getAsString().toLowerCase(Locale.ROOT));
    }

    private static Comparator<JsonObject> byLong(String field) {
        return Comparator.comparingLong(o -> o.get(field).getAsLong());
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> rows, int start) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && i < start + PAGE_SIZE; i++) out.add(rows.get(i));
        return out;
    }

    private List<JsonObject> songRows(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject s : songs) if (filter.test(s)) picked.add(s);
        picked.sort(order);
        for (JsonObject s : picked) {
            JsonObject album = find(albums, s.get("album").getAsString());
            JsonObject row = row(s.get("id"), s.get("title"), album.get("img"));
            row.addProperty("post_views", s.get("views").getAsString());
            row.addProperty("post_date", s.get("date").getAsString());
            row.add("artist_name", find(artists, s.get("artist").getAsString()).get("name"));
            row.add("album_name", album.get("title"));
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> albumRows(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject a : albums) if (filter.test(a)) picked.add(a);
        picked.sort(order);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : picked) {
            JsonObject row = row(a.get("id"), a.get("title"), a.get("img"));
            row.add("album_year", a.get("year"));
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> artistRows(Predicate<JsonObject> filter) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject r : artists) if (filter.test(r)) picked.add(r);
        picked.sort(byString("name"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : picked) {
            JsonObject row = row(r.get("id"), r.get("name"), r.get("img"));
            row.add("artist_year", r.get("year"));
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> letters() {
        TreeSet<String> set = new TreeSet<>();
        for (JsonObject s : songs) set.add(s.get("title").getAsString().substring(0, 1).toUpperCase(Locale.ROOT));
        List<JsonObject> rows = new ArrayList<>();
        for (String letter : set) {
            JsonObject row = new JsonObject();
            row.addProperty("post_id", letter);
            row.addProperty("post_title", letter);
            row.addProperty("post_img", "");
            row.addProperty("type", "atoz");
            row.addProperty("type2", "movie");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject row(JsonElement id, JsonElement title, JsonElement img) {
        JsonObject row = new JsonObject();
        row.add("post_id", id);
        row.add("post_title", title);
        row.add("post_img", img);
        row.addProperty("type", "post");
        row.addProperty("type2", "movie");
        return row;
    }

    private JsonObject lyrics(String postid, String language) {
        JsonObject s = find(songs, postid);
        if (s == null) return null;
        JsonObject album = find(albums, s.get("album").getAsString());
        JsonObject out = new JsonObject();
        out.add("post_content", s.get(language));
        out.add("artist_id", s.get("artist"));
        out.add("album_id", s.get("album"));
        out.add("artist_img", find(artists, s.get("artist").getAsString()).get("img"));
        out.add("album_img", album.get("img"));
        out.add("album_year", album.get("year"));
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }
}
