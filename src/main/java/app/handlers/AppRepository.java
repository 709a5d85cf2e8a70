/*
 * Builds and holds the preference store, the network client and the Room database, and gives
 * screens plain methods over all three. The constructor registers the schema migrations and picks
 * a journal mode from the device's RAM class. It then loads the generated database class by
 * reflection and initialises it. Network methods read the stored token on every call, put "Bearer
 * " in front of it and return an RxJava Single. Every live-TV call instead returns an erroring
 * Single when the token is null or empty. Local reads and writes run on the calling thread through
 * the DAO implementations' database, cursors and adapters. The block near the end mostly gives the
 * same calls other names, and adds paged movie, series, episode and image requests.
 */
package app.handlers;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.api.AuthRepository;
import app.data.dao.ChannelDaoImpl;
import app.data.dao.EpisodeDaoImpl;
import app.data.dao.MovieDao;
import app.data.dao.SeriesDao;
import app.prefs.PreferenceStore;

import com.melverio.R;
import com.melverio.data.storage.AppDatabase;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.Episode;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Episode;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.HomePageResponse;
import com.melverio.model.LiveCategory;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.util.Constants;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

public final class AppRepository {

    /**
     * Set on the first getInstance call and kept from then on, together with whatever Context that
     * first caller passed.
     */
    public static AppRepository INSTANCE;

    /**
     * Kept for resource lookups in getUiMode and checkCode, and handed to ApiSyncRequest in
     * getHomePage.
     */
    public final Context context;
    public final PreferenceStore prefs;
    /**
     * Built by reflection in the constructor. The cursor reads and the save methods cast its DAOs
     * to their Impl classes to reach the adapters and the RoomDatabase behind them.
     */
    public final AppDatabase database;
    /**
     * Its apiCodeAuth service carries the bearer-token requests. checkCode and onlineCheck call
     * methods on this object itself.
     */
    public final AuthRepository network;

