/*
 * Gives screens one shared access point to three stores: a Room database for saved channels,
 * movies, episodes and series, a preference store for settings and login values, and an ApiRequest
 * client whose requests come back as RxJava Single results. Database methods read or write at once
 * on the calling thread. Network methods only hand back the ApiRequest Single, so callers pick
 * threads when they subscribe. getInstance builds the one instance on its first call and returns
 * that same object afterwards, so all callers share one database and one preference handler.
 */
package com.melverio;

import android.content.Context;

import androidx.room.Room;

import com.melverio.data.request.ApiRequest;
import com.melverio.data.storage.AppDatabase;
import com.melverio.data.storage.PreferenceHandler;
import com.melverio.model.AppUpdateModel;
import com.melverio.model.AuthResponse;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Episode;
import com.melverio.model.Movie;
import com.melverio.model.MovieCategory;
import com.melverio.model.RegisterModel;
import com.melverio.model.SavePassword;
import com.melverio.model.Season;
import com.melverio.model.Series;
import com.melverio.model.Subtitle;
import com.melverio.model.Tag;
import com.melverio.model.UpdateEpisodeResponse;
import com.melverio.util.Constants;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The App Repository
 */
public class AppRepository {
    /**
     * The one shared repository, created on the first getInstance call and returned by every later
     * call.
     */
    private static AppRepository instance;
    private ApiRequest apiRequest;
    private AppDatabase database;
    private PreferenceHandler prefHandler;
    /**
     * The context from the first getInstance call, used by getBaseUrl to read a string resource;
     * later calls never replace it.
     */
    private Context context;

    /**
     * Only the first call's context is used; any later call gets the existing instance whatever
     * context it passes.
     */
    public static AppRepository getInstance(Context context) {
        if (instance == null)
            instance = new AppRepository(context);
        return instance;
    }

    private AppRepository(Context context) {
        this.context = context;
        apiRequest = new ApiRequest(context);
        prefHandler = new PreferenceHandler(context);
        // The migrations let Room upgrade an existing store one step at a time across each version
        // from 1 to 7 instead of failing on an older schema. allowMainThreadQueries lets the
        // synchronous DAO calls below run on the UI thread.
        database = Room.databaseBuilder(context,AppDatabase.class,"showtv")
                .addMigrations(AppDatabase.MIGRATION_1_2,AppDatabase.MIGRATION_2_3,AppDatabase.MIGRATION_3_4,AppDatabase.MIGRATION_4_5,AppDatabase.MIGRATION_5_6,AppDatabase.MIGRATION_6_7)
                .allowMainThreadQueries().build();
    }

    public void insertChannelFavorite(Channel channel) {
        database.channelDao().insertAll(channel);
    }

    /**
     * Copies the DAO result into a new ArrayList, giving callers the mutable list type this method
     * returns.
     */
    public ArrayList<Channel> getChannelFavoriteList() {
        return new ArrayList<>(database.channelDao().getAllChannels());
    }

    public void unfavoriteChannel(Channel channel) {
        database.channelDao().delete(channel);
    }

    public void insertMovie(Movie movie) {
        database.movieDao().insertAll(movie);
    }

    public void updateMovie(Movie movie) {
        database.movieDao().update(movie);
    }

    public void deleteMovie(Movie movie) {
        database.movieDao().delete(movie);
    }

    public void insertEpisode(Episode episode) {
        database.episodeDao().insertAll(episode);
    }

    public void updateEpisode(Episode episode) {
        database.episodeDao().update(episode);
    }

    public void deleteEpisode(Episode episode) {
        database.episodeDao().delete(episode);
    }

    public Episode getEpisode(int episodeId) {
        return database.episodeDao().getEpisode(episodeId);
    }

    /**
     * Sets the flag on the caller's own object before writing it, so both the passed Movie and its
     * stored row show the new favorite state; unfavoriteMovie and the series pair below work the
     * same way.
     */
    public void favoriteMovie(Movie movie) {
        movie.setIsFavorite(true);
        database.movieDao().update(movie);
    }

    public void unfavoriteMovie(Movie movie) {
        movie.setIsFavorite(false);
        database.movieDao().update(movie);
    }

    /**
     * LoginActivity calls this on submit and, when it gets null, creates a random UUID and saves
     * it through setUUID.
     */
    public String getUUID() {
        return prefHandler.getString("uuid");
    }

    public void setUUID(String uuid) {
        prefHandler.putString("uuid",uuid);
    }

    public String getActiveCode() { return prefHandler.getString("active_code"); }

    public void setActiveCode(String activeCode) {
        prefHandler.putString("active_code",activeCode);
    }

    public void removeActiveCode() {
        prefHandler.removeString("active_code");
    }

