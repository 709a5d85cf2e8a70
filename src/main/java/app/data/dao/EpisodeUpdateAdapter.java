/*
 * Overwrites every column of an existing episodes row with the fields of an Episode, matched by
 * id.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Episode;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EpisodeUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public EpisodeUpdateAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Nine placeholders: eight SET values, then the id in the WHERE clause. OR ABORT makes a
        // constraint conflict abort the statement instead of replacing rows.
        return "UPDATE OR ABORT `episodes` SET `id` = ?,`title` = ?,`url` = ?,`total_duration` = ?,`duration_viewed` = ?,`is_ended` = ?,`watch_time` = ?,`percentage` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Episode model = (Episode) value;
        // The id is both the first SET value and the WHERE key (parameter 9), so the row is
        // matched on its own id and keeps it.
        statement.bindLong(1, model.getId());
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
        // The ended flag is written as 1 or 0.
        statement.bindLong(6, model.isEnded() ? 1 : 0);
        statement.bindLong(7, model.getWatchTime());
        statement.bindLong(8, model.getPercentage());
        statement.bindLong(9, model.getId());
    }
}
