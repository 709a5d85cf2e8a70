/*
 * Handles remote-control keys for five screens and a slideshow overlay. The variant chosen at
 * construction decides both the type the target is cast to and the behaviour. Variants 0 to 4
 * expect MainActivity, SearchFragment, ChannelHomeActivity, LeanbackHomeFragment and
 * SeriesDetailActivity; any other value expects a SlideshowOverlay. Every branch ignores anything
 * but key-down. The first five move focus toward a neighbouring area of their screen, and the last
 * hides the slideshow.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.SearchFragment;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.channel.ChannelListFragment;
import com.melverio.series.SeriesDetailActivity;
import com.melverio.series.FocusEpisodeRunnable;
import com.melverio.series.adapter.EpisodeAdapter;
import app.home.LeanbackHomeFragment;
import app.ui.SlideshowOverlay;

import java.net.CookieManager;

public final class RemoteKeyListener implements View.OnKeyListener {

    public final int variant;
    /**
     * The field is typed as Object because its real type depends on the variant; a mismatched pair
     * fails with ClassCastException on the first key press.
     */
    public final Object target;

    public RemoteKeyListener(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    // The "forward" side depends on layout direction.
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int variant = this.variant;
        Object obj = this.target;
        switch (variant) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj;
                int placeholderId = MainActivity.placeholderId;
                mainActivity.getClass();
                // Only key-down is handled. Key-up is returned unconsumed so default handling
                // still sees it.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                boolean isRtl = mainActivity.isRtl();
                // Only the forward key while the settings tab is selected goes further; every
                // other key falls through unconsumed.
                if (!(isRtl && i == KeyEvent.KEYCODE_DPAD_LEFT || !isRtl && i == KeyEvent.KEYCODE_DPAD_RIGHT) || mainActivity.selectedTab != R.id.settings) {
                    return false;
                }
                View helpView = mainActivity.findViewById(R.id.menu_help);
                // The help entry is preferred, but only when it is visible and focusable.
                // Otherwise focus goes to the language entry, and if that is missing or not
                // focusable the key is left unconsumed.
                if (helpView != null && helpView.getVisibility() == View.VISIBLE && helpView.isFocusable()) {
                    helpView.requestFocus();
                    return true;
                }
                View languageView = mainActivity.findViewById(R.id.menu_language);
                if (languageView == null || !languageView.isFocusable()) {
                    return false;
                }
                languageView.requestFocus();
                return true;
            case 1:
                SearchFragment searchFragment = (SearchFragment) obj;
                searchFragment.getClass();
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                boolean isRtl2 = searchFragment.requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                View focusedChild = searchFragment.mixedResultsRecycler.getFocusedChild();
                // Position is -1 when no result has focus, which also makes column -1 and
                // inFirstRow false, so none of the grid rules below apply.
                int position = focusedChild != null ? searchFragment.mixedResultsRecycler.getChildAdapterPosition(focusedChild) : -1;
                // Results are laid out in rows of five
                int column = position != -1 ? position % 5 : -1;
                // Example: position 7 gives column 2 outside the first row; position 4 gives
                // column 4 inside it.
                boolean inFirstRow = position != -1 && position < 5;
                if (i == KeyEvent.KEYCODE_DPAD_UP && inFirstRow) {
                    // Moving up from the first row jumps to the search input: the filter_all view
                    // when the system keyboard is in use, otherwise the on-screen keyboard's key_a
                    // view. If that view is absent, the key falls through to the column checks.
                    View topView = searchFragment.useAndroidKeyboard
                            ? (searchFragment.getView() != null ? searchFragment.getView().findViewById(R.id.filter_all) : null)
                            : (searchFragment.getView() != null ? searchFragment.getView().findViewById(R.id.key_a) : null);
                    if (topView != null) {
                        topView.requestFocus();
                        return true;
                    }
                }
                // The forward key (RIGHT, or LEFT in right-to-left) on column 4 reaches the outer
                // return true and is consumed, so focus does not leave the grid past the last
                // column.
                if (!isRtl2 || i != KeyEvent.KEYCODE_DPAD_LEFT || column != 4) {
                    if (isRtl2 || i != KeyEvent.KEYCODE_DPAD_RIGHT || column != 4) {
                        // The backward key (LEFT, or RIGHT in right-to-left) on column 0 moves
                        // focus to the search tab when it exists and is focusable.
                        if (isRtl2 && i == KeyEvent.KEYCODE_DPAD_RIGHT && column == 0) {
                            View searchHost = searchFragment.getView() != null ? searchFragment.getView() : null;
                            View tabView = searchHost != null ? searchHost.findViewById(R.id.search_tab) : null;
                            if (tabView != null && tabView.isFocusable()) {
                                tabView.requestFocus();
                                return true;
                            }
                        } else {
                            if (!isRtl2 && i == KeyEvent.KEYCODE_DPAD_LEFT && column == 0) {
                                View otherSearchHost = searchFragment.getView() != null ? searchFragment.getView() : null;
                                View otherTabView = otherSearchHost != null ? otherSearchHost.findViewById(R.id.search_tab) : null;
                                if (otherTabView == null || !otherTabView.isFocusable()) {
                                    return false;
                                }
                                otherTabView.requestFocus();
                                return true;
                            }
                        }
                        // Every other case is left unconsumed, including a right-to-left column-0
                        // key when there is no focusable tab.
                        return false;
                    }
                }
                return true;
            case 2:
                ChannelHomeActivity channelHomeActivity = (ChannelHomeActivity) obj;
                CookieManager cookieManager = ChannelHomeActivity.cookieManager;
                channelHomeActivity.getClass();
                // Only key-down of the backward key (LEFT, or RIGHT when the resource
                // configuration is right-to-left) is handled here.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN ||
                        i != ((channelHomeActivity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT)) {
                    return false;
                }
                ChannelListFragment channelListFragment = channelHomeActivity.channelListFragment;
                // Focus returns to the channel row at currentIndex; a missing list fragment,
                // missing recycler or negative index leaves the key unconsumed.
                if (channelListFragment == null ||
                        channelListFragment.recyclerView == null ||
                        channelHomeActivity.currentIndex < 0) {
                    return false;
                }
                RecyclerView.ViewHolder holder = channelListFragment.recyclerView.findViewHolderForAdapterPosition(channelHomeActivity.currentIndex);
                // findViewHolderForAdapterPosition returns null when that row is not laid out, for
                // example when it is scrolled off screen, so the key is not consumed then.
                if (holder == null || holder.itemView == null) {
                    return false;
                }
                holder.itemView.requestFocus();
                return true;
            case 3:
                LeanbackHomeFragment leanbackHomeFragment = (LeanbackHomeFragment) obj;
                int defaultIndex = LeanbackHomeFragment.UNSET;
                leanbackHomeFragment.getClass();
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // UP is consumed with no action. DOWN calls requestRowFocus and is consumed only
                // if that returns true, otherwise it returns false. The backward key (LEFT, or
                // RIGHT in right-to-left) calls focusHomeTab and is consumed, and all other keys
                // return false.
                if (i != KeyEvent.KEYCODE_DPAD_UP && (i != KeyEvent.KEYCODE_DPAD_DOWN || !leanbackHomeFragment.requestRowFocus())) {
                    if (i != (!leanbackHomeFragment.isRtl() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return false;
                    }
                    leanbackHomeFragment.focusHomeTab();
                }
                return true;
            case 4:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) obj;
                int seriesDefaultIndex = SeriesDetailActivity.DEFAULT_INDEX;
                seriesDetailActivity.getClass();
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                boolean isRtl3 = seriesDetailActivity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // The forward key (RIGHT, or LEFT in right-to-left) and DOWN both lead into the
                // episode list; other keys are not consumed.
                if ((!isRtl3 || i != KeyEvent.KEYCODE_DPAD_LEFT) && !(!isRtl3 && i == KeyEvent.KEYCODE_DPAD_RIGHT) && i != KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                }
                EpisodeAdapter episodeAdapter = seriesDetailActivity.episodeAdapter;
                if (episodeAdapter == null || episodeAdapter.getItemCount() <= 0) {
                    return false;
                }
                // The list is scrolled to the first episode, and FocusEpisodeRunnable is posted to
                // the recycler so it runs after this key event rather than during it. A missing or
                // empty adapter skips both steps.
                seriesDetailActivity.episodesRecycler.scrollToPosition(0);
                seriesDetailActivity.episodesRecycler.post(new FocusEpisodeRunnable(seriesDetailActivity));
                return true;
            default:
                SlideshowOverlay slideshowOverlay = (SlideshowOverlay) obj;
                // Any key-down hides the slideshow and restarts the idle timer, and the key is
                // consumed.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    slideshowOverlay.hideSlideshow();
                    slideshowOverlay.restartIdleTimer();
                    return true;
                }
                // Key-up and other actions pass through unconsumed.
                return false;
        }
    }
}
