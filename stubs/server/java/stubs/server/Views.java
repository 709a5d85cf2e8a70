// Stand-in for the app's backend (not the real service): the JSON shapes it answers with, built
// from the catalogue plus the caller's recorded state (is_favorite, percentage, watch_time).
// Key names follow the app's model classes and reference/server.md §1.2; README.md lists them.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.obj;

final class Views {

    private final Catalogue cat;
    private final Store store;
    private final String base;

    Views(Catalogue cat, Store store, String base) {
        this.cat = cat;
        this.store = store;
        this.base = base;
    }

    String media(String file) {
        return file == null || file.isEmpty() ? "" : base + "/media/" + file;
    }

    String liveStreamUrl(Catalogue.Channel ch) {
        return base + "/api/stream/v3/live/" + ch.id;
    }

    String radioStreamUrl(Catalogue.Channel r) {
        return base + "/api/stream/v3/radio/" + r.id;
    }

    String videoUrl() {
        return media("clip.mp4");
    }

    // ---- small pieces ----------------------------------------------------------------------

    Map<String, Object> named(Catalogue.Named n) {
        return obj("id", n.id, "name", n.name, "name_ar", n.name_ar);
    }

    private List<Object> movieCategories(Catalogue.Item it) {
        List<Object> out = new ArrayList<>();
        for (int id : it.category_ids) {
            Catalogue.Named c = cat.movieCategory(id);
            if (c != null) out.add(named(c));
        }
        return out;
    }

    private List<Object> seriesCategories(Catalogue.Item it) {
        List<Object> out = new ArrayList<>();
        for (int id : it.category_ids) {
            Catalogue.Named c = cat.seriesCategory(id);
            if (c != null) out.add(named(c));
        }
        return out;
    }

    private List<Object> tags(Catalogue.Item it) {
        List<Object> out = new ArrayList<>();
        for (int id : it.tag_ids) {
            Catalogue.Named t = cat.tag(id);
            if (t != null) out.add(named(t));
        }
        return out;
    }

    List<Object> subtitles(boolean withArabic) {
        List<Object> out = new ArrayList<>();
        out.add(obj("name", "English", "language", "en", "file", media("sub-en.vtt"), "url", media("sub-en.vtt")));
        if (withArabic) out.add(obj("name", "العربية", "language", "ar", "file", media("sub-ar.vtt"), "url", media("sub-ar.vtt")));
        return out;
    }

    // ---- live ------------------------------------------------------------------------------

    Map<String, Object> liveCategory(Catalogue.LiveCategory c) {
        return obj("id", c.id, "name", c.name, "name_ar", c.name_ar, "image", media(c.image),
                "icon", media(c.icon), "background_image", media(c.background_image));
    }

    Map<String, Object> channel(Catalogue.Channel ch, String token) {
        Catalogue.LiveCategory c = cat.liveCategory(ch.category_id);
        return obj("id", ch.id, "name", ch.name, "url", liveStreamUrl(ch), "logoLink", media(ch.logo),
                "category", c == null ? "" : c.name, "category_id", ch.category_id,
                "is_favorite", store.isFavourite(token, "live", ch.id));
    }

    Map<String, Object> radio(Catalogue.Channel r) {
        return obj("id", r.id, "name", r.name, "url", radioStreamUrl(r), "logoLink", media(r.logo),
                "category_id", r.category_id, "is_favorite", false, "libvlc", false);
    }

    // ---- movies ----------------------------------------------------------------------------

    /** The Movie shape of list routes. */
    Map<String, Object> movie(Catalogue.Movie m, String token) {
        Store.Progress p = store.progress(token, "movie", m.id);
        Catalogue.Named first = m.category_ids.isEmpty() ? null : cat.movieCategory(m.category_ids.get(0));
        return obj("id", m.id, "title", m.title, "description", m.description,
                "image", media(m.backdrop), "posterImage", media(m.poster), "poster_image", media(m.poster),
                "url", videoUrl(), "trailer_url", "", "subtitle_url", media("sub-en.vtt"),
                "duration", m.duration, "rating", m.rating, "contentRating", m.contentRating,
                "category", first == null ? "" : first.name, "category_ar", first == null ? "" : first.name_ar,
                "categories", movieCategories(m), "tags", tags(m), "subtitles", subtitles(true),
                "is_favorite", store.isFavourite(token, "movie", String.valueOf(m.id)),
                "percentage", p == null ? 0 : p.percentage, "watch_time", p == null ? 0 : p.seconds,
                "views", m.views + store.views("movie", m.id), "details", m.details, "updated_at", m.updated_at);
    }

