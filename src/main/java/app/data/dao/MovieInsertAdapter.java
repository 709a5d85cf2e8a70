/*
 * Writes Movie objects into the movies table, replacing a row on conflict. It binds 19 parameters
 * in column order. String fields may be null, the flags become 1 or 0, and the last-event date
 * goes through Converters before it is bound.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Movie;

import com.melverio.data.storage.Converters;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieInsertAdapter extends EntityInsertionAdapter {
    public MovieInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The column list and the bind indexes below must stay in the same order: column n takes
        // parameter n, so adding or moving a column means renumbering every later bind.
        return "INSERT OR REPLACE INTO `movies` (`id`,`title`,`description`,`image_path`,`poster_image_path`,`url`,`trailer_url`,`subtitle_url`,`duration`,`duration_viewed`,`total_duration`,`rating`,`content_rating`,`category`,`category_ar`,`is_favorite`,`percentage`,`is_ended`,`last_event`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Movie model = (Movie) value;
        // The id is bound as given, with no nullif, so 0 is stored as 0.
        statement.bindLong(1, model.getId());
        // Each nullable string field is bound as NULL when null, because bindString takes only
        // non-null values.
        if (model.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, model.getTitle());
        }
        if (model.getDescription() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, model.getDescription());
        }
        if (model.getImagePath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, model.getImagePath());
        }
        if (model.getPosterImagePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, model.getPosterImagePath());
        }
        if (model.getUrl() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, model.getUrl());
        }
        if (model.getTrailerUrl() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, model.getTrailerUrl());
        }
        if (model.getSubtitleUrl() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, model.getSubtitleUrl());
        }
        // Duration, viewed duration and total duration are bound as plain long values at 9, 10 and
        // 11.
        statement.bindLong(9, model.getDuration());
        statement.bindLong(10, model.getDurationViewed());
        statement.bindLong(11, model.getTotalDuration());
        if (model.getRating() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, model.getRating());
        }
        if (model.getContentRating() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, model.getContentRating());
        }
        if (model.getCategory() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, model.getCategory());
        }
        if (model.getCategoryAr() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, model.getCategoryAr());
        }
        // Favorite and ended are stored as 1 or 0. The percentage between them is bound as a
        // number.
        statement.bindLong(16, model.isFavorite() ? 1 : 0);
        statement.bindLong(17, model.getPercentage());
        statement.bindLong(18, model.isEnded() ? 1 : 0);
        // The date is turned into a Long timestamp. If the converter gives null, last_event is
        // written as NULL rather than failing on unboxing.
        Long cd = Converters.dateToTimestamp(model.getLastEvent());
        if (cd == null) {
            statement.bindNull(19);
        } else {
            statement.bindLong(19, cd);
        }
    }
}
