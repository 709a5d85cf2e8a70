// Stand-in for the app's backend (not the real service): the state it records. Per bearer token:
// favourites, live favourites and their order, watch progress, PIN, legacy-ui flag and device
// sessions. Global: view counts and the request log. All methods are synchronized on the store.
package stubs.server;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** A device is "watching" while it polled within this window and did not send stopped=1. */
    static final long SESSION_WINDOW_MS = 120_000L;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Favourite {
        final String id;
        final long seq;
        final String at;

        Favourite(String id, long seq, String at) {
            this.id = id;
            this.seq = seq;
            this.at = at;
        }
    }

    static final class Progress {
        final int rowId;
        final int itemId;
        final String createdAt;
        long seconds;
        int percentage;
        String updatedAt;
        long seq;

        Progress(int rowId, int itemId, String createdAt) {
            this.rowId = rowId;
            this.itemId = itemId;
            this.createdAt = createdAt;
        }

        boolean done() {
            return percentage >= 90;
        }
    }

    static final class Session {
        String watching;
        long lastSeen;
        boolean stopped;
    }

    static final class User {
        final int codeId;
        final Map<String, Favourite> movieFavourites = new HashMap<>();
        final Map<String, Favourite> seriesFavourites = new HashMap<>();
        final List<String> liveOrder = new ArrayList<>();
        final Map<String, Favourite> liveFavourites = new HashMap<>();
        final Map<Integer, Progress> movieProgress = new HashMap<>();
        final Map<Integer, Progress> episodeProgress = new HashMap<>();
        final Map<String, Session> sessions = new LinkedHashMap<>();
        String pin;
        boolean legacyUi;

        User(int codeId) {
            this.codeId = codeId;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private long seq;
    private int nextCodeId = 1;
    private int nextRowId = 1;

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    synchronized User user(String token) {
        return users.computeIfAbsent(token, t -> new User(nextCodeId++));
    }

    // ---- favourites ------------------------------------------------------------------------

    private static Map<String, Favourite> favourites(User u, String kind) {
        switch (kind) {
            case "movie": return u.movieFavourites;
            case "series": return u.seriesFavourites;
            case "live": return u.liveFavourites;
            default: throw new IllegalArgumentException(kind);
        }
    }

    /** Adds once; adding again keeps the first time. Returns true when it was new. */
    synchronized boolean addFavourite(String token, String kind, String id) {
        User u = user(token);
        Map<String, Favourite> map = favourites(u, kind);
        if (map.containsKey(id)) return false;
        map.put(id, new Favourite(id, ++seq, now()));
        if (kind.equals("live")) u.liveOrder.add(id);
        return true;
    }

    synchronized boolean removeFavourite(String token, String kind, String id) {
        User u = user(token);
        if (kind.equals("live")) u.liveOrder.remove(id);
        return favourites(u, kind).remove(id) != null;
    }

    synchronized boolean isFavourite(String token, String kind, String id) {
        return token != null && favourites(user(token), kind).containsKey(id);
    }

    /** Movie and series favourites newest first; live favourites in their stored order. */
    synchronized List<Favourite> favouriteList(String token, String kind) {
        User u = user(token);
        Map<String, Favourite> map = favourites(u, kind);
        List<Favourite> out = new ArrayList<>();
        if (kind.equals("live")) {
            for (String id : u.liveOrder) out.add(map.get(id));
        } else {
            out.addAll(map.values());
            out.sort(Comparator.comparingLong((Favourite f) -> f.seq).reversed());
        }
        return out;
    }

    /** The listed ids come first in the given order; favourites not listed keep their order after them. */
    synchronized List<String> reorderLive(String token, List<String> ids) {
        User u = user(token);
        List<String> order = new ArrayList<>();
        for (String id : ids) if (u.liveFavourites.containsKey(id) && !order.contains(id)) order.add(id);
        for (String id : u.liveOrder) if (!order.contains(id)) order.add(id);
        u.liveOrder.clear();
        u.liveOrder.addAll(order);
        return new ArrayList<>(order);
    }

    // ---- progress --------------------------------------------------------------------------

    synchronized Progress saveProgress(String token, String kind, int itemId, long seconds, int percentage) {
        User u = user(token);
        Map<Integer, Progress> map = kind.equals("movie") ? u.movieProgress : u.episodeProgress;
        String at = now();
        Progress p = map.computeIfAbsent(itemId, id -> new Progress(nextRowId++, id, at));
        p.seconds = Math.max(0, seconds);
        p.percentage = Math.max(0, Math.min(100, percentage));
        p.updatedAt = at;
        p.seq = ++seq;
        return p;
    }

    synchronized Progress progress(String token, String kind, int itemId) {
        if (token == null) return null;
        User u = user(token);
        return (kind.equals("movie") ? u.movieProgress : u.episodeProgress).get(itemId);
    }

    /** Newest first. */
    synchronized List<Progress> progressList(String token, String kind) {
        User u = user(token);
        List<Progress> out = new ArrayList<>((kind.equals("movie") ? u.movieProgress : u.episodeProgress).values());
        out.sort(Comparator.comparingLong((Progress p) -> p.seq).reversed());
        return out;
    }

    // ---- account ---------------------------------------------------------------------------

    synchronized void setPin(String token, String pin) {
        user(token).pin = pin;
    }

    synchronized void setLegacyUi(String token, boolean on) {
        user(token).legacyUi = on;
    }

    /** Forgets the token's favourites, progress, PIN and legacy-ui flag (device sessions stay). */
    synchronized void deleteUserData(String token) {
        User u = user(token);
        u.movieFavourites.clear();
        u.seriesFavourites.clear();
        u.liveFavourites.clear();
        u.liveOrder.clear();
        u.movieProgress.clear();
        u.episodeProgress.clear();
        u.pin = null;
        u.legacyUi = false;
    }

    synchronized void savePassword(String mac, String password) {
        passwords.put(mac, password);
    }

    // ---- online check ----------------------------------------------------------------------

    /**
     * Records a heartbeat of one device and answers whether another device of the same token has
     * been watching within the session window. A stopped heartbeat ends the device's session.
     */
    synchronized String heartbeat(String token, String device, String watching, boolean stopped, long nowMs) {
        User u = user(token);
        Session s = u.sessions.computeIfAbsent(device, d -> new Session());
        s.lastSeen = nowMs;
        s.stopped = stopped;
        if (watching != null && !watching.isEmpty()) s.watching = watching;
        if (stopped) return null;
        for (Map.Entry<String, Session> e : u.sessions.entrySet()) {
            if (e.getKey().equals(device)) continue;
            Session other = e.getValue();
            if (!other.stopped && nowMs - other.lastSeen <= SESSION_WINDOW_MS) return e.getKey();
        }
        return null;
    }

    // ---- views -----------------------------------------------------------------------------

    synchronized int trackView(String kind, long id) {
        return views.merge(kind + ":" + id, 1, Integer::sum);
    }

    synchronized int views(String kind, long id) {
        return views.getOrDefault(kind + ":" + id, 0);
    }

    // ---- request log -----------------------------------------------------------------------

    synchronized void logRequest(String method, String path) {
        requests.merge(method + " " + path, 1, Integer::sum);
    }

    synchronized int requestCount(String method, String path) {
        return requests.getOrDefault(method + " " + path, 0);
    }

    // ---- read-only views for tests ---------------------------------------------------------

    synchronized List<String> favouriteIds(String token, String kind) {
        List<String> ids = new ArrayList<>();
        if (!users.containsKey(token)) return ids;
        for (Favourite f : favouriteList(token, kind)) ids.add(f.id);
        return ids;
    }

    synchronized String pin(String token) {
        User u = users.get(token);
        return u == null ? null : u.pin;
    }

    synchronized boolean legacyUi(String token) {
        User u = users.get(token);
        return u != null && u.legacyUi;
    }

    synchronized long progressSeconds(String token, String kind, int itemId) {
        User u = users.get(token);
        if (u == null) return -1;
        Progress p = (kind.equals("movie") ? u.movieProgress : u.episodeProgress).get(itemId);
        return p == null ? -1 : p.seconds;
    }

    synchronized int activeSessions(String token, long nowMs) {
        User u = users.get(token);
        if (u == null) return 0;
        int n = 0;
        for (Session s : u.sessions.values()) if (!s.stopped && nowMs - s.lastSeen <= SESSION_WINDOW_MS) n++;
        return n;
    }

    synchronized String password(String mac) {
        return passwords.get(mac);
    }
}
