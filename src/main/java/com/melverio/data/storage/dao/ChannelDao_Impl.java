/*
 * Implements the channel DAO on a RoomDatabase. Two statement adapters, built once in the
 * constructor, turn a Channel into bound SQL parameters for insert and delete, and the query
 * method maps cursor rows back into Channel objects by column name. Writes run inside a
 * transaction that commits only if the adapter call returns normally, while the read runs outside
 * one. Each method first asserts that it is not inside a suspending transaction.
 */
package com.melverio.data.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melverio.model.Channel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ChannelDao_Impl implements ChannelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

  private final EntityDeletionOrUpdateAdapter<Channel> __deletionAdapterOfChannel;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an index of 0 into NULL, so a Channel with index 0 gets a new key
        // from SQLite while a nonzero index is stored as given; OR ABORT makes a duplicate index
        // fail the insert with a constraint error.
        return "INSERT OR ABORT INTO `Channel` (`index`,`id`,`name`,`url`,`logoLink`,`category`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Positions follow the column list: 1 index, 2 id, 3 name, 4 url, 5 logoLink, 6 category;
        // null strings are bound as SQL NULL.
        stmt.bindLong(1, value.getIndex());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getLogoLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoLink());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory());
        }
      }
    };
    this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // Matches on index alone, so the Channel's other fields are ignored, and an index with no
        // row deletes nothing.
        return "DELETE FROM `Channel` WHERE `index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getIndex());
      }
    };
  }

  @Override
  public void insertAll(final Channel... channels) {
    // If inserting any channel throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back the whole batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannel.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Channel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Channel> getAllChannels() {
    final String _sql = "select * from channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLogoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLink");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        final int _tmpIndex;
        // getInt yields 0 for a NULL value, and getString yields null, so nullable text columns
        // become null fields.
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpLogoLink;
        _tmpLogoLink = _cursor.getString(_cursorIndexOfLogoLink);
        _item.setLogoLink(_tmpLogoLink);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the acquired statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
