/*
 * Wraps three Retrofit services behind one class that screens call for live TV, movies, series,
 * search, account and version data, each returned as an RxJava Single. The constructor builds one
 * OkHttp client and shares it among three Retrofit instances, each with its own base URL from
 * string resources, then creates one service per instance. Content routes on the code-auth service
 * get a bearer header that is rebuilt on every call from the token in preferences, so a newly
 * stored token applies to the next request without rebuilding anything. Several methods reshape
 * server lists locally by filtering channels, picking one season or reducing categories to names.
 */
package com.melverio.data.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.melverio.R;
import com.melverio.data.TLSSocketFactory;
import com.melverio.data.storage.PreferenceHandler;
import com.melverio.data.service.ApiCodeAuth;
import com.melverio.data.service.ApiService;
import com.melverio.data.service.ApiServiceAuth;
import com.melverio.model.AppUpdateModel;
import com.melverio.model.AuthResponse;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Episode;
import com.melverio.model.LiveCategory;
import com.melverio.model.Movie;
import com.melverio.model.MovieCategory;
import com.melverio.model.RegisterModel;
import com.melverio.model.SavePassword;
import com.melverio.model.Season;
import com.melverio.model.Series;
import com.melverio.model.Subtitle;
import com.melverio.model.Tag;
import com.melverio.model.UpdateEpisodeResponse;

