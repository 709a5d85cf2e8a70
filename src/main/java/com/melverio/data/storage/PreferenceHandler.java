package com.melverio.data.storage;

import android.content.Context;

import app.prefs.PreferenceStore;

/**
 * The legacy repository's name for the settings file; the same file as PreferenceStore.
 */
public class PreferenceHandler extends PreferenceStore {

    public PreferenceHandler(Context context) {
        super(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void removeString(String key) {
        remove(key);
    }
}