    /**
     * Only writes the Movie as given, so the caller must set the viewed duration on it first;
     * setTheMovieEnded below works the same way.
     */
    public void setViewedDuration(Movie movie) {
        database.movieDao().update(movie);
    }

    public List<Movie> getAllMovies() {
        return database.movieDao().getAllMovies();
    }

    public List<Movie> getAllFavoriteMovies() {
        return database.movieDao().getAllFavoriteMovies();
    }

    public Movie getMovieFromDatabase(int id) {
        return database.movieDao().getMovie(id);
    }

    public List<Movie> getMoviesViewed() {
        return database.movieDao().getMoviesViewed();
    }

    public List<Series> getSeriesViewed() {
        return database.seriesDao().getSeriesViewed();
    }

    //region Series from Database
    public List<Series> getAllSeries() {
        return database.seriesDao().getAll();
    }

    public List<Series> getAllFavoriteSeries() {
        return database.seriesDao().getAllFavorites();
    }

    /**
     * Reads the stored series by its int id; the overload that takes a String id fetches the
     * series from the API instead.
     */
    public Series getSeries(int id) {
        return database.seriesDao().getSeries(id);
    }

    public void insertSeries(Series series) {
        database.seriesDao().insertAll(series);
    }

    public void deleteSeries(Series series) {
        database.seriesDao().delete(series);
    }

    public void updateSeries(Series series) {
        database.seriesDao().update(series);
    }

    public void favoriteSeries(Series series) {
        series.setIsFavorite(true);
        database.seriesDao().update(series);
    }

    public void unfavoriteSeries(Series series) {
        series.setIsFavorite(false);
        database.seriesDao().update(series);
    }
    //endregion

    //region Live channel requests
    public Single<List<String>> getChannelCategoryList() { return apiRequest.getChannelCategoryList(); }



    public Single<Channel> getChannel(String channelId) {
        return apiRequest.getChannel(channelId);
    }

    public Single<ArrayList<Channel>> getChannelList() { return apiRequest.getChannelList(); }

    public Single<ArrayList<Channel>> searchChannel(String query) { return apiRequest.searchChannel(query); }

    public Single<ArrayList<Channel>> getCategoryChannels(String string) { return apiRequest.getCategoryChannels(string); }
    //endregion

    //region Movie requests
    public Single<List<Movie>> getMovieList() { return apiRequest.getMovieList(); }

    public Single<Movie> getMovieFromApi(String id) { return apiRequest.getMovie(id); }

    public Single<List<MovieCategory>> getMovieCategoryList() { return apiRequest.getMovieCategoryList(); }

    public Single<List<Movie>> getCategoryMovieList(String string) { return apiRequest.getCategoryMovieList(string); }
    //endregion

    //region Series requests
    public Single<List<Series>> getSeriesList() { return apiRequest.getSeriesList(); }

    public Single<Series> getSeries(String id) { return apiRequest.getSeries(id); }

    public Single<List<Category>> getSeriesCategoryList() { return apiRequest.getSeriesCategoryList(); }

    public Single<List<Series>> getCategorySeriesList(String string) { return apiRequest.getCategorySeriesList(string); }

    public Single<List<Season>> getSeriesSeasonList(String id) {
        return apiRequest.getSeriesSeasonList(id);
    }

    public Single<Season> getSeriesSeason(String seriesId, String seasonId) {
        return apiRequest.getSeriesSeason(seriesId,seasonId);
    }
    //endregion

    //region Registration requests
    public Single<CheckCodeResponse> checkCode(String uuid, String code) { return apiRequest.checkCode(uuid,code,String.valueOf(BuildConfig.VERSION_CODE)); }
    /**
     * Unlike checkCode, this adds the value saved under "ip" in preferences; no method in this
     * class writes that key.
     */
    public Single<CheckCodeResponse> checkToken(String token, String activeCode, String uuid) {
        String ip = prefHandler.getString("ip");
        return apiRequest.checkToken(token,activeCode,uuid,ip);
    }
    //endregion

    //region App requests
    public Single<AppUpdateModel> getVersion() { return apiRequest.getVersion(); }
    //endregion

    //region Constants
    public String getBaseUrl() { return context.getString(R.string.api_link); }
    //endregion

    public Single<List<Episode>> getSeasonEpisodeList(String id1, String id2) {
        return apiRequest.getSeasonEpisodeList(id1,id2);
    }

    public Single<List<Series>> searchSeriesByTitle(String query) { return apiRequest.searchSeriesByTitle(query); }

    public Single<List<Series>> searchSeriesByTag(String query) { return apiRequest.searchSeriesByTag(query); }

    public Single<UpdateEpisodeResponse> updateEpisodeById(String episodeId) { return apiRequest.updateEpisodeById(episodeId); }

    public Single<SavePassword> savePassword(SavePassword savePassword) { return apiRequest.savePassword(savePassword); }

