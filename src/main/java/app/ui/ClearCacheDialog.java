package app.ui;

import androidx.fragment.app.DialogFragment;

/**
 * Clear-cache prompt of the older settings host; its cancel button (ViewClickHandler kind 6)
 * closes it together with the dialog its SettingsActivity.ClearCacheCallback holds.
 */
public class ClearCacheDialog extends DialogFragment {
    public Object listener;
}