    /** The detail shape: the list shape plus "recommended" (same category or tag, not itself). */
    Map<String, Object> movieDetail(Catalogue.Movie m, String token) {
        Map<String, Object> out = movie(m, token);
        List<Object> rec = new ArrayList<>();
        for (Catalogue.Movie r : Catalogue.related(cat.movies, m.category_ids, m.tag_ids, m.id)) rec.add(movie(r, token));
        out.put("recommended", rec);
        return out;
    }

    Map<String, Object> tagMovie(Catalogue.Movie m, String token) {
        Store.Progress p = store.progress(token, "movie", m.id);
        return obj("id", m.id, "title", m.title, "posterImage", media(m.poster), "rating", m.rating,
                "contentRating", m.contentRating, "is_favorite", store.isFavourite(token, "movie", String.valueOf(m.id)),
                "percentage", p == null ? 0 : p.percentage);
    }

    // ---- series ----------------------------------------------------------------------------

    Map<String, Object> series(Catalogue.Series s, String token) {
        return obj("id", s.id, "title", s.title, "description", s.description,
                "imagePath", media(s.poster), "banner_image", media(s.backdrop), "cover_image", media(s.poster),
                "url", "", "trailer_url", "", "rating", s.rating, "contentRating", s.contentRating,
                "categories", seriesCategories(s), "tags", tags(s),
                "is_favorite", store.isFavourite(token, "series", String.valueOf(s.id)),
                "views", s.views + seriesViews(s), "details", s.details, "updated_at", s.updated_at);
    }

    Map<String, Object> tagSeries(Catalogue.Series s, String token) {
        return obj("id", s.id, "title", s.title, "imagePath", media(s.poster), "rating", s.rating,
                "contentRating", s.contentRating, "is_favorite", store.isFavourite(token, "series", String.valueOf(s.id)));
    }

    Map<String, Object> season(Catalogue.Season season) {
        return obj("id", season.id, "season", season.season, "series_id", season.series.id,
                "title", "Season " + season.season, "episodes_count", season.episodes.size());
    }

    Map<String, Object> episode(Catalogue.Episode e, String token) {
        Store.Progress p = store.progress(token, "episode", e.id);
        return obj("id", e.id, "title", e.title, "url", videoUrl(), "order", e.order,
                "season_id", e.season.id, "series_id", e.season.series.id,
                "percentage", p == null ? 0 : p.percentage, "watch_time", p == null ? 0 : p.seconds,
                "subtitles", subtitles(false),
                "skip_start_seconds", e.skip_start_seconds, "skip_end_seconds", e.skip_end_seconds);
    }

    int seriesViews(Catalogue.Series s) {
        int n = 0;
        for (Catalogue.Season season : s.seasons)
            for (Catalogue.Episode e : season.episodes) n += store.views("episode", e.id);
        return n;
    }

    // ---- search / kids / trending ----------------------------------------------------------

    Map<String, Object> searchChannel(Catalogue.Channel ch, String token) {
        return obj("id", Integer.parseInt(ch.id), "type", 1, "title", ch.name, "name", ch.name,
                "url", liveStreamUrl(ch), "logoLink", media(ch.logo), "category_id", ch.category_id,
                "is_favorite", store.isFavourite(token, "live", ch.id), "rating", "", "contentRating", "", "percentage", 0);
    }

    Map<String, Object> searchMovie(Catalogue.Movie m, String token) {
        Store.Progress p = store.progress(token, "movie", m.id);
        return obj("id", m.id, "type", 2, "title", m.title, "name", m.title, "url", videoUrl(),
                "posterImage", media(m.poster), "category_id", m.category_ids.isEmpty() ? 0 : m.category_ids.get(0),
                "is_favorite", store.isFavourite(token, "movie", String.valueOf(m.id)), "rating", m.rating,
                "contentRating", m.contentRating, "percentage", p == null ? 0 : p.percentage);
    }

    Map<String, Object> searchSeries(Catalogue.Series s, String token) {
        return obj("id", s.id, "type", 3, "title", s.title, "name", s.title, "url", "",
                "imagePath", media(s.poster), "category_id", s.category_ids.isEmpty() ? 0 : s.category_ids.get(0),
                "is_favorite", store.isFavourite(token, "series", String.valueOf(s.id)), "rating", s.rating,
                "contentRating", s.contentRating, "percentage", 0);
    }

