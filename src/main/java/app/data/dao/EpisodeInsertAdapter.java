/*
 * Writes Episode objects into the episodes table and replaces any row that conflicts. Each field
 * is bound at the position of its column in the statement.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Episode;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EpisodeInsertAdapter extends EntityInsertionAdapter {
    public EpisodeInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Unlike the channel insert, id has no nullif, so an id of 0 is bound as the number 0.
        return "INSERT OR REPLACE INTO `episodes` (`id`,`title`,`url`,`total_duration`,`duration_viewed`,`is_ended`,`watch_time`,`percentage`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Episode model = (Episode) value;
        statement.bindLong(1, model.getId());
        // Title and url may be null and are then bound as NULL, since bindString needs a non-null
        // string.
        if (model.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, model.getTitle());
        }
        if (model.getUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, model.getUrl());
        }
        statement.bindLong(4, model.getTotalDuration());
        statement.bindLong(5, model.getDurationViewed());
        // The ended flag is stored as 1 or 0.
        statement.bindLong(6, model.isEnded() ? 1 : 0);
        statement.bindLong(7, model.getWatchTime());
        statement.bindLong(8, model.getPercentage());
    }
}
