/*
 * Declares Retrofit endpoints that take no Authorization header. Each returns an RxJava Single
 * that sends its request when subscribed and then emits one parsed body or an error. Lookup calls
 * return one channel by id or lists of categories and tags. Six search calls put the term into the
 * URL path, split by movie or series and by title, description or tag. Two recommendation calls
 * filter by one category and three tag ids, and the rest post a password or a registration body,
 * fetch subtitles for a video URL and read the newest app version.
 */
package com.melverio.data.service;

import com.melverio.model.AppUpdateModel;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.Movie;
import com.melverio.model.RegisterModel;
import com.melverio.model.SavePassword;
import com.melverio.model.Series;
import com.melverio.model.Subtitle;
import com.melverio.model.Tag;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("/api/channel/id/{id}")
    Single<Channel> getChannel(@Path("id") String id);

    @GET("/api/list/category")
    Single<List<Category>> getCategoryList();

    @GET("/api/list/tag")
    Single<List<Tag>> getTagList();

    @POST("/password")
    Single<SavePassword> savePassword(@Body SavePassword body);

    /**
     * Retrofit URL-encodes path values by default, so a term with spaces or a slash still fills
     * this one path segment and does not add extra segments to the route.
     */
    @GET("/api/movie/search/title/{title}")
    Single<List<Movie>> searchMovieByTitle(@Path("title") String title);

    @GET("/api/movie/search/description/{description}")
    Single<List<Movie>> searchMovieByDescription(@Path("description") String description);

    @GET("/api/movie/search/tag/{tag}")
    Single<List<Movie>> searchMovieByTag(@Path("tag") String tag);

    @GET("/api/series/search/title/{title}")
    Single<List<Series>> searchSeriesByTitle(@Path("title") String title);

    @GET("/api/series/search/description/{description}")
    Single<List<Series>> searchSeriesByDescription(@Path("description") String description);

    @GET("/api/series/search/tag/{tag}")
    Single<List<Series>> searchSeriesByTag(@Path("tag") String tag);

    @GET("/api/movie/recommended/")
    Single<List<Movie>> getRecommendedMovies(
            @Query("category1") int category1,
            @Query("tag1") int tag1,
            @Query("tag2") int tag2,
            @Query("tag3") int tag3
    );

    @GET("/api/series/recommended/")
    Single<List<Series>> getRecommendedSeries(
            @Query("category1") int category1,
            @Query("tag1") int tag1,
            @Query("tag2") int tag2,
            @Query("tag3") int tag3
    );

    // ========== LEGACY CALLS (com.melverio.data.request.ApiRequest) ==========

    @GET("/api/subtitle")
    Single<List<Subtitle>> getSubtitleList(@Query("url") String videoUrl);

    @POST("/api/register")
    Single<RegisterModel> saveRegisterInfo(@Body RegisterModel registerModel);

    @GET("/api/version")
    Single<AppUpdateModel> getAppUpdate();
}
