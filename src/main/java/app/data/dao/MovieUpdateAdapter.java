/*
 * Overwrites every column of an existing movies row with a Movie's fields. The row is located by
 * the movie's id.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Movie;

import com.melverio.data.storage.Converters;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public MovieUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        // Twenty placeholders: nineteen SET values in column order, then the id in the WHERE
        // clause. OR ABORT stops the statement on a constraint conflict rather than replacing
        // rows.
        return "UPDATE OR ABORT `movies` SET `id` = ?,`title` = ?,`description` = ?,`image_path` = ?,`poster_image_path` = ?,`url` = ?,`trailer_url` = ?,`subtitle_url` = ?,`duration` = ?,`duration_viewed` = ?,`total_duration` = ?,`rating` = ?,`content_rating` = ?,`category` = ?,`category_ar` = ?,`is_favorite` = ?,`percentage` = ?,`is_ended` = ?,`last_event` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Movie model = (Movie) value;
        // The id is written back as the first SET value and again as parameter 20 for the WHERE
        // clause. The matched row therefore keeps its id; a movie with no row for that id updates
        // nothing.
        statement.bindLong(1, model.getId());
        // Nullable strings are bound as NULL when absent, since bindString needs a non-null value;
        // positions 2 to 8 and 12 to 15 all follow this.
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
        // The three durations are bound as long values at 9 to 11, in the same order as in the SET
        // list.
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
        // Both flags are written as 1 or 0, with the percentage bound between them.
        statement.bindLong(16, model.isFavorite() ? 1 : 0);
        statement.bindLong(17, model.getPercentage());
        statement.bindLong(18, model.isEnded() ? 1 : 0);
        // When the converted timestamp is null, last_event is set to NULL; otherwise the Long is
        // unboxed and bound.
        Long cd = Converters.dateToTimestamp(model.getLastEvent());
        if (cd == null) {
            statement.bindNull(19);
        } else {
            statement.bindLong(19, cd);
        }
        // The WHERE parameter comes last, after all nineteen SET values.
        statement.bindLong(20, model.getId());
    }
}
