/*
 * Handles RxJava Consumer callbacks for several screens in one class. The constructor stores a
 * target object and a case number, and accept casts both the target and the emitted value to the
 * types that case expects. Success cases rebuild UI from results, such as category tabs, a tag
 * spinner or a favorited channel. Error cases dismiss dialogs and show toasts or inline messages.
 * The case number must match the target's runtime type, or the first cast throws
 * ClassCastException. Any number outside 0 to 8 falls to the default branch, which treats the
 * target as a series search screen and the value as a tag list.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.series.TagSpinnerListener;

import com.melverio.CategoryTabs;
import com.melverio.LegacyContentActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.home.TagsActivity;
import com.melverio.model.Category;
import com.melverio.model.KidsResponse;
import com.melverio.model.Movie;
import com.melverio.model.Tag;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.movie.MovieSearchActivity;
import com.melverio.series.SeriesSearchActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.HttpException;

public final class ActivityResultConsumer implements Consumer {
    /**
     * Picks the branch in accept and is fixed at construction, so one instance always runs the
     * same branch.
     */
    public final int caseId;
    /**
     * Object the chosen branch acts on; its runtime type must be the one that branch casts to.
     */
    public final Object target;

    public ActivityResultConsumer(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Loop index for the default branch's tag loop; it starts at zero so every tag is copied.
        int i = 0;
        switch (this.caseId) {
            case 0:
                ((Movie) this.target).getTitle();
                return;
            case 1:
                // Error path that hands both the tabs instance and the Throwable to CategoryTabs.
                CategoryTabs.rebuildTabs((CategoryTabs) this.target, (Throwable) obj);
                return;
            case 2:
                LegacyContentActivity legacyContentActivity = (LegacyContentActivity) this.target;
                List list = (List) obj;
                // GONE, so the loading view gives up its space once categories arrive.
                legacyContentActivity.loadingSpinner.setVisibility(View.GONE);
                // Clears the container and the categoryViews list together, so a repeated load
                // adds no duplicate tabs and both keep the same order.
                legacyContentActivity.categoryTabsContainer.removeAllViews();
                legacyContentActivity.categoryViews.clear();
                // The label is kept in a variable because selectCategory below needs it as the
                // title of the first tab.
                String string = legacyContentActivity.getString(R.string.recently_added);
                // Three fixed tabs always come first, in this order, keyed by literal strings
                // instead of category ids; server categories are appended after them.
                TextView recentlyAddedTab = legacyContentActivity.createCategoryTab(string, "recently_added");
                legacyContentActivity.categoryTabsContainer.addView(recentlyAddedTab);
                legacyContentActivity.categoryViews.add(recentlyAddedTab);
                TextView recentlyViewedTab = legacyContentActivity.createCategoryTab(legacyContentActivity.getString(R.string.recently_viewed), "recently_viewed");
                legacyContentActivity.categoryTabsContainer.addView(recentlyViewedTab);
                legacyContentActivity.categoryViews.add(recentlyViewedTab);
                TextView favoritesTab = legacyContentActivity.createCategoryTab(legacyContentActivity.getString(R.string.favorites), "favorites");
                legacyContentActivity.categoryTabsContainer.addView(favoritesTab);
                legacyContentActivity.categoryViews.add(favoritesTab);
                // A null list still leaves the three fixed tabs in place.
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Category category = (Category) it.next();
                        // The numeric category id becomes the tab key as a string, e.g. id 12
                        // gives the key "12".
                        String valueOf = String.valueOf(category.getId());
                        String nameAr;
                        // Falls back to the default name when no Arabic name should or can be shown
                        if (!legacyContentActivity.isArabic || (nameAr = category.getNameAr()) == null || nameAr.isEmpty()) {
                            nameAr = category.getName();
                        }
                        TextView categoryTab = legacyContentActivity.createCategoryTab(nameAr, valueOf);
                        legacyContentActivity.categoryTabsContainer.addView(categoryTab);
                        legacyContentActivity.categoryViews.add(categoryTab);
                    }
                }
                // At this point categoryViews always holds at least the three fixed tabs, so index
                // 0 is the recently added tab, selected with its literal key and saved label.
                if (!legacyContentActivity.categoryViews.isEmpty()) {
                    legacyContentActivity.selectCategory(legacyContentActivity.categoryViews.get(0), "recently_added", string, true);
                    // Posted to the tab's view queue, so it runs on a later UI loop pass after the
                    // tabs added above are attached.
                    legacyContentActivity.categoryViews.get(0).post(new com.google.android.exoplayer2.offline.DispatchRunnable(legacyContentActivity, 4));
                    return;
                }
                return;
            case 3:
                OtpVerificationActivity otpVerificationActivity = (OtpVerificationActivity) this.target;
                Throwable th = (Throwable) obj;
                // An open dialog is dismissed first so the error message is not hidden behind it;
                // isShowing avoids dismissing one that is already closed.
                Dialog dialog = otpVerificationActivity.dialog;
                if (dialog != null && dialog.isShowing()) {
                    otpVerificationActivity.dialog.dismiss();
                }
                th.getMessage();
                if (th instanceof HttpException) {
                    HttpException httpException = (HttpException) th;
                    // HTTP 400 or 401 is shown as an invalid code; every other HTTP status and
                    // every non-HTTP failure, such as a network error, falls through to the
                    // generic message.
                    if (httpException.code() == 400 || httpException.code() == 401) {
                        otpVerificationActivity.showError(otpVerificationActivity.getString(R.string.otp_invalid_code));
                        return;
                    }
                }
                otpVerificationActivity.showError(otpVerificationActivity.getString(R.string.otp_error_generic));
                return;
            case 4:
                ChannelHomeActivity channelHomeActivity = (ChannelHomeActivity) this.target;
                // Case 4 sets the favorite flag first, so the adapter, button and favorites list
                // all redraw from the updated channel.
                channelHomeActivity.currentChannel.setFavorite(true);
                channelHomeActivity.replaceChannel(channelHomeActivity.currentChannel);
                channelHomeActivity.updateFavoriteUi();
                Toast.makeText(channelHomeActivity, R.string.message_favorite_success, Toast.LENGTH_SHORT).show();
                return;
            case 5:
                KidsResponse kidsResponse = (KidsResponse) obj;
                // Paging details are read but not used further
                (kidsResponse.getData() != null ? kidsResponse.getData() : new ArrayList<>()).size();
                kidsResponse.getCurrentPage();
                kidsResponse.getLastPage();
                kidsResponse.getTotal();
                return;
            case 6:
                ((TagsActivity) this.target).spinner.setVisibility(View.GONE);
                return;
            case 7:
                MovieDetailActivity movieDetailActivity = (MovieDetailActivity) this.target;
                Throwable th2 = (Throwable) obj;
                // Failure path for the movie detail request, which shows a short toast.
                Toast.makeText(movieDetailActivity, R.string.message_movie_failure, Toast.LENGTH_SHORT).show();
                th2.getMessage();
                return;
            case 8:
                MovieSearchActivity movieSearchActivity = (MovieSearchActivity) this.target;
                // Tag loading failure on the movie search screen shows only a toast and does not
                // read the Throwable.
                Toast.makeText(movieSearchActivity, R.string.message_tags_failure, Toast.LENGTH_SHORT).show();
                return;
            default:
                SeriesSearchActivity seriesSearchActivity = (SeriesSearchActivity) this.target;
                List tags = (List) obj;
                // The select-tag prompt takes position 0, so tag i appears at spinner position i +
                // 1.
                ArrayList arrayList = new ArrayList();
                arrayList.add(seriesSearchActivity.getString(R.string.select_tag));
                ArrayList arrayList2 = new ArrayList();
                for (; i < tags.size(); i++) {
                    // Language "ar" picks each tag's Arabic name, and any other language picks the
                    // default name.
                    if (seriesSearchActivity.repository.getLanguage().equals("ar")) {
                        arrayList2.add(((Tag) tags.get(i)).getNameAr());
                    } else {
                        arrayList2.add(((Tag) tags.get(i)).getName());
                    }
                }
                arrayList.addAll(arrayList2);
                // The closed spinner uses spinner_tag_item, while the drop-down rows use the
                // layout set just below.
                ArrayAdapter arrayAdapter = new ArrayAdapter(seriesSearchActivity, R.layout.spinner_tag_item, arrayList);
                TagSpinnerListener tagSpinnerListener = new TagSpinnerListener(seriesSearchActivity);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_tag_item);
                seriesSearchActivity.tagSpinner.setPromptId(R.string.tags);
                seriesSearchActivity.tagSpinner.setAdapter(arrayAdapter);
                seriesSearchActivity.tagSpinner.setOnItemSelectedListener(tagSpinnerListener);
                return;
        }
    }
}
