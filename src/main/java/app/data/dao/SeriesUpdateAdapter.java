/*
 * Supplies the UPDATE OR ABORT statement for the series table and binds one Series to it for
 * SeriesDao.updateSeries. Parameters 1 to 11 set every column, id included, from the entity, and
 * parameter 12 selects the row by that same id. As a result, the id column is rewritten with the
 * value it already holds. Each bind position must match the order of the placeholders in
 * createQuery.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import com.melverio.data.storage.Converters;

public final class SeriesUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SeriesUpdateAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // If no row has the id, the WHERE clause matches nothing and the statement changes
        // nothing.
        return "UPDATE OR ABORT `series` SET `id` = ?,`title` = ?,`rating` = ?,`contentRating` = ?,`image_path` = ?,`banner_image` = ?,`url` = ?,`description` = ?,`recently_viewed` = ?,`is_favorite` = ?,`last_event` = ? WHERE `id` = ?";
    }

    // Binds the series' fields, then its id for the WHERE clause.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
            Object entityObject) {
        Series entity = (Series) entityObject;
        // id is set to the same value that position 12 uses to find the row.
        statement.bindLong(1, entity.getId());
        // Null strings bind NULL, because bindString cannot take null.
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
        // Booleans are stored as 1 or 0, so the recently_viewed = 1 and is_favorite = 1 filters
        // match them.
        _tmp = entity.isRecentlyViewed() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // A null Long from Converters.dateToTimestamp binds NULL, and readSeries turns that back
        // into a null Date.
        final Long _tmp_2 = Converters.dateToTimestamp(entity.getLastEvent());
        if (_tmp_2 == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, _tmp_2);
        }
        // The twelfth placeholder is the WHERE id, so it must stay the last one bound.
        statement.bindLong(12, entity.getId());
    }
}
