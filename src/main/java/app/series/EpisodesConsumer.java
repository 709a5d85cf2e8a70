package app.series;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.series.adapter.SeasonAdapter;

import com.melverio.R;
import com.melverio.model.Episode;
import com.melverio.model.Season;
import com.melverio.series.SeriesDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;

/**
 * Mode 0 picks the episode for the continue watching button from the episodes per season;
 * mode 1 shows the season list and loads the first season; any other mode reports a failed load.
 */
public final class EpisodesConsumer implements Consumer<Object> {
    public final int mode;
    public final SeriesDetailActivity activity;
    @Override public void accept(Object result) {
        switch (mode) {
            case 0: {
                // Store episodes per season from API response
                activity.episodesBySeason = (List<List<Episode>>) result;

                // Reset pending indices
                activity.pendingSeasonIndex = -1;
                activity.pendingEpisodeIndex = -1;
                activity.resumeOffset = 0;

                // Find the most recently watched episode
                int mostRecentSeason = -1;
                int mostRecentEpisode = -1;
                int mostRecentProgress = 0;

                for (int s0 = 0; s0 < activity.episodesBySeason.size(); s0++) {
                    List<Episode> episodes = activity.episodesBySeason.get(s0);
                    for (int e0 = 0; e0 < episodes.size(); e0++) {
                        Episode episode = episodes.get(e0);

                        // Check percentage from API first
                        int progress = episode.getPercentage();

                        // Also check locally stored progress
                        Episode localEpisode = activity.repository.getEpisode(episode.getId());
                        if (localEpisode != null) {
                            // Use the higher of the API and local progress
                            int localProgress = localEpisode.getPercentage();
                            // Progress is a percentage. The local value wins only when it is
                            // higher, so a stale local zero never hides progress reported by the
                            // API.
                            progress = Math.max(episode.getPercentage(), localProgress);
                        }

                        // Remember the last episode in order that has any progress
                        if (progress > 0) {
                            mostRecentSeason = s0;
                            mostRecentEpisode = e0;
                            mostRecentProgress = progress;
                        }
                    }
                }

                // Determine which episode to show in continue watching
                if (mostRecentSeason == -1) {
                    // No progress found - start with first episode
                    activity.pendingSeasonIndex = 0;
                    activity.pendingEpisodeIndex = 0;
                    activity.resumeOffset = 0;
                } else if (mostRecentProgress >= 90) {
                    // Episode is complete (90%+) - move to next episode
                    int nextSeason = mostRecentSeason;
                    int nextEpisode = mostRecentEpisode + 1;

                    // Check if there's a next episode in the same season
                    if (nextEpisode >= activity.episodesBySeason.get(nextSeason).size()) {
                        nextSeason++;
                        nextEpisode = 0;
                    }

                    // Check if next episode exists
                    if (nextSeason < activity.episodesBySeason.size() && nextEpisode < activity.episodesBySeason.get(nextSeason).size()) {
                        activity.pendingSeasonIndex = nextSeason;
                        activity.pendingEpisodeIndex = nextEpisode;
                        activity.resumeOffset = 0;
                    } else {
                        // No more episodes - show completion state
                        activity.pendingSeasonIndex = 0;
                        activity.pendingEpisodeIndex = 0;
                        // resumeOffset meanings: -1 means finished, 0 means start an episode
                        // fresh, and a positive value is the percent shown on the progress bar.
                        activity.resumeOffset = -1; // Special marker for completed
                    }
                } else {
                    // Episode is in progress - continue from where left off
                    activity.pendingSeasonIndex = mostRecentSeason;
                    activity.pendingEpisodeIndex = mostRecentEpisode;
                    activity.resumeOffset = mostRecentProgress;
                }

                // Update the continue watching UI
                if (activity.pendingSeasonIndex >= 0 && activity.seasons != null && activity.episodesBySeason != null) {
                    String seasonNum = activity.seasons.get(activity.pendingSeasonIndex).getNumber();
                    int episodeNum = activity.pendingEpisodeIndex + 1; // 1-indexed for display
                    // Locale.ENGLISH keeps the episode number in Western digits. The format takes
                    // the season number as text, then the episode number.
                    String subtitle = String.format(Locale.ENGLISH, activity.getString(R.string.cw_subtitle_season_episode), seasonNum, episodeNum);

                    if (activity.resumeOffset == -1) {
                        // Series finished - show rewatch option
                        activity.continueWatchingButton.setText(activity.getString(R.string.cw_rewatch));
                        activity.continueWatchingSubtitle.setText(subtitle);
                        activity.continueWatchingSubtitle.setVisibility(View.VISIBLE);
                        activity.continueWatchingProgress.setVisibility(View.GONE);
                        // Reset to start from first episode
                        activity.pendingSeasonIndex = 0;
                        activity.pendingEpisodeIndex = 0;
                    } else if (activity.resumeOffset == 0) {
                        // Starting new episode
                        if (activity.pendingSeasonIndex == 0 && activity.pendingEpisodeIndex == 0) {
                            // First episode of first season
                            activity.continueWatchingButton.setText(activity.getString(R.string.cw_start));
                            activity.continueWatchingSubtitle.setText(subtitle);
                            activity.continueWatchingSubtitle.setVisibility(View.VISIBLE);
                        } else {
                            // Continuing after completed episode
                            activity.continueWatchingButton.setText(activity.getString(R.string.cw_watch));
                            activity.continueWatchingSubtitle.setText(subtitle);
                            activity.continueWatchingSubtitle.setVisibility(View.VISIBLE);
                        }
                        activity.continueWatchingProgress.setVisibility(View.GONE);
                    } else {
                        // Resume in-progress episode
                        activity.continueWatchingButton.setText(activity.getString(R.string.cw_continue));
                        activity.continueWatchingSubtitle.setText(subtitle);
                        activity.continueWatchingSubtitle.setVisibility(View.VISIBLE);
                        activity.continueWatchingProgress.setVisibility(View.VISIBLE);
                        activity.continueWatchingProgress.setMax(100);
                        activity.continueWatchingProgress.setProgress(activity.resumeOffset);
                    }
                    activity.continueWatchingContainer.setVisibility(View.VISIBLE);

                    // If requested, focus the Continue Watching button now that it's visible
                    if (activity.focusOnResume) {
                        activity.focusOnResume = false;
                        activity.continueWatchingContainer.requestFocus();
                    }
                } else {
                    activity.continueWatchingContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                // Season list arrived: select the first season and load its episodes
                List<Season> seasons = (List<Season>) result;
                activity.seasons = seasons;
                RecyclerView.Adapter adapter = activity.seasonAdapter;
                if (adapter == null) {
                    // The first season is marked selected only when the adapter is first created.
                    if (!seasons.isEmpty()) {
                        activity.seasons.get(0).setSelected(true);
                    }
                    SeasonAdapter seasonAdapter = new SeasonAdapter(activity, activity.seasons, activity.seasonsContainer);
                    activity.seasonAdapter = seasonAdapter;
                    activity.seasonsRecycler.setAdapter(seasonAdapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // With no seasons, neither episodes nor continue watching are loaded.
                if (activity.seasons.size() != 0) {
                    activity.loadSeasonEpisodes(activity.seasons.get(0).getId());
                    activity.loadAllSeasonEpisodes();
                }
                return;
            }
            // Any mode other than 0 or 1 only reports a failure.
            default: {
                Toast.makeText(activity, "Failed to load episodes", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    public EpisodesConsumer(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
