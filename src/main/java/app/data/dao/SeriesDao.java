package app.data.dao;

import android.database.Cursor;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Series counterpart of MovieDao: it reads rows by column name and updates them through
 * SeriesUpdateAdapter.
 */
public final class SeriesDao implements SeriesRepository {
    public final g1.h_2 database;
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
        // A column the query did not select gives -1, and that field keeps its new Series() value.
        int _cursorIndexOfId = cursor.getColumnIndex("id");
        int _cursorIndexOfTitle = cursor.getColumnIndex("title");
        int _cursorIndexOfRating = cursor.getColumnIndex("rating");
        // Only this column is camelCase, matching `contentRating` in the adapters' SQL. A lookup
        // of "content_rating" would return -1 and leave the field unset without any error.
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
        // Any nonzero value means true here and for is_favorite below.
        if (_cursorIndexOfRecentlyViewed != -1) {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfRecentlyViewed);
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
            // A NULL column stays a null Date. Otherwise the long is read as epoch milliseconds,
            // so a stored 0 gives the epoch, not null.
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
        g1.h_2 database = this.database;
        database.b();
        database.c();
        try {
            // d runs only after b() and c(). If d throws, i() is skipped while g() still runs.
            updateAdapter.d(series);
            database.i();
        } finally {
            // Runs on every exit path, including when d or i throws.
            database.g();
        }
    }
}
