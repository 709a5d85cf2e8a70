/*
 * Key listener that moves D-pad focus between parts of several screens. The mode chooses both the
 * screen and the cast applied to target: 0 LegacyContentActivity, 1 CategoryListFragment, 2 a
 * CategoryItemCallback, 3 TagsActivity, and any other value SettingsFragment. Returning true
 * consumes the key so default focus navigation does not run for it; returning false leaves the key
 * to that default handling. Left and right are swapped under right-to-left layout direction
 * wherever they are checked.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.channel.listener.CategoryListFragment;
import app.settings.SettingsFragment;
import com.melverio.LegacyContentActivity;
import com.melverio.R;
import com.melverio.home.TagsActivity;

public final class KeyNavListener implements View.OnKeyListener {
    private final int mode;
    private final Object target;

    /**
     * target is kept as Object and cast only when a key arrives, so a target whose type does not
     * match its mode fails with a ClassCastException on the first key event rather than here.
     */
    public KeyNavListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every mode acts only on key-down events; other actions return false so they pass
        // through unconsumed.
        switch (this.mode) {
            case 0: {
                LegacyContentActivity activity = (LegacyContentActivity) this.target;
                // The "forward" key (right in LTR, left in RTL) jumps into the content grid
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == (v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // findVerticalGridView searches contentContainer; when it finds nothing the
                    // key is still consumed, so focus stays where it was.
                    View grid = activity.findVerticalGridView(activity.contentContainer);
                    if (grid != null) {
                        grid.requestFocus();
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                CategoryListFragment fragment = (CategoryListFragment) this.target;
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // In RTL the keys swap: back is right and forward is left.
                boolean rtl = fragment.isRtl();
                int backKey = rtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
                int forwardKey = rtl ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
                if (keyCode == backKey) {
                    // Back goes to btnAll; if the fragment has no such button, the key is left
                    // unconsumed.
                    View button = fragment.btnAll;
                    if (button == null) {
                        return false;
                    }
                    button.requestFocus();
                    return true;
                }
                // Forward presses are consumed so focus does not leave the list
                return keyCode == forwardKey;
            }
            case 2: {
                // The target here is the item callback, and the fragment is reached through its
                // fragment field.
                CategoryListFragment.CategoryItemCallback callback = (CategoryListFragment.CategoryItemCallback) this.target;
                // Down goes to btnAll first, and only without it to the first child of
                // recyclerCategory.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    CategoryListFragment fragment = callback.fragment;
                    View button = fragment.btnAll;
                    if (button != null) {
                        button.requestFocus();
                        return true;
                    }
                    ViewGroup categories = fragment.recyclerCategory;
                    if (categories != null) {
                        // When the list has no child at index 0 yet, the focus request is posted
                        // to the list to retry on a later pass of the UI thread; if there is still
                        // no child then, nothing gets focus.
                        View firstChild = categories.getChildAt(0);
                        if (firstChild != null) {
                            firstChild.requestFocus();
                        } else {
                            fragment.recyclerCategory.post(() -> {
                                View first = fragment.recyclerCategory.getChildAt(0);
                                if (first != null) {
                                    first.requestFocus();
                                }
                            });
                        }
                        // The key is consumed whether or not a child could be focused; only when
                        // both btnAll and recyclerCategory are null does Down go unconsumed.
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                TagsActivity activity = (TagsActivity) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == (v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // The forward key goes to the view that findScrollable returns from
                    // contentContainer, falling back to moviesTab when it returns null; either way
                    // the key is consumed.
                    View scrollable = activity.findScrollable(activity.contentContainer);
                    if (scrollable != null) {
                        scrollable.requestFocus();
                    } else {
                        activity.moviesTab.requestFocus();
                    }
                    return true;
                }
                return false;
            }
            default: {
                // Settings mode: Up and Down walk a fixed chain of menu entries, and the back key
                // on an entry jumps to the settings view.
                SettingsFragment fragment = (SettingsFragment) this.target;
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Layout direction comes from the activity's decor view, not from v.
                // requireActivity throws when the fragment is not attached, and this runs for each
                // key-down before any key code is checked.
                boolean rtl = fragment.requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // Down moves to the next settings menu entry
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down order is help, language, theme, uiMode, layout direction, parental,
                    // auto intro, check updates, logout; logout has no next entry.
                    View next;
                    if (v == fragment.helpMenu) {
                        next = fragment.languageMenu;
                    } else if (v == fragment.languageMenu) {
                        next = fragment.themeMenu;
                    } else if (v == fragment.themeMenu) {
                        next = fragment.uiModeMenu;
                    } else if (v == fragment.uiModeMenu) {
                        next = fragment.layoutDirectionMenu;
                    } else if (v == fragment.layoutDirectionMenu) {
                        next = fragment.parentalMenu;
                    } else if (v == fragment.parentalMenu) {
                        next = fragment.autoIntroMenu;
                    } else if (v == fragment.autoIntroMenu) {
                        next = fragment.checkUpdatesMenu;
                    } else if (v == fragment.checkUpdatesMenu) {
                        next = fragment.logoutMenu;
                    } else {
                        next = null;
                    }
                    // A missing or non-focusable next entry falls through to the checks below
                    // instead of consuming the key; for example, Down on logoutMenu ends up
                    // returning false.
                    if (next != null && next.isFocusable()) {
                        fragment.getResourceNameSafe(v.getId());
                        fragment.getResourceNameSafe(next.getId());
                        next.requestFocus();
                        return true;
                    }
                }
                // Up moves to the previous settings menu entry
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    View previous = null;
                    // This mirrors the Down chain in reverse, so helpMenu has no previous entry
                    // and Up on it falls through.
                    if (v == fragment.languageMenu) {
                        previous = fragment.helpMenu;
                    } else if (v == fragment.themeMenu) {
                        previous = fragment.languageMenu;
                    } else if (v == fragment.uiModeMenu) {
                        previous = fragment.themeMenu;
                    } else if (v == fragment.layoutDirectionMenu) {
                        previous = fragment.uiModeMenu;
                    } else if (v == fragment.parentalMenu) {
                        previous = fragment.layoutDirectionMenu;
                    } else if (v == fragment.autoIntroMenu) {
                        previous = fragment.parentalMenu;
                    } else if (v == fragment.checkUpdatesMenu) {
                        previous = fragment.autoIntroMenu;
                    } else if (v == fragment.logoutMenu) {
                        previous = fragment.checkUpdatesMenu;
                    }
                    if (previous != null && previous.isFocusable()) {
                        fragment.getResourceNameSafe(v.getId());
                        fragment.getResourceNameSafe(previous.getId());
                        previous.requestFocus();
                        return true;
                    }
                }
                // isMenuItem covers the same nine entries as the Up and Down chains.
                boolean isMenuItem = v == fragment.helpMenu || v == fragment.languageMenu || v == fragment.themeMenu
                        || v == fragment.uiModeMenu || v == fragment.parentalMenu || v == fragment.logoutMenu
                        || v == fragment.layoutDirectionMenu || v == fragment.autoIntroMenu || v == fragment.checkUpdatesMenu;
                // The "back" key (right in RTL, left in LTR) returns focus to the settings entry
                boolean toSettings;
                // Outside the menu, a focus search runs, but
                // the key still returns unconsumed.
                if (rtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!isMenuItem) {
                        v.focusSearch(View.FOCUS_RIGHT);
                        return false;
                    }
                    toSettings = true;
                } else if (!rtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!isMenuItem) {
                        v.focusSearch(View.FOCUS_LEFT);
                        return false;
                    }
                    toSettings = true;
                } else {
                    toSettings = false;
                }
                // Any key other than the back key ends here unconsumed, and so does a back press
                // on a menu entry when the fragment has no activity.
                if (!toSettings || fragment.getActivity() == null) {
                    return false;
                }
                // For example, Left on themeMenu in LTR focuses the activity's view with id
                // settings; if no such view exists, the key goes unconsumed.
                View settingsView = fragment.getActivity().findViewById(R.id.settings);
                if (settingsView == null) {
                    return false;
                }
                settingsView.requestFocus();
                return true;
            }
        }
    }
}
