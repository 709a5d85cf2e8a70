package com.melverio.data.storage;

import android.content.Context;

import g1.g_2;
import g1.i_2;

import j1.c_2;

import app.data.dao.ChannelDao;
import app.data.dao.ChannelDaoImpl;
import app.data.dao.EpisodeDao;
import app.data.dao.EpisodeDaoImpl;
import app.data.dao.MovieDao;
import app.data.dao.MovieDaoBase;
import app.data.dao.SeriesDao;
import app.data.dao.SeriesDaoBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database for the four tables Channel, movies, series and episodes. It holds the table
 * DDL, the check that an existing file still matches it, and one lazily built DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * These are volatile because the getters read them outside the lock. Without it, another
     * thread could see a DAO reference before its constructor has finished.
     */
    public volatile ChannelDaoImpl channelDaoImpl;
    public volatile MovieDaoBase movieDaoImpl;
    public volatile EpisodeDaoImpl episodeDaoImpl;
    public volatile SeriesDaoBase seriesDaoImpl;


    @Override
    public final g_2 e() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // These four names must stay the same as the tables created in a() and cleared in d(). A
        // table added in one place and not the others falls out of step.
        return new g_2(this, _shadowTablesMap, _viewTables, "Channel", "movies", "series", "episodes");
    }

    @Override
    public final void d() {
        // Wipes the rows of all four tables but keeps the schema. The DELETEs run between c() and
        // i(), and g() runs in finally even when a DELETE throws.
        a();
        final j1.b_2 writableDatabase = c.getWritableDatabase();
        final k1.a_2 _db = (k1.a_2) writableDatabase;
        try {
            c();
            _db.b("DELETE FROM `Channel`");
            _db.b("DELETE FROM `movies`");
            _db.b("DELETE FROM `series`");
            _db.b("DELETE FROM `episodes`");
            i();
        } finally {
            g();
            // The checkpoint result is closed at once, so no cursor is left open on the writable
            // database.
            _db.d("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. It is skipped when one is still
            // active, for example when d() was called from within an outer transaction.
            if (!_db.a.inTransaction()) {
              _db.b("VACUUM");
            }
        }
    }

    @Override
    public final c_2 f(g1.a_2 config) {
        final i_2 _openCallback = new i_2(config, new i_2.a_2() {
            @Override
            public final void a(k1.a_2 db) {
                // The id column is nullable but has a unique index. SQLite lets any number of rows
                // hold NULL there, while two equal non-null ids fail the insert.
                db.b("CREATE TABLE IF NOT EXISTS `Channel` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `url` TEXT, `logoLink` TEXT, `category` TEXT, `categoryId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL)");
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_Channel_id` ON `Channel` (`id`)");
                // id is both the primary key and the subject of its own unique index. b() expects
                // that index, so removing it here makes validation fail.
                db.b("CREATE TABLE IF NOT EXISTS `movies` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `image_path` TEXT, `poster_image_path` TEXT, `url` TEXT, `trailer_url` TEXT, `subtitle_url` TEXT, `duration` INTEGER NOT NULL, `duration_viewed` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `rating` TEXT, `content_rating` TEXT, `category` TEXT, `category_ar` TEXT, `is_favorite` INTEGER NOT NULL DEFAULT 0, `percentage` INTEGER NOT NULL DEFAULT 0, `is_ended` INTEGER NOT NULL DEFAULT 0, `last_event` INTEGER DEFAULT 1608891521, PRIMARY KEY(`id`))");
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_id` ON `movies` (`id`)");
                // Movie titles are unique, so a second movie with the same non-null title violates
                // this index.
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_title` ON `movies` (`title`)");
                db.b("CREATE TABLE IF NOT EXISTS `series` (`id` INTEGER NOT NULL, `title` TEXT, `rating` TEXT, `contentRating` TEXT, `image_path` TEXT, `banner_image` TEXT, `url` TEXT, `description` TEXT, `recently_viewed` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL DEFAULT 0, `last_event` INTEGER DEFAULT 1608891521, PRIMARY KEY(`id`))");
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_series_id` ON `series` (`id`)");
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_series_title` ON `series` (`title`)");
                db.b("CREATE TABLE IF NOT EXISTS `episodes` (`id` INTEGER NOT NULL, `title` TEXT, `url` TEXT, `total_duration` INTEGER NOT NULL, `duration_viewed` INTEGER NOT NULL, `is_ended` INTEGER NOT NULL DEFAULT 0, `watch_time` INTEGER NOT NULL DEFAULT 0, `percentage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_episodes_id` ON `episodes` (`id`)");
                // Unlike movies and series, episode titles are indexed without UNIQUE, so repeated
                // titles are allowed. The matching descriptor in b() passes false.
                db.b("CREATE INDEX IF NOT EXISTS `index_episodes_title` ON `episodes` (`title`)");
                db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row under id 42 however often this runs. The
                // hash text has to change together with the table definitions above.
                db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17c985afe9b76c3c801017e92b458211')");
            }

            @Override
            public final i_2.b_2 b(k1.a_2 db) {
                final HashMap<String, i1.c_2.a_2> _columnsChannel = new HashMap<String, i1.c_2.a_2>(8);
                // Each entry mirrors the CREATE TABLE text in a(). The primary-key column is the
                // only one given 1 first, NOT NULL columns get true, and defaults are given as
                // their SQL text. Changing one side without the other makes equals() fail.
                _columnsChannel.put("index", new i1.c_2.a_2(1, "index", "INTEGER", null, true, 1));
                _columnsChannel.put("id", new i1.c_2.a_2(0, "id", "TEXT", null, false, 1));
                _columnsChannel.put("name", new i1.c_2.a_2(0, "name", "TEXT", null, false, 1));
                _columnsChannel.put("url", new i1.c_2.a_2(0, "url", "TEXT", null, false, 1));
                _columnsChannel.put("logoLink", new i1.c_2.a_2(0, "logoLink", "TEXT", null, false, 1));
                _columnsChannel.put("category", new i1.c_2.a_2(0, "category", "TEXT", null, false, 1));
                _columnsChannel.put("categoryId", new i1.c_2.a_2(0, "categoryId", "INTEGER", null, true, 1));
                _columnsChannel.put("isFavorite", new i1.c_2.a_2(0, "isFavorite", "INTEGER", null, true, 1));
                final HashSet _foreignKeysChannel = new HashSet(0);
                final HashSet<i1.c_2.d_2> _indicesChannel = new HashSet<i1.c_2.d_2>(1);
                _indicesChannel.add(new i1.c_2.d_2("index_Channel_id", Arrays.asList("id"), true));
                final i1.c_2 _infoChannel = new i1.c_2("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                final i1.c_2 _existingChannel = i1.c_2.a(db, "Channel");
                // The comparison includes columns, foreign keys (none here) and indices, so an
                // index present in the file but absent from the expected set also counts as a
                // mismatch.
                if (! _infoChannel.equals(_existingChannel)) {
                  return new i_2.b_2(false, "Channel(com.melverio.model.Channel).\n"
                          + " Expected:\n" + _infoChannel + "\n"
                          + " Found:\n" + _existingChannel);
                }
                final HashMap<String, i1.c_2.a_2> _columnsMovies = new HashMap<String, i1.c_2.a_2>(19);
                _columnsMovies.put("id", new i1.c_2.a_2(1, "id", "INTEGER", null, true, 1));
                _columnsMovies.put("title", new i1.c_2.a_2(0, "title", "TEXT", null, false, 1));
                _columnsMovies.put("description", new i1.c_2.a_2(0, "description", "TEXT", null, false, 1));
                _columnsMovies.put("image_path", new i1.c_2.a_2(0, "image_path", "TEXT", null, false, 1));
                _columnsMovies.put("poster_image_path", new i1.c_2.a_2(0, "poster_image_path", "TEXT", null, false, 1));
                _columnsMovies.put("url", new i1.c_2.a_2(0, "url", "TEXT", null, false, 1));
                _columnsMovies.put("trailer_url", new i1.c_2.a_2(0, "trailer_url", "TEXT", null, false, 1));
                _columnsMovies.put("subtitle_url", new i1.c_2.a_2(0, "subtitle_url", "TEXT", null, false, 1));
                _columnsMovies.put("duration", new i1.c_2.a_2(0, "duration", "INTEGER", null, true, 1));
                _columnsMovies.put("duration_viewed", new i1.c_2.a_2(0, "duration_viewed", "INTEGER", null, true, 1));
                _columnsMovies.put("total_duration", new i1.c_2.a_2(0, "total_duration", "INTEGER", null, true, 1));
                _columnsMovies.put("rating", new i1.c_2.a_2(0, "rating", "TEXT", null, false, 1));
                _columnsMovies.put("content_rating", new i1.c_2.a_2(0, "content_rating", "TEXT", null, false, 1));
                _columnsMovies.put("category", new i1.c_2.a_2(0, "category", "TEXT", null, false, 1));
                _columnsMovies.put("category_ar", new i1.c_2.a_2(0, "category_ar", "TEXT", null, false, 1));
                // The default is passed as the string "0" because it is compared as text against
                // the DEFAULT clause in the DDL.
                _columnsMovies.put("is_favorite", new i1.c_2.a_2(0, "is_favorite", "INTEGER", "0", true, 1));
                _columnsMovies.put("percentage", new i1.c_2.a_2(0, "percentage", "INTEGER", "0", true, 1));
                _columnsMovies.put("is_ended", new i1.c_2.a_2(0, "is_ended", "INTEGER", "0", true, 1));
                // This column has no NOT NULL in the DDL, so it is marked false. Its default
                // string must match the DDL literal digit for digit.
                _columnsMovies.put("last_event", new i1.c_2.a_2(0, "last_event", "INTEGER", "1608891521", false, 1));
                final HashSet _foreignKeysMovies = new HashSet(0);
                final HashSet<i1.c_2.d_2> _indicesMovies = new HashSet<i1.c_2.d_2>(2);
                _indicesMovies.add(new i1.c_2.d_2("index_movies_id", Arrays.asList("id"), true));
                _indicesMovies.add(new i1.c_2.d_2("index_movies_title", Arrays.asList("title"), true));
                final i1.c_2 _infoMovies = new i1.c_2("movies", _columnsMovies, _foreignKeysMovies, _indicesMovies);
                final i1.c_2 _existingMovies = i1.c_2.a(db, "movies");
                if (! _infoMovies.equals(_existingMovies)) {
                  return new i_2.b_2(false, "movies(com.melverio.model.Movie).\n"
                          + " Expected:\n" + _infoMovies + "\n"
                          + " Found:\n" + _existingMovies);
                }
                final HashMap<String, i1.c_2.a_2> _columnsSeries = new HashMap<String, i1.c_2.a_2>(11);
                _columnsSeries.put("id", new i1.c_2.a_2(1, "id", "INTEGER", null, true, 1));
                _columnsSeries.put("title", new i1.c_2.a_2(0, "title", "TEXT", null, false, 1));
                _columnsSeries.put("rating", new i1.c_2.a_2(0, "rating", "TEXT", null, false, 1));
                _columnsSeries.put("contentRating", new i1.c_2.a_2(0, "contentRating", "TEXT", null, false, 1));
                _columnsSeries.put("image_path", new i1.c_2.a_2(0, "image_path", "TEXT", null, false, 1));
                _columnsSeries.put("banner_image", new i1.c_2.a_2(0, "banner_image", "TEXT", null, false, 1));
                _columnsSeries.put("url", new i1.c_2.a_2(0, "url", "TEXT", null, false, 1));
                _columnsSeries.put("description", new i1.c_2.a_2(0, "description", "TEXT", null, false, 1));
                _columnsSeries.put("recently_viewed", new i1.c_2.a_2(0, "recently_viewed", "INTEGER", null, true, 1));
                _columnsSeries.put("is_favorite", new i1.c_2.a_2(0, "is_favorite", "INTEGER", "0", true, 1));
                _columnsSeries.put("last_event", new i1.c_2.a_2(0, "last_event", "INTEGER", "1608891521", false, 1));
                final HashSet _foreignKeysSeries = new HashSet(0);
                final HashSet<i1.c_2.d_2> _indicesSeries = new HashSet<i1.c_2.d_2>(2);
                _indicesSeries.add(new i1.c_2.d_2("index_series_id", Arrays.asList("id"), true));
                _indicesSeries.add(new i1.c_2.d_2("index_series_title", Arrays.asList("title"), true));
                final i1.c_2 _infoSeries = new i1.c_2("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
                final i1.c_2 _existingSeries = i1.c_2.a(db, "series");
                if (! _infoSeries.equals(_existingSeries)) {
                  return new i_2.b_2(false, "series(com.melverio.model.Series).\n"
                          + " Expected:\n" + _infoSeries + "\n"
                          + " Found:\n" + _existingSeries);
                }
                final HashMap<String, i1.c_2.a_2> _columnsEpisodes = new HashMap<String, i1.c_2.a_2>(8);
                _columnsEpisodes.put("id", new i1.c_2.a_2(1, "id", "INTEGER", null, true, 1));
                _columnsEpisodes.put("title", new i1.c_2.a_2(0, "title", "TEXT", null, false, 1));
                _columnsEpisodes.put("url", new i1.c_2.a_2(0, "url", "TEXT", null, false, 1));
                _columnsEpisodes.put("total_duration", new i1.c_2.a_2(0, "total_duration", "INTEGER", null, true, 1));
                _columnsEpisodes.put("duration_viewed", new i1.c_2.a_2(0, "duration_viewed", "INTEGER", null, true, 1));
                _columnsEpisodes.put("is_ended", new i1.c_2.a_2(0, "is_ended", "INTEGER", "0", true, 1));
                _columnsEpisodes.put("watch_time", new i1.c_2.a_2(0, "watch_time", "INTEGER", "0", true, 1));
                _columnsEpisodes.put("percentage", new i1.c_2.a_2(0, "percentage", "INTEGER", "0", true, 1));
                final HashSet _foreignKeysEpisodes = new HashSet(0);
                final HashSet<i1.c_2.d_2> _indicesEpisodes = new HashSet<i1.c_2.d_2>(2);
                _indicesEpisodes.add(new i1.c_2.d_2("index_episodes_id", Arrays.asList("id"), true));
                // false here matches the plain CREATE INDEX for episode titles. It has to stay
                // false unless the DDL gains UNIQUE.
                _indicesEpisodes.add(new i1.c_2.d_2("index_episodes_title", Arrays.asList("title"), false));
                final i1.c_2 _infoEpisodes = new i1.c_2("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes);
                final i1.c_2 _existingEpisodes = i1.c_2.a(db, "episodes");
                if (! _infoEpisodes.equals(_existingEpisodes)) {
                  return new i_2.b_2(false, "episodes(com.melverio.model.Episode).\n"
                          + " Expected:\n" + _infoEpisodes + "\n"
                          + " Found:\n" + _existingEpisodes);
                }
                return new i_2.b_2(true, null);
            }
        });
        final Context context = config.b;
        // A configuration without a context fails here, before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured helper factory must be the framework one
        ((k1.c_2) config.a).getClass();
        // The open callback above is handed to the helper, so both schema creation and validation
        // run through it when the file is opened.
        return new k1.b_2(context, config.c, _openCallback);
    }

    @Override
    public final ChannelDao j() {
        if (channelDaoImpl != null) {
            return channelDaoImpl;
        } else {
            synchronized(this) {
                if(channelDaoImpl == null) {
                    channelDaoImpl = new ChannelDaoImpl(AppDatabase_Impl.this);
                }
                return channelDaoImpl;
            }
        }
    }

    @Override
    public final EpisodeDao k() {
        if (episodeDaoImpl != null) {
            return episodeDaoImpl;
        } else {
            synchronized(this) {
                if(episodeDaoImpl == null) {
                    episodeDaoImpl = new EpisodeDaoImpl(AppDatabase_Impl.this);
                }
                return episodeDaoImpl;
            }
        }
    }

    @Override
    public final MovieDao l() {
        if (movieDaoImpl != null) {
            return movieDaoImpl;
        } else {
            synchronized(this) {
                if(movieDaoImpl == null) {
                    movieDaoImpl = new MovieDaoBase(AppDatabase_Impl.this);
                }
                return movieDaoImpl;
            }
        }
    }

    @Override
    public final SeriesDao m() {
        if (seriesDaoImpl != null) {
            return seriesDaoImpl;
        } else {
            synchronized(this) {
                if(seriesDaoImpl == null) {
                    seriesDaoImpl = new SeriesDaoBase(AppDatabase_Impl.this);
                }
                return seriesDaoImpl;
            }
        }
    }
}
