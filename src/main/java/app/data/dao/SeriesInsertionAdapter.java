/*
 * Supplies the INSERT OR REPLACE statement for the series table and binds one Series to it for
 * SeriesDao.insertAll. Room's EntityInsertionAdapter takes the SQL from createQuery and calls bind
 * for each entity, so the eleven bind positions must follow the column order written in the query.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import com.melverio.data.storage.Converters;

public final class SeriesInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public SeriesInsertionAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a row that clashes on id is removed and the new one inserted, so this
        // insert also acts as an upsert.
        return "INSERT OR REPLACE INTO `series` (`id`,`title`,`rating`,`contentRating`,`image_path`,`banner_image`,`url`,`description`,`recently_viewed`,`is_favorite`,`last_event`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the series' fields to the statement parameters in column order.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
            Object entityObject) {
        Series entity = (Series) entityObject;
        // id is a primitive and is always bound. The string fields below bind NULL when null,
        // since bindString cannot take null.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTitle());
        }
        if (entity.getRating() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getRating());
        }
        if (entity.getContentRating() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getContentRating());
        }
        if (entity.getImagePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getImagePath());
        }
        if (entity.getBannerImage() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getBannerImage());
        }
        if (entity.getUrl() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getUrl());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getDescription());
        }
        final int _tmp;
        // Booleans are written as 1 or 0, which matches readSeries' non-zero test and the
        // is_favorite = 1 filter.
        _tmp = entity.isRecentlyViewed() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // Converters.dateToTimestamp turns the Date into a Long. A null result binds NULL, which
        // readSeries reads back as a null Date.
        final Long _tmp_2 = Converters.dateToTimestamp(entity.getLastEvent());
        if (_tmp_2 == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, _tmp_2);
        }
    }
}
