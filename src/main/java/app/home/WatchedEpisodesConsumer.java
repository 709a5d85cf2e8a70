/*
 * Handles one page of recently watched episodes from the API. Each episode's series becomes a
 * ContinueItem of type 2, added to the activity's episodeItems and allItems, unless the series is
 * already in seenIds. If more pages exist, it asks the activity for the next page and returns with
 * the flags untouched. Otherwise, or when the response or its data is null, it clears
 * episodesRequested, sets moviesLoaded and calls showWhenReady.
 */
package app.home;

import com.melverio.data.service.ApiSyncRequest;
import com.melverio.home.ContinueWatchingActivity;
import com.melverio.model.RecentlyWatchedEpisode;

import io.reactivex.functions.Consumer;

/**
 * Success path of loading recently watched episodes.
 */
public final class WatchedEpisodesConsumer implements Consumer {
    public final ContinueWatchingActivity activity;
    /**
     * This is the page number of this response; the next request asks for page + 1.
     */
    public final int page;

    public WatchedEpisodesConsumer(ContinueWatchingActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void accept(Object obj) {
        ApiSyncRequest.RecentlyWatchedEpisodesResponse response = (ApiSyncRequest.RecentlyWatchedEpisodesResponse) obj;
        if (response != null && response.getData() != null) {
            for (RecentlyWatchedEpisode item : response.getData()) {
                // Entries with no episode, or an episode with no series, are skipped.
                if (item.getEpisode() != null && item.getEpisode().getSeries() != null) {
                    RecentlyWatchedEpisode.SeriesInfo series = item.getEpisode().getSeries();
                    // seenIds lives on the activity, so a series is added once across this page
                    // and earlier ones. For example, episodes of series 7, 7 and 9 add two items.
                    if (!activity.seenIds.contains(series.getId())) {
                        activity.seenIds.add(series.getId());
                        String updatedAt = item.getUpdatedAt();
                        ContinueItem continueItem = new ContinueItem();
                        continueItem.type = 2;
                        continueItem.id = series.getId();
                        continueItem.title = series.getTitle();
                        continueItem.posterImage = series.getPosterImage();
                        continueItem.rating = series.getRating();
                        // Series rows carry no progress value, so percentage is always 0.
                        continueItem.percentage = 0;
                        continueItem.updatedAt = updatedAt;
                        activity.episodeItems.add(continueItem);
                        activity.allItems.add(continueItem);
                    }
                }
            }
            activity.episodeItems.size();
            // Returning here means showWhenReady runs only after the last page, or after a null
            // response.
            if (response.hasMorePages()) {
                activity.loadEpisodes(page + 1);
                return;
            }
        }
        activity.episodesRequested = false;
        activity.moviesLoaded = true;
        activity.showWhenReady();
    }
}
