package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LocaleUtils {
    
    /**
     * Apply locale to the given context
     * @param context the context to apply the locale to
     * @param languageCode the language code (e.g., "en", "ar")
     */
    public static void applyLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        
        android.support.v4.media.i_2.j(configuration.locale);
        configuration.getLayoutDirection();
        
        // Set locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        
        // Set layout direction for RTL languages (Arabic, Hebrew)
        boolean isRTL = languageCode.equals("ar") || languageCode.equals("he") || languageCode.equals("iw");
        if (isRTL) {
            configuration.setLayoutDirection(locale);
        } else {
            // Reset to LTR for other languages
            configuration.setLayoutDirection(new Locale("en"));
        }
        
        resources.updateConfiguration(configuration, displayMetrics);
        android.support.v4.media.i_2.j(configuration.locale);
        configuration.getLayoutDirection();
    }
}
