package com.melverio.settings;

import androidx.fragment.app.Fragment;

/**
 * Results reported by the settings fragments.
 */
public interface OnFragmentDismissedListener {

    void fragmentSaved(Fragment fragment);

    void fragmentCancelled(Fragment fragment);

    /**
     * This form also carries the chosen value, such as a language code.
     */
    void fragmentSaved(Fragment fragment, String value);
}
