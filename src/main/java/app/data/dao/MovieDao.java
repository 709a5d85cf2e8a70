/*
 * Maps Movie objects to and from the movies table of AppDatabase. Reads go through queryMovies,
 * which runs a RoomSQLiteQuery and turns each cursor row into a Movie with readMovie. It then
 * closes the cursor and releases the query. Single-row lookups take the first element or null.
 * Writes each run in their own transaction: inserts go to MovieInsertAdapter, updates to
 * MovieUpdateAdapter, and deletes compile a DELETE statement keyed on id. Queries, inserts,
 * updates and deletes each call assertNotSuspendingTransaction before they touch the shared
 * database.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melverio.data.storage.AppDatabase;
import com.melverio.model.Movie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MovieDao implements com.melverio.data.storage.dao.MovieDao {
    /**
     * Every query and write below uses this instance, and both adapters are built on it in the
     * constructor.
     */
    public final AppDatabase database;
    /**
     * Receives the whole varargs array from insertAll in a single call.
     */
    public final MovieInsertAdapter insertionAdapter;
    /**
     * Used only through updateMovie, which update delegates to.
     */
    public final MovieUpdateAdapter updateAdapter;

    public MovieDao(AppDatabase database) {
        this.database = database;
        insertionAdapter = new MovieInsertAdapter(database);
        new AtomicBoolean(false);
        updateAdapter = new MovieUpdateAdapter(database);
    }

    // Builds a Movie from whichever of its columns the cursor contains.
    public static Movie readMovie(Cursor cursor) {
        // getColumnIndex gives -1 for a column the cursor lacks, so each field below is set only
        // when its column is present. Otherwise the field keeps whatever new Movie() gave it. For
        // example, a projection of only id and title yields a Movie with just those two set.
        int _cursorIndexOfId = cursor.getColumnIndex("id");
        int _cursorIndexOfTitle = cursor.getColumnIndex("title");
        int _cursorIndexOfDescription = cursor.getColumnIndex("description");
        int _cursorIndexOfImagePath = cursor.getColumnIndex("image_path");
        int _cursorIndexOfPosterImagePath = cursor.getColumnIndex("poster_image_path");
        int _cursorIndexOfUrl = cursor.getColumnIndex("url");
        int _cursorIndexOfTrailerUrl = cursor.getColumnIndex("trailer_url");
        int _cursorIndexOfSubtitleUrl = cursor.getColumnIndex("subtitle_url");
        int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
        int _cursorIndexOfDurationViewed = cursor.getColumnIndex("duration_viewed");
        int _cursorIndexOfTotalDuration = cursor.getColumnIndex("total_duration");
        int _cursorIndexOfRating = cursor.getColumnIndex("rating");
        int _cursorIndexOfContentRating = cursor.getColumnIndex("content_rating");
        int _cursorIndexOfCategory = cursor.getColumnIndex("category");
        int _cursorIndexOfCategoryAr = cursor.getColumnIndex("category_ar");
        int _cursorIndexOfIsFavorite = cursor.getColumnIndex("is_favorite");
        int _cursorIndexOfPercentage = cursor.getColumnIndex("percentage");
        int _cursorIndexOfIsEnded = cursor.getColumnIndex("is_ended");
        int _cursorIndexOfLastEvent = cursor.getColumnIndex("last_event");
        Movie _item = new Movie();
        final int _tmpId;
        if (_cursorIndexOfId != -1) {
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
        }
        final String _tmpTitle;
        if (_cursorIndexOfTitle != -1) {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
        }
        final String _tmpDescription;
        if (_cursorIndexOfDescription != -1) {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
        }
        final String _tmpImagePath;
        if (_cursorIndexOfImagePath != -1) {
            _tmpImagePath = cursor.getString(_cursorIndexOfImagePath);
            _item.setImagePath(_tmpImagePath);
        }
        final String _tmpPosterImagePath;
        if (_cursorIndexOfPosterImagePath != -1) {
            _tmpPosterImagePath = cursor.getString(_cursorIndexOfPosterImagePath);
            _item.setPosterImagePath(_tmpPosterImagePath);
        }
        final String _tmpUrl;
        if (_cursorIndexOfUrl != -1) {
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
        }
        final String _tmpTrailerUrl;
        if (_cursorIndexOfTrailerUrl != -1) {
            _tmpTrailerUrl = cursor.getString(_cursorIndexOfTrailerUrl);
            _item.setTrailerUrl(_tmpTrailerUrl);
        }
        final String _tmpSubtitleUrl;
        if (_cursorIndexOfSubtitleUrl != -1) {
            _tmpSubtitleUrl = cursor.getString(_cursorIndexOfSubtitleUrl);
            _item.setSubtitleUrl(_tmpSubtitleUrl);
        }
        final long _tmpDuration;
        if (_cursorIndexOfDuration != -1) {
            _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
        }
        final long _tmpDurationViewed;
        if (_cursorIndexOfDurationViewed != -1) {
            _tmpDurationViewed = cursor.getLong(_cursorIndexOfDurationViewed);
            _item.setDurationViewed(_tmpDurationViewed);
        }
        final long _tmpTotalDuration;
        if (_cursorIndexOfTotalDuration != -1) {
            _tmpTotalDuration = cursor.getLong(_cursorIndexOfTotalDuration);
            _item.setTotalDuration(_tmpTotalDuration);
        }
        final String _tmpRating;
        if (_cursorIndexOfRating != -1) {
            _tmpRating = cursor.getString(_cursorIndexOfRating);
            _item.setRating(_tmpRating);
        }
        final String _tmpContentRating;
        if (_cursorIndexOfContentRating != -1) {
            _tmpContentRating = cursor.getString(_cursorIndexOfContentRating);
            _item.setContentRating(_tmpContentRating);
        }
        final String _tmpCategory;
        if (_cursorIndexOfCategory != -1) {
            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
        }
        final String _tmpCategoryAr;
        if (_cursorIndexOfCategoryAr != -1) {
            _tmpCategoryAr = cursor.getString(_cursorIndexOfCategoryAr);
            _item.setCategoryAr(_tmpCategoryAr);
        }
        final boolean _tmpIsFavorite;
        if (_cursorIndexOfIsFavorite != -1) {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsFavorite);
            // SQLite stores booleans as integers, so any non-zero value, such as 1 or 2, reads as
            // true and 0 reads as false.
            _tmpIsFavorite = _tmp != 0;
            _item.setIsFavorite(_tmpIsFavorite);
        }
        final int _tmpPercentage;
        if (_cursorIndexOfPercentage != -1) {
            _tmpPercentage = cursor.getInt(_cursorIndexOfPercentage);
            _item.setPercentage(_tmpPercentage);
        }
        final boolean _tmpIsEnded;
        if (_cursorIndexOfIsEnded != -1) {
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsEnded);
            // Same integer-to-boolean rule as is_favorite, passed to setEnded.
            _tmpIsEnded = _tmp_1 != 0;
            _item.setEnded(_tmpIsEnded);
        }
        final Date _tmpLastEvent;
        if (_cursorIndexOfLastEvent != -1) {
            final Long _tmp_2;
            // isNull is checked first because getLong cannot express NULL. A NULL last_event
            // becomes a null Date, while a stored 0 becomes a Date at the epoch.
            if (cursor.isNull(_cursorIndexOfLastEvent)) {
                _tmp_2 = null;
            } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfLastEvent);
            }
            // The stored long is taken as milliseconds since the epoch, as the Date constructor
            // expects; for example, 1000 gives one second past the epoch.
            _tmpLastEvent = _tmp_2 != null ? new Date(_tmp_2.longValue()) : null;
            _item.setLastEvent(_tmpLastEvent);
        }
        return _item;
    }

    // Runs the update adapter for the movie inside a database transaction.
    public final void updateMovie(Movie movie) {
        AppDatabase database = this.database;
        // The check runs before the transaction opens, so a failing assertion leaves no
        // transaction to end.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs only after the transaction begins. If it throws, setTransactionSuccessful() is
            // skipped but endTransaction() still runs from the finally block.
            updateAdapter.handle(movie);
            // Only a transaction marked successful is committed by endTransaction; without this
            // call the update would be rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Movie getMovie(int movieId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from movies where id = ?", 1);
        // Bind positions are 1-based, and the int id is widened to a long for the single
        // placeholder.
        query.bindLong(1, movieId);
        List<Movie> movies = queryMovies(query);
        // Returns the first matching row, or null when no movie has that id.
        return movies.isEmpty() ? null : movies.get(0);
    }

    @Override
    public List<Movie> getAllMovies() {
        return queryMovies(RoomSQLiteQuery.acquire("select * from movies", 0));
    }

    @Override
    public List<Movie> getMoviesViewed() {
        // Keeps only movies with some viewed duration, most recent last_event first. Rows with a
        // NULL last_event sort last, because SQLite orders NULL below every value.
        return queryMovies(RoomSQLiteQuery.acquire("select * from movies where duration_viewed > 0 order by last_event desc", 0));
    }

    @Override
    public List<Movie> getAllFavoriteMovies() {
        // Keeps only favorites, with the same last_event ordering and NULLs last.
        return queryMovies(RoomSQLiteQuery.acquire("select * from movies where is_favorite = 1 order by last_event desc", 0));
    }

    @Override
    public void insertAll(Movie... movies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole batch is inserted inside one transaction, so a failure part way through
            // rolls back every row of the call rather than leaving some inserted.
            insertionAdapter.insert(movies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertMovie(Movie movie) {
        // Wraps the single movie in a one-element varargs array.
        insertAll(movie);
    }

    @Override
    public void update(Movie movie) {
        updateMovie(movie);
    }

    @Override
    public void delete(Movie movie) {
        database.assertNotSuspendingTransaction();
        // The statement is compiled and bound before the transaction begins. Only the movie's id
        // matters; its other fields play no part in the delete.
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `movies` WHERE `id` = ?");
        statement.bindLong(1, movie.getId());
        database.beginTransaction();
        try {
            // An id with no matching row changes nothing and raises no error; the affected-row
            // count is not used.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            try {
                // The statement is closed in the finally block, after the transaction ends, so it
                // is released even when the delete throws. Any IOException from close is ignored.
                statement.close();
            } catch (IOException ignored) {
            }
        }
    }

    private List<Movie> queryMovies(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // getCount presizes the list to the number of result rows.
            List<Movie> list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so an empty result skips the loop and
            // returns an empty list rather than null.
            while (cursor.moveToNext()) {
                list.add(readMovie(cursor));
            }
            return list;
        } finally {
            // The cursor is closed and the query released even if readMovie throws. Release hands
            // the query back to RoomSQLiteQuery's pool, so callers must not touch it afterwards.
            cursor.close();
            query.release();
        }
    }
}
