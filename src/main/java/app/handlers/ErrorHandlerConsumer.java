/*
 * Consumer that handles many unrelated results. The int mode chosen at construction decides both
 * what the Object target is cast to and what the received value is cast to. Most modes handle an
 * error Throwable by updating the target's views, flags or a toast or dialog. Mode 1 fills the
 * home banner grid, and mode 7 hands favorites to DataSyncService. The default mode parses a
 * polling response body and can stop the ChannelPoller by clearing its running flag and removing
 * its pending poll task.
 */
package app.handlers;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.data.service.DataSyncService;
import com.melverio.model.Banner;
import com.melverio.model.FavoriteResponse;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.HomeGroup;
import com.melverio.model.HomePageResponse;
import com.melverio.model.Movie;
import com.melverio.series.SeriesSearchActivity;

import app.api.AuthRepository;
import app.channel.listener.CategoryListFragment;
import app.settings.ChangePinFragment;
import app.settings.SettingsFragment;
import app.ui.AlertDialogFactory;
import app.ui.ChannelPoller;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ErrorHandlerConsumer implements Consumer {
    public final Object target;
    public final int mode;

    public ErrorHandlerConsumer(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                Movie movie = (Movie) target;
                FavoriteResponse fav = (FavoriteResponse) value;
                // Mode 0 only reads the movie title, and the FavoriteResponse is not used.
                movie.getTitle();
                break;
            }
            case 1: {
                ClassicHomeActivity activity = (ClassicHomeActivity) target;
                HomePageResponse homeResponse = (HomePageResponse) value;
                // The banner progress is hidden before the null and empty checks, so it disappears
                // even when the response brings no groups.
                activity.bannerProgress.setVisibility(View.GONE);

                if (homeResponse != null && homeResponse.getData() != null && !homeResponse.getData().isEmpty()) {
                    List<HomeGroup> groups = homeResponse.getData();
                    // The adapter's group list is replaced outright rather than merged, and
                    // notifyDataSetChanged redraws the whole grid.
                    activity.bannerAdapter.groups = groups; activity.bannerAdapter.notifyDataSetChanged();
                    groups.size();

                    // Load initial background image from first banner
                    for (HomeGroup group : groups) {
                        // This takes the first group with a non-empty banner list. For example,
                        // with groups [g0 with no banners, g1 with banners [b0, b1]], the
                        // background crossfades to b0's poster.
                        if (group != null && group.getBanners() != null && !group.getBanners().isEmpty()) {
                            Banner firstBanner = group.getBanners().get(0);
                            if (firstBanner != null) {
                                activity.crossfadeBackground(firstBanner.getPosterImage());
                                activity.backgroundImage.setAlpha(1f);
                            }
                            // The loop stops at the first group that has banners even when its
                            // first banner is null, so later groups are never checked for a
                            // background.
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                LegacyContentActivity activity = (LegacyContentActivity) target;
                Throwable error = (Throwable) value;
                activity.loadingSpinner.setVisibility(View.GONE);
                error.getMessage();
                // On failure the spinner is hidden and the category-failure text replaces the
                // content area.
                activity.emptyMessageView.setText(R.string.message_category_failure);
                activity.emptyMessageView.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                Throwable error = (Throwable) value;
                Toast.makeText(activity, "Error loading channel", Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                CategoryListFragment fragment = (CategoryListFragment) target;
                Throwable error = (Throwable) value;
                error.getMessage();
                // On a favorites error the list is emptied and still marked as loaded, so the
                // fragment shows the empty-favorites state instead of waiting. The adapter is
                // refreshed only if it has been created.
                fragment.favoriteChannels.clear();
                fragment.favoritesLoaded = true;
                if (fragment.favoriteAdapter != null) {
                    fragment.favoriteAdapter.notifyDataSetChanged();
                }
                fragment.updateFavoritesVisibility();
                break;
            }
            case 5: {
                AppRepository handler = (AppRepository) target;
                Throwable error = (Throwable) value;
                error.getMessage();
                break;
            }
            case 6: {
                AuthRepository repository = (AuthRepository) target;
                Throwable error = (Throwable) value;
                error.getMessage();
                break;
            }
            case 7: {
                // Mode 7 hands the favorites response to DataSyncService's static handler together
                // with the service instance.
                DataSyncService.handleMovieFavorites((DataSyncService) target, (FavoritesResponse) value);
                break;
            }
            case 8: {
                SeriesSearchActivity activity = (SeriesSearchActivity) target;
                Throwable error = (Throwable) value;
                Toast.makeText(activity, R.string.message_tags_failure, Toast.LENGTH_SHORT).show();
                break;
            }
            case 9: {
                ChangePinFragment fragment = (ChangePinFragment) target;
                Throwable error = (Throwable) value;
                error.getMessage();
                // The dialog uses the fragment's host activity as its context.
                AlertDialogFactory.create(fragment.getActivity(), "Error", "Failed to save PIN. Please try again.").show();
                break;
            }
            case 10: {
                SettingsFragment fragment = (SettingsFragment) target;
                Throwable error = (Throwable) value;
                error.getMessage();
                Toast.makeText(fragment.getContext(), "Failed to save PIN. Please try again.", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                ChannelPoller poller = (ChannelPoller) target;
                ResponseBody body = (ResponseBody) value;
                try {
                    // string() reads the whole body, so this body cannot be read again afterwards.
                    String responseBody = body.string();
                    JSONObject response = new JSONObject(responseBody);

                    // Missing keys fall back to defaults: status true, fingerprint false and
                    // blocked false. A response that has none of these keys therefore triggers no
                    // action.
                    boolean refresh = response.optBoolean("status", true);
                    boolean fpEnabled = response.optBoolean("fingerprint", false);
                    boolean blocked = response.optBoolean("blocked", false);

                    // Trigger fingerprint collection if enabled
                    if (fpEnabled) {
                        ChannelPoller.PollListener listener = poller.callback;
                        if (listener != null) {
                            listener.onStart2();
                        }
                    }

                    // Handle blocked response
                    if (blocked && poller.callback != null) {
                        // Stop polling immediately
                        poller.running = false;
                        Handler handler = poller.handler;
                        if (handler != null) {
                            Runnable task = poller.pollTask;
                            if (task != null) {
                                handler.removeCallbacks(task);
                            }
                        }
                        poller.callback.onRefreshed();
                        // This break leaves the switch, so a blocked response skips the message
                        // check below.
                        break;
                    }

                    // Check for "Watching somewhere else" message
                    if (!refresh) {
                        // The message may come as a JSON array, whose first element is used, or as
                        // a plain string. If reading the array throws, the code falls back to the
                        // string form, and a missing message becomes an empty string that matches
                        // nothing.
                        String message = "";
                        try {
                            JSONArray messages = response.optJSONArray("message");
                            if (messages != null && messages.length() > 0) {
                                message = messages.getString(0);
                            } else {
                                message = response.optString("message", "");
                            }
                        } catch (Exception e) {
                            message = response.optString("message", "");
                        }

                        // The match ignores case and accepts either phrase. For example, "You are
                        // WATCHING ELSEWHERE" stops polling and calls onTick.
                        if (message.toLowerCase().contains("watching somewhere else") ||
                            message.toLowerCase().contains("watching elsewhere")) {
                            try {
                                // Stop polling immediately
                                poller.running = false;
                                Handler handler = poller.handler;
                                if (handler != null) {
                                    Runnable task = poller.pollTask;
                                    if (task != null) {
                                        handler.removeCallbacks(task);
                                    }
                                }

                                ChannelPoller.PollListener listener = poller.callback;
                                if (listener != null) {
                                    listener.onTick();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A body that cannot be read or is not valid JSON is swallowed here and leaves
                    // the poller running.
                    e.getMessage();
                }
                break;
            }
        }
    }
}
