package app.handlers;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import app.api.AuthRepository;
import app.data.dao.ChannelDao;
import app.data.dao.ChannelDaoImpl;
import app.data.dao.EpisodeDaoImpl;
import app.data.dao.MovieDao;
import app.data.dao.MovieDaoImpl;
import app.data.dao.SeriesDao;
import app.data.dao.SeriesDaoImpl;
import app.prefs.PreferenceStore;

import com.melverio.R;
import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Channel;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.LiveCategory;
import com.melverio.model.Movie;
import com.melverio.model.Series;

import io.reactivex.Single;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

/**
 * Holds the context, preferences, database and network client used by the screens. getInstance
 * keeps one shared instance in INSTANCE.
 */
public final class AppRepository {

    public static AppRepository INSTANCE;

    public final Context context;
    public final PreferenceStore prefs;
    public final AppDatabase database;
    public final AuthRepository network;

    public AppRepository(Context context) {
        // 1. Initialize Network (using AuthRepository)
        this.context = context;
        this.network = new AuthRepository(context);

        // 2. Initialize Preferences
        this.prefs = new PreferenceStore(context);

        // 3. Initialize Database
        g1.h_2.b_2 migrations = new g1.h_2.b_2();
        boolean walEnabled = false;

        // Register all SQL migrations
        h1.a_2[] migrationList = new h1.a_2[]{
                AppDatabase.MIGRATION_22_23,
                AppDatabase.MIGRATION_23_24,
                AppDatabase.MIGRATION_24_25,
                AppDatabase.MIGRATION_25_26,
                AppDatabase.MIGRATION_26_27,
                AppDatabase.MIGRATION_27_28,
                AppDatabase.MIGRATION_28_29,
                AppDatabase.MIGRATION_29_30,
                AppDatabase.MIGRATION_30_31
        };
        // Start and end versions of every migration
        HashSet versions = new HashSet<>();
        // The bound 9 must equal migrationList.length. A migration added to the array without
        // raising both loop bounds would not be registered.
        for (int index = 0; index < 9; index++) {
            h1.a_2 migration = migrationList[index];
            versions.add(migration.a);
            versions.add(migration.b);
        }
        // Index migrations by start version, then by end version
        for (int index = 0; index < 9; index++) {
            h1.a_2 migration = migrationList[index];
            int start = migration.a;
            HashMap<Integer, TreeMap<Integer, h1.a_2>> byStart = migrations.a;
            TreeMap<Integer, h1.a_2> byEnd = byStart.get(start);
            if (byEnd == null) {
                byEnd = new TreeMap<>();
                byStart.put(start, byEnd);
            }
            int end = migration.b;
            // When two migrations share the same start and end versions, the later one in
            // migrationList replaces the earlier one in byEnd.
            h1.a_2 existing = byEnd.get(end);
            if (existing != null) {
                existing.toString();
                migration.toString();
            }
            byEnd.put(end, migration);
        }

        Executor ioExecutor = m.a_2.c;
        k1.c_2 openHelperFactory = new k1.c_2();
        int sdk = Build.VERSION.SDK_INT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Write-ahead logging (3) unless the device is low on RAM, otherwise truncate (2)
        int journalMode;
        // isLowRamDevice exists only from API 19, so older devices skip that check and get mode 3.
        // A null ActivityManager gives mode 2.
        if (activityManager != null && (sdk >= 19 ? !activityManager.isLowRamDevice() : true)) {
            journalMode = 3;
        } else {
            journalMode = 2;
        }
        g1.a_2 configuration = new g1.a_2(context, "showtv", openHelperFactory, migrations, true, journalMode,
                ioExecutor, ioExecutor);

        // Load the generated database implementation by name
        String packageName = AppDatabase.class.getPackage().getName();
        String canonicalName = AppDatabase.class.getCanonicalName();
        // Worked example: package "com.melverio.data.storage" and canonical name
        // "com.melverio.data.storage.AppDatabase" give "AppDatabase_Impl". A nested Outer.Inner
        // would give "Outer_Inner_Impl".
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object instance;
        try {
            // Needs an accessible no-argument constructor. Each failure below becomes a
            // RuntimeException that names AppDatabase.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException ex) {
            String message = "cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName
                    + " does not exist";
            throw new RuntimeException(message);
        } catch (IllegalAccessException ex) {
            String message = "Cannot access the constructor" + AppDatabase.class.getCanonicalName();
            throw new RuntimeException(message);
        } catch (InstantiationException ex) {
            String message = "Failed to create an instance of " + AppDatabase.class.getCanonicalName();
            throw new RuntimeException(message);
        }
        // The loaded class must extend g1.h_2 and implement AppDatabase, or these casts throw
        // ClassCastException.
        g1.h_2 roomDatabase = (g1.h_2) instance;
        j1.c_2 openHelper = roomDatabase.f(configuration);
        roomDatabase.c = openHelper;
        // The configuration is handed to the helper only when the helper is a g1.k_2.
        if (openHelper instanceof g1.k_2) {
            ((g1.k_2) openHelper).a = configuration;
        }
        // walEnabled follows journalMode, so openHelper.a and roomDatabase.f receive the same
        // value.
        if (journalMode == 3) {
            walEnabled = true;
        }
        openHelper.a(walEnabled);
        roomDatabase.g = null;
        roomDatabase.b = ioExecutor;
        new ArrayDeque<>();
        roomDatabase.e = true;
        roomDatabase.f = walEnabled;
        this.database = (AppDatabase) roomDatabase;
    }

