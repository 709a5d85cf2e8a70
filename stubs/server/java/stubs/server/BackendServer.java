// Stand-in for the app's backend (not the real service). A small HTTP server on 127.0.0.1 that
// answers the routes of reference/server.md from a shipped catalogue and per-token state, serves
// its own media, a DNS-over-HTTPS table and a public-IP echo. The licence routes always refuse.
// Routes and JSON keys: stubs/server/README.md.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import stubs.server.Http.Request;
import stubs.server.Http.Response;

import static stubs.server.Http.fail;
import static stubs.server.Http.json;
import static stubs.server.Http.obj;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8090;
    static final int DEFAULT_PER_PAGE = 20;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalogue cat = Catalogue.load();
    private final Store store = new Store();
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    private final Http.Router router = new Http.Router();
    private final boolean log = Boolean.getBoolean("stubs.server.log");
    private Views views;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", ex -> {
            Response resp;
            String line = ex.getRequestMethod() + " " + ex.getRequestURI();
            try {
                Request req = new Request(ex);
                store.logRequest(req.method, req.path);
                resp = router.dispatch(req);
            } catch (Exception e) {
                resp = fail(500, "Server error: " + e);
            }
            if (log) System.out.println("[backend] " + line + " -> " + resp.status);
            Http.send(ex, resp);
        });
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.views = new Views(s.cat, s.store, s.url());
            s.routes();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (System.getProperty("stubs.server.log") == null) System.setProperty("stubs.server.log", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in listening on " + s.url());
        System.out.println("  api_link=" + s.url() + "/api/  auth_link=" + s.url());
        System.out.println("  DoH: " + s.url() + "/dns-query   public IP: " + s.url() + "/ip");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
            s.stop();
        }
    }

    // ---- read-only accessors for tests ------------------------------------------------------

    /** Views recorded by the tracking routes; kind "movie" or "episode". */
    public int viewCount(String kind, long id) {
        return store.views(kind, id);
    }

    /** Favourite ids of a token; kind "movie" and "series" newest first, "live" in stored order. */
    public List<String> favouriteIds(String token, String kind) {
        return store.favouriteIds(token, kind);
    }

    /** Saved seconds of a token's progress on a movie or episode (kind "movie"/"episode"), or -1. */
    public long progressSeconds(String token, String kind, long id) {
        return store.progressSeconds(token, kind, (int) id);
    }

    /** The PIN a token saved through POST /api/pin, or null. */
    public String pin(String token) {
        return store.pin(token);
    }

    public boolean legacyUi(String token) {
        return store.legacyUi(token);
    }

    /** Devices of a token that polled the online check within the last two minutes and did not stop. */
    public int activeSessions(String token) {
        return store.activeSessions(token, System.currentTimeMillis());
    }

    /** The password POST /password stored for a MAC, or null. */
    public String savedPassword(String mac) {
        return store.password(mac);
    }

    /** How many requests reached METHOD PATH (path without query or trailing slash). */
    public int requestCount(String method, String path) {
        return store.requestCount(method.toUpperCase(Locale.ROOT), path);
    }

    // ---- routes -----------------------------------------------------------------------------

    private void routes() {
        Http.Router r = router;

        // Licence: the stand-in never lets a device past these.
        r.open("GET", "/api/check", req -> json(401, obj("status", false, "otp_required", false,
                "message", List.of("Invalid activation code"))));
        r.open("GET", "/api/check_token", req -> json(401, obj("status", false, "otp_required", false,
                "message", List.of("Invalid token"))));
        r.open("POST", "/api/auth/send-otp", this::sendOtp);
        r.open("POST", "/api/auth/verify-otp", req -> json(obj("status", false, "message", "Invalid OTP code")));
        r.open("GET", "/api/v1/subscribers/MAC/{mac}", req -> json(obj("RemainingDays", 0, "Mac", false)));

        // Session heartbeat.
        r.auth("GET", "/api/online_check_v2", req -> onlineCheck(req, req.param("uuid")));
        r.auth("GET", "/api/online_check", req -> onlineCheck(req, null));

        // Search.
        r.auth("GET", "/api/list/search", this::search);
        r.auth("GET", "/api/list/autocomplete", this::autocomplete);
        r.open("GET", "/api/movie/search/title/{q}", req -> json(movieList(req, m -> Catalogue.contains(m.title, req.params.get("q")))));
        r.open("GET", "/api/movie/search/description/{q}", req -> json(movieList(req, m -> Catalogue.contains(m.description, req.params.get("q")))));
        r.open("GET", "/api/movie/search/tag/{q}", req -> json(movieList(req, tagged(req.params.get("q")))));
        r.open("GET", "/api/series/search/title/{q}", req -> json(seriesList(req, s -> Catalogue.contains(s.title, req.params.get("q")))));
        r.open("GET", "/api/series/search/description/{q}", req -> json(seriesList(req, s -> Catalogue.contains(s.description, req.params.get("q")))));
        r.open("GET", "/api/series/search/tag/{q}", req -> json(seriesList(req, tagged(req.params.get("q")))));

        // Movies.
        r.auth("GET", "/api/movie/all", req -> json(page(movieList(req, m -> true), req)));
        r.auth("GET", "/api/movie/category/all", req -> json(named(cat.movie_categories)));
        r.auth("GET", "/api/movie/category/id/{id}", req -> {
            int id = pathInt(req, "id");
            return json(page(movieList(req, m -> m.category_ids.contains(id)), req));
        });
        r.auth("GET", "/api/movie/id/{id}", req -> {
            Catalogue.Movie m = cat.movie(pathInt(req, "id"));
            return m == null ? fail(404, "Movie not found") : json(views.movieDetail(m, req.bearer()));
        });
        r.auth("GET", "/api/movie/tag/id/{id}", req -> {
            int id = pathInt(req, "id");
            List<Object> out = new ArrayList<>();
            for (Catalogue.Movie m : cat.movies) if (m.tag_ids.contains(id)) out.add(views.tagMovie(m, req.bearer()));
            return json(out);
        });
        r.open("GET", "/api/movie/recommended", req -> json(movieList(req, recommended(req))));
        r.auth("POST", "/api/movie/id/{id}/view", req -> {
            Catalogue.Movie m = cat.movie(pathInt(req, "id"));
            if (m == null) return fail(404, "Movie not found");
            int n = store.trackView("movie", m.id);
            return json(obj("status", true, "views", m.views + n));
        });

        // Series.
        r.auth("GET", "/api/series/all", req -> json(page(seriesList(req, s -> true), req)));
        r.auth("GET", "/api/series/category/all", req -> json(named(cat.series_categories)));
        r.auth("GET", "/api/series/category/id/{id}", req -> {
            int id = pathInt(req, "id");
            return json(page(seriesList(req, s -> s.category_ids.contains(id)), req));
        });
        r.auth("GET", "/api/series/id/{id}", req -> {
            Catalogue.Series s = cat.series(pathInt(req, "id"));
            return s == null ? fail(404, "Series not found") : json(views.series(s, req.bearer()));
        });
        r.auth("GET", "/api/series/id/{id}/season/all", req -> {
            Catalogue.Series s = cat.series(pathInt(req, "id"));
            if (s == null) return fail(404, "Series not found");
            List<Object> out = new ArrayList<>();
            for (Catalogue.Season season : s.seasons) out.add(views.season(season));
            return json(out);
        });
        r.auth("GET", "/api/series/id/{id}/season/id/{season}", req -> {
            Catalogue.Series s = cat.series(pathInt(req, "id"));
            if (s == null) return fail(404, "Series not found");
            int seasonId = pathInt(req, "season");
            for (Catalogue.Season season : s.seasons) {
                if (season.id != seasonId) continue;
                List<Object> out = new ArrayList<>();
                for (Catalogue.Episode e : season.episodes) out.add(views.episode(e, req.bearer()));
                return json(out);
            }
            return fail(404, "Season not found");
        });
        r.auth("GET", "/api/series/tag/id/{id}", req -> {
            int id = pathInt(req, "id");
            List<Object> out = new ArrayList<>();
            for (Catalogue.Series s : cat.series) if (s.tag_ids.contains(id)) out.add(views.tagSeries(s, req.bearer()));
            return json(out);
        });
        r.open("GET", "/api/series/recommended", req -> json(seriesList(req, recommended(req))));
        r.auth("POST", "/api/series/episode/id/{id}/view", req -> {
            Catalogue.Episode e = cat.episode(pathInt(req, "id"));
            if (e == null) return fail(404, "Episode not found");
            int n = store.trackView("episode", e.id);
            return json(obj("status", true, "views", n));
        });

        // Kids, live, radio.
        r.auth("GET", "/api/kids/all", this::kids);
        r.auth("GET", "/api/live_v3", req -> json(channels(req, ch -> true)));
        r.auth("GET", "/api/live_categories_v3", req -> {
            List<Object> out = new ArrayList<>();
            for (Catalogue.LiveCategory c : cat.live_categories) out.add(views.liveCategory(c));
            return json(out);
        });
        r.auth("GET", "/api/live_categories_v3/{id}", req -> {
            int id = pathInt(req, "id");
            if (cat.liveCategory(id) == null) return fail(404, "Category not found");
            return json(channels(req, ch -> ch.category_id == id));
        });
        r.open("GET", "/api/channel/id/{id}", req -> {
            Catalogue.Channel ch = cat.channel(stripExtension(req.params.get("id")));
            return ch == null ? fail(404, "Channel not found") : json(views.channel(ch, req.bearer()));
        });
        r.auth("GET", "/api/radio", req -> {
            List<Object> out = new ArrayList<>();
            for (Catalogue.Channel st : cat.radio) out.add(views.radio(st));
            return json(out);
        });

        // Favourites.
        r.auth("GET", "/api/favorites/movie", req -> favouriteItems(req, "movie"));
        r.auth("POST", "/api/favorites/movie", req -> addFavourite(req, "movie", "video_id"));
        r.auth("DELETE", "/api/favorites/movie", req -> removeFavourite(req, "movie", "video_id"));
        r.auth("GET", "/api/favorites/series", req -> favouriteItems(req, "series"));
        r.auth("POST", "/api/favorites/series", req -> addFavourite(req, "series", "series_id"));
        r.auth("DELETE", "/api/favorites/series", req -> removeFavourite(req, "series", "series_id"));
        r.auth("GET", "/api/favorites/live_v3", req -> {
            List<Object> data = new ArrayList<>();
            for (Store.Favourite f : store.favouriteList(req.bearer(), "live")) {
                Catalogue.Channel ch = cat.channel(f.id);
                if (ch != null) data.add(views.channel(ch, req.bearer()));
            }
            return json(obj("status", true, "data", data));
        });
        r.auth("POST", "/api/favorites/live_v3", req -> addFavourite(req, "live", "id"));
        r.auth("DELETE", "/api/favorites/live_v3", req -> removeFavourite(req, "live", "id"));
        r.auth("POST", "/api/favorites/live_v3/reorder", this::reorder);

        // Progress, trending.
        r.auth("POST", "/api/common/recently/movies", req -> saveProgress(req, "movie", "video_id"));
        r.auth("POST", "/api/common/recently/episodes", req -> saveProgress(req, "episode", "episode_id"));
        r.auth("GET", "/api/common/recently/movies", req -> recently(req, "movie"));
        r.auth("GET", "/api/common/recently/episodes", req -> recently(req, "episode"));
        r.auth("GET", "/api/trending", this::trending);
        r.auth("GET", "/api/lastimg", req -> {
            List<String> movies = new ArrayList<>();
            for (Catalogue.Movie m : cat.movies) movies.add(views.media(m.backdrop));
            List<String> covers = new ArrayList<>();
            for (Catalogue.Series s : cat.series) covers.add(views.media(s.backdrop));
            return json(obj("movie_images", movies, "series_covers", covers));
        });

        // Home, tags, categories.
        r.auth("GET", "/api/home", req -> {
            List<Catalogue.HomeGroup> groups = new ArrayList<>(cat.home_groups);
            groups.sort(Comparator.comparingInt(g -> g.sort));
            List<Object> data = new ArrayList<>();
            for (Catalogue.HomeGroup g : groups) data.add(views.homeGroup(g));
            return json(obj("status", true, "data", data));
        });
        r.auth("GET", "/api/home/main-banner", req -> {
            List<Catalogue.Banner> banners = new ArrayList<>(cat.main_banners);
            banners.sort(Comparator.comparingInt(b -> b.sort));
            List<Object> data = new ArrayList<>();
            for (Catalogue.Banner b : banners) data.add(views.mainBanner(b));
            return json(obj("status", true, "main_banner", data));
        });
        r.open("GET", "/api/list/tag", req -> json(named(cat.tags)));
        r.open("GET", "/api/list/category", req -> json(named(cat.movie_categories)));

        // Settings / account.
        r.auth("POST", "/api/pin", req -> {
            String pin = req.param("pin_code");
            if (pin == null || !pin.matches("\\d{4}")) return json(obj("status", false, "message", "The PIN must be 4 digits"));
            store.setPin(req.bearer(), pin);
            return json(obj("status", true, "message", "PIN saved"));
        });
        r.auth("GET", "/api/common/delete-user-data", req -> {
            store.deleteUserData(req.bearer());
            return json(obj("status", true, "message", "User data deleted"));
        });
        r.auth("POST", "/api/legacy-ui", req -> legacyUi(req, true));
        r.auth("DELETE", "/api/legacy-ui", req -> legacyUi(req, false));
        r.open("POST", "/password", this::savePassword);

        // Media and files (no Authorization: players and Glide send none).
        r.auth("GET", "/api/stream/v3/{kind}/{id}", this::stream);
        r.open("GET", "/media/{file}", req -> media(req, req.params.get("file")));
        r.open("GET", "/nicetry.png", req -> media(req, "nicetry.png"));
        r.open("GET", "/api/movie/id/{id}/image", req -> movieImage(req, true));
        r.open("GET", "/api/movie/id/{id}/cover", req -> movieImage(req, false));
        r.open("GET", "/api/movie/id/{id}/subtitle-vtt", req -> cat.movie(pathInt(req, "id")) == null
                ? fail(404, "Movie not found") : media(req, "sub-en.vtt"));
        r.open("GET", "/api/series/id/{id}/image", req -> seriesImage(req, true));
        r.open("GET", "/api/series/id/{id}/cover", req -> seriesImage(req, false));

        // Outside services the app is pointed at: DNS-over-HTTPS and the public-IP lookup.
        r.open("GET", "/dns-query", this::dnsQuery);
        r.open("GET", "/ip", req -> Http.text(200, req.remoteAddress()));
    }

    // ---- handlers ---------------------------------------------------------------------------

    private Response sendOtp(Request req) {
        String code = req.param("code");
        String uuid = req.param("uuid");
        if (code == null || code.isBlank() || uuid == null || uuid.isBlank()) {
            return json(422, obj("status", false, "message", "code and uuid are required"));
        }
        return json(obj("status", true, "message", "OTP sent"));
    }

    private Response onlineCheck(Request req, String uuid) {
        String device = uuid != null && !uuid.isBlank() ? uuid
                : "device:" + req.param("device_type") + "@" + req.param("ip_address");
        String stopped = req.param("stopped");
        boolean stop = stopped != null && !stopped.isEmpty() && !stopped.equals("0") && !stopped.equalsIgnoreCase("false");
        String other = store.heartbeat(req.bearer(), device, req.param("watching"), stop, System.currentTimeMillis());
        if (other != null) {
            // The device already watching keeps its session; the newcomer is turned away.
            store.heartbeat(req.bearer(), device, null, true, System.currentTimeMillis());
            return json(obj("status", false, "fingerprint", false, "blocked", false,
                    "message", List.of("You are watching somewhere else")));
        }
        return json(obj("status", true, "fingerprint", false, "blocked", false, "message", stop ? "Stopped" : "OK"));
    }

    private Response search(Request req) {
        String q = req.param("search");
        if (q == null || q.trim().isEmpty()) {
            return json(obj("status", false, "message", "search is required", "data", List.of()));
        }
        String query = q.trim();
        String token = req.bearer();
        List<Object> data = new ArrayList<>();
        for (Catalogue.Channel ch : cat.channels) if (Catalogue.contains(ch.name, query)) data.add(views.searchChannel(ch, token));
        for (Catalogue.Movie m : cat.movies) if (Catalogue.contains(m.title, query)) data.add(views.searchMovie(m, token));
        for (Catalogue.Series s : cat.series) if (Catalogue.contains(s.title, query)) data.add(views.searchSeries(s, token));
        return json(obj("status", true, "data", data));
    }

    private Response autocomplete(Request req) {
        String q = req.param("search");
        List<String> out = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            List<String> names = new ArrayList<>();
            for (Catalogue.Movie m : cat.movies) names.add(m.title);
            for (Catalogue.Series s : cat.series) names.add(s.title);
            for (Catalogue.Channel ch : cat.channels) names.add(ch.name);
            for (String n : names) if (Catalogue.contains(n, q.trim()) && out.size() < 10) out.add(n);
        }
        return json(obj("status", !out.isEmpty(), "suggestions", out));
    }

    private List<Object> movieList(Request req, Predicate<Catalogue.Movie> keep) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Movie m : cat.movies) if (keep.test(m)) out.add(views.movie(m, req.bearer()));
        return out;
    }

    private List<Object> seriesList(Request req, Predicate<Catalogue.Series> keep) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Series s : cat.series) if (keep.test(s)) out.add(views.series(s, req.bearer()));
        return out;
    }

    private <T extends Catalogue.Item> Predicate<T> tagged(String value) {
        List<Integer> ids = cat.tagIdsFor(value);
        return it -> it.tag_ids.stream().anyMatch(ids::contains);
    }

    /** category1/tag1..3 of the recommended routes; 0 means none. */
    private <T extends Catalogue.Item> Predicate<T> recommended(Request req) {
        int category = req.intParam("category1", 0);
        List<Integer> tags = new ArrayList<>();
        for (String k : new String[] {"tag1", "tag2", "tag3"}) {
            int t = req.intParam(k, 0);
            if (t > 0) tags.add(t);
        }
        return it -> (category > 0 && it.category_ids.contains(category)) || it.tag_ids.stream().anyMatch(tags::contains);
    }

    private List<Object> named(List<Catalogue.Named> list) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Named n : list) out.add(views.named(n));
        return out;
    }

    private List<Object> channels(Request req, Predicate<Catalogue.Channel> keep) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Channel ch : cat.channels) if (keep.test(ch)) out.add(views.channel(ch, req.bearer()));
        return out;
    }

    private Response kids(Request req) {
        List<Object> all = new ArrayList<>();
        for (Catalogue.Movie m : cat.movies) if (m.kids) all.add(views.kids(m, req.bearer()));
        for (Catalogue.Series s : cat.series) if (s.kids) all.add(views.kids(s, req.bearer()));
        return json(paginator(all, req));
    }

    private Response favouriteItems(Request req, String kind) {
        String token = req.bearer();
        List<Object> all = new ArrayList<>();
        for (Store.Favourite f : store.favouriteList(token, kind)) {
            Map<String, Object> item;
            if (kind.equals("movie")) {
                Catalogue.Movie m = cat.movie(Long.parseLong(f.id));
                item = m == null ? null : views.movie(m, token);
            } else {
                Catalogue.Series s = cat.series(Long.parseLong(f.id));
                item = s == null ? null : views.series(s, token);
            }
            if (item == null) continue;
            item.put("updated_at", f.at);
            all.add(item);
        }
        return json(paginator(all, req));
    }

    private Response addFavourite(Request req, String kind, String field) {
        String id = req.param(field);
        if (id == null || id.isBlank()) return fail(422, "The " + field + " field is required.");
        id = stripExtension(id.trim());
        if (!exists(kind, id)) return fail(404, "Not found");
        boolean added = store.addFavourite(req.bearer(), kind, id);
        return json(obj("status", true, "message", added ? "Added to favorites" : "Already in favorites"));
    }

    private Response removeFavourite(Request req, String kind, String field) {
        String id = req.param(field);
        if (id == null || id.isBlank()) return fail(422, "The " + field + " field is required.");
        boolean removed = store.removeFavourite(req.bearer(), kind, stripExtension(id.trim()));
        return json(obj("status", true, "message", removed ? "Removed from favorites" : "Not in favorites"));
    }

    private boolean exists(String kind, String id) {
        try {
            switch (kind) {
                case "movie": return cat.movie(Long.parseLong(id)) != null;
                case "series": return cat.series(Long.parseLong(id)) != null;
                default: return cat.channel(id) != null;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Body {"ids": ["101", ...]} (numbers accepted) or a bare JSON array of ids. */
    private Response reorder(Request req) {
        List<String> ids = new ArrayList<>();
        try {
            JsonElement body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
            JsonArray arr = body.isJsonArray() ? body.getAsJsonArray()
                    : body.isJsonObject() && body.getAsJsonObject().has("ids") ? body.getAsJsonObject().getAsJsonArray("ids") : null;
            if (arr == null) return fail(422, "The ids field is required.");
            for (JsonElement e : arr) {
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("id")) ids.add(o.get("id").getAsString());
                } else {
                    ids.add(e.getAsString());
                }
            }
        } catch (RuntimeException e) {
            return fail(422, "The body must be JSON: {\"ids\": [...]}");
        }
        List<String> order = store.reorderLive(req.bearer(), ids);
        return json(obj("status", true, "message", "Favorites reordered", "ids", order));
    }

    private Response saveProgress(Request req, String kind, String field) {
        int id = req.intParam(field, -1);
        boolean known = kind.equals("movie") ? cat.movie(id) != null : cat.episode(id) != null;
        if (!known) return fail(404, (kind.equals("movie") ? "Movie" : "Episode") + " not found");
        long seconds = req.longParam("seconds", 0);
        int percentage = (int) req.longParam("percentage", 0);
        Store.Progress p = store.saveProgress(req.bearer(), kind, id, seconds, percentage);
        return json(views.progressSaved(p, kind, store.user(req.bearer()).codeId));
    }

    private Response recently(Request req, String kind) {
        String token = req.bearer();
        int codeId = store.user(token).codeId;
        List<Object> all = new ArrayList<>();
        for (Store.Progress p : store.progressList(token, kind)) {
            if (kind.equals("movie")) {
                Catalogue.Movie m = cat.movie(p.itemId);
                if (m != null) all.add(views.movieProgress(p, m, token, codeId));
            } else {
                Catalogue.Episode e = cat.episode(p.itemId);
                if (e != null) all.add(views.episodeProgress(p, e, token, codeId));
            }
        }
        return json(paginator(all, req));
    }

    /** Movies and series by views (catalogue base plus tracked views; a series counts its episodes). */
    private Response trending(Request req) {
        List<Object[]> ranked = new ArrayList<>();
        for (Catalogue.Movie m : cat.movies) ranked.add(new Object[] {m, m.views + store.views("movie", m.id)});
        for (Catalogue.Series s : cat.series) ranked.add(new Object[] {s, s.views + views.seriesViews(s)});
        ranked.sort((a, b) -> Integer.compare((int) b[1], (int) a[1]));
        List<Object> out = new ArrayList<>();
        for (Object[] e : ranked) {
            if (out.size() == 10) break;
            out.add(views.trending((Catalogue.Item) e[0], (int) e[1]));
        }
        return json(out);
    }

    private Response legacyUi(Request req, boolean on) {
        store.setLegacyUi(req.bearer(), on);
        return json(obj("status", true, "legacy_ui", on, "message", on ? "Legacy UI enabled" : "Legacy UI disabled"));
    }

    private Response savePassword(Request req) {
        try {
            JsonObject o = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String mac = o.has("mac") && !o.get("mac").isJsonNull() ? o.get("mac").getAsString() : null;
            String password = o.has("password") && !o.get("password").isJsonNull() ? o.get("password").getAsString() : null;
            if (mac == null || mac.isBlank() || password == null) return fail(422, "mac and password are required");
            store.savePassword(mac, password);
            return json(obj("mac", mac, "password", password));
        } catch (RuntimeException e) {
            return fail(422, "The body must be JSON: {\"mac\": ..., \"password\": ...}");
        }
    }

    /** The token was checked by the router; the answer points at media this server serves. */
    private Response stream(Request req) {
        String kind = req.params.get("kind");
        String id = stripExtension(req.params.get("id"));
        if (kind.equals("live") && cat.channel(id) != null) return Http.redirect(views.media("clip.mp4"));
        if (kind.equals("radio") && cat.radioStation(id) != null) return Http.redirect(views.media("tone.mp3"));
        return fail(404, "Stream not found");
    }

    private Response movieImage(Request req, boolean poster) {
        Catalogue.Movie m = cat.movie(pathInt(req, "id"));
        return m == null ? fail(404, "Movie not found") : media(req, poster ? m.poster : m.backdrop);
    }

    private Response seriesImage(Request req, boolean poster) {
        Catalogue.Series s = cat.series(pathInt(req, "id"));
        return s == null ? fail(404, "Series not found") : media(req, poster ? s.poster : s.backdrop);
    }

    /** A file of media/, with single-range support (206) for players. */
    private Response media(Request req, String name) {
        if (name == null || !name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) return fail(404, "Not found");
        byte[] data = mediaCache.computeIfAbsent(name, n -> {
            try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/media/" + n)) {
                return in == null ? new byte[0] : in.readAllBytes();
            } catch (IOException e) {
                return new byte[0];
            }
        });
        if (data.length == 0) {
            mediaCache.remove(name);
            return fail(404, "Not found");
        }
        String type = contentType(name);
        String range = req.header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] p = range.substring(6).trim().split("-", -1);
            long start;
            long end;
            try {
                if (p[0].isEmpty()) {
                    long n = Long.parseLong(p[1]);
                    start = Math.max(0, data.length - n);
                    end = data.length - 1;
                } else {
                    start = Long.parseLong(p[0]);
                    end = p.length > 1 && !p[1].isEmpty() ? Math.min(Long.parseLong(p[1]), data.length - 1) : data.length - 1;
                }
            } catch (NumberFormatException e) {
                start = -1;
                end = -1;
            }
            if (start < 0 || start >= data.length || end < start) {
                return new Response(416, type, new byte[0]).header("Content-Range", "bytes */" + data.length);
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(data, (int) start, part, 0, part.length);
            return new Response(206, type, part).header("Accept-Ranges", "bytes")
                    .header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        return new Response(200, type, data).header("Accept-Ranges", "bytes");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".vtt")) return "text/vtt; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /**
     * The JSON form of DNS-over-HTTPS that app/network/DnsOverHttps parses: GET ?name=&type=A,
     * answer {"Status":0,"Answer":[{"type":1,"data":"<IPv4>"}]}; names outside the table get
     * Status 3 (NXDOMAIN).
     */
    private Response dnsQuery(Request req) {
        String name = req.param("name");
        if (name == null || name.isBlank()) return json(400, obj("error", "name is required"));
        String host = name.trim().toLowerCase(Locale.ROOT);
        if (host.endsWith(".")) host = host.substring(0, host.length() - 1);
        String type = req.param("type") == null ? "A" : req.param("type").trim().toUpperCase(Locale.ROOT);
        int typeCode = type.equals("A") || type.equals("1") ? 1 : type.equals("AAAA") || type.equals("28") ? 28 : -1;
        if (typeCode < 0) return json(400, obj("error", "unsupported type " + type));
        String address = cat.dns.get(host);
        Map<String, Object> out = obj("Status", address == null ? 3 : 0, "TC", false, "RD", true, "RA", true,
                "AD", false, "CD", false, "Question", List.of(obj("name", host + ".", "type", typeCode)));
        if (address != null && typeCode == 1) {
            out.put("Answer", List.of(obj("name", host + ".", "type", 1, "TTL", 300, "data", address)));
        }
        Response r = json(out);
        return new Response(200, "application/dns-json", r.body);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static int pathInt(Request req, String name) {
        try {
            return Integer.parseInt(stripExtension(req.params.get(name)));
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** "101.ts" → "101". */
    private static String stripExtension(String id) {
        if (id == null) return "";
        int dot = id.indexOf('.');
        return dot < 0 ? id : id.substring(0, dot);
    }

    private static List<Object> page(List<Object> all, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int per = req.intParam("per_page", DEFAULT_PER_PAGE);
        if (per < 1) per = DEFAULT_PER_PAGE;
        long from = (long) (page - 1) * per;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + per)));
    }

    /** Laravel-style page: status, data, current_page, last_page, per_page, total, from, to. */
    private static Map<String, Object> paginator(List<Object> all, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int per = req.intParam("per_page", DEFAULT_PER_PAGE);
        if (per < 1) per = DEFAULT_PER_PAGE;
        List<Object> data = page(all, req);
        int lastPage = Math.max(1, (all.size() + per - 1) / per);
        int from = data.isEmpty() ? 0 : (page - 1) * per + 1;
        int to = data.isEmpty() ? 0 : from + data.size() - 1;
        return obj("status", true, "data", data, "current_page", page, "last_page", lastPage,
                "per_page", per, "total", all.size(), "from", from, "to", to);
    }
}
