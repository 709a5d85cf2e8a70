/*
 * Shows the settings fragment and reacts to a language choice made in it. The activity passes
 * itself to the fragment as its language listener. A selection is saved and applied, and 300 ms
 * later the app restarts from the intro video activity in a fresh task, so every screen is rebuilt
 * in the new language.
 */
package com.melverio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import app.handlers.AppRepository;
import app.settings.SettingsFragment;
import app.ui.LocaleUtils;

public class LegacySettingsActivity extends BaseActivity
        implements SettingsFragment.LanguageListener {

    public AppRepository preferences;
    public static final int INITIAL_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = AppRepository.getInstance(this);
        // Apply the saved language before inflating the layout.
        LocaleUtils.applyLocale(this, preferences.getLanguage());

        setContentView(R.layout.activity_legacy_settings);

        SettingsFragment settingsFragment = new SettingsFragment(this);

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.settings_fragment_container, settingsFragment, null);

        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only closes this screen; returning true keeps the key from
        // reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onLanguageSelected(String languageCode) {
        preferences.setLanguage(languageCode);
        LocaleUtils.applyLocale(this, languageCode);

        // Apply the change after a short delay.
        new Handler().postDelayed(() -> {
            Intent restart = new Intent(this, IntroVideoActivity.class);
            // CLEAR_TASK together with NEW_TASK drops every activity in the current task, this one
            // included, before the intro starts.
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restart);
        }, 300L);
    }
}
