/*
 * Passes movie operations through to AppRepository. There are two kinds. Plain calls such as
 * insert, delete, favorite and viewed-duration updates, and the list getters, run on the caller's
 * thread and return the repository result directly. Query methods return the repository's Single,
 * most with subscribeOn(Schedulers.io()) added so the request starts on the io scheduler.
 * updateMovieView passes the repository's Single through with no scheduler added. checkToken
 * follows the same UUID-on-first-use step as the other view models. When those view models share
 * one repository, whichever checks first creates the id and the rest reuse it.
 */
package com.melverio.data.observable;

import android.content.Context;

import com.melverio.AppRepository;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Movie;
import com.melverio.model.MovieCategory;
import com.melverio.model.Subtitle;
import com.melverio.model.Tag;
import com.melverio.model.UpdateEpisodeResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

public class MovieViewModel {
    private final String TAG = "showtv";
    private AppRepository repo;

    public MovieViewModel(Context context) {
        this.repo = AppRepository.getInstance(context);
    }

    public MovieViewModel(AppRepository appRepository) {
        this.repo = appRepository;
    }

    public void insertMovie(Movie movie){
        repo.insertMovie(movie);
    }

    public void deleteMovie(Movie movie){
        repo.deleteMovie(movie);
    }

    public void favoriteMovie(Movie movie) {
        repo.favoriteMovie(movie);
    }

    public void unfavoriteMovie(Movie movie) {
        repo.unfavoriteMovie(movie);
    }

    public void setViewedDuration(Movie movie) {
        repo.setViewedDuration(movie);
    }

    public List<Movie> getAllMovies() {
        return repo.getAllMovies();
    }

    public List<Movie> getAllFavoriteMovies() {
        return repo.getAllFavoriteMovies();
    }

    /**
     * The index is passed to the repository as given; this method does no range check.
     */
    public Movie getMovieFromDatabase(int index) {
        return repo.getMovieFromDatabase(index);
    }

    public List<Movie> getMoviesViewed() {
        return repo.getMoviesViewed();
    }

    public void update(Movie movie) {
        repo.updateMovie(movie);
    }

    public Single<List<Movie>> getMovieList() {
        return repo.getMovieList().subscribeOn(Schedulers.io());
    }

    public String getLanguage() {
        return repo.getLanguage();
    }

    public Single<Movie> getMovie(String movieId) {
        return repo.getMovieFromApi(movieId).subscribeOn(Schedulers.io());
    }

    public Single<List<MovieCategory>> getCategoryList() {
        return repo.getMovieCategoryList().subscribeOn(Schedulers.io());
    }

    public Single<List<Movie>> getCategoryMovieList(String category) {
        return repo.getCategoryMovieList(category).subscribeOn(Schedulers.io());
    }

    public Single<List<Movie>> searchMovieByTitle(String title) {
        return repo.searchMovieByTitle(title).subscribeOn(Schedulers.io());
    }


    public Single<List<Movie>> searchMovieByTag(String tagId) {
        return repo.searchMovieByTag(tagId).subscribeOn(Schedulers.io());
    }

    public Single<List<Movie>> searchMovieByDescription(String description) {
        return repo.searchMovieByDescription(description).subscribeOn(Schedulers.io());
    }

    public Single<List<Tag>> getTagList() {
        return repo.getTagList().subscribeOn(Schedulers.io());
    }

    public Single<List<Subtitle>> getSubtitleList(String videoUrl) {
        return repo.getSubtitleList(videoUrl).subscribeOn(Schedulers.io());
    }

    /**
     * The category id and three tag ids are forwarded in this order to the repository's
     * recommendation query.
     */
    public Single<List<Movie>> getRecommendedMovies(int catId, int tag1, int tag2, int tag3) {
        return repo.getRecommendedMovies(catId, tag1, tag2, tag3).subscribeOn(Schedulers.io());
    }

    public void setTheMovieEnded(Movie movie) {
        repo.setTheMovieEnded(movie);
    }

    public boolean isAutoIntro() {
        return repo.getAutoIntro();
    }

    /**
     * No subscribeOn is added, so the Single runs on whatever scheduler the repository or the
     * subscriber sets.
     */
    public Single<UpdateEpisodeResponse> updateMovieView(String movieId) { return repo.updateMovieById(movieId);}

    public void setToken(String token) {repo.setToken(token);}

    /**
     * Same pattern as the channel check: reuse the stored UUID, or create and save one, then send
     * the token, the UUID and the movie id.
     */
    public Single<CheckCodeResponse> checkToken(String movieId) {
        String uuid;
        if (repo.getUUID() != null) {
            uuid = repo.getUUID();
        } else {
            uuid = UUID.randomUUID().toString();
            repo.setUUID(uuid);
        }
        return repo.checkToken(repo.getToken(), uuid, movieId).subscribeOn(Schedulers.io());
    }

    public void removeCode() { repo.removeActiveCode();}
}
