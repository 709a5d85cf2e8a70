package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import converter.DateConverter;

public final class SeriesUpdateAdapter extends g1.b_2 {
    public SeriesUpdateAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        // On a constraint violation, OR ABORT rolls back only this statement. An id with no
        // matching row updates nothing and inserts nothing.
        return "UPDATE OR ABORT `series` SET `id` = ?,`title` = ?,`rating` = ?,`contentRating` = ?,`image_path` = ?,`banner_image` = ?,`url` = ?,`description` = ?,`recently_viewed` = ?,`is_favorite` = ?,`last_event` = ? WHERE `id` = ?";
    }

    // Binds the series' fields, then its id for the WHERE clause.
    @Override
    public final void c(k1.e_2 statement,
            Object entityObject) {
        Series entity = (Series) entityObject;
        // Parameters 1 to 11 follow the same order as the insert adapter. Parameter 12 is the
        // WHERE key.
        statement.d(1, entity.getId());
        if (entity.getTitle() == null) {
            statement.e(2);
        } else {
            statement.f(2, entity.getTitle());
        }
        if (entity.getRating() == null) {
            statement.e(3);
        } else {
            statement.f(3, entity.getRating());
        }
        if (entity.getContentRating() == null) {
            statement.e(4);
        } else {
            statement.f(4, entity.getContentRating());
        }
        if (entity.getImagePath() == null) {
            statement.e(5);
        } else {
            statement.f(5, entity.getImagePath());
        }
        if (entity.getBannerImage() == null) {
            statement.e(6);
        } else {
            statement.f(6, entity.getBannerImage());
        }
        if (entity.getUrl() == null) {
            statement.e(7);
        } else {
            statement.f(7, entity.getUrl());
        }
        if (entity.getDescription() == null) {
            statement.e(8);
        } else {
            statement.f(8, entity.getDescription());
        }
        final int _tmp;
        // Same 1/0 mapping as the insert adapter, read back with != 0.
        _tmp = entity.isRecentlyViewed() ? 1 : 0;
        statement.d(9, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.d(10, _tmp_1);
        final Long _tmp_2 = DateConverter.toTimestamp(entity.getLastEvent());
        if (_tmp_2 == null) {
            statement.e(11);
        } else {
            statement.d(11, _tmp_2);
        }
        // Both id bindings read getId(), so SET `id` = ? writes the same value back and the row
        // keeps its key.
        statement.d(12, entity.getId());
    }
}
