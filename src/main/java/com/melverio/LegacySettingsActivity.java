package com.melverio;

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

        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(A());
        transaction.d(R.id.settings_fragment_container, settingsFragment, null);

        transaction.f();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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
        new Handler().postDelayed(
                new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.c_2(this, 5), 300L);
    }
}
