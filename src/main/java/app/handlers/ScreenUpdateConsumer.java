/*
 * Applies one RxJava result to one of eight screen owners, picked by kind. The owner and the
 * incoming object are cast to the types each branch expects, so a mismatched pair throws a
 * ClassCastException. Kinds 0 and 1 rebuild category tab rows, 2 handles an OTP send response, and
 * 3 and the default branch handle errors. Kind 4 fills the trending grid, 5 applies a Boolean to a
 * movie's favourite state, and 6 passes a movie list to the search fragment. Each branch returns
 * after its own work, so exactly one runs per call.
 */
package app.handlers;

import android.content.Context;
import android.support.v4.media.h_2;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import app.ui.ChannelPoller;

import com.google.android.exoplayer2.offline.DispatchRunnable;
import com.melverio.CategoryTabs;
import com.melverio.LegacyContentActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.home.TrendingActivity;
import com.melverio.model.Category;
import com.melverio.model.SendOtpResponse;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.movie.MovieSearchFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class ScreenUpdateConsumer implements Consumer {
    public final int kind;
    public final Object owner;

    public ScreenUpdateConsumer(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CategoryTabs categoryTabs = (CategoryTabs)this.owner;
                List list = (List)obj;
                // Tabs are rebuilt from scratch for each result: old tabs are removed, then the
                // three fixed tabs are added, with true passed only for recently_added.
                categoryTabs.removeTabs();
                Context context = categoryTabs.activity;
                categoryTabs.addTab("recently_added", context.getString(R.string.recently_added), true);
                categoryTabs.addTab("recently_viewed", context.getString(R.string.recently_viewed), false);
                categoryTabs.addTab("favorites", context.getString(R.string.favorites), false);
                // Each category tab is keyed by the category id as a string. The name comes from
                // getName only when the repository language equals "en"; otherwise getNameAr is
                // used with no fallback, unlike kind 1.
                for (Category cat : (List<Category>) list) {
                    String name = categoryTabs.movieRepository.getLanguage().equals("en") ? cat.getName() : cat.getNameAr();
                    categoryTabs.addTab(String.valueOf(cat.getId()), name, false);
                }
                // Focus links are recomputed once every tab exists. The row then scrolls to the
                // selected tab and recently_added is shown, so the screen opens on that tab.
                categoryTabs.updateTabFocusLinks();
                categoryTabs.scrollToSelected();
                categoryTabs.showCategory("recently_added", context.getString(R.string.recently_added));
                return;
            case 1:
                LegacyContentActivity legacyContentActivity = (LegacyContentActivity)this.owner;
                List list2 = (List)obj;
                // Kind 1 builds the same tab row by hand. The container and categoryViews are
                // cleared and refilled together, so the list follows the container's order with
                // recently_added at index 0.
                legacyContentActivity.loadingSpinner.setVisibility(View.GONE);
                legacyContentActivity.categoryTabsContainer.removeAllViews();
                ArrayList tabViews = legacyContentActivity.categoryViews;
                tabViews.clear();
                String recentlyAddedTitle = legacyContentActivity.getString(R.string.recently_added);
                TextView categorytabscreatecategorytab = legacyContentActivity.createCategoryTab(recentlyAddedTitle, "recently_added");
                legacyContentActivity.categoryTabsContainer.addView(categorytabscreatecategorytab);
                tabViews.add(categorytabscreatecategorytab);
                String string3 = legacyContentActivity.getString(R.string.recently_viewed);
                TextView view2 = legacyContentActivity.createCategoryTab(string3, "recently_viewed");
                legacyContentActivity.categoryTabsContainer.addView(view2);
                tabViews.add(view2);
                String string4 = legacyContentActivity.getString(R.string.favorites);
                TextView view3 = legacyContentActivity.createCategoryTab(string4, "favorites");
                legacyContentActivity.categoryTabsContainer.addView(view3);
                tabViews.add(view3);
                // A null category list still leaves the three fixed tabs in place.
                if (list2 != null) {
                    for (Category cat : (List<Category>) list2) {
                        String idString = String.valueOf(cat.getId());
                        // Arabic name when available, otherwise the default name
                        String namearCat;
                        if (!legacyContentActivity.isArabic || (namearCat = cat.getNameAr()) == null || namearCat.isEmpty()) {
                            namearCat = cat.getName();
                        }
                        TextView view45 = legacyContentActivity.createCategoryTab(namearCat, idString);
                        legacyContentActivity.categoryTabsContainer.addView(view45);
                        tabViews.add(view45);
                    }
                }
                // tabViews holds at least the three fixed tabs here, so the first tab is selected
                // with false. A DispatchRunnable with code 4 is posted to that tab, so it runs
                // after this callback.
                if (!tabViews.isEmpty()) {
                    legacyContentActivity.selectCategory((TextView)tabViews.get(0), "recently_added", recentlyAddedTitle, false);
                    ((TextView)tabViews.get(0)).post(new DispatchRunnable(legacyContentActivity, 4));
                }
                return;
            case 2:
                OtpVerificationActivity otpVerificationActivity = (OtpVerificationActivity)this.owner;
                SendOtpResponse response = (SendOtpResponse)obj;
                h_2.g(response);
                // On success the user sees only a short toast.
                if (response.isStatus()) {
                    Toast.makeText(otpVerificationActivity, R.string.otp_sent_success, Toast.LENGTH_SHORT).show();
                } else {
                    String message = response.getMessage();
                    if (message == null) {
                        message = otpVerificationActivity.getString(R.string.otp_error_generic);
                    }
                    otpVerificationActivity.showError(message);
                    otpVerificationActivity.showMaxAttemptsDialog();
                }
                return;
            case 3:
                ChannelPlayerActivityNew channelPlayerActivityNew = (ChannelPlayerActivityNew)this.owner;
                Throwable th = (Throwable)obj;
                th.getMessage();
                // Kind 3 only shows the error_removing_favorite toast; the player state is not
                // changed.
                Toast.makeText(channelPlayerActivityNew, R.string.error_removing_favorite, Toast.LENGTH_SHORT).show();
                return;
            case 4:
                TrendingActivity trendingActivity = (TrendingActivity)this.owner;
                List list3 = (List)obj;
                trendingActivity.loadingOverlay.setVisibility(View.GONE);
                if (list3 != null && !list3.isEmpty()) {
                    // items becomes a copy of the result before applyFilter runs, so later changes
                    // to the incoming list don't reach it. Focus on allTab is posted, so it runs
                    // after this callback returns.
                    trendingActivity.items = new ArrayList(list3);
                    trendingActivity.applyFilter();
                    trendingActivity.allTab.post(() -> trendingActivity.allTab.requestFocus());
                    list3.size();
                } else {
                    // A null or empty result clears items, shows emptyText and
                    // hides the grid.
                    trendingActivity.items.clear();
                    trendingActivity.emptyText.setVisibility(View.VISIBLE);
                    trendingActivity.trendingGrid.setVisibility(View.GONE);
                }
                return;
            case 5:
                MovieDetailActivity movieDetailActivity = (MovieDetailActivity)this.owner;
                Boolean bool = (Boolean)obj;
                h_2.g(bool);
                movieDetailActivity.movie.getTitle();
                // The same Boolean goes to the icon first and then to the movie model, so both
                // show the same state.
                movieDetailActivity.updateFavoriteIcon(bool);
                movieDetailActivity.movie.setIsFavorite(bool);
                return;
            case 6:
                // RowsFragment of the movie search is MovieSearchFragment, which shows the list
                // itself (rating filter, then the grid adapter).
                ((MovieSearchFragment) this.owner).setMovieList((List) obj);
                return;
            default:
                ChannelPoller channelPoller = (ChannelPoller)this.owner;
                Throwable ProblemHttpException = (Throwable)obj;
                // Only an HttpException with code 409 changes the poller. Other codes and non-HTTP
                // errors reach the last line and leave running, the handler and the callback
                // untouched.
                if (ProblemHttpException instanceof HttpException) {
                    HttpException httpException = (HttpException) ProblemHttpException;
                    // On HTTP 409, stop polling and notify the callback
                    if (httpException.code() == 409) {
                        try {
                            // The error body is read inside its own try block, so a failure while
                            // reading it cannot skip the shutdown below.
                            ResponseBody responseBody2 = httpException.response().errorBody();
                            if (responseBody2 != null) {
                                responseBody2.string();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        try {
                            // running is cleared first. pollTask is removed only when both handler
                            // and pollTask are set, and the callback fires only if it is non-null.
                            // Any exception in this block is caught here.
                            channelPoller.running = false;
                            if (channelPoller.handler != null && channelPoller.pollTask != null) {
                                channelPoller.handler.removeCallbacks(channelPoller.pollTask);
                            }
                            if (channelPoller.callback != null) {
                                channelPoller.callback.onTick();
                            }
                        } catch (Exception localException2) {
                            localException2.getMessage();
                        }
                        return;
                    }
                }
                ProblemHttpException.getMessage();
                return;
        }
    }
}
