/*
 * Routes the result or error of an RxJava stream to one of many screens, chosen by type, and casts
 * target to the class that branch expects. Each type pairs a fixed target class with a fixed value
 * type. If the constructor arguments do not match the stream, accept fails with a
 * ClassCastException. Branches that receive a Throwable mostly reset loading or favorite UI and
 * show a message. Branches that receive data fill adapters, lists and layout fields on the target.
 */
package app.handlers;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverio.CategoryTabs;
import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.PlayerActivity;
import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.data.service.DataSyncService;
import com.melverio.home.TrendingActivity;
import com.melverio.model.Episode;
import com.melverio.model.FavoriteResponse;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.HomeGroup;
import com.melverio.model.HomePageResponse;
import com.melverio.model.MainBanner;
import com.melverio.model.MainBannerResponse;
import com.melverio.model.Radio;
import com.melverio.model.Series;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.FocusEpisodeRunnable;
import com.melverio.series.EpisodePlayerActivity;
import com.melverio.series.SeriesDetailActivity;

import app.api.AuthRepository;
import com.melverio.series.adapter.EpisodeAdapter;
import app.channel.listener.CategoryListFragment;
import app.channel.listener.ReorderState;
import app.home.ProgressCallback;
import app.home.HomeGroupAdapter;
import app.home.LeanbackHomeFragment;
import com.melverio.movie.MovieSearchFragment;
import app.radio.ui.RadioBrowseFragment;
import app.series.SeriesSearchFragment;
import app.ui.ParentalControl;
import app.ui.ScreenScaler;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Shared RxJava consumer; {@code type} selects which result or error handler runs for {@code target}.
 */
public final class ResponseHandler implements Consumer<Object> {

    /**
     * Values 0 to 17 have their own case. Any other value falls through to the default
     * SeriesSearchFragment branch.
     */
    public final int type;
    /**
     * Stored untyped. Each branch casts it, so it must be the class named by that branch.
     */
    public final Object target;