import io.reactivex.Single;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest {

    private final String TAG = "showtv";

    /**
     * One Retrofit per base URL, each paired with the service interface created from it; all six
     * are set once in the constructor.
     */
    private Retrofit retrofit;
    private Retrofit retrofitAuth;
    private Retrofit retrofitCodeAuth;
    private ApiService service;
    private ApiServiceAuth serviceAuth;
    private ApiCodeAuth apiCodeAuth;

    /**
     * Read by buildClient for the debuggable flag and by authorization for the stored token, so it
     * must be assigned before buildClient runs, as the constructor does.
     */
    Context context;

    public ApiRequest(Context context) {

        this.context = context;
        OkHttpClient okHttpClient = null;

        try {
            okHttpClient = buildClient();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The three builders share one client, and so one TLS setup, User-Agent header and logger;
        // the RxJava2 adapter lets service methods return Single, and Gson turns JSON bodies into
        // the model classes.
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_link))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofitAuth = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_auth_link))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofitCodeAuth = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.auth_link))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Each service is created once here and reused by every request method below.
        service = retrofit.create(ApiService.class);
        serviceAuth = retrofitAuth.create(ApiServiceAuth.class);
        apiCodeAuth = retrofitCodeAuth.create(ApiCodeAuth.class);

    }

    /**
     * The TLS factory is applied only when it exposes a trust manager; if building it throws or it
     * has none, the client keeps OkHttp's default TLS and the exception is only printed.
     */
    private OkHttpClient buildClient() throws KeyManagementException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            TLSSocketFactory factory = new TLSSocketFactory();
            if(factory.getTrustManager() != null) {
                builder.sslSocketFactory(factory, factory.getTrustManager());
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any User-Agent already on the request instead of adding a
                // second one.
                return chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", "ShowTvApplication")
                        .build());
            }
        });
        // In debuggable builds BODY level logs headers and full bodies of every request and
        // response, including the auth, code and token calls. Other builds log nothing.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Added after the User-Agent interceptor, so the logged request already carries that
        // header.
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    //Live Tv Requests
    public Single<List<String>> getChannelCategoryList(){
        // Keeps only the names, in server order; a category without a name adds null.
        return this.apiCodeAuth.getLiveCategoriesV3(authorization()).map(categories -> {
            List<String> names = new ArrayList<>();
            for (LiveCategory category : categories) names.add(category.getName());
            return names;
        });
    }
    public Single<Channel> getChannel(String channelId) {
        // Goes to the main service with no bearer token, unlike the list calls around it.
        return this.service.getChannel(channelId);
    }
    public Single<ArrayList<Channel>> getChannelList() {
        return this.apiCodeAuth.getAllLiveChannelsV3(authorization());
    }
    public Single<ArrayList<Channel>> searchChannel(String channelName) {
        // Fetches the full channel list and filters it on the device with a case-insensitive
        // substring match. For example, "NEWS" and "World News 24" both lowercase to contain
        // "news", so that channel matches; an empty query matches every channel that has a name.
        return this.apiCodeAuth.getAllLiveChannelsV3(authorization()).map(channels -> {
            ArrayList<Channel> found = new ArrayList<>();
            for (Channel channel : channels) {
                if (channel.getName() != null && channel.getName().toLowerCase().contains(channelName.toLowerCase())) found.add(channel);
            }
            return found;
        });
    }
    public Single<ArrayList<Channel>> getCategoryChannels(String category) {
        return this.apiCodeAuth.getAllLiveChannelsV3(authorization()).map(channels -> {
            ArrayList<Channel> found = new ArrayList<>();
            for (Channel channel : channels) {
                // Exact, case-sensitive comparison; because equals is called on the argument,
                // channels with a null category never match.
                if (category.equals(channel.getCategory())) found.add(channel);
            }
            return found;
        });
    }

    //Movie Requests
    public Single<List<MovieCategory>> getMovieCategoryList() {
        return this.apiCodeAuth.getMovieCategoryList(authorization());
    }
    public Single<List<Movie>> getCategoryMovieList(String categoryId) {
        // categoryId must parse as a decimal int, or NumberFormatException is thrown here before
        // any request is made; only page 1, of size ALL, is asked for.
        return this.apiCodeAuth.getMoviesByCategory(Integer.parseInt(categoryId), authorization(), 1, ALL);
    }
    public Single<List<Movie>> getMovieList() {
        // Same single page of size ALL, across all categories.
        return this.apiCodeAuth.getAllMovies(authorization(), 1, ALL);
    }
    public Single<Movie> getMovie(String movieId) {
        // movieId must parse as an int, as with the other id-taking calls.
        return this.apiCodeAuth.getMovieDetails(Integer.parseInt(movieId), authorization());
    }

    //Series Requests
    public Single<List<Series>> getSeriesList() {
        return this.apiCodeAuth.getAllSeries(authorization(), 1, ALL);
    }
    public Single<Series> getSeries(String seriesId) {
        return this.apiCodeAuth.getSeriesDetails(Integer.parseInt(seriesId), authorization());
    }
    public Single<List<Category>> getSeriesCategoryList() {
        return this.apiCodeAuth.getSeriesCategories(authorization());
    }
    public Single<List<Series>> getCategorySeriesList(String categoryId) {
        return this.apiCodeAuth.getSeriesByCategory(Integer.parseInt(categoryId), authorization(), 1, ALL);
    }
    public Single<List<Season>> getSeriesSeasonList(String seriesId) {
        return this.apiCodeAuth.getSeriesSeasons(Integer.parseInt(seriesId), authorization());
    }
    public Single<Season> getSeriesSeason(String seriesId, String seasonId) {
        // Loads every season and picks the first whose id, printed as a decimal string, equals
        // seasonId, so "07" never matches id 7. With no match the Single fails with
        // NoSuchElementException rather than emitting a value.
        return getSeriesSeasonList(seriesId).map(seasons -> {
            for (Season season : seasons) {
                if (String.valueOf(season.getId()).equals(seasonId)) return season;
            }
            throw new java.util.NoSuchElementException("No season " + seasonId);
        });
    }
    public Single<List<Episode>> getSeasonEpisodeList(String seriesId, String seasonId) {
        // Both ids are parsed before the request, and either one failing to parse throws at call
        // time.
        return this.apiCodeAuth.getSeasonEpisodes(Integer.parseInt(seriesId), Integer.parseInt(seasonId), authorization());
    }

    //Search Requests
    public Single<List<Series>> searchSeriesByTitle(String title) {
        // This and the other search, tag, category, subtitle, update, registration and
        // recommendation calls on the main service pass their arguments through unchanged, without
        // the authorization() header.
        return this.service.searchSeriesByTitle(title);
    }
    public Single<List<Series>> searchSeriesByDescription(String description) {
        return this.service.searchSeriesByDescription(description);
    }
    public Single<List<Series>> searchSeriesByTag(String tag) {
        return this.service.searchSeriesByTag(tag);
    }
    public Single<UpdateEpisodeResponse> updateEpisodeById(String episodeId) {
        // Both update calls parse the id first and send the current bearer token.
        return this.apiCodeAuth.updateEpisodeById(Integer.parseInt(episodeId), authorization());}
    public Single<UpdateEpisodeResponse> updateMovieById(String movieId) {
        return this.apiCodeAuth.updateMovieById(Integer.parseInt(movieId), authorization());
    }

    //Save password to db
    public Single<SavePassword> savePassword(SavePassword passModel) {
        return this.service.savePassword(passModel);
    }

    //Save registration info
    public Single<RegisterModel> saveRegisterInfo(RegisterModel registerModel) {
        return this.service.saveRegisterInfo(registerModel);
    }

    //Search Requests
    public Single<List<Movie>> searchMovieByTitle(String title) {
        return this.service.searchMovieByTitle(title);
    }
    public Single<List<Movie>> searchMovieByDescription(String description) {
        return this.service.searchMovieByDescription(description);
    }
    public Single<AuthResponse> getAuthData(String macAdress) {
        // Goes to the auth base URL, and the address string is placed in the path as given.
        return this.serviceAuth.getAuthData(macAdress);
    }
    public Single<List<Movie>> searchMovieByTag(String tag) {
        return this.service.searchMovieByTag(tag);
    }

    //Tags
    public Single<List<Tag>> getTagList() {
        return this.service.getTagList();
    }

    //Categories
    public Single<List<Category>> getCategoryList() {
        return this.service.getCategoryList();
    }

    //Subtitles
    public Single<List<Subtitle>> getSubtitleList(String videoUrl) {
        return this.service.getSubtitleList(videoUrl);
    }

    //Updates
    public Single<AppUpdateModel> getAppUpdate() {
        return this.service.getAppUpdate();
    }

    //Recommended
    public Single<List<Series>> getRecommendedSeries(int categoryId, int tagId1, int tagId2, int tagId3) {
        return this.service.getRecommendedSeries(categoryId, tagId1, tagId2, tagId3);
    }

    public Single<CheckCodeResponse> checkCode(String uuid, String code, String tvVersion){
        // The service takes code before uuid, the reverse of this method's parameters, and its
        // fourth argument is always sent as null.
        return this.apiCodeAuth.checkCode(code, uuid, tvVersion, null);
    }

    public Single<AppUpdateModel> getVersion() {
        // Version check on the code-auth service, sent without the bearer header.
        return this.apiCodeAuth.getVersion();
    }

    public Single<List<Movie>> getRecommendedMovies(int categoryId, int tagId1, int tagId2, int tagId3) {
        return this.service.getRecommendedMovies(categoryId, tagId1, tagId2, tagId3);
    }

    public Single<CheckCodeResponse> checkToken(String token, String uuid, String movie, String ip) {
        // Fills in the device model and SDK level from Build, so callers pass only token, uuid,
        // movie and ip; the SDK level is sent as a decimal string.
        return this.apiCodeAuth.checkToken(token, uuid, movie, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), ip);
    }

    /** Page size that brings a whole list in one page for the legacy screens. */
    private static final int ALL = 1000;

    /** The content routes want the token the check stored, as the current client sends it. */
    private String authorization() {
        // A new PreferenceHandler reads the token on every call, so each request carries whatever
        // token is stored at that moment.
        return "Bearer " + new PreferenceHandler(context).getString("token");
    }
}
