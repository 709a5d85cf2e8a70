/*
 * Room-style data access for channels. Insert and delete each run one adapter call inside a
 * database transaction. The read path runs a fixed SELECT and maps each cursor row into a new
 * Channel.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.melverio.data.storage.AppDatabase;
import com.melverio.data.storage.dao.ChannelDao;
import com.melverio.model.Channel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelDaoImpl implements ChannelDao {

    public final AppDatabase database;
    public final ChannelInsertAdapter insertAdapter;
    public final ChannelDeleteAdapter deleteAdapter;

    public ChannelDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new ChannelInsertAdapter(database);
        this.deleteAdapter = new ChannelDeleteAdapter(database);
    }

    @Override
    public void insertAll(Channel... channels) {
        // Checked before the transaction starts, so a call from a suspending transaction fails
        // before any write happens.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back. This holds even when several channels were passed.
        try {
            insertAdapter.insert(channels);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Channel channel) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(channel);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Channel> getAllChannels() {
        // Zero bind arguments, because the query has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from channel", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // The list is sized to the row count up front; an empty table gives an empty list, not
            // null.
            List<Channel> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Channel channel = new Channel();
                // getColumnIndexOrThrow throws if a column is absent, so every listed column must
                // exist in the result.
                channel.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("index")));
                channel.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                channel.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                channel.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                channel.setLogoLink(cursor.getString(cursor.getColumnIndexOrThrow("logoLink")));
                channel.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                channel.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")));
                // The flag is stored as an integer: any nonzero value reads as true.
                channel.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("isFavorite")) != 0);
                list.add(channel);
            }
            return list;
        } finally {
            // The cursor is closed before the pooled query is released, and finally does both even
            // when mapping throws.
            cursor.close();
            query.release();
        }
    }
}
