/*
 * Data access for episodes. It fetches one episode by id, inserts or replaces episodes, deletes an
 * episode by id, and updates an episode. Writes run inside a database transaction that is rolled
 * back if the step throws. Reads map a cursor row through cursorToEpisode.
 */
package app.data.dao;

import android.database.Cursor;

import java.io.IOException;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melverio.data.storage.AppDatabase;
import com.melverio.data.storage.dao.EpisodeDao;
import com.melverio.model.Episode;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EpisodeDaoImpl implements EpisodeDao {

    public final AppDatabase database;
    public final EpisodeInsertAdapter insertAdapter;
    public final EpisodeUpdateAdapter updateAdapter;

    public EpisodeDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new EpisodeInsertAdapter(database);
        new AtomicBoolean(false);
        this.updateAdapter = new EpisodeUpdateAdapter(database);
    }

    /**
     * Maps the current cursor row to an Episode. Unlike the channel mapping, getColumnIndex
     * returns -1 for a missing column. That setter is then skipped and the field keeps the value
     * from new Episode(), so a partial projection still maps without throwing.
     */
    public static Episode cursorToEpisode(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex("id");
        int titleColumnIndex = cursor.getColumnIndex("title");
        int urlColumnIndex = cursor.getColumnIndex("url");
        int totalDurationColumnIndex = cursor.getColumnIndex("total_duration");
        int durationViewedColumnIndex = cursor.getColumnIndex("duration_viewed");
        int isEndedColumnIndex = cursor.getColumnIndex("is_ended");
        int watchTimeColumnIndex = cursor.getColumnIndex("watch_time");
        int percentageColumnIndex = cursor.getColumnIndex("percentage");

        Episode entity = new Episode();

        if (idColumnIndex != -1) {
            entity.setId(cursor.getInt(idColumnIndex));
        }
        if (titleColumnIndex != -1) {
            entity.setTitle(cursor.getString(titleColumnIndex));
        }
        if (urlColumnIndex != -1) {
            entity.setUrl(cursor.getString(urlColumnIndex));
        }
        if (totalDurationColumnIndex != -1) {
            entity.setTotalDuration(cursor.getLong(totalDurationColumnIndex));
        }
        if (durationViewedColumnIndex != -1) {
            entity.setDurationViewed(cursor.getLong(durationViewedColumnIndex));
        }
        if (isEndedColumnIndex != -1) {
            // A nonzero stored integer becomes true.
            entity.setEnded(cursor.getInt(isEndedColumnIndex) != 0);
        }
        if (watchTimeColumnIndex != -1) {
            entity.setWatchTime(cursor.getLong(watchTimeColumnIndex));
        }
        if (percentageColumnIndex != -1) {
            entity.setPercentage(cursor.getInt(percentageColumnIndex));
        }
        return entity;
    }

    @Override
    public Episode getEpisode(int episodeId) {
        // One bind argument, filled by the id on the next line.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from episodes where id = ?", 1);
        query.bindLong(1, episodeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // When no row matches, the result is null; otherwise only the first row is mapped.
            return cursor.moveToFirst() ? cursorToEpisode(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertAll(Episode... episodes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Every episode passed goes through one transaction, so a failure partway rolls back
            // all of them.
            insertAdapter.insert(episodes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Episode episode) {
        database.assertNotSuspendingTransaction();
        // The statement is compiled and bound before the transaction begins. Only the row whose id
        // equals the episode's id is removed; if none match, nothing is deleted and no error is
        // raised.
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `episodes` WHERE `id` = ?");
        statement.bindLong(1, episode.getId());
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is closed after the transaction ends, and an IOException from close is
            // swallowed, so the delete's result stands.
            try {
                statement.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void update(Episode episode) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The update adapter matches the row by the episode's id; if no row has that id,
            // nothing changes.
            updateAdapter.handle(episode);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
