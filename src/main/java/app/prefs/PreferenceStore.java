package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file. The current and the legacy repository both read and write it, so a
 * token or active code stored by one is seen by the other. Values are kept as strings unless a
 * boolean method is used.
 */
public class PreferenceStore {

    public static final String FILE_NAME = "showtv_prefs";

    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        this.sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return sharedPreferences.getString(key, null);
    }

    public String getOrDefault(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getString(String key, String defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    /**
     * Numbers are stored as text (days_left), so the text is parsed; nothing stored gives 0.
     */
    public int getInt(String key) {
        String value = get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