    public Single<RegisterModel> saveRegisterInfo(RegisterModel registerModel) { return apiRequest.saveRegisterInfo(registerModel); }

    public Single<List<Series>> searchSeriesByDescription(String query) { return apiRequest.searchSeriesByDescription(query); }

    public Single<List<Movie>> searchMovieByTitle(String query) { return apiRequest.searchMovieByTitle(query); }

    public Single<List<Movie>> searchMovieByTag(String query) { return apiRequest.searchMovieByTag(query); }

    public Single<List<Movie>> searchMovieByDescription(String query) { return apiRequest.searchMovieByDescription(query); }

    public Single<List<Tag>> getTagList() { return apiRequest.getTagList(); }

    public Single<List<Category>> getCategoryList() {
        return apiRequest.getCategoryList();
    }

    //Update App
    public Single<AppUpdateModel> getAppUpdate() { return apiRequest.getAppUpdate(); }

    public void setLanguage(String language) {
        // Throws IllegalArgumentException for any code not in Constants.LANGUAGES before anything
        // is written, so values saved through this method always belong to that list.
        if (!Arrays.asList(Constants.LANGUAGES).contains(language))
            throw new IllegalArgumentException("Language must be supported in com.melverio.util.Constants");
        prefHandler.putString("language",language);
    }

    /**
     * Example: with nothing saved, a device whose locale language is "ar" gets "ar" and a "fr"
     * device gets "en"; a saved "en" wins even on an Arabic device.
     */
    public String getLanguage() {
        /**
         * Priority:
         * 1. saved language
         * 2. device language if it is Arabic
         * 3. english otherwise
         */
        String defaultLanguage = "en";
        // Only Arabic has a case; every other device language keeps the "en" default.
        final Locale appLocale = Locale.getDefault();
        switch (appLocale.getLanguage()) {
            case "ar":
                defaultLanguage = "ar";
                break;
        }
        // The stored choice, when present, overrides the locale-based default.
        return prefHandler.getString("language",defaultLanguage);
    }

    public void setHideContent(boolean hideContent) {
        prefHandler.putBoolean("hide_content",hideContent);
    }

    /**
     * Off until setHideContent(true) is called.
     */
    public boolean getHideContent() { return prefHandler.getBoolean("hide_content",false); }

    public void setAutoIntro(boolean autoIntro) {
        prefHandler.putBoolean("auto_intro",autoIntro);
    }

    /**
     * Unlike hide_content, this defaults to true, so it is on until setAutoIntro(false) is called.
     */
    public boolean getAutoIntro() {
        return prefHandler.getBoolean("auto_intro",true);
    }

    public void setPassword(String password) {
        prefHandler.putString("password",password);
    }

    /**
     * Returns a fixed built-in default when no password has been saved.
     */
    public String getPassword() { return prefHandler.getString("password","1234"); }

    public Single<List<Subtitle>> getSubtitleList(String videoUrl) { return apiRequest.getSubtitleList(videoUrl); }

    /**
     * Takes one category id and three tag ids and passes them on in the same order;
     * getRecommendedMovies below does the same for movies.
     */
    public Single<List<Series>> getRecommendedSeries(int categoryOne, int tagOne,int tagTwo,int tagThree) {
        return apiRequest.getRecommendedSeries(categoryOne,tagOne,tagTwo,tagThree);
    }

    public Single<List<Movie>> getRecommendedMovies(int categoryOne, int tagOne,int tagTwo,int tagThree) {
        return apiRequest.getRecommendedMovies(categoryOne,tagOne,tagTwo,tagThree);
    }

    public Single<AuthResponse> getAuthData(String base64MAC) { return apiRequest.getAuthData(base64MAC); }

    public void setTheMovieEnded(Movie movie) {
        database.movieDao().update(movie);
    }

    /**
     * Empties every Room table, saved favorites and stored movies included. Preferences such as
     * the token, active code and language stay as they were.
     */
    public void clearCache() { database.clearAllTables(); }

    /**
     * Days are stored as text, so after setDaysLeft(5) this returns the string "5", not an int.
     */
    public String getDaysLeft() {
        return prefHandler.getString("days_left");
    }

    public void setDaysLeft(int daysLeft) {
        prefHandler.putString("days_left",String.valueOf(daysLeft));
    }

    /**
     * Movies reuse the episode response model for this call.
     */
    public Single<UpdateEpisodeResponse> updateMovieById(String movieId) { return apiRequest.updateMovieById(movieId); }

    public void setPhoneNumber(String phoneNumber) { prefHandler.putString("phone_number",phoneNumber); }

    public String getPhoneNumber() { return prefHandler.getString("phone_number"); }

    public void setToken(String token) { prefHandler.putString("token",token); }

    public String getToken() { return prefHandler.getString("token"); }
}
