/*
 * D-pad key listener shared by four screens, chosen by type: the player controls (0), the season
 * row of the series detail screen (1), the settings fragment (2), and any other type for the
 * search results grid. target is cast to the class that matches the type. Returning true consumes
 * the key, and returning false leaves it to the system's default focus handling.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import app.browse.SearchResultsAdapter;
import com.melverio.series.FocusEpisodeRunnable;
import com.melverio.series.adapter.EpisodeAdapter;
import app.settings.SettingsFragment;
import com.melverio.PlayerActivity;
import com.melverio.R;
import com.melverio.series.SeriesDetailActivity;

public final class KeyEventListener implements View.OnKeyListener {
    public final int type;
    public final Object target;

    public KeyEventListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Becomes true only when a back arrow is pressed on a menu entry; focus then jumps to the
        // settings view.
        boolean z = false;
        switch (this.type) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                playerActivity.getClass();
                // Only key-down is acted on, so one press moves focus once; key-up returns false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    View view2 = null;
                    switch (i) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            view2 = playerActivity.seekBar;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down is consumed without moving focus, because view2 stays null.
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            view2 = playerActivity.subtitleToggleButton;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            view2 = playerActivity.fitFillButton;
                            break;
                        // Keys other than the four arrows are left to default handling.
                        default:
                            return false;
                    }
                    if (view2 != null) {
                        view2.requestFocus();
                    }
                    // Arrow keys are consumed even when there is nothing to focus
                    return true;
                }
                return false;
            case 1:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) this.target;
                seriesDetailActivity.getClass();
                // Key-up events, and keys not handled below, return false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Centre or Enter selects the season instead of moving focus.
                    if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {
                        seriesDetailActivity.selectSeason();
                        return true;
                    }
                    // The arrow toward the episode list is left in RTL and right in LTR.
                    boolean z2 = seriesDetailActivity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    if ((z2 && i == KeyEvent.KEYCODE_DPAD_LEFT) || (!z2 && i == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        EpisodeAdapter detailItemAdapter = seriesDetailActivity.episodeAdapter;
                        // With no episode adapter or an empty one, the arrow is not consumed.
                        if (detailItemAdapter != null && detailItemAdapter.getItemCount() > 0) {
                            // Scrolls to the first item first; the posted FocusEpisodeRunnable
                            // runs after this handler returns.
                            seriesDetailActivity.episodesRecycler.scrollToPosition(0);
                            seriesDetailActivity.episodesRecycler.post(new FocusEpisodeRunnable(seriesDetailActivity));
                            return true;
                        }
                    }
                }
                return false;
            case 2:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                settingsFragment.getClass();
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Centre and Enter are passed through so the focused view's own click handling
                    // runs.
                    if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    settingsFragment.getResourceNameSafe(view.getId());
                    // RTL is read from the window's decor view here, not from the resources.
                    boolean z3 = settingsFragment.requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    // Menu entry that owns the focused option
                    View view3 = (view == settingsFragment.languageEnglishText || view == settingsFragment.languageArabicText || view == settingsFragment.languageHebrewText) ? settingsFragment.languageMenu : (view == settingsFragment.parentalCheck || view == settingsFragment.changePinButton || view == settingsFragment.currentPinInput || view == settingsFragment.newPinInput || view == settingsFragment.confirmPinInput) ? settingsFragment.parentalMenu : view == settingsFragment.autoIntroCheck ? settingsFragment.autoIntroMenu : view == settingsFragment.logoutButton ? settingsFragment.logoutMenu : null;
                    // The back arrow is right in RTL and left in LTR; e.g. in LTR, left on
                    // newPinInput focuses parentalMenu if it is focusable.
                    if (view3 != null && ((z3 && i == KeyEvent.KEYCODE_DPAD_RIGHT) || (!z3 && i == KeyEvent.KEYCODE_DPAD_LEFT))) {
                        if (view3.isFocusable()) {
                            view3.requestFocus();
                            return true;
                        }
                    }
                    // True when the focused view is one of the five menu entries.
                    boolean z4 = view == settingsFragment.languageMenu || view == settingsFragment.parentalMenu || view == settingsFragment.autoIntroMenu || view == settingsFragment.themeMenu || view == settingsFragment.logoutMenu;
                    // Back arrow from a view that is not a menu entry returns false after the
                    // focus search; from a menu entry it sets z for the jump
                    // below.
                    if (z3) {
                        if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (!z4) {
                                view.focusSearch(View.FOCUS_RIGHT);
                                return false;
                            }
                            z = true;
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!z4) {
                            view.focusSearch(View.FOCUS_LEFT);
                            return false;
                        }
                        z = true;
                    }
                    // For down, the next view below is found, and the system may move there only
                    // when that view sits inside settings_content or, failing that, inside the
                    // activity's container.
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View focusSearch = view.focusSearch(View.FOCUS_DOWN);
                        if (focusSearch != null) {
                            settingsFragment.getResourceNameSafe(focusSearch.getId());
                        }
                        boolean z5 = false;
                        // A null result or the same view counts as outside, so the key is consumed
                        // and focus stays where it is.
                        if (focusSearch != null && focusSearch != view) {
                            View view4 = settingsFragment.getView();
                            View findViewById = view4 != null ? view4.findViewById(R.id.settings_content) : null;
                            if (findViewById != null) {
                                // Walks up the parent chain until it finds the content view or
                                // reaches the root.
                                for (ViewParent parent = focusSearch.getParent(); parent != null; parent = parent.getParent()) {
                                    if (parent == findViewById) {
                                        z5 = true;
                                        break;
                                    }
                                }
                            }
                            if (!z5 && settingsFragment.getActivity() != null) {
                                View findViewById2 = settingsFragment.getActivity().findViewById(R.id.container);
                                if (findViewById2 != null) {
                                    ViewParent parent2 = focusSearch.getParent();
                                    while (true) {
                                        if (parent2 == null) {
                                            break;
                                        }
                                        if (parent2 == findViewById2) {
                                            z5 = true;
                                            break;
                                        }
                                        parent2 = parent2.getParent();
                                    }
                                }
                            }
                        }
                        // Moving down inside the content is left to the system; anything else is blocked
                        if (z5) {
                            return false;
                        }
                        return true;
                    }
                    // Reached with z true only after a back arrow on a menu entry; focus moves to
                    // the settings view if it exists.
                    if (z && settingsFragment.getActivity() != null) {
                        View findViewById3 = settingsFragment.getActivity().findViewById(R.id.settings);
                        if (findViewById3 != null) {
                            findViewById3.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            default:
                SearchResultsAdapter.MovieViewHolder movieViewHolder = (SearchResultsAdapter.MovieViewHolder) this.target;
                movieViewHolder.getClass();
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    SearchResultsAdapter searchResultsAdapter = movieViewHolder.adapter;
                    // The layout direction comes from the adapter's context, cast to Activity.
                    boolean z6 = ((Activity) searchResultsAdapter.context).getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    int adapterPosition = movieViewHolder.getAdapterPosition();
                    // -1 means the holder has no adapter position, and the key is not handled.
                    if (adapterPosition != -1) {
                        // The grid has five columns
                        int i6 = adapterPosition % 5;
                        // The forward arrow in the last column (index 4) is consumed; e.g.
                        // position 9 gives 4, so right in LTR is swallowed.
                        if ((z6 && i == KeyEvent.KEYCODE_DPAD_LEFT && i6 == 4) || (!z6 && i == KeyEvent.KEYCODE_DPAD_RIGHT && i6 == 4)) {
                            return true;
                        }
                        Context context = searchResultsAdapter.context;
                        // The back arrow in the first column moves to search_tab; e.g. position 10
                        // gives 0.
                        if ((z6 && i == KeyEvent.KEYCODE_DPAD_RIGHT && i6 == 0) || (!z6 && i == KeyEvent.KEYCODE_DPAD_LEFT && i6 == 0)) {
                            Activity activity = (Activity) context;
                            if (activity == null) {
                                return false;
                            }
                            View searchTab = activity.findViewById(R.id.search_tab);
                            // If the tab is missing or not focusable, the key is not consumed.
                            if (searchTab == null || !searchTab.isFocusable()) {
                                android.support.v4.media.h_2.d(searchTab);
                                return false;
                            }
                            // Returns whether focus actually moved to the tab.
                            return searchTab.requestFocus();
                        }
                        return false;
                    }
                }
                return false;
        }
    }
}
