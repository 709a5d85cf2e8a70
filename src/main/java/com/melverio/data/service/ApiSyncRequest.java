package com.melverio.data.service;

import android.content.Context;

import com.melverio.R;
import com.melverio.model.FavoriteResponse;
import com.melverio.model.HomePageResponse;
import com.melverio.model.MainBannerResponse;
import com.melverio.model.PinCodeResponse;
import com.melverio.model.RecentlyWatchedEpisode;
import com.melverio.model.RecentlyWatchedMovie;
import com.melverio.model.RecentlyWatchedResponse;
import com.melverio.model.Tag;
import com.melverio.model.TagMovie;
import com.melverio.model.TagSeries;
import com.melverio.model.TrendingItem;
import com.melverio.model.WatchProgressResponse;

import app.api.AuthRepository;
import app.channel.listener.DeferredChannelAction;
import app.handlers.AppRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The signed-in requests of the home, tag, continue-watching, settings and data-sync screens,
 * sent with the stored token. Calls the Retrofit interfaces lack are in Endpoints.
 */
public class ApiSyncRequest {

    /** Page size of the continue-watching lists. */
    public static final int PER_PAGE = 20;

    public final AppRepository repository;
    public final ApiCodeAuth api;
    public final Endpoints endpoints;

    public ApiSyncRequest(Context context) {
        this.repository = AppRepository.getInstance(context);
        AuthRepository network = repository.network;
        this.api = network.apiCodeAuth;
        this.endpoints = new Retrofit.Builder()
                .baseUrl(network.context.getString(R.string.auth_link))
                .client(network.httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Endpoints.class);
    }

    public String authorization() {
        return "Bearer " + repository.getToken();
    }

    public Single<HomePageResponse> getHomePage() {
        return endpoints.getHomePage(authorization());
    }

    public Single<MainBannerResponse> getMainBanners() {
        return Single.fromCallable(new FavoriteCheckCallable(this, 0));
    }

    public Single<FavoriteResponse> addMovieToFavorites(int movieId) {
        return Single.fromCallable(new ContinueWatchingCallable(this, movieId, 0));
    }

    public Single<FavoriteResponse> addSeriesToFavorites(int seriesId) {
        return Single.fromCallable(new ContinueWatchingCallable(this, seriesId, 1));
    }

    public Single<WatchProgressResponse> addMovieContinueWatching(int movieId, long seconds, int percentage) {
        return api.saveMovieProgress(movieId, seconds, percentage, authorization());
    }

    public Single<WatchProgressResponse> addEpisodeContinueWatching(int episodeId, long seconds, int percentage) {
        return api.saveEpisodeProgress(episodeId, seconds, percentage, authorization());
    }

    public Single<RecentlyWatchedMoviesResponse> getRecentlyWatchedMovies(int page) {
        return endpoints.getRecentlyWatchedMovies(authorization(), page, PER_PAGE);
    }

    public Single<RecentlyWatchedEpisodesResponse> getRecentlyWatchedEpisodes(int page) {
        return Single.fromCallable(new FavoriteSyncCallable(this, page, 1));
    }

    public Single<List<Tag>> getTags() {
        return repository.network.apiService.getTagList();
    }

    public Single<List<TrendingItem>> getTrending() {
        return api.getTrending(authorization());
    }

    public Single<PinCodeResponse> savePinCode(String pinCode) {
        return api.savePinCode(pinCode, authorization());
    }

    public Single<List<TagMovie>> getMoviesByTag(int tagId) {
        return endpoints.getMoviesByTag(tagId, authorization());
    }

    public Single<List<TagSeries>> getSeriesByTag(int tagId) {
        return Single.fromCallable(new FavoriteSyncCallable(this, tagId, 0));
    }

    /** Counts a view in the background; a failure is dropped. */
    public void trackMovieView(int movieId) {
        endpoints.trackMovieView(movieId, authorization()).subscribeOn(Schedulers.io())
                .subscribe(body -> body.close(), error -> error.getMessage());
    }

    /** Counts an episode view in the background; a failure is dropped. */
    public void trackEpisodeView(int episodeId) {
        Schedulers.io().scheduleDirect(new DeferredChannelAction(episodeId, 3, this));
    }

    // The blocking bodies the callables run.

    public static MainBannerResponse invokeGetMainBanners(ApiSyncRequest request) {
        return request.endpoints.getMainBanners(request.authorization()).blockingGet();
    }

    public static FavoriteResponse invokeAddMovieToFavorites(ApiSyncRequest request, int movieId) {
        return request.api.addMovieFavorite(movieId, request.authorization()).blockingGet();
    }

    public static FavoriteResponse invokeAddSeriesToFavorites(ApiSyncRequest request, int seriesId) {
        return request.api.addSeriesFavorite(seriesId, request.authorization()).blockingGet();
    }

    public static List<TagSeries> invokeGetSeriesByTag(ApiSyncRequest request, int tagId) {
        return request.endpoints.getSeriesByTag(tagId, request.authorization()).blockingGet();
    }

    public static RecentlyWatchedEpisodesResponse invokeGetRecentlyWatchedEpisodes(ApiSyncRequest request, int page) {
        return request.endpoints.getRecentlyWatchedEpisodes(request.authorization(), page, PER_PAGE).blockingGet();
    }

    public static void invokeTrackEpisodeView(ApiSyncRequest request, int episodeId) {
        try {
            request.endpoints.trackEpisodeView(episodeId, request.authorization()).blockingGet().close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /** A page of continue-watching movies. */
    public static class RecentlyWatchedMoviesResponse extends RecentlyWatchedResponse<RecentlyWatchedMovie> {
    }

    /** A page of continue-watching episodes. */
    public static class RecentlyWatchedEpisodesResponse extends RecentlyWatchedResponse<RecentlyWatchedEpisode> {
    }

    /** The paths of these calls are the backend's: home, banners, tags, views and typed pages. */
    public interface Endpoints {
        @GET("/api/home")
        Single<HomePageResponse> getHomePage(@Header("Authorization") String authorization);

        @GET("/api/home/main-banner")
        Single<MainBannerResponse> getMainBanners(@Header("Authorization") String authorization);

        @GET("/api/movie/tag/id/{tagId}")
        Single<List<TagMovie>> getMoviesByTag(@Path("tagId") int tagId, @Header("Authorization") String authorization);

        @GET("/api/series/tag/id/{tagId}")
        Single<List<TagSeries>> getSeriesByTag(@Path("tagId") int tagId, @Header("Authorization") String authorization);

        @POST("/api/movie/id/{id}/view")
        Single<ResponseBody> trackMovieView(@Path("id") int movieId, @Header("Authorization") String authorization);

        @POST("/api/series/episode/id/{id}/view")
        Single<ResponseBody> trackEpisodeView(@Path("id") int episodeId, @Header("Authorization") String authorization);

        @GET("/api/common/recently/movies")
        Single<RecentlyWatchedMoviesResponse> getRecentlyWatchedMovies(@Header("Authorization") String authorization,
                                                                       @Query("page") int page, @Query("per_page") int perPage);

        @GET("/api/common/recently/episodes")
        Single<RecentlyWatchedEpisodesResponse> getRecentlyWatchedEpisodes(@Header("Authorization") String authorization,
                                                                           @Query("page") int page, @Query("per_page") int perPage);
    }
}
