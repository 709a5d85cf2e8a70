package com.melverio.data.service;

import com.melverio.model.AppUpdateModel;
import com.melverio.model.AutocompleteResponse;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Episode;
import com.melverio.model.EpisodeWatchProgress;
import com.melverio.model.FavoriteResponse;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.KidsResponse;
import com.melverio.model.LastImagesResponse;
import com.melverio.model.LiveCategory;
import com.melverio.model.Movie;
import com.melverio.model.MovieCategory;
import com.melverio.model.MovieWatchProgress;
import com.melverio.model.PinCodeResponse;
import com.melverio.model.Radio;
import com.melverio.model.RecentlyWatchedResponse;
import com.melverio.model.ReorderFavoritesRequest;
import com.melverio.model.SearchResponse;
import com.melverio.model.Season;
import com.melverio.model.SendOtpResponse;
import com.melverio.model.Series;
import com.melverio.model.TrendingItem;
import com.melverio.model.UpdateEpisodeResponse;
import com.melverio.model.VerifyOtpResponse;
import com.melverio.model.WatchProgressResponse;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Code-based authentication API service.
 */
public interface ApiCodeAuth {

    // ========== AUTHENTICATION ENDPOINTS ==========

    /**
     * Check if a code exists and get the token
     * GET /api/check?code=XXX&uuid=YYY&tv_version=A.AA&ip_address=Z.Z.Z.Z
     */
    @GET("/api/check")
    Single<CheckCodeResponse> checkCode(
            @Query("code") String code,
            @Query("uuid") String uuid,
            @Query("tv_version") String tvVersion,
            @Query("ip_address") String ipAddress
    );

    /**
     * Verify token and get authenticated user data
     * GET /api/check_token?token=XXX&uuid=YYY&movie=...&device_type=...&android_version=...&ip_address=...
     */
    @GET("/api/check_token")
    Single<CheckCodeResponse> checkToken(
            @Query("token") String token,
            @Query("uuid") String uuid,
            @Query("movie") String moviePlaying,
            @Query("device_type") String deviceType,
            @Query("android_version") String androidVersion,
            @Query("ip_address") String ipAddress
    );

    /**
     * Send OTP (two-step flow - step 1)
     * POST /api/auth/send-otp
     */
    @POST("/api/auth/send-otp")
    Single<SendOtpResponse> sendOtp(
            @Query("code") String code,
            @Query("uuid") String uuid
    );

    /**
     * Verify OTP and complete login (two-step flow - step 2)
     * POST /api/auth/verify-otp
     */
    @POST("/api/auth/verify-otp")
    Single<VerifyOtpResponse> verifyOtp(
            @Query("code") String code,
            @Query("uuid") String uuid,
            @Query("otp") String otp
    );

    /**
     * Report online status
     * GET /api/online_check
     */
    @GET("/api/online_check")
    Single<ResponseBody> onlineCheck(
            @Header("Authorization") String authorization,
            @Query("watching") String watchingId,
            @Query("device_type") String deviceType,
            @Query("android_version") String androidVersion,
            @Query("ip_address") String ipAddress,
            @Query("app_version") String appVersion
    );

    /**
     * Online check v2
     * GET /api/online_check_v2
     */
    @GET("/api/online_check_v2")
    Single<ResponseBody> onlineCheckV2(
            @Header("Authorization") String authorization,
            @Query("uuid") String uuid,
            @Query("stopped") String stoppedContentId,
            @Query("watching") String watchingContentId,
            @Query("device_type") String deviceType,
            @Query("android_version") String androidVersion,
            @Query("ip_address") String ipAddress,
            @Query("app_version") String appVersion
    );

    // ========== UNIFIED SEARCH (Auth API) ==========

    /**
     * Unified search
     * GET /api/list/search?search={query}
     */
    @GET("/api/list/search")
    Single<SearchResponse> searchUnified(
            @Query("search") String query,
            @Header("Authorization") String authorization
    );

    // ========== MOVIE ENDPOINTS (Auth API) ==========

