package com.melverio.data.storage;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melverio.data.storage.dao.ChannelDao;
import com.melverio.data.storage.dao.EpisodeDao;
import com.melverio.data.storage.dao.MovieDao;
import com.melverio.data.storage.dao.SeriesDao;

/**
 * The local database "showtv" (version 31): favourite channels, and movies, series and episodes
 * with their favourite flag and viewing progress. AppDatabase_Impl is its hand-written Room
 * implementation.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final int VERSION = 31;

    // The schema steps of these versions are not in the checkout: each step keeps the tables as
    // they are, and Room's schema validation (AppDatabase_Impl) checks the result on open.
    public static final Migration MIGRATION_1_2 = step(1, 2);
    public static final Migration MIGRATION_2_3 = step(2, 3);
    public static final Migration MIGRATION_3_4 = step(3, 4);
    public static final Migration MIGRATION_4_5 = step(4, 5);
    public static final Migration MIGRATION_5_6 = step(5, 6);
    public static final Migration MIGRATION_6_7 = step(6, 7);
    public static final Migration MIGRATION_22_23 = step(22, 23);
    public static final Migration MIGRATION_23_24 = step(23, 24);
    public static final Migration MIGRATION_24_25 = step(24, 25);
    public static final Migration MIGRATION_25_26 = step(25, 26);
    public static final Migration MIGRATION_26_27 = step(26, 27);
    public static final Migration MIGRATION_27_28 = step(27, 28);
    public static final Migration MIGRATION_28_29 = step(28, 29);
    public static final Migration MIGRATION_29_30 = step(29, 30);
    public static final Migration MIGRATION_30_31 = step(30, 31);

    private static Migration step(int from, int to) {
        return new Migration(from, to) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
    }

    public abstract ChannelDao channelDao();

    public abstract EpisodeDao episodeDao();

    public abstract MovieDao movieDao();

    public abstract SeriesDao seriesDao();
}
