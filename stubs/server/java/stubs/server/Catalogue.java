// Stand-in for the app's backend (not the real service): the catalogue it serves, read from
// stubs/server/catalogue.json on the classpath. Read-only after loading.
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    static final class Named {
        int id;
        String name;
        String name_ar;
    }

    static final class LiveCategory {
        int id;
        String name;
        String name_ar;
        String image;
        String icon;
        String background_image;
    }

    static final class Channel {
        String id;
        String name;
        int category_id;
        String logo;
    }

    static final class Episode {
        int id;
        String title;
        int order;
        double skip_start_seconds;
        double skip_end_seconds;
        transient Season season;
    }

    static final class Season {
        int id;
        int season;
        List<Episode> episodes = new ArrayList<>();
        transient Series series;
    }

    /** Fields shared by movies and series. */
    static class Item {
        int id;
        String title;
        String description;
        List<Integer> category_ids = new ArrayList<>();
        List<Integer> tag_ids = new ArrayList<>();
        String rating;
        String contentRating;
        String poster;
        String backdrop;
        boolean kids;
        int views;
        String details;
        String updated_at;
    }

    static final class Movie extends Item {
        long duration;
    }

    static final class Series extends Item {
        List<Season> seasons = new ArrayList<>();
    }

    static final class Banner {
        int id;
        String title;
        int type;
        int relation_id;
        int category_id;
        String poster_image;
        String background_image;
        int sort;
    }

    static final class HomeGroup {
        int id;
        String title;
        int sort;
        List<Banner> banners = new ArrayList<>();
    }

    Map<String, String> dns = new LinkedHashMap<>();
    List<LiveCategory> live_categories = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    List<Channel> radio = new ArrayList<>();
    List<Named> movie_categories = new ArrayList<>();
    List<Named> series_categories = new ArrayList<>();
    List<Named> tags = new ArrayList<>();
    List<Movie> movies = new ArrayList<>();
    List<Series> series = new ArrayList<>();
    List<Banner> main_banners = new ArrayList<>();
    List<HomeGroup> home_groups = new ArrayList<>();

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/stubs/server/catalogue.json")) {
            if (in == null) throw new IllegalStateException("stubs/server/catalogue.json is not on the classpath");
            Catalogue c = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
            for (Series s : c.series) {
                for (Season season : s.seasons) {
                    season.series = s;
                    for (Episode e : season.episodes) e.season = season;
                }
            }
            return c;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalogue.json", e);
        }
    }

    Movie movie(long id) {
        for (Movie m : movies) if (m.id == id) return m;
        return null;
    }

    Series series(long id) {
        for (Series s : series) if (s.id == id) return s;
        return null;
    }

    Episode episode(long id) {
        for (Series s : series)
            for (Season season : s.seasons)
                for (Episode e : season.episodes) if (e.id == id) return e;
        return null;
    }

    Channel channel(String id) {
        for (Channel ch : channels) if (ch.id.equals(id)) return ch;
        return null;
    }

    Channel radioStation(String id) {
        for (Channel r : radio) if (r.id.equals(id)) return r;
        return null;
    }

    LiveCategory liveCategory(int id) {
        for (LiveCategory c : live_categories) if (c.id == id) return c;
        return null;
    }

    Named movieCategory(int id) {
        return find(movie_categories, id);
    }

    Named seriesCategory(int id) {
        return find(series_categories, id);
    }

    Named tag(int id) {
        return find(tags, id);
    }

    private static Named find(List<Named> list, int id) {
        for (Named n : list) if (n.id == id) return n;
        return null;
    }

    /** Case-insensitive substring test; a null haystack never matches. */
    static boolean contains(String haystack, String needle) {
        if (haystack == null) return false;
        return haystack.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    /**
     * Tag ids a {tag} path value names: a number is a tag id; text matches tags whose English or
     * Arabic name contains it.
     */
    List<Integer> tagIdsFor(String value) {
        List<Integer> ids = new ArrayList<>();
        String v = value.trim();
        if (v.matches("\\d+")) {
            ids.add(Integer.parseInt(v));
            return ids;
        }
        if (v.isEmpty()) return ids;
        for (Named t : tags) if (contains(t.name, v) || contains(t.name_ar, v)) ids.add(t.id);
        return ids;
    }

    /** Items sharing a category or a tag with the given ones, in catalogue order. */
    static <T extends Item> List<T> related(List<T> all, List<Integer> categoryIds, List<Integer> tagIds, int excludeId) {
        List<T> out = new ArrayList<>();
        for (T it : all) {
            if (it.id == excludeId) continue;
            if (!Collections.disjoint(it.category_ids, categoryIds) || !Collections.disjoint(it.tag_ids, tagIds)) out.add(it);
        }
        return out;
    }
}