    /**
     * Get all movies with pagination
     * GET /api/movie/all?page={page}&per_page={per_page}
     */
    @GET("/api/movie/all")
    Single<List<Movie>> getAllMovies(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Get movies by category with pagination
     * GET /api/movie/category/id/{id}?page={page}&per_page={per_page}
     */
    @GET("/api/movie/category/id/{id}")
    Single<List<Movie>> getMoviesByCategory(
            @Path("id") int categoryId,
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Get movie details by ID
     * GET /api/movie/id/{id}
     */
    @GET("/api/movie/id/{id}")
    Single<Movie> getMovieDetails(
            @Path("id") int movieId,
            @Header("Authorization") String authorization
    );

    // ========== MOVIE FAVORITES ==========

    /**
     * Get user's movie favorites with pagination
     * GET /api/favorites/movie?page={page}&per_page={per_page}
     */
    @GET("/api/favorites/movie")
    Single<FavoritesResponse<Movie>> getMovieFavorites(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Add movie to favorites
     * POST /api/favorites/movie
     */
    @FormUrlEncoded
    @POST("/api/favorites/movie")
    Single<FavoriteResponse> addMovieFavorite(
            @Field("video_id") int movieId,
            @Header("Authorization") String authorization
    );

    /**
     * Remove movie from favorites
     * DELETE /api/favorites/movie?video_id={id}
     */
    @DELETE("/api/favorites/movie")
    Single<FavoriteResponse> removeMovieFavorite(
            @Query("video_id") int movieId,
            @Header("Authorization") String authorization
    );

    // ========== SERIES ENDPOINTS (Auth API) ==========

    /**
     * Get all series with pagination
     * GET /api/series/all?page={page}&per_page={per_page}
     */
    @GET("/api/series/all")
    Single<List<Series>> getAllSeries(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Get series by category with pagination
     * GET /api/series/category/id/{id}?page={page}&per_page={per_page}
     */
    @GET("/api/series/category/id/{id}")
    Single<List<Series>> getSeriesByCategory(
            @Path("id") int categoryId,
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Get series details by ID
     * GET /api/series/id/{id}
     */
    @GET("/api/series/id/{id}")
    Single<Series> getSeriesDetails(
            @Path("id") int seriesId,
            @Header("Authorization") String authorization
    );

    /**
     * Get all seasons for a series
     * GET /api/series/id/{seriesId}/season/all
     */
    @GET("/api/series/id/{seriesId}/season/all")
    Single<List<Season>> getSeriesSeasons(
            @Path("seriesId") int seriesId,
            @Header("Authorization") String authorization
    );

    /**
     * Get episodes for a specific season
     * GET /api/series/id/{seriesId}/season/id/{seasonId}
     */
    @GET("/api/series/id/{seriesId}/season/id/{seasonId}")
    Single<List<Episode>> getSeasonEpisodes(
            @Path("seriesId") int seriesId,
            @Path("seasonId") int seasonNum,
            @Header("Authorization") String authorization
    );

    // ========== SERIES FAVORITES ==========

    /**
     * Get user's series favorites with pagination
     * GET /api/favorites/series?page={page}&per_page={per_page}
     */
    @GET("/api/favorites/series")
    Single<FavoritesResponse<Series>> getSeriesFavorites(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Add series to favorites
     * POST /api/favorites/series
     */
    @FormUrlEncoded
    @POST("/api/favorites/series")
    Single<FavoriteResponse> addSeriesFavorite(
            @Field("series_id") int seriesId,
            @Header("Authorization") String authorization
    );

    /**
     * Remove series from favorites
     * DELETE /api/favorites/series?series_id={id}
     */
    @DELETE("/api/favorites/series")
    Single<FavoriteResponse> removeSeriesFavorite(
            @Query("series_id") int seriesId,
            @Header("Authorization") String authorization
    );

    // ========== CATEGORY ENDPOINTS ==========

    /**
     * Get movie categories
     * GET /api/movie/category/all
     */
    @GET("/api/movie/category/all")
    Single<List<Category>> getMovieCategories(
            @Header("Authorization") String authorization
    );

    /**
     * Get series categories
     * GET /api/series/category/all
     */
    @GET("/api/series/category/all")
    Single<List<Category>> getSeriesCategories(
            @Header("Authorization") String authorization
    );

    // ========== IMAGE ENDPOINTS ==========

    /**
     * Get last images
     * GET /api/lastimg
     */
    @GET("/api/lastimg")
    Single<LastImagesResponse> getLastImages(
            @Header("Authorization") String authorization
    );

    // ========== TRENDING ENDPOINTS ==========

    /**
     * Get trending movies and series
     * GET /api/trending
     */
    @GET("/api/trending")
    Single<List<TrendingItem>> getTrending(
            @Header("Authorization") String authorization
    );

    // ========== CONTINUE WATCHING ENDPOINTS ==========

    /**
     * Save movie continue watching progress
     * POST /api/common/recently/movies
     */
    @FormUrlEncoded
    @POST("/api/common/recently/movies")
    Single<WatchProgressResponse> saveMovieProgress(
            @Field("video_id") int videoId,
            @Field("seconds") long seconds,
            @Field("percentage") int percentage,
            @Header("Authorization") String authorization
    );

    /**
     * Save episode continue watching progress
     * POST /api/common/recently/episodes
     */
    @FormUrlEncoded
    @POST("/api/common/recently/episodes")
    Single<WatchProgressResponse> saveEpisodeProgress(
            @Field("episode_id") int episodeId,
            @Field("seconds") long seconds,
            @Field("percentage") int percentage,
            @Header("Authorization") String authorization
    );

    /**
     * Save PIN code for parental control
     * POST /api/pin
     */
    @FormUrlEncoded
    @POST("/api/pin")
    Single<PinCodeResponse> savePinCode(
            @Field("pin_code") String pinCode,
            @Header("Authorization") String authorization
    );

    // ========== CHANNEL/LIVE TV ENDPOINTS (Auth API) ==========

    /**
     * Get all live channels (flat array)
     * GET /api/live_v3
     * Returns: Flat array of channels
     */
    @GET("/api/live_v3")
    Single<ArrayList<Channel>> getAllLiveChannelsV3(
            @Header("Authorization") String authorization
    );

    /**
     * Get live channel categories
     * GET /api/live_categories_v3
     */
    @GET("/api/live_categories_v3")
    Single<List<LiveCategory>> getLiveCategoriesV3(
            @Header("Authorization") String authorization
    );

    /**
     * Get channels for a specific category
     * GET /api/live_categories_v3/{id}
     * Returns: Flat array of channels
     */
    @GET("/api/live_categories_v3/{id}")
    Single<ArrayList<Channel>> getLiveCategoryChannelsV3(
            @Path("id") int categoryId,
            @Header("Authorization") String authorization
    );

    /**
     * Get live channel favorites
     * GET /api/favorites/live_v3
     */
    @GET("/api/favorites/live_v3")
    Single<FavoritesResponse<Channel>> getLiveFavorites(
            @Header("Authorization") String authorization
    );

    /**
     * Add channel to favorites
     * POST /api/favorites/live_v3?id={channel_id}&category_id={category_id}
     */
    @POST("/api/favorites/live_v3")
    Single<ResponseBody> addLiveFavorite(
            @Query("id") String channelId,
            @Query("category_id") int categoryId,
            @Header("Authorization") String authorization
    );

    /**
     * Remove channel from favorites
     * DELETE /api/favorites/live_v3?id={channel_id}
     */
    @DELETE("/api/favorites/live_v3")
    Single<ResponseBody> removeLiveFavorite(
            @Query("id") String channelId,
            @Header("Authorization") String authorization
    );

    /**
     * Reorder live channel favorites
     * POST /api/favorites/live_v3/reorder
     */
    @POST("/api/favorites/live_v3/reorder")
    Single<ResponseBody> reorderLiveFavorites(
            @Body ReorderFavoritesRequest request,
            @Header("Authorization") String authorization
    );

    // ========== ACCOUNT/USER MANAGEMENT ENDPOINTS ==========

    /**
     * Delete user data
     * GET /api/common/delete-user-data
     */
    @GET("/api/common/delete-user-data")
    Single<ResponseBody> deleteUserData(
            @Header("Authorization") String authorization
    );

    /**
     * Toggle legacy UI mode - Enable
     * POST /api/legacy-ui
     */
    @POST("/api/legacy-ui")
    Single<ResponseBody> enableLegacyUi(
            @Header("Authorization") String authorization
    );

    /**
     * Toggle legacy UI mode - Disable
     * DELETE /api/legacy-ui
     */
    @DELETE("/api/legacy-ui")
    Single<ResponseBody> disableLegacyUi(
            @Header("Authorization") String authorization
    );

    // ========== AUTOCOMPLETE ENDPOINT ==========

    /**
     * Autocomplete search
     * GET /api/list/autocomplete?search={query}
     */
    @GET("/api/list/autocomplete")
    Single<AutocompleteResponse> getAutocomplete(
            @Query("search") String query,
            @Header("Authorization") String authorization
    );

    // ========== RADIO ENDPOINTS ==========

    /**
     * Get radio stations list
     * GET /api/radio
     */
    @GET("/api/radio")
    Single<List<Radio>> getRadioStations(
            @Header("Authorization") String authorization
    );

    // ========== KIDS ENDPOINTS ==========

    /**
     * Get kids content
     * GET /api/kids/all?page={page}&per_page={per_page}
     */
    @GET("/api/kids/all")
    Single<KidsResponse> getKidsContent(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    // ========== RECENTLY WATCHED ENDPOINTS ==========

    /**
     * Get recently watched movies with pagination
     * GET /api/common/recently/movies?page={page}&per_page={per_page}
     */
    @GET("/api/common/recently/movies")
    Single<RecentlyWatchedResponse<MovieWatchProgress>> getRecentlyWatchedMovies(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Get recently watched episodes with pagination
     * GET /api/common/recently/episodes?page={page}&per_page={per_page}
     */
    @GET("/api/common/recently/episodes")
    Single<RecentlyWatchedResponse<EpisodeWatchProgress>> getRecentlyWatchedEpisodes(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    // ========== LEGACY CLIENT (com.melverio.data.request.ApiRequest) ==========

    /** The movie categories in the legacy model (name as category). */
    @GET("/api/movie/category/all")
    Single<List<MovieCategory>> getMovieCategoryList(
            @Header("Authorization") String authorization
    );

    /** Counts a movie view (legacy "update movie"). */
    @POST("/api/movie/id/{id}/view")
    Single<UpdateEpisodeResponse> updateMovieById(
            @Path("id") int movieId,
            @Header("Authorization") String authorization
    );

    /** Counts an episode view (legacy "update episode"). */
    @POST("/api/series/episode/id/{id}/view")
    Single<UpdateEpisodeResponse> updateEpisodeById(
            @Path("id") int episodeId,
            @Header("Authorization") String authorization
    );

    /** The newest app version (legacy update check). */
    @GET("/api/version")
    Single<AppUpdateModel> getVersion();
}
