/*
 * Room DAO for saved channels, offering a bulk insert, a delete matched on the entity's primary
 * key and a read of the whole table.
 */
package com.melverio.data.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.melverio.model.Channel;

import java.util.List;

@Dao
public interface ChannelDao {

    @Insert
    void insertAll(Channel... channels);

    @Delete
    void delete(Channel channel);

    @Query("select * from channel")
    List<Channel> getAllChannels();
}
