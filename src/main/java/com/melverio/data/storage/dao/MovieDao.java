/*
 * Room DAO for stored movies: lookup by movieId, all rows, rows with a lastSaw value as the viewed
 * list and rows with liked = 1 as favorites. Inserts replace conflicting rows, and update and
 * delete match on the primary key.
 */
package com.melverio.data.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melverio.model.Movie;

import java.util.List;

@Dao
public interface MovieDao {

    @Query("select * from movie where movieId = :movieId")
    Movie getMovie(int movieId);

    @Query("select * from movie")
    List<Movie> getAllMovies();

    @Query("select * from movie where lastSaw is not null")
    List<Movie> getMoviesViewed();

    @Query("select * from movie where liked = 1")
    List<Movie> getAllFavoriteMovies();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Movie... movies);

    @Update
    void update(Movie movie);

    @Delete
    void delete(Movie movie);
}
