/*
 * Room DAO for saved episodes: a lookup by episodeId that gives null when no row matches, inserts
 * that replace a row on key conflict, and update and delete matched on the primary key.
 */
package com.melverio.data.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melverio.model.Episode;

@Dao
public interface EpisodeDao {

    @Query("select * from episode where episodeId = :episodeId")
    Episode getEpisode(int episodeId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Episode... episodes);

    @Delete
    void delete(Episode episode);

    @Update
    void update(Episode episode);

}