    /**
     * The single global entry point for getting the repository.
     */
    public static AppRepository getInstance(Context context) {
        // Only the context from the first call is kept. Later calls return the same instance
        // whatever context they pass.
        if (INSTANCE == null) {
            INSTANCE = new AppRepository(context);
        }
        return INSTANCE;
    }

    public void deleteChannel(Channel channel) {
        ChannelDaoImpl dao = (ChannelDaoImpl) database.channelDao();
        g1.h_2 db = dao.database;
        // db.g() sits in finally, so it runs whether or not the adapter call or db.i() throws. The
        // save methods below use the same pattern.
        db.b();
        db.c();
        try {
            dao.deletionAdapter.d(channel);
            db.i();
        } finally {
            db.g();
        }
        channel.getName();
    }

    /**
     * Sends the stored "ip" preference and a fixed client id of 675. The last argument is always
     * 0.
     */
    public Single<CheckCodeResponse> checkCode(String code, String deviceId) {
        String clientId = String.valueOf(675);
        String ip = this.prefs.get("ip");
        AuthRepository endpoint = network;

        endpoint.context.getString(R.string.auth_link);
        endpoint.authHelper.prepare();

        return endpoint.checkCode2(
                code,
                deviceId,
                clientId,
                ip,
                0
        );
    }