    Map<String, Object> kids(Catalogue.Item it, String token) {
        boolean movie = it instanceof Catalogue.Movie;
        Store.Progress p = movie ? store.progress(token, "movie", it.id) : null;
        return obj("id", it.id, "type", movie ? 2 : 3, "title", it.title, "posterImage", media(it.poster),
                "cover_image", media(it.poster), "rating", it.rating, "contentRating", it.contentRating,
                "is_favorite", store.isFavourite(token, movie ? "movie" : "series", String.valueOf(it.id)),
                "percentage", p == null ? 0 : p.percentage);
    }

    Map<String, Object> trending(Catalogue.Item it, int views) {
        boolean movie = it instanceof Catalogue.Movie;
        return obj("id", it.id, "type", movie ? 2 : 3, "title", it.title, "description", it.description,
                "image", media(it.backdrop), "imagePath", media(it.poster), "posterImage", media(it.poster),
                "rating", it.rating, "content_rating", it.contentRating, "views", views);
    }

    // ---- progress --------------------------------------------------------------------------

    /** One entry of GET /api/common/recently/movies: fits MovieWatchProgress and RecentlyWatchedMovie. */
    Map<String, Object> movieProgress(Store.Progress p, Catalogue.Movie m, String token, int codeId) {
        Map<String, Object> movie = movie(m, token);
        movie.put("content_rating", m.contentRating);
        return obj("id", p.rowId, "code_id", codeId, "video_id", p.itemId, "seconds", p.seconds,
                "percentage", p.percentage, "done", p.done() ? 1 : 0,
                "created_at", p.createdAt, "updated_at", p.updatedAt, "movie", movie);
    }

    /** One entry of GET /api/common/recently/episodes: fits EpisodeWatchProgress and RecentlyWatchedEpisode. */
    Map<String, Object> episodeProgress(Store.Progress p, Catalogue.Episode e, String token, int codeId) {
        Catalogue.Series s = e.season.series;
        Map<String, Object> series = series(s, token);
        series.put("image", media(s.poster));
        series.put("image_normal", media(s.poster));
        series.put("content_rating", s.contentRating);
        Map<String, Object> episode = episode(e, token);
        episode.put("season", obj("id", e.season.id, "season", e.season.season, "series_id", s.id));
        episode.put("series", series);
        return obj("id", p.rowId, "code_id", codeId, "episode_id", p.itemId, "series_id", s.id,
                "seconds", p.seconds, "percentage", p.percentage, "done", p.done() ? 1 : 0,
                "created_at", p.createdAt, "updated_at", p.updatedAt, "episode", episode);
    }

    /** The POST reply (WatchProgressResponse): ids, seconds and percentage as strings, done as boolean. */
    Map<String, Object> progressSaved(Store.Progress p, String kind, int codeId) {
        Map<String, Object> out = obj("id", p.rowId, "code_id", codeId);
        out.put(kind.equals("movie") ? "video_id" : "episode_id", String.valueOf(p.itemId));
        out.put("seconds", String.valueOf(p.seconds));
        out.put("percentage", String.valueOf(p.percentage));
        out.put("done", p.done());
        out.put("created_at", p.createdAt);
        out.put("updated_at", p.updatedAt);
        return out;
    }

    // ---- home ------------------------------------------------------------------------------

    Map<String, Object> banner(Catalogue.Banner b) {
        return obj("id", b.id, "title", b.title, "poster_image", media(b.poster_image), "type", b.type,
                "relation_id", b.relation_id, "category_id", b.category_id, "sort", b.sort, "status", true,
                "auto_load", false, "extra", "", "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00");
    }

    Map<String, Object> mainBanner(Catalogue.Banner b) {
        Map<String, Object> out = banner(b);
        out.remove("auto_load");
        out.put("background_image", media(b.background_image));
        return out;
    }

    Map<String, Object> homeGroup(Catalogue.HomeGroup g) {
        List<Object> banners = new ArrayList<>();
        for (Catalogue.Banner b : g.banners) banners.add(banner(b));
        return obj("id", g.id, "title", g.title, "sort", g.sort, "status", true, "banners", banners);
    }
}
