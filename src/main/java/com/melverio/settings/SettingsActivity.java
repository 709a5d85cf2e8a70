package com.melverio.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melverio.BaseActivity;
import com.melverio.IntroVideoActivity;
import com.melverio.R;

import app.handlers.AppRepository;
import app.settings.ChangePinFragment;
import app.settings.LanguageFragment;
import app.settings.ParentalFragment;
import app.ui.LocaleUtils;

/**
 * Host of the older settings panes (language, parental filter, PIN), started by
 * MainActivity.openSettings. Each pane reports back here when it is saved or cancelled and is
 * then removed.
 */
public class SettingsActivity extends BaseActivity implements OnFragmentDismissedListener {

    /**
     * Listener of a ClearCacheDialog; val$a is the dialog it closes.
     */
    public static final class ClearCacheCallback {
        public final DialogFragment val$a;

        public ClearCacheCallback(DialogFragment a) {
            this.val$a = a;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyLocale(this, AppRepository.getInstance(this).getLanguage());
        setContentView(R.layout.activity_settings);

        findViewById(R.id.settings_language).setOnClickListener(v -> showPane(new LanguageFragment(this)));
        findViewById(R.id.settings_parental).setOnClickListener(v -> showPane(new ParentalFragment(this)));
        findViewById(R.id.settings_pin).setOnClickListener(v -> showPane(new ChangePinFragment(this)));
    }

    public final void showPane(Fragment pane) {
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, pane).commit();
    }

    @Override
    public void fragmentSaved(Fragment fragment) {
        fragmentCancelled(fragment);
    }

    @Override
    public void fragmentCancelled(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Only the language pane saves with a value: the new locale takes effect by starting again
     * at the intro, as a language change from the Settings tab does.
     */
    @Override
    public void fragmentSaved(Fragment fragment, String value) {
        LocaleUtils.applyLocale(this, value);
        Intent restart = new Intent(this, IntroVideoActivity.class);
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restart);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
