/*
 * Writes Channel objects into the Channel table and replaces a row when an insert conflicts. Each
 * value is bound at the position its column has in the statement.
 */
package app.data.dao;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Channel;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChannelInsertAdapter extends EntityInsertionAdapter {
    public ChannelInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an index of 0 into NULL. For example, a new Channel whose index is
        // still 0 is written with a NULL index, while index 7 is written as 7.
        return "INSERT OR REPLACE INTO `Channel` (`index`,`id`,`name`,`url`,`logoLink`,`category`,`categoryId`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Channel model = (Channel) value;
        statement.bindLong(1, model.getIndex());
        // Null strings go through bindNull, because bindString rejects a null value. Parameters 2
        // to 6 all follow this pattern.
        if (model.getId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, model.getId());
        }
        if (model.getName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, model.getName());
        }
        if (model.getUrl() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, model.getUrl());
        }
        if (model.getLogoLink() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, model.getLogoLink());
        }
        if (model.getCategory() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, model.getCategory());
        }
        statement.bindLong(7, model.getCategoryId());
        // The boolean is stored as 1 or 0, which matches how the DAO reads it back with != 0.
        statement.bindLong(8, model.isFavorite() ? 1 : 0);
    }
}