    /**
     * Each call builds a new RoomDatabase over the same database name, so callers share one
     * repository through getInstance.
     */
    public AppRepository(Context context) {
        // 1. Initialize Network (using AuthRepository)
        this.context = context;
        this.network = new AuthRepository(context);

        // 2. Initialize Preferences
        this.prefs = new PreferenceStore(context);

        // 3. Initialize Database
        RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
        // Stays false unless the write-ahead journal mode is chosen below. It is then applied to
        // the open helper after init.
        boolean walEnabled = false;

        // Register all SQL migrations
        Migration[] migrationList = new Migration[]{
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
        // The fixed bound 9 equals migrationList.length. Adding a migration means raising it here
        // and in the loop below, or the new entry is skipped.
        for (int index = 0; index < 9; index++) {
            Migration migration = migrationList[index];
            versions.add(migration.startVersion);
            versions.add(migration.endVersion);
        }
        // Index migrations by start version, then by end version
        for (int index = 0; index < 9; index++) {
            // Worked example: MIGRATION_22_23 finds no map under 22, so a new TreeMap is stored
            // there and then holds 23 mapped to that migration. A second migration starting at 22
            // would share that inner map.
            Migration migration = migrationList[index];
            int start = migration.startVersion;
            // Putting entries into this map is the whole registration. Nothing else about the
            // migrations is handed to the container.
            Map<Integer, Map<Integer, Migration>> byStart = migrations.getMigrations();
            Map<Integer, Migration> byEnd = byStart.get(start);
            if (byEnd == null) {
                byEnd = new TreeMap<>();
                byStart.put(start, byEnd);
            }
            int end = migration.endVersion;
            Migration existing = byEnd.get(end);
            // A repeated start/end pair is not rejected: the put below lets the later array entry
            // replace the earlier one.
            if (existing != null) {
                existing.toString();
                migration.toString();
            }
            byEnd.put(end, migration);
        }

        // The same IO executor serves as both the query executor and the transaction executor in
        // the configuration below.
        Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
        int sdk = Build.VERSION.SDK_INT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Write-ahead logging unless the device is low on RAM, otherwise truncate
        RoomDatabase.JournalMode journalMode;
        // isLowRamDevice exists only from API 19, so older devices skip that check and get write-ahead logging.
        // A null ActivityManager gives truncate.
        if (activityManager != null && (sdk >= 19 ? !activityManager.isLowRamDevice() : true)) {
            journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
        } else {
            journalMode = RoomDatabase.JournalMode.TRUNCATE;
        }
        // By position, the flags after the migrations and null callbacks are: main-thread queries
        // allowed, no multi-instance invalidation, migrations required, and no destructive
        // migration on downgrade. A version gap with no registered path therefore stops the open
        // rather than wiping the data.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, "showtv", openHelperFactory, migrations, null,
                true, journalMode, ioExecutor, ioExecutor, false, true, false, null);

        // Load the generated database implementation by name
        String packageName = AppDatabase.class.getPackage().getName();
        String canonicalName = AppDatabase.class.getCanonicalName();
        // Worked example: package "com.melverio.data.storage" and canonical name
        // "com.melverio.data.storage.AppDatabase" give "AppDatabase_Impl". A nested Outer.Inner
        // would give "Outer_Inner_Impl".
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        // Class.forName followed by newInstance needs a public no-argument constructor on the
        // generated class. Each of the three failure kinds becomes an unchecked RuntimeException,
        // so the repository cannot be built without that class.
        Object instance;
        try {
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
        // The loaded class must extend RoomDatabase and AppDatabase, or these casts throw
        // ClassCastException. init builds the open helper, the executors and the flags from the
        // configuration.
        RoomDatabase roomDatabase = (RoomDatabase) instance;
        roomDatabase.init(configuration);
        // The helper only exists after init, so this line has to follow it.
        SupportSQLiteOpenHelper openHelper = roomDatabase.getOpenHelper();
        // walEnabled follows journalMode, so the helper and the database agree.
        if (journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
            walEnabled = true;
        }
        openHelper.setWriteAheadLoggingEnabled(walEnabled);
        this.database = (AppDatabase) roomDatabase;
    }

    /**
     * The single global entry point for getting the repository.
     */
    public static AppRepository getInstance(Context context) {
        // A context passed on later calls is ignored once INSTANCE is set.
        if (INSTANCE == null) {
            INSTANCE = new AppRepository(context);
        }
        return INSTANCE;
    }

    /**
     * Runs the DAO's delete adapter on the channel inside its own transaction, on the calling
     * thread. The adapter's result is not read.
     */
    public void deleteChannel(Channel channel) {
        ChannelDaoImpl dao = (ChannelDaoImpl) database.channelDao();
        RoomDatabase db = dao.database;
        // endTransaction sits in finally, so it runs whether or not the adapter call throws. The
        // save methods below use the same pattern.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            dao.deleteAdapter.handle(channel);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        channel.getName();
    }

    /**
     * Sends the code and device id with a fixed client id, the stored "ip" preference and a
     * trailing 0 to the network's check call. It does not read the token, so it works without one.
     */
    public Single<CheckCodeResponse> checkCode(String code, String deviceId) {
        String clientId = String.valueOf(675);
        String ip = this.prefs.get("ip");
        AuthRepository endpoint = network;

        endpoint.context.getString(R.string.auth_link);

        return endpoint.checkCode2(
                code,
                deviceId,
                clientId,
                ip,
                0
        );
    }

    /**
     * A null or empty token gives a Single that fails with a plain Exception when subscribed,
     * without any request. Each live-TV method below uses the same guard.
     */
    public Single<ArrayList<Channel>> getAllLiveChannels() {
        String token = getToken();

        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.apiCodeAuth.getAllLiveChannelsV3(bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single<List<LiveCategory>> getLiveCategories() {
        String token = getToken();

        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.apiCodeAuth.getLiveCategoriesV3(bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    /**
     * No token guard here, unlike the live calls. page and perPage go to the service unchanged.
     */
    public Single<FavoritesResponse<Movie>> getMovieFavorites(int page, int perPage) {
        String token = getToken();
        String bearer = "Bearer " + token;
        return network.apiCodeAuth.getMovieFavorites(bearer, page, perPage);
    }

    /**
     * Argument order flips: the service takes category_id first and idx second, the reverse of
     * this method.
     */
    public Single addLiveFavorite(int idx, String category_id) {
        String token = getToken();

        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.apiCodeAuth.addLiveFavorite(category_id, idx, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    /**
     * Takes the token as an argument instead of reading it, and adds "Bearer " itself. gzip true
     * sends "1" and false sends null. The device model, SDK level, stored ip, a fixed version
     * string and 0 are appended.
     */
    public Single onlineCheck(String token, String auth, boolean gzip, String selected) {
        String ip = this.prefs.get("ip");
        return this.network.onlineCheck("Bearer ".concat(token), auth, gzip ? "1" : null, selected, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), ip, "6.7.5", 0);
    }

    public Single<FavoritesResponse<Series>> getSeriesFavorites(int page, int perPage) {

        String token = getToken();
        String bearer = "Bearer " + token;
        return network.apiCodeAuth.getSeriesFavorites(bearer, page, perPage);
    }

    /**
     * Same token guard. The raw response body comes back unparsed.
     */
    public Single<ResponseBody> removeLiveFavorite(String id) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.apiCodeAuth.removeLiveFavorite(id, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    /**
     * Synchronous read. acquire takes a pooled query with zero bind arguments, and each row is
     * mapped by MovieDao.readMovie. The finally block closes the cursor and returns the query to
     * the pool even if mapping throws. An empty match gives an empty list, newest last_event
     * first.
     */
    public java.util.ArrayList getFavoriteMovies() {
        MovieDao dao = (MovieDao) database.movieDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from movies where is_favorite=1 order by last_event desc", 0);
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList list;
        try {
            // Sized to the cursor's row count, so adding the rows never regrows the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(MovieDao.readMovie(cursor));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Same cursor pattern as getFavoriteMovies over the series table, with rows mapped by
     * SeriesDao.readSeries.
     */
    public java.util.ArrayList getFavoriteSeries() {
        SeriesDao dao = (SeriesDao) database.seriesDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from series where is_favorite=1 order by last_event desc", 0);
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(SeriesDao.readSeries(cursor));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Any movie with duration_viewed above 0 is included, newest last_event first. It uses the
     * same cursor and cleanup pattern as getFavoriteMovies.
     */
    public java.util.ArrayList getContinueWatchingMovies() {
        MovieDao dao = (MovieDao) database.movieDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from movies where duration_viewed > 0 order by last_event desc", 0);
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(MovieDao.readMovie(cursor));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public void saveDaysLeft(int days) {
        // Stored as text, so getDaysLeft later returns a String: for example, 30 comes back as
        // "30".
        prefs.put("days_left", String.valueOf(days));
    }

    public void saveFavoriteChannel(Channel channel) {
        // Changes the caller's object before the insert, so the Channel stays marked as favourite
        // even if the insert throws.
        channel.setFavorite(true);
        com.melverio.data.storage.dao.ChannelDao channelDao = database.channelDao();
        Channel[] channels = {channel};
        ChannelDaoImpl dao = (ChannelDaoImpl) channelDao;
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The adapter gets a one-element array, inside a transaction that endTransaction
            // closes in finally.
            dao.insertAdapter.insert(channels);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        channel.getName();
    }

    /**
     * Inserts in its own transaction like saveFavoriteChannel, but leaves the movie's fields as
     * given.
     */
    public void saveMovie(Movie movie) {
        com.melverio.data.storage.dao.MovieDao movieDao = database.movieDao();
        Movie[] movies = {movie};
        MovieDao dao = (MovieDao) movieDao;
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            dao.insertionAdapter.insert(movies);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same single-item insert pattern as saveMovie, over the series DAO.
     */
    public void saveSeries(Series series) {
        com.melverio.data.storage.dao.SeriesDao seriesDao = database.seriesDao();
        Series[] seriesList = {series};
        SeriesDao dao = (SeriesDao) seriesDao;
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            dao.insertionAdapter.insert(seriesList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void setLanguage(String language) {
        // Only values listed in Constants.LANGUAGES are accepted. Anything else throws and
        // leaves the stored language unchanged.
        List supported = Arrays.asList(Constants.LANGUAGES);
        if (supported.contains(language)) {
            this.prefs.put("language", language);
        } else {
            throw new IllegalArgumentException("Language must be supported in com.melverio.util.Constants");
        }
    }

    public void setToken(String token) {
        String preview = token;
        if (token != null && token.length() > 10) {
            preview = token.substring(0, 10) + "... (length: " + token.length() + ")";
        }
        if (token == null) {
            new Exception("Token cleared");
        }
        // Writes the given value, null included, to the "token" preference. getToken and every
        // bearer header read it back from there.
        this.prefs.put("token", token);
        String stored = this.prefs.get("token");
        if (stored != null && stored.length() > 10) {
            String storedPreview = stored.substring(0, 10) + "... (length: " + stored.length() + ")";
        }

    }

    /**
     * Same token guard as getAllLiveChannels. The category id goes to the service as its first
     * argument.
     */
    public Single<ArrayList<Channel>> getLiveCategoryChannels(int categoryId) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            return network.apiCodeAuth.getLiveCategoryChannelsV3(categoryId, bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    public Single<ArrayList<Channel>> getLiveFavorites() {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            // The map copies the response's data into a new ArrayList so the result matches the
            // other channel lists. A null data list makes the Single fail with a
            // NullPointerException.
            return network.apiCodeAuth.getLiveFavorites(bearer).map(response -> new ArrayList<>(response.getData()));
        }
        return Single.error(new Exception("No authentication token available"));
    }

    /**
     * One-time step guarded by a boolean flag. The first call turns a stored "classic" or "legacy"
     * into "modern". For example, "legacy" becomes "modern"; a stored "modern" or no value is left
     * alone. Either way the flag is set, and every later call does nothing.
     */
    public void migrateClassicUiMode() {
        PreferenceStore aPrefs = this.prefs;
        if (!aPrefs.sharedPreferences.getBoolean("ui_mode_classic_migration_done", false)) {
            String current = aPrefs.getOrDefault("ui_mode", null);
            if ("classic".equals(current) || "legacy".equals(current)) {
                aPrefs.put("ui_mode", "modern");
            }
            // The flag is set even when nothing changed, so a "classic" value stored after this
            // first run is not migrated.
            aPrefs.putBoolean("ui_mode_classic_migration_done", true);
        }
    }

    /**
     * Episodes are ordered by id descending, not by last_event like the movie lists. The cursor
     * handling is the same as getFavoriteMovies.
     */
    public java.util.ArrayList getContinueWatchingEpisodes() {
        EpisodeDaoImpl dao = (EpisodeDaoImpl) database.episodeDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from episodes where duration_viewed > 0 order by id desc", 0);
        RoomDatabase db = dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(EpisodeDaoImpl.cursorToEpisode(cursor));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public String getActiveCode() { return this.prefs.get("active_code"); }
    /**
     * Falls back to "dark" when no theme is stored.
     */
    public String getAppTheme() { return this.prefs.getOrDefault("app_theme", "dark"); }
    public String getDisplayName() {
        String phone = this.getPhoneNumber();
        // A non-empty stored phone number is returned as is. Null or "" gives the fixed
        // application name instead.
        return phone != null && !phone.isEmpty() ? phone : "ShowTvApplication";
    }

    /**
     * On first use with nothing saved, this picks "ar" when the default locale's language is "ar"
     * and "en" otherwise. It saves that choice through setLanguage so later calls return it
     * directly. setLanguage throws if the chosen code is missing from Constants.LANGUAGES.
     */
    public String getLanguage2() {
        String saved = this.prefs.getOrDefault("language", null);
        if (saved != null) {
            return saved;
        } else {
            String lang = Locale.getDefault().getLanguage();
            String defaultLang = "ar";
            if (!"ar".equals(lang)) {
                defaultLang = "en";
            }

            this.setLanguage(defaultLang);
            return defaultLang;
        }
    }

    public String getPhoneNumber() { return prefs.get("phone_number"); }
    /**
     * Reads from preferences on every call and returns the value unchanged, or null when none is
     * stored.
     */
    public String getToken() {
        String token = this.prefs.get("token");
        if (token != null && token.length() > 10) {
            token.substring(0, 10);
            int length = token.length();
        }

        return token;
    }

    /**
     * When the show_ui_mode_section resource is false, any stored mode is ignored and the resource
     * default is used. Otherwise the stored "ui_mode" falls back to that default.
     */
    public String getUiMode() {
        String defaultMode = this.context.getString(R.string.default_ui_mode);
        String mode;
        if (!this.context.getResources().getBoolean(R.bool.show_ui_mode_section)) {
            mode = defaultMode;
        } else {
            mode = this.prefs.getOrDefault("ui_mode", defaultMode);
        }

        return mode;
    }

    public String getUuid() { return prefs.get("uuid"); }
    /**
     * Exact match on "classic", so a stored "legacy" counts as not classic.
     */
    public boolean isClassicUiMode() { return "classic".equals(getUiMode()); }

    /** Posts the live favourites' new order (channel ids, first to last). */
    public Single<ResponseBody> reorderLiveFavorites(List<String> ids) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            String bearer = "Bearer " + token;
            // The ids list is wrapped in a request object, in the given order, behind the same
            // token guard as the other live calls.
            return network.apiCodeAuth.reorderLiveFavorites(new com.melverio.model.ReorderFavoritesRequest(ids), bearer);
        }
        return Single.error(new Exception("No authentication token available"));
    }

    // ---- Names the screens use for the calls above ----

    public String getLanguage() { return getLanguage2(); }
    /**
     * Exposes the store itself, so callers can read and write keys beyond the ones this class
     * wraps.
     */
    public PreferenceStore getPrefs() { return prefs; }
    public String getAuthToken() { return getToken(); }
    /** Entry to the home screens needs the token a valid check stored. */
    public String getUserId() { return getToken(); }
    public String getDaysLeft() { return prefs.get("days_left"); }
    public String getPhone() { return getPhoneNumber(); }
    public String getCode() { return getActiveCode(); }
    /** The code the device checks in with; the screens fall back to the MAC when it is null. */
    public String getDeviceId() { return getActiveCode(); }
    public void migrateUiMode() { migrateClassicUiMode(); }

    /** GET /api/check with code (the MAC or the active code) and the install's uuid. */
    public Single<CheckCodeResponse> requestAuthCode(String uuid, String code) { return checkCode(uuid, code); }

    /**
     * These two names and the two loaders below forward to the guarded live calls unchanged.
     */
    public Single<ArrayList<Channel>> getChannels() { return getAllLiveChannels(); }
    public Single<ArrayList<Channel>> getLiveChannels() { return getAllLiveChannels(); }
    public Single<List<LiveCategory>> loadCategories() { return getLiveCategories(); }
    public Single<List<LiveCategory>> load() { return getLiveCategories(); }
    /**
     * categoryId goes into addLiveFavorite's idx parameter and channelId into its category_id
     * parameter.
     */
    public Single favoriteLiveChannel(int categoryId, String channelId) { return addLiveFavorite(categoryId, channelId); }
    public Single<ResponseBody> unfavoriteLiveChannel(String channelId) { return removeLiveFavorite(channelId); }
    /**
     * uuid is passed as onlineCheck's auth and stopped as its gzip flag, so stopped true sends
     * "1".
     */
    public Single registerDevice(String token, String uuid, boolean stopped, String watching) { return onlineCheck(token, uuid, stopped, watching); }

    /**
     * Builds a new ApiSyncRequest on each call instead of using the network field.
     */
    public Single<HomePageResponse> getHomePage() { return new ApiSyncRequest(context).getHomePage(); }
    /**
     * The page size is fixed at 20. subscribeOn moves the request onto the RxJava IO scheduler,
     * which the category loaders below do not add.
     */
    public Single<List<Movie>> getMoviesPage(int page) { return network.apiCodeAuth.getAllMovies("Bearer " + getToken(), page, 20).subscribeOn(Schedulers.io()); }
    public Single<List<Series>> getSeriesPage(int page) { return network.apiCodeAuth.getAllSeries("Bearer " + getToken(), page, 20).subscribeOn(Schedulers.io()); }
    public Single<List<Category>> loadMovieCategories() { return network.apiCodeAuth.getMovieCategories("Bearer " + getToken()); }
    public Single<List<Category>> loadSeriesCategories() { return network.apiCodeAuth.getSeriesCategories("Bearer " + getToken()); }
    /**
     * seriesId and seasonId go through unchanged, with the same IO scheduling as the page calls.
     */
    public Single<List<Episode>> getEpisodes(int seriesId, int seasonId) { return network.apiCodeAuth.getSeasonEpisodes(seriesId, seasonId, "Bearer " + getToken()).subscribeOn(Schedulers.io()); }

    public java.util.ArrayList getWatchedMovies() { return getContinueWatchingMovies(); }
    /**
     * These single-row reads and writes call the DAO interfaces directly, without the Impl casts
     * used above.
     */
    public Movie getMovie(int id) { return database.movieDao().getMovie(id); }
    public Series getSeries(int id) { return database.seriesDao().getSeries(id); }
    public Episode getEpisode(int id) { return database.episodeDao().getEpisode(id); }
    public void insertEpisode(Episode episode) { database.episodeDao().insertAll(episode); }
    public void updateEpisode(Episode episode) { database.episodeDao().update(episode); }
    public Single<com.melverio.model.LastImagesResponse> getLastImages() { return network.apiCodeAuth.getLastImages("Bearer " + getToken()); }
}
