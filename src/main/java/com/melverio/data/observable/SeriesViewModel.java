/*
 * Passes series, season, episode, category, tag and subtitle operations through to AppRepository.
 * Query methods return Singles, most subscribed on the io scheduler. Local-style calls such as
 * getEpisode, insertEpisode and favorite run on the caller's thread. getSeries and
 * getSeasonEpisodeList come in two forms. The String getSeries returns a Single and the int one
 * returns a Series directly. The int getSeasonEpisodeList converts its ids to strings and reuses
 * the string query. getSubtitleList adds one step: before passing the list on, it rewrites each
 * subtitle's URL using the repository's base URL. checkToken uses the shared UUID-on-first-use
 * step before asking the repository to check the stored token. updateEpisodeView, like the movie
 * version, adds no scheduler.
 */
package com.melverio.data.observable;

import android.content.Context;

import com.melverio.AppRepository;
import com.melverio.model.Category;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Episode;
import com.melverio.model.Season;
import com.melverio.model.Series;
import com.melverio.model.Subtitle;
import com.melverio.model.Tag;
import com.melverio.model.UpdateEpisodeResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

public class SeriesViewModel {
    private final String TAG = "showtv";

    private AppRepository repo;

    public SeriesViewModel(Context context) {
        this.repo = AppRepository.getInstance(context);
    }

    public SeriesViewModel(AppRepository appRepository) {
        this.repo = appRepository;
    }

    public Single<List<Series>> getSeriesList() {
        return repo.getSeriesList().subscribeOn(Schedulers.io());
    }

    public Single<Series> getSeries(String seriesId) {
        return repo.getSeries(seriesId).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous lookup by int id; no Single is involved.
     */
    public Episode getEpisode(int idType2) {
        return repo.getEpisode(idType2);
    }

    public String getLanguage() {
        return repo.getLanguage();
    }

    public void update(Episode episode) {
    }

    public void updateEpisode(Episode episode) {
        repo.updateEpisode(episode);
    }

    public void insertEpisode(Episode episode) {
        repo.insertEpisode(episode);
    }

    public void deleteEpisode(Episode episode) {
        repo.deleteEpisode(episode);
    }

    public Single<List<Category>> getSeriesCategoryList() {
        return repo.getSeriesCategoryList().subscribeOn(Schedulers.io());
    }

    public Single<List<Series>> getCategorySeriesList(String categoryId) {
        return repo.getCategorySeriesList(categoryId).subscribeOn(Schedulers.io());
    }

    public Single<List<Season>> getSeriesSeasonList(String seriesId) {
        return repo.getSeriesSeasonList(seriesId).subscribeOn(Schedulers.io());
    }

    public Single<Season> getSeriesSeason(String seriesId, String seasonId) {
        return repo.getSeriesSeason(seriesId, seasonId).subscribeOn(Schedulers.io());
    }

    public Single<List<Episode>> getSeasonEpisodeList(String seriesId, String seasonId) {
        return repo.getSeasonEpisodeList(seriesId, seasonId).subscribeOn(Schedulers.io());
    }

    /**
     * Converts the ids with String.valueOf, so (12, 3) queries with "12" and "3", then reuses the
     * string query.
     */
    public Single<List<Episode>> getSeasonEpisodeList(int seriesId, int seasonId) {
        return repo.getSeasonEpisodeList(String.valueOf(seriesId), String.valueOf(seasonId)).subscribeOn(Schedulers.io());
    }

    public Single<List<Series>> searchSeriesByTitle(String title) {
        return repo.searchSeriesByTitle(title).subscribeOn(Schedulers.io());
    }

    public Single<List<Series>> searchSeriesByTag(String tagId) {
        return repo.searchSeriesByTag(tagId).subscribeOn(Schedulers.io());
    }

    public Single<List<Tag>> getTagList() {
        return repo.getTagList().subscribeOn(Schedulers.io());
    }

    public Single<List<Series>> searchSeriesByDescription(String description) {
        return repo.searchSeriesByDescription(description).subscribeOn(Schedulers.io());
    }

    public List<Series> getAllSeries() {
        return repo.getAllSeries();
    }


    public List<Series> getAllFavoriteSeries() {
        return repo.getAllFavoriteSeries();
    }

    /**
     * Unlike getSeries(String), which returns a Single, this int overload returns the Series
     * straight from the repository on the caller's thread.
     */
    public Series getSeries(int type2) {
        return repo.getSeries(type2);
    }

    public void insert(Series series) {
        repo.insertSeries(series);
    }

    public void update(Series series) {
        repo.updateSeries(series);
    }

    public void favorite(Series series) {
        repo.favoriteSeries(series);
    }

    public void unfavorite(Series series) {
        repo.unfavoriteSeries(series);
    }


    /**
     * Each Subtitle in the emitted list is changed in place, and the same list object is passed
     * on. The subscribeOn at the end makes the subscription, and so the repository request, start
     * on the io scheduler.
     */
    public Single<List<Subtitle>> getSubtitleList(String videoUrl) {
        return repo.getSubtitleList(videoUrl).flatMap(new Function<List<Subtitle>, SingleSource<? extends List<Subtitle>>>() {
            @Override
            public SingleSource<? extends List<Subtitle>> apply(List<Subtitle> subtitles) throws Exception {
                // An empty list skips the loop and is emitted as an empty list.
                for (int i = 0; i < subtitles.size(); i++) {
                    Subtitle subtitle = subtitles.get(i);
                    // setUrl receives both the repository base URL and the subtitle's current URL;
                    // how they are combined is left to Subtitle.
                    subtitles.get(i).setUrl(repo.getBaseUrl(), subtitle.getUrl());
                }
                return Single.just(subtitles);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<Series>> getRecommendedSeries(int genreId, int tagId2, int tagId3, int tagId4) {
        return repo.getRecommendedSeries(genreId, tagId2, tagId3, tagId4).subscribeOn(Schedulers.io());
    }

    public List<Series> getSeriesViewed() {
        return repo.getSeriesViewed();
    }

    /**
     * The int id is sent as text, so 57 becomes "57". No subscribeOn is added here.
     */
    public Single<UpdateEpisodeResponse> updateEpisodeView(int episodeId) {
        return repo.updateEpisodeById(String.valueOf(episodeId));
    }

    public boolean isAutoIntro() {
        return repo.getAutoIntro();
    }

    /**
     * Reuses the stored UUID, or creates and saves one on first use, then checks the stored token
     * against the given episode value.
     */
    public Single<CheckCodeResponse> checkToken(String episode) {
        String uuid;
        if (repo.getUUID() != null) {
            uuid = repo.getUUID();
        } else {
            uuid = UUID.randomUUID().toString();
            repo.setUUID(uuid);
        }
        return repo.checkToken(repo.getToken(), uuid, episode).subscribeOn(Schedulers.io());
    }

    public void setToken(String token) {
        repo.setToken(token);
    }

    public void removeCode() {
        repo.removeActiveCode();
    }
}
