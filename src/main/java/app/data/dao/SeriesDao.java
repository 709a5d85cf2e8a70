/*
 * Maps Series objects to and from the series table of AppDatabase, in the same shape as MovieDao.
 * Queries pass through querySeries, which turns cursor rows into Series via readSeries and then
 * closes the cursor and releases the query. Inserts use SeriesInsertionAdapter's INSERT OR REPLACE
 * statement, and updates use SeriesUpdateAdapter's UPDATE OR ABORT statement. Deletes compile a
 * statement keyed on id. Each write runs in its own transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SeriesDao implements com.melverio.data.storage.dao.SeriesDao {
    /**
     * Shared by every query and write here, and by both adapters built in the constructor.
     */
    public final AppDatabase database;
    public final SeriesInsertionAdapter insertionAdapter;
    public final SeriesUpdateAdapter updateAdapter;

    public SeriesDao(AppDatabase database) {
        this.database = database;
        insertionAdapter = new SeriesInsertionAdapter(database);
        new AtomicBoolean(false);
        updateAdapter = new SeriesUpdateAdapter(database);
    }

    // Builds a Series from whichever of its columns the cursor contains.
    public static Series readSeries(Cursor cursor) {
        // Each index is -1 when its column is absent, so only the columns present are copied onto
        // the new Series. Absent ones keep the values from new Series().
        int _cursorIndexOfId = cursor.getColumnIndex("id");
        int _cursorIndexOfTitle = cursor.getColumnIndex("title");
        int _cursorIndexOfRating = cursor.getColumnIndex("rating");
        // This column is named contentRating in camelCase, unlike its snake_case neighbours. It
        // matches the name both adapters write.
        int _cursorIndexOfContentRating = cursor.getColumnIndex("contentRating");
        int _cursorIndexOfImagePath = cursor.getColumnIndex("image_path");
        int _cursorIndexOfBannerImage = cursor.getColumnIndex("banner_image");
        int _cursorIndexOfUrl = cursor.getColumnIndex("url");
        int _cursorIndexOfDescription = cursor.getColumnIndex("description");
        int _cursorIndexOfRecentlyViewed = cursor.getColumnIndex("recently_viewed");
        int _cursorIndexOfIsFavorite = cursor.getColumnIndex("is_favorite");
        int _cursorIndexOfLastEvent = cursor.getColumnIndex("last_event");
        Series _item = new Series();
        if (_cursorIndexOfId != -1) {
            _item.setId(cursor.getInt(_cursorIndexOfId));
        }
        if (_cursorIndexOfTitle != -1) {
            _item.setTitle(cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursorIndexOfRating != -1) {
            _item.setRating(cursor.getString(_cursorIndexOfRating));
        }
        if (_cursorIndexOfContentRating != -1) {
            _item.setContentRating(cursor.getString(_cursorIndexOfContentRating));
        }
        if (_cursorIndexOfImagePath != -1) {
            _item.setImagePath(cursor.getString(_cursorIndexOfImagePath));
        }
        if (_cursorIndexOfBannerImage != -1) {
            _item.setBannerImage(cursor.getString(_cursorIndexOfBannerImage));
        }
        if (_cursorIndexOfUrl != -1) {
            _item.setUrl(cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursorIndexOfDescription != -1) {
            _item.setDescription(cursor.getString(_cursorIndexOfDescription));
        }
        if (_cursorIndexOfRecentlyViewed != -1) {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfRecentlyViewed);
            // recently_viewed and is_favorite are stored as integers, so any non-zero value reads
            // as true.
            final boolean _tmpRecentlyViewed = _tmp != 0;
            _item.setRecentlyViewed(_tmpRecentlyViewed);
        }
        if (_cursorIndexOfIsFavorite != -1) {
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsFavorite);
            final boolean _tmpIsFavorite = _tmp_1 != 0;
            _item.setIsFavorite(_tmpIsFavorite);
        }
        if (_cursorIndexOfLastEvent != -1) {
            final Date _tmpLastEvent;
            final Long _tmp_2;
            // A NULL last_event stays a null Date instead of becoming the epoch, which is what a
            // plain getLong would suggest.
            if (cursor.isNull(_cursorIndexOfLastEvent)) {
                _tmp_2 = null;
            } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfLastEvent);
            }
            _tmpLastEvent = _tmp_2 != null ? new Date(_tmp_2.longValue()) : null;
            _item.setLastEvent(_tmpLastEvent);
        }
        return _item;
    }

    // Runs the update adapter for the series inside a database transaction.
    public final void updateSeries(Series series) {
        AppDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs only after the transaction begins. If it throws, setTransactionSuccessful() is
            // skipped while endTransaction() still runs.
            updateAdapter.handle(series);
            // Marking success is what makes endTransaction commit; if the call is skipped, the
            // update is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Series getSeries(int seriesId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from series where id = ?", 1);
        // The int id is bound as a long at the only placeholder, position 1.
        query.bindLong(1, seriesId);
        List<Series> series = querySeries(query);
        // Returns null when no series has the id.
        return series.isEmpty() ? null : series.get(0);
    }

    @Override
    public List<Series> getAll() {
        return querySeries(RoomSQLiteQuery.acquire("select * from series", 0));
    }

    @Override
    public List<Series> getSeriesViewed() {
        // Unlike movies, viewed series are chosen by the recently_viewed flag rather than by a
        // viewed duration. Results are ordered most recent last_event first, with NULLs last.
        return querySeries(RoomSQLiteQuery.acquire("select * from series where recently_viewed = 1 order by last_event desc", 0));
    }

    @Override
    public List<Series> getAllFavorites() {
        // Keeps only favorites, ordered by last_event in the same way.
        return querySeries(RoomSQLiteQuery.acquire("select * from series where is_favorite = 1 order by last_event desc", 0));
    }

    @Override
    public void insertAll(Series... series) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole batch shares one transaction. Because the adapter uses INSERT OR REPLACE,
            // an existing id is overwritten rather than rejected.
            insertionAdapter.insert(series);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void save(Series series) {
        // save inserts, so saving a series whose id already exists replaces that row.
        insertAll(series);
    }

    @Override
    public void update(Series series) {
        updateSeries(series);
    }

    @Override
    public void delete(Series series) {
        database.assertNotSuspendingTransaction();
        // Only the id is bound. The statement is closed in the finally block after the transaction
        // ends, and any IOException from close is ignored.
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `series` WHERE `id` = ?");
        statement.bindLong(1, series.getId());
        database.beginTransaction();
        try {
            // Deleting an absent id changes nothing and raises no error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            try {
                statement.close();
            } catch (IOException ignored) {
            }
        }
    }

    private List<Series> querySeries(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // Presized to the row count. An empty result leaves the loop unentered and returns an
            // empty list.
            List<Series> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readSeries(cursor));
            }
            return list;
        } finally {
            // Both run even when readSeries throws. A released query goes back to
            // RoomSQLiteQuery's pool and must not be reused.
            cursor.close();
            query.release();
        }
    }
}
