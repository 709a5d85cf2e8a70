/*
 * Deletes one channel row, matched by its index column.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChannelDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public ChannelDeleteAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Channel` WHERE `index` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // Only the index is bound, so other field values on the passed Channel do not affect which
        // row is deleted.
        statement.bindLong(1, ((Channel) value).getIndex());
    }
}