    public Single<ArrayList<Channel>> getAllLiveChannels() {
        String token = getToken();

        // A null or empty token yields a Single that fails on subscription instead of sending a
        // request. The other live-channel and live-favorite calls follow the same rule.
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.api.getAllLiveChannelsV3(bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single<List<LiveCategory>> getLiveCategories() {
        String token = getToken();

        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.api.getLiveCategoriesV3(bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single<FavoritesResponse<Movie>> getMovieFavorites(int page, int perPage) {
        String token = getToken();
        // Unlike the live calls, there is no empty-token check here, so a missing token is not
        // turned into a Single.error.
        String bearer = android.support.v4.media.g_2.h(network, "Bearer ", token);
        return network.api.getMovieFavorites(bearer, page, perPage);
    }

    public Single addLiveFavorite(int idx, String category_id) {
        String token = getToken();

        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            // The API call takes the category id first and the index second, the reverse of this
            // method's parameters.
            return network.api.addLiveFavorite(category_id, idx, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single onlineCheck(String token, String auth, boolean gzip, String selected) {
        String ip = this.prefs.get("ip");
        // token must be non-null, because String.concat throws NullPointerException on null. gzip
        // sends "1" when true and null when false. The device model, SDK level and fixed version
        // "6.7.5" go with every check.
        return this.network.onlineCheck("Bearer ".concat(token), auth, gzip ? "1" : null, selected, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), ip, "6.7.5", 0);
    }

    public Single<FavoritesResponse<Series>> getSeriesFavorites(int page, int perPage) {

        String token = getToken();
        String bearer = android.support.v4.media.g_2.h(network, "Bearer ", token);
        return network.api.getSeriesFavorites(bearer, page, perPage);
    }

    public Single<ResponseBody> removeLiveFavorite(String id) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.api.removeLiveFavorite(id, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public java.util.ArrayList getFavoriteMovies() {
        MovieDaoImpl dao = (MovieDaoImpl) database.movieDao();
        // Newest last_event comes first. When no rows match, the result is an empty list, never
        // null.
        g1.j_2 query = g1.j_2.d(0, "select * from movies where is_favorite=1 order by last_event desc");
        g1.h_2 db = dao.database;
        db.b();
        Cursor cursor = db.h(query);
        ArrayList list;
        try {
            // getCount only sizes the list. The cursor and query are released in finally even if a
            // row fails to map.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(MovieDaoImpl.fromCursor(cursor));
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }

    public java.util.ArrayList getFavoriteSeries() {
        SeriesDaoImpl dao = (SeriesDaoImpl) database.seriesDao();
        // Same pattern as getFavoriteMovies, reading from the series table.
        g1.j_2 query = g1.j_2.d(0, "select * from series where is_favorite=1 order by last_event desc");
        g1.h_2 db = dao.database;
        db.b();
        Cursor cursor = db.h(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(SeriesDaoImpl.fromCursor(cursor));
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }

    public java.util.ArrayList getContinueWatchingMovies() {
        MovieDaoImpl dao = (MovieDaoImpl) database.movieDao();
        // A movie counts as continue-watching once duration_viewed is above 0.
        g1.j_2 query = g1.j_2.d(0, "select * from movies where duration_viewed > 0 order by last_event desc");
        g1.h_2 db = dao.database;
        db.b();
        Cursor cursor = db.h(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(MovieDaoImpl.fromCursor(cursor));
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }

    public void saveDaysLeft(int days) {
        // Stored as a decimal string, so 30 becomes "30".
        prefs.put("days_left", String.valueOf(days));
    }

    public void saveFavoriteChannel(Channel channel) {
        // The flag is set on the caller's object before insertion, so the stored row is a favorite
        // and the caller sees the change too.
        channel.setFavorite(true);
        ChannelDao channelDao = database.channelDao();
        Channel[] channels = {channel};
        ChannelDaoImpl dao = (ChannelDaoImpl) channelDao;
        g1.h_2 db = dao.database;
        db.b();
        db.c();
        try {
            dao.insertionAdapter.d(channels);
            db.i();
        } finally {
            db.g();
        }
        channel.getName();
    }

    public void saveMovie(Movie movie) {
        MovieDao movieDao = database.movieDao();
        Movie[] movies = {movie};
        MovieDaoImpl dao = (MovieDaoImpl) movieDao;
        g1.h_2 db = dao.database;
        db.b();
        db.c();
        try {
            dao.insertionAdapter.d(movies);
            db.i();
        } finally {
            db.g();
        }
    }

    public void saveSeries(Series series) {
        SeriesDao seriesDao = database.seriesDao();
        Series[] seriesList = {series};
        SeriesDaoImpl dao = (SeriesDaoImpl) seriesDao;
        g1.h_2 db = dao.database;
        db.b();
        db.c();
        try {
            dao.insertionAdapter.d(seriesList);
            db.i();
        } finally {
            db.g();
        }
    }

    public void setLanguage(String language) {
        // Only values listed in androidx.preference.a_2.o are accepted. Anything else throws and
        // leaves the stored language unchanged.
        List supported = Arrays.asList(androidx.preference.a_2.o);
        if (supported.contains(language)) {
            this.prefs.put("language", language);
        } else {
            throw new IllegalArgumentException("Language must be supported in com.melverio.util.Constants");
        }
    }

    /**
     * getToken, and through it every bearer-building call, reads the value stored here.
     */
    public void setToken(String token) {
        String preview = token;
        if (token != null && token.length() > 10) {
            preview = token.substring(0, 10) + "... (length: " + token.length() + ")";
        }
        if (token == null) {
            new Exception("Token cleared");
        }
        this.prefs.put("token", token);
        String stored = this.prefs.get("token");
        if (stored != null && stored.length() > 10) {
            String storedPreview = stored.substring(0, 10) + "... (length: " + stored.length() + ")";
        }

    }

    public Single<ArrayList<Channel>> getLiveCategoryChannels(int categoryId) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.api.getLiveCategoryChannelsV3(categoryId, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single<ArrayList<Channel>> getLiveFavorites() {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.api.getLiveFavorites(bearer).map(new ResponseMapper(1));
        }
        return Single.error(new Exception("No authentication token available"));
    }

    /**
     * Runs once. The done flag is written even when ui_mode was not changed, so a "classic" or
     * "legacy" value set later is left alone.
     */
    public void migrateClassicUiMode() {
        PreferenceStore aPrefs = this.prefs;
        if (!aPrefs.preferences.getBoolean("ui_mode_classic_migration_done", false)) {
            String current = aPrefs.getOrDefault("ui_mode", null);
            // A null or any other value is left untouched.
            if ("classic".equals(current) || "legacy".equals(current)) {
                aPrefs.put("ui_mode", "modern");
            }
            aPrefs.putBoolean("ui_mode_classic_migration_done", true);
        }
    }

    public java.util.ArrayList getContinueWatchingEpisodes() {
        EpisodeDaoImpl dao = (EpisodeDaoImpl) database.episodeDao();
        // Ordered by id rather than last_event, unlike the movie lists.
        g1.j_2 query = g1.j_2.d(0, "select * from episodes where duration_viewed > 0 order by id desc");
        g1.h_2 db = dao.database;
        db.b();
        Cursor cursor = db.h(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(EpisodeDaoImpl.fromCursor(cursor));
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }

    public String getActiveCode() { return this.prefs.get("active_code"); }
    public String getAppTheme() { return this.prefs.getOrDefault("app_theme", "dark"); }
    public String getDisplayName() {
        String phone = this.getPhoneNumber();
        // Falls back to the fixed name when no phone number is stored or it is empty.
        return phone != null && !phone.isEmpty() ? phone : "ShowTvApplication";
    }

    public String getLanguage2() {
        String saved = this.prefs.getOrDefault("language", null);
        // Once a language is saved, it wins over the device locale.
        if (saved != null) {
            return saved;
        } else {
            String lang = Locale.getDefault().getLanguage();
            String defaultLang = "ar";
            // Any system language other than "ar" gives "en", so "fr" becomes "en". The choice is
            // saved through setLanguage, which throws if the value is not in the supported list.
            if (!"ar".equals(lang)) {
                defaultLang = "en";
            }

            this.setLanguage(defaultLang);
            return defaultLang;
        }
    }

    public String getPhoneNumber() { return prefs.get("phone_number"); }
    public String getToken() {
        String token = this.prefs.get("token");
        if (token != null && token.length() > 10) {
            token.substring(0, 10);
            int length = token.length();
        }

        // May be null. The live calls treat null and empty alike as a missing token.
        return token;
    }

    public String getUiMode() {
        String defaultMode = this.context.getString(R.string.default_ui_mode);
        String mode;
        // When resources hide the settings section, the saved ui_mode is ignored and the resource
        // default is always returned.
        if (!this.context.getResources().getBoolean(R.bool.show_ui_mode_section)) {
            mode = defaultMode;
        } else {
            mode = this.prefs.getOrDefault("ui_mode", defaultMode);
        }

        return mode;
    }

    public String getUuid() { return prefs.get("uuid"); }
    /**
     * Exact, case-sensitive match against "classic".
     */
    public boolean isClassicUiMode() { return "classic".equals(getUiMode()); }
}
