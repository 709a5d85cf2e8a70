/*
 * Room DAO for stored series: lookup by seriesId, all rows, rows with a lastModified value as the
 * viewed list and rows with liked = 1 as favorites. Inserts replace conflicting rows, and update
 * and delete match on the primary key.
 */
package com.melverio.data.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melverio.model.Series;

import java.util.List;

@Dao
public interface SeriesDao {

    @Query("select * from series where seriesId = :seriesId")
    Series getSeries(int seriesId);

    @Query("select * from series")
    List<Series> getAll();

    @Query("select * from series where lastModified is not null")
    List<Series> getSeriesViewed();

    @Query("select * from series where liked = 1")
    List<Series> getAllFavorites();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Series... series);

    @Delete
    void delete(Series series);

    @Update
    void update(Series series);
}
