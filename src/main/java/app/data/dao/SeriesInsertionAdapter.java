package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Series;

import converter.DateConverter;

/**
 * Supplies the insert SQL and binds a Series to it. Placeholders are filled by position.
 */
public final class SeriesInsertionAdapter extends g1.c_2 {
    public SeriesInsertionAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        // OR REPLACE means a row that conflicts on a primary or unique key is replaced instead of
        // the insert failing.
        return "INSERT OR REPLACE INTO `series` (`id`,`title`,`rating`,`contentRating`,`image_path`,`banner_image`,`url`,`description`,`recently_viewed`,`is_favorite`,`last_event`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the series' fields to the statement parameters in column order.
    @Override
    public final void c(k1.e_2 statement,
            Object entityObject) {
        Series entity = (Series) entityObject;
        // Indices are 1-based and follow the column list: 2 is title, 6 is banner_image, 11 is
        // last_event. Reordering either side puts values into the wrong columns.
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
        // Booleans are stored as 1 or 0, and readSeries turns them back with != 0.
        _tmp = entity.isRecentlyViewed() ? 1 : 0;
        statement.d(9, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.d(10, _tmp_1);
        final Long _tmp_2 = DateConverter.toTimestamp(entity.getLastEvent());
        // A null from the converter goes through e(11) instead of d.
        if (_tmp_2 == null) {
            statement.e(11);
        } else {
            statement.d(11, _tmp_2);
        }
    }
}