    public ResponseHandler(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object value) {
        switch (type) {
            case 0: {
                // Series favorite added
                Series series = ((Series) target);
                FavoriteResponse response = (FavoriteResponse) value;
                series.getTitle();
                break;
            }

            case 1: {
                // CategoryTabs
                CategoryTabs.rebuildTabs((CategoryTabs) target, (Throwable) value);
                break;
            }

            case 2: {
                // ClassicHomeActivity
                ClassicHomeActivity activity = ((ClassicHomeActivity) target);
                Throwable throwable = (Throwable) value;
                // Only a short Toast is shown, and the activity's views are left as they were.
                Toast.makeText(activity, R.string.message_category_failure, Toast.LENGTH_SHORT).show();
                break;
            }

            case 3: {
                // ContentGridFragment
                ContentGridFragment fragment = ((ContentGridFragment) target);
                List shows = (List) value;
                shows.size();
                // The spinner is null-checked and hidden before showVideos receives the list.
                if (fragment.loadingSpinner != null) fragment.loadingSpinner.setVisibility(View.GONE);
                fragment.showVideos(shows);
                break;
            }

            case 4: {
                // LegacyContentActivity
                LegacyContentActivity activity = ((LegacyContentActivity) target);
                Throwable throwable = (Throwable) value;
                // Hides the spinner and puts the category-failure text into the empty-message view
                // in its place.
                activity.loadingSpinner.setVisibility(View.GONE);
                throwable.getMessage();
                activity.emptyMessageView.setText(R.string.message_category_failure);
                activity.emptyMessageView.setVisibility(View.VISIBLE);
                break;
            }

            case 5: {
                // OtpVerificationActivity
                OtpVerificationActivity activity = ((OtpVerificationActivity) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                // The error's own message is not shown. The user always sees the generic OTP error
                // string.
                activity.showError(activity.getString(R.string.otp_error_generic));
                break;
            }

            case 6: {
                // PlayerActivity
                PlayerActivity activity = ((PlayerActivity) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                break;
            }

            case 7: {
                // ChannelHomeActivity
                ChannelHomeActivity activity = ((ChannelHomeActivity) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                // The order matters. The flag is cleared first, then the channel is removed from
                // the repository and replaced in the activity's list, and only then is the
                // favorite UI refreshed from the new state.
                activity.currentChannel.setFavorite(false);
                ((AppRepository) activity.repositoryProvider.repository).deleteChannel(activity.currentChannel);
                activity.replaceChannel(activity.currentChannel);
                activity.updateFavoriteUi();
                Toast.makeText(activity, R.string.message_unfavorite_success, Toast.LENGTH_SHORT).show();
                break;
            }

            case 8: {
                // ReorderState
                ReorderState state = ((ReorderState) target);
                ResponseBody responseBody = (ResponseBody) value;
                // The Toast uses the dialog's context. Favorites reload through the callback
                // before the dialog is dismissed.
                Toast.makeText(state.getContext(),
                        R.string.sort_favorites_saved, Toast.LENGTH_SHORT).show();
                ReorderState.Callback callback = state.callback;
                if (callback != null) {
                    // The callback is assumed to be a CategoryListFragment, so any other Callback
                    // implementation fails the cast here.
                    CategoryListFragment favoritesFragment = (CategoryListFragment) callback;
                    favoritesFragment.loadFavorites();
                }
                state.dismiss();
                break;
            }

            case 9: {
                // AuthRepository
                AuthRepository repository = ((AuthRepository) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                break;
            }

            case 10: {
                // DataSyncService
                DataSyncService service = ((DataSyncService) target);
                FavoritesResponse favoritesResponse = (FavoritesResponse) value;
                // Parsing and storing the favorites is left to the service's static handler.
                DataSyncService.handleSeriesFavorites(service, favoritesResponse);
                break;
            }

            case 11: {
                // LeanbackHomeFragment
                LeanbackHomeFragment fragment = ((LeanbackHomeFragment) target);
                // Expects a two-element array, with the banner response at index 0 and the home
                // page response at index 1. Each may be null and is checked on its own.
                Object[] results = (Object[]) value;
                MainBannerResponse mainBannerResponse = (MainBannerResponse) results[0];
                HomePageResponse homePageResponse = (HomePageResponse) results[1];

                // Banners are replaced only when the response and its list are both present.
                // Otherwise the earlier mainBanners stay.
                if (mainBannerResponse != null && mainBannerResponse.getMainBanners() != null) {
                    fragment.mainBanners = mainBannerResponse.getMainBanners();
                    fragment.mainBanners.size();
                    ProgressCallback topRowAdapter = fragment.topRowAdapter;
                    List<MainBanner> banners = fragment.mainBanners;
                    if (banners == null) {
                        banners = new ArrayList<>();
                    }
                    topRowAdapter.banners = banners;
                    topRowAdapter.notifyDataSetChanged();
                    // The first banner's background image becomes the screen background. An empty
                    // list leaves the background unchanged.
                    if (!fragment.mainBanners.isEmpty()) {
                        fragment.loadBackground(fragment.mainBanners.get(0).getBackgroundImage());
                    }
                }

                // True whenever no banners are held, whether the list is null or empty. This
                // covers a null banner response when no earlier banners were stored.
                fragment.isRtlLayout = fragment.mainBanners == null || fragment.mainBanners.isEmpty();
                if (fragment.isRtlLayout) {
                    // With no banners, the top row is hidden and the bottom row is pinned to the
                    // top, below a scaled top margin, filling the rest of the height.
                    if (fragment.topRowRecycler != null)
                        fragment.topRowRecycler.setVisibility(View.GONE);
                    if (fragment.bottomRowRecycler != null) {
                        ScreenScaler scaler = ScreenScaler.getInstance(fragment.requireContext());
                        // The cast requires the bottom row's params to be RowLayoutParams, or it
                        // throws. They are then edited as FrameLayout params.
                        FrameLayout.LayoutParams params =
                                (LeanbackHomeFragment.RowLayoutParams)
                                        fragment.bottomRowRecycler.getLayoutParams();
                        int marginStart = scaler.scaleHeight(640);
                        params.gravity = Gravity.TOP;
                        params.topMargin = marginStart;
                        params.bottomMargin = 0;
                        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        fragment.bottomRowRecycler.setLayoutParams(params);
                    }
                    if (fragment.scrollDownHint != null) fragment.scrollDownHint.setVisibility(View.GONE);
                }

                if (homePageResponse != null && homePageResponse.getData() != null) {
                    fragment.homeGroups = homePageResponse.getData();
                    fragment.homeGroups.size();
                    HomeGroupAdapter bottomRowAdapter = fragment.bottomRowAdapter;
                    List<HomeGroup> groups = fragment.homeGroups;
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    bottomRowAdapter.groups = groups;
                    bottomRowAdapter.notifyDataSetChanged();
                    // The hint shows only when there are groups and banners exist. Three groups
                    // with banners show it, while three groups without banners hide it.
                    fragment.setScrollHintVisible(!fragment.homeGroups.isEmpty() && !fragment.isRtlLayout);
                } else {
                    // A missing page response or data list always hides the hint, even when
                    // banners are present.
                    fragment.setScrollHintVisible(false);
                }

                if (fragment.topRowRecycler != null) {
                    // Posting runs the scroll after the current UI-thread work, so position 0
                    // applies after the banner update.
                    fragment.topRowRecycler.post(() -> fragment.topRowRecycler.scrollToPosition(0));
                }
                break;
            }

            case 12: {
                // TrendingActivity
                TrendingActivity activity = ((TrendingActivity) target);
                Throwable throwable = (Throwable) value;
                // The overlay and grid are hidden and the empty text is shown, so the user sees an
                // empty state rather than stale items.
                activity.loadingOverlay.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
                activity.trendingGrid.setVisibility(View.GONE);
                throwable.getMessage();
                Toast.makeText(activity, R.string.error_loading_trending, Toast.LENGTH_SHORT).show();
                break;
            }

            case 13: {
                // MovieDetailActivity
                MovieDetailActivity activity = ((MovieDetailActivity) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                // The icon is reset from the movie's stored flag, which undoes any change shown
                // while the request was pending.
                activity.updateFavoriteIcon(activity.movie.isFavorite());
                break;
            }

            case 14: {
                // RowsFragment (the movie search's MovieSearchFragment)
                Fragment fragment = ((MovieSearchFragment) target);
                Throwable throwable = (Throwable) value;
                // Uses getActivity, so the Toast needs the fragment to still be attached to get a
                // context.
                Toast.makeText(fragment.getActivity(), R.string.message_movies_failure, Toast.LENGTH_SHORT).show();
                break;
            }

            case 15: {
                // RadioBrowseFragment
                RadioBrowseFragment fragment = ((RadioBrowseFragment) target);
                java.util.List<Radio> radios = (java.util.List<Radio>) value;
                // The spinner is null-checked, like the message view below.
                if (fragment.loadingSpinner != null) fragment.loadingSpinner.setVisibility(View.GONE);
                // Both lists are cleared before refilling, so a null or empty result leaves no
                // stale stations.
                fragment.rowsAdapter.clear();
                fragment.stations.clear();

                // A null or empty list shows the radio_empty string instead, and it is brought to
                // the front so the grid cannot cover it.
                if (radios != null && !radios.isEmpty()) {
                    fragment.stations.addAll(radios);
                    for (Radio radio : radios) {
                        fragment.rowsAdapter.add(radio);
                    }
                    radios.size();
                    if (fragment.messageView != null) fragment.messageView.setVisibility(View.GONE);
                } else {
                    String emptyMessage = fragment.getString(R.string.radio_empty);
                    if (fragment.messageView != null) {
                        fragment.messageView.setText(emptyMessage);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.bringToFront();
                    }
                }
                break;
            }

            case 16: {
                // EpisodePlayerActivity
                EpisodePlayerActivity activity = ((EpisodePlayerActivity) target);
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                break;
            }

            case 17: {
                // SeriesDetailActivity
                SeriesDetailActivity activity = ((SeriesDetailActivity) target);
                java.util.List<Episode> episodes = (java.util.List<Episode>) value;

                // Merges the server's episodes with local progress. The list must not be null, or
                // the loop throws.
                for (Episode episode : episodes) {
                    Episode existing = activity.repository.getEpisode(episode.getId());
                    if (existing != null) {
                        // Takes the larger of the server and local values. For example, a server
                        // watch time of 90 s becomes 90000 ms, and with 120000 ms stored locally,
                        // durationViewed is 120000 and watchTime is 120.
                        long watchedMs = Math.max(episode.getWatchTime() * 1000L, existing.getDurationViewed());
                        int percentage = Math.max(episode.getPercentage(), existing.getPercentage());
                        episode.setDurationViewed(watchedMs);
                        episode.setWatchTime(watchedMs / 1000L);
                        episode.setPercentage(percentage);
                        // The ended flag always comes from the local record, not from the server.
                        episode.setEnded(existing.isEnded());
                        if (percentage > 0) {
                            episode.getTitle();
                        }
                    } else if (episode.getWatchTime() > 0) {
                        episode.setDurationViewed(episode.getWatchTime() * 1000L);
                    }
                }

                // The adapter is created and attached only once. Later loads swap its list and
                // notify it.
                if (activity.episodeAdapter == null) {
                    activity.episodeAdapter = new EpisodeAdapter(activity, episodes, activity.repository, activity.episodesContainer);
                    activity.episodesRecycler.setAdapter(activity.episodeAdapter);
                } else {
                    activity.episodeAdapter.episodes = episodes;
                    activity.episodeAdapter.notifyDataSetChanged();
                }

                // After a season switch, the pending index is played only if it is in range. Index
                // 3 with 2 episodes is skipped. Clearing seasonLoading here also stops the
                // first-episode focus below from running.
                if (activity.seasonChanging) {
                    activity.seasonChanging = false;
                    if (activity.pendingEpisodeIndex >= 0 && activity.pendingEpisodeIndex < episodes.size()) {
                        activity.playEpisode(episodes.get(activity.pendingEpisodeIndex), activity.pendingEpisodeIndex);
                    }
                    activity.seasonLoading = false;
                }

                // On a plain season load, the first episode becomes current. The focus runnable is
                // posted only when the recycler and adapter exist and the adapter has items.
                if (activity.seasonLoading && !episodes.isEmpty()) {
                    activity.seasonLoading = false;
                    activity.currentEpisode = episodes.get(0);
                    activity.episodePosition = 0;
                    if (activity.episodesRecycler != null && activity.episodeAdapter != null
                            && activity.episodeAdapter.getItemCount() > 0) {
                        activity.episodesRecycler.post(new FocusEpisodeRunnable(activity));
                    }
                }
                break;
            }

            default: {
                // SeriesSearchFragment
                SeriesSearchFragment fragment = ((SeriesSearchFragment) target);
                // The full list is kept on the fragment, while the adapter may receive a filtered
                // subset.
                fragment.seriesList = (java.util.List<Series>) value;
                fragment.adapter.clear();
                for (int i = 0; i < fragment.seriesList.size(); i++) {
                    // When content hiding is on, a series is added only if its rating is absent
                    // from RESTRICTED_RATINGS.
                    if (fragment.helper.isHideContent()) {
                        String rating = fragment.seriesList.get(i).getContentRating();
                        if (!Arrays.asList(ParentalControl.RESTRICTED_RATINGS).contains(rating)) {
                            fragment.adapter.add(fragment.seriesList.get(i));
                        }
                    } else {
                        fragment.adapter.add(fragment.seriesList.get(i));
                    }
                }
                // The adapter is set again after refilling, so the fragment shows the new rows.
                fragment.setAdapter(fragment.adapter);
                break;
            }

        }
    }
}
