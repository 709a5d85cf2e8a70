/*
 * Implements the Room database for four tables: Channel, movies, series and episodes.
 * createOpenHelper() builds a RoomOpenHelper whose delegate creates the schema from SQL text and
 * drops it. On open, the delegate compares the live schema with hand-built TableInfo descriptors
 * and stops at the first table that differs. The table names, CREATE statements, validation
 * descriptors and identity hash are each checked against another, so they must all agree.
 * clearAllTables() empties the rows in one transaction, then checkpoints and compacts the file,
 * while the four DAO getters lazily create one DAO per database object under a lock on this
 * object.
 */
package com.melverio.data.storage;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.data.dao.ChannelDaoImpl;
import app.data.dao.EpisodeDaoImpl;

import com.melverio.data.storage.dao.ChannelDao;
import com.melverio.data.storage.dao.EpisodeDao;
import com.melverio.data.storage.dao.MovieDao;
import com.melverio.data.storage.dao.SeriesDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room calls createOpenHelper() and createInvalidationTracker() while building the database. The
 * DAO fields below start null and are filled on first request.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * These fields are volatile so that a DAO assigned inside its getter's synchronized block is
     * seen fully built by threads that read it on the unlocked fast path.
     */
    public volatile ChannelDaoImpl channelDaoImpl;
    public volatile app.data.dao.MovieDao movieDaoImpl;
    public volatile EpisodeDaoImpl episodeDaoImpl;
    public volatile app.data.dao.SeriesDao seriesDaoImpl;


    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The schema has no shadow tables and no views, so both maps stay empty and the tracker
        // watches only the four tables named below.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // These four names must stay the same as the tables created in createAllTables() and cleared in clearAllTables(). A
        // table added in one place and not the others falls out of step.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Channel", "movies", "series", "episodes");
    }

    @Override
    public final void clearAllTables() {
        // Wipes the rows of all four tables but keeps the schema. The DELETEs run between beginTransaction() and
        // setTransactionSuccessful(), and endTransaction() runs in finally even when a DELETE throws.
        super.assertNotMainThread();
        // The writable handle is taken outside the try block, so if opening fails,
        // endTransaction() is never called for a transaction that was never begun.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `Channel`");
            _db.execSQL("DELETE FROM `movies`");
            _db.execSQL("DELETE FROM `series`");
            _db.execSQL("DELETE FROM `episodes`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint runs after endTransaction(), so it sees the committed deletes, and it
            // also runs after a failed DELETE. Its cursor is closed at once because only the side
            // effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. It is skipped when one is still
            // active, for example when clearAllTables() was called from within an outer transaction.
            if (!_db.inTransaction()) {
              _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // VERSION comes from AppDatabase. The two identical hash strings passed after the delegate
        // are the values RoomOpenHelper expects to find in room_master_table on open, so they must
        // change together with the value that createAllTables() inserts.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // index is the AUTOINCREMENT key, so SQLite hands out increasing keys and does not
                // reuse one after its row is deleted. id is a separate nullable TEXT value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `url` TEXT, `logoLink` TEXT, `category` TEXT, `categoryId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL)");
                // The unique index is on a nullable column, so SQLite lets many rows have a null
                // id, while two rows with the same non-null id conflict.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Channel_id` ON `Channel` (`id`)");
                // id is both the primary key and the subject of its own unique index. onValidateSchema() expects
                // that index, so removing it here makes validation fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `movies` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `image_path` TEXT, `poster_image_path` TEXT, `url` TEXT, `trailer_url` TEXT, `subtitle_url` TEXT, `duration` INTEGER NOT NULL, `duration_viewed` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `rating` TEXT, `content_rating` TEXT, `category` TEXT, `category_ar` TEXT, `is_favorite` INTEGER NOT NULL DEFAULT 0, `percentage` INTEGER NOT NULL DEFAULT 0, `is_ended` INTEGER NOT NULL DEFAULT 0, `last_event` INTEGER DEFAULT 1608891521, PRIMARY KEY(`id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_id` ON `movies` (`id`)");
                // Movie titles must be unique: inserting a second movie whose title is already
                // stored violates this index unless the statement resolves the conflict.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_title` ON `movies` (`title`)");
                // The series table has its own id key, and last_event here is nullable with the
                // same default as in movies.
                db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`id` INTEGER NOT NULL, `title` TEXT, `rating` TEXT, `contentRating` TEXT, `image_path` TEXT, `banner_image` TEXT, `url` TEXT, `description` TEXT, `recently_viewed` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL DEFAULT 0, `last_event` INTEGER DEFAULT 1608891521, PRIMARY KEY(`id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_series_id` ON `series` (`id`)");
                // As with movies, a series title may be stored only once, and null titles are not
                // limited by the index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_series_title` ON `series` (`title`)");
                // The episodes table has no column that refers to series and declares no foreign
                // keys, which matches the empty foreign-key set checked for it in
                // onValidateSchema().
                db.execSQL("CREATE TABLE IF NOT EXISTS `episodes` (`id` INTEGER NOT NULL, `title` TEXT, `url` TEXT, `total_duration` INTEGER NOT NULL, `duration_viewed` INTEGER NOT NULL, `is_ended` INTEGER NOT NULL DEFAULT 0, `watch_time` INTEGER NOT NULL DEFAULT 0, `percentage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_episodes_id` ON `episodes` (`id`)");
                // Unlike movies and series, episode titles are indexed without UNIQUE, so repeated
                // titles are allowed. The matching descriptor in onValidateSchema() passes false.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_title` ON `episodes` (`title`)");
                // The master table holds the identity hash that RoomOpenHelper reads back on later
                // opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key 42 keeps exactly one hash row, even when
                // createAllTables() runs again after dropAllTables().
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17c985afe9b76c3c801017e92b458211')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the four entity tables are dropped and room_master_table stays. A later
                // createAllTables() overwrites its row instead of adding another.
                db.execSQL("DROP TABLE IF EXISTS `Channel`");
                db.execSQL("DROP TABLE IF EXISTS `movies`");
                db.execSQL("DROP TABLE IF EXISTS `series`");
                db.execSQL("DROP TABLE IF EXISTS `episodes`");
            }

            // Nothing extra is done after creation, because the tables themselves come from
            // createAllTables().
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The opened connection is stored in the base-class field before the tracker is
                // initialised, because the tracker sets itself up on this open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The tables are checked in the order Channel, movies, series, episodes, and the
                // method returns at the first mismatch. A broken later table is therefore reported
                // only once the earlier ones match.
                final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(8);
                // Each entry mirrors the CREATE TABLE text in createAllTables(). The primary-key column is the
                // only one given 1 first, NOT NULL columns get true, and defaults are given as
                // their SQL text. Changing one side without the other makes equals() fail.
                _columnsChannel.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("logoLink", new TableInfo.Column("logoLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChannel.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // There are no foreign keys, so the empty set must match an empty list read from
                // the file.
                final HashSet _foreignKeysChannel = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(1);
                // Only the id index is listed here. An index added to Channel in createAllTables()
                // without an entry here would make equals() fail.
                _indicesChannel.add(new TableInfo.Index("index_Channel_id", true, Arrays.asList("id")));
                final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                // TableInfo.read() inspects the live file, so a schema left by an older install is
                // compared as it actually is.
                final TableInfo _existingChannel = TableInfo.read(db, "Channel");
                if (! _infoChannel.equals(_existingChannel)) {
                  // The message carries both the expected and the found description, so a
                  // maintainer can see which column or index differs.
                  return new RoomOpenHelper.ValidationResult(false, "Channel(com.melverio.model.Channel).\n"
                          + " Expected:\n" + _infoChannel + "\n"
                          + " Found:\n" + _existingChannel);
                }
                // The map capacity matches the nineteen columns of movies, just as Channel's 8,
                // series' 11 and episodes' 8 match their column counts.
                final HashMap<String, TableInfo.Column> _columnsMovies = new HashMap<String, TableInfo.Column>(19);
                _columnsMovies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("poster_image_path", new TableInfo.Column("poster_image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("trailer_url", new TableInfo.Column("trailer_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("subtitle_url", new TableInfo.Column("subtitle_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("duration_viewed", new TableInfo.Column("duration_viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("total_duration", new TableInfo.Column("total_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("content_rating", new TableInfo.Column("content_rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("category_ar", new TableInfo.Column("category_ar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsMovies.put("is_ended", new TableInfo.Column("is_ended", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // last_event is the only nullable INTEGER in movies that still has a default. An
                // insert that omits it gets the default, while an explicit null is stored as null.
                _columnsMovies.put("last_event", new TableInfo.Column("last_event", "INTEGER", false, 0, "1608891521", TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysMovies = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesMovies = new HashSet<TableInfo.Index>(2);
                _indicesMovies.add(new TableInfo.Index("index_movies_id", true, Arrays.asList("id")));
                // Both movies indices are listed as unique, matching the two CREATE UNIQUE INDEX
                // statements.
                _indicesMovies.add(new TableInfo.Index("index_movies_title", true, Arrays.asList("title")));
                final TableInfo _infoMovies = new TableInfo("movies", _columnsMovies, _foreignKeysMovies, _indicesMovies);
                final TableInfo _existingMovies = TableInfo.read(db, "movies");
                if (! _infoMovies.equals(_existingMovies)) {
                  return new RoomOpenHelper.ValidationResult(false, "movies(com.melverio.model.Movie).\n"
                          + " Expected:\n" + _infoMovies + "\n"
                          + " Found:\n" + _existingMovies);
                }
                final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(11);
                _columnsSeries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("contentRating", new TableInfo.Column("contentRating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("banner_image", new TableInfo.Column("banner_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // recently_viewed is NOT NULL with no default, so every insert into series must
                // supply it.
                _columnsSeries.put("recently_viewed", new TableInfo.Column("recently_viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsSeries.put("last_event", new TableInfo.Column("last_event", "INTEGER", false, 0, "1608891521", TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysSeries = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesSeries = new HashSet<TableInfo.Index>(2);
                _indicesSeries.add(new TableInfo.Index("index_series_id", true, Arrays.asList("id")));
                _indicesSeries.add(new TableInfo.Index("index_series_title", true, Arrays.asList("title")));
                final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
                final TableInfo _existingSeries = TableInfo.read(db, "series");
                if (! _infoSeries.equals(_existingSeries)) {
                  return new RoomOpenHelper.ValidationResult(false, "series(com.melverio.model.Series).\n"
                          + " Expected:\n" + _infoSeries + "\n"
                          + " Found:\n" + _existingSeries);
                }
                final HashMap<String, TableInfo.Column> _columnsEpisodes = new HashMap<String, TableInfo.Column>(8);
                _columnsEpisodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("total_duration", new TableInfo.Column("total_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("duration_viewed", new TableInfo.Column("duration_viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("is_ended", new TableInfo.Column("is_ended", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // watch_time exists only in episodes. Movies track progress with duration,
                // duration_viewed and total_duration instead.
                _columnsEpisodes.put("watch_time", new TableInfo.Column("watch_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsEpisodes.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysEpisodes = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesEpisodes = new HashSet<TableInfo.Index>(2);
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_id", true, Arrays.asList("id")));
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_title", false, Arrays.asList("title")));
                final TableInfo _infoEpisodes = new TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes);
                final TableInfo _existingEpisodes = TableInfo.read(db, "episodes");
                if (! _infoEpisodes.equals(_existingEpisodes)) {
                  return new RoomOpenHelper.ValidationResult(false, "episodes(com.melverio.model.Episode).\n"
                          + " Expected:\n" + _infoEpisodes + "\n"
                          + " Found:\n" + _existingEpisodes);
                }
                // The check reaches this point only when all four tables matched their
                // descriptors.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "17c985afe9b76c3c801017e92b458211", "17c985afe9b76c3c801017e92b458211");
        final Context context = config.context;
        // The null check runs after the callback is built but before factory.create(), so a
        // missing context stops creation before any helper exists.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured helper factory must be the framework one
        ((FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory).getClass();
        // The helper only stores the callback here. The create, open and validate steps run when a
        // database handle is first requested, as in clearAllTables().
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(config.name).callback(_openCallback).build());
    }

    @Override
    public final ChannelDao channelDao() {
        // This is the unlocked fast path after the first call. The second null check inside the
        // lock stops two threads that both saw null from building two DAOs.
        if (channelDaoImpl != null) {
            return channelDaoImpl;
        } else {
            synchronized(this) {
                if(channelDaoImpl == null) {
                    // Each DAO is built with this database object, so there is at most one
                    // ChannelDaoImpl per AppDatabase_Impl.
                    channelDaoImpl = new ChannelDaoImpl(AppDatabase_Impl.this);
                }
                return channelDaoImpl;
            }
        }
    }

    @Override
    public final EpisodeDao episodeDao() {
        // episodeDao() uses the same double-checked pattern as channelDao(), guarding
        // episodeDaoImpl with the same lock on this object.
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
    public final MovieDao movieDao() {
        // movieDao() uses the same double-checked pattern. Its field is declared as
        // app.data.dao.MovieDao and is returned through this package's MovieDao return type.
        if (movieDaoImpl != null) {
            return movieDaoImpl;
        } else {
            synchronized(this) {
                if(movieDaoImpl == null) {
                    movieDaoImpl = new app.data.dao.MovieDao(AppDatabase_Impl.this);
                }
                return movieDaoImpl;
            }
        }
    }

    @Override
    public final SeriesDao seriesDao() {
        // seriesDao() uses the same double-checked pattern. Because all four getters lock this
        // same object, creating one DAO briefly blocks the first creation of the others.
        if (seriesDaoImpl != null) {
            return seriesDaoImpl;
        } else {
            synchronized(this) {
                if(seriesDaoImpl == null) {
                    seriesDaoImpl = new app.data.dao.SeriesDao(AppDatabase_Impl.this);
                }
                return seriesDaoImpl;
            }
        }
    }
}
