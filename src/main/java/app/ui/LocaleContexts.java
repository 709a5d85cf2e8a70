/*
 * Builds a Context whose resources use the language stored in AppRepository, so getString on the
 * result returns text in that language. The base context is left untouched, and the layout runs
 * right to left only for Arabic.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.handlers.AppRepository;

import java.util.Locale;

/**
 * Simple cross-version helpers to translate text using per-app language.
 */
public final class LocaleContexts {

    /**
     * Create a locale-applied context so getString() returns per-app language.
     */
    public static Context createLocalizedContext(Context base) {
        AppRepository repo = AppRepository.getInstance(base);
        String appLang = repo.getLanguage2();
        String defLang = Locale.getDefault().getLanguage();
        
        Locale target = new Locale(appLang);
        // Works on a copy of the base configuration, so the base context's resources stay
        // unchanged.
        Configuration overrideConfig = new Configuration(base.getResources().getConfiguration());
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            overrideConfig.setLocale(target);
        } else {
            overrideConfig.locale = target;
        }
        
        // Set layout direction for RTL languages
        if (appLang.equals("ar")) {
            overrideConfig.setLayoutDirection(target);
        } else {
            overrideConfig.setLayoutDirection(new Locale("en"));
        }
        
        target.toString();
        overrideConfig.getLayoutDirection();
        Context context = base.createConfigurationContext(overrideConfig);
        return context;
    }
}
